/*
 * Checks the JSON that ShellConfig.shellInfo builds from the AppInfo channel, the A-package flag,
 * the lock-two flag and the cache group. The helper replaces BaseApp.appInfo before each call, so
 * results depend on call order and on AppCache state set by earlier lines. Privacy and agreement
 * links are checked against a common prefix plus a file name for each channel.
 */
package com.velvidex.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.velvidex.base.business.base.AppInfo;
import com.velvidex.base.business.base.BaseApp;
import com.velvidex.base.business.cache.AppCache;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShellConfigTest {

    private static final String LINK = "https://privacy-cdn.example/app/privacy/abc/abc-";

    private static JSONObject shellInfo(String channel, boolean containA) {
        // Replaces the global app info on every call, and nothing here restores it.
        BaseApp.appInfo = new AppInfo("abc", channel, "market", "app", containA);
        return ShellConfig.INSTANCE.shellInfo();
    }

    @Test
    public void shellInfoPerMarketChannel() throws Exception {
        // The whole string is compared, so key order matters: for huawei the custom link fields
        // are present but empty.
        assertEquals("{\"checkBoxIsSelected\":false,\"custom_privacy\":\"\",\"custom_agreement\":\"\",\"filingNumber\":\"ICP备00000000号\"}",
                shellInfo("huawei", false).toString());
        assertEquals(LINK + "honor-a-privacy.html", shellInfo("honor", false).getString("custom_privacy"));
        assertEquals(LINK + "xiaomi-a-agreement.html", shellInfo("xiaomi", false).getString("custom_agreement"));
        // oppo without lock, and official with the A-package flag, must both omit the custom link
        // keys entirely.
        assertEquals("{\"checkBoxIsSelected\":false,\"filingNumber\":\"ICP备00000000号\"}", shellInfo("oppo", false).toString());
        assertEquals("{\"checkBoxIsSelected\":false,\"filingNumber\":\"ICP备00000000号\"}", shellInfo("official", true).toString());
    }

    @Test
    public void lockAndAPackageOnOppoAndVivo() throws Exception {
        // On oppo and vivo, lock two adds FORCE_USE_GAME_BG, true only without the A-package flag,
        // and vivo with the flag also sets OPPO_ENTER_A.
        AppCache.Lock.INSTANCE.setLockTwo(true);
        JSONObject locked = shellInfo("oppo", false);
        assertEquals(true, locked.getBoolean("FORCE_USE_GAME_BG"));
        assertEquals(LINK + "oppo-privacy.html", locked.getString("custom_privacy"));
        assertEquals("示例公司", locked.getString("about_company_name"));
        JSONObject lockedA = shellInfo("vivo", true);
        assertFalse(lockedA.getBoolean("FORCE_USE_GAME_BG"));
        assertEquals(true, lockedA.getBoolean("OPPO_ENTER_A"));
        assertEquals(LINK + "vivo-a-agreement.html", lockedA.getString("custom_agreement"));
        // Lock two is cleared before the last check, which expects oppo with the flag to use the
        // "-a" privacy file.
        AppCache.Lock.INSTANCE.setLockTwo(false);
        assertEquals(LINK + "oppo-a-privacy.html", shellInfo("oppo", true).getString("custom_privacy"));
    }

    @Test
    public void onlyGroupG5SkipsCallback() throws Exception {
        // Only group G5 must add IS_NEED_SKIP_CALLBACK_G5; for G4 the key is absent, not false.
        AppCache.INSTANCE.setGroup("G4");
        assertFalse(shellInfo("huawei", false).has("IS_NEED_SKIP_CALLBACK_G5"));
        AppCache.INSTANCE.setGroup("G5");
        assertEquals(true, shellInfo("huawei", false).getBoolean("IS_NEED_SKIP_CALLBACK_G5"));
    }
}
