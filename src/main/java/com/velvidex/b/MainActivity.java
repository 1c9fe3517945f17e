/*
 * Starts the ad flow in onCreate. It reads gromore_config.json from the assets with Gson and
 * passes the bean, or null when the file can't be read, to GromoreConfigManager. Only then does it
 * request a rewarded video carrying just its page and ad type. A loaded ad is shown at once, and a
 * failure message appears as a toast. The listener it attaches reacts only to onReward.
 */
package com.velvidex.b;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.callback.RewardVideoAdListener;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdInfoEntity;
import com.meltezo.gromore.helper.GromoreConfigManager;
import com.meltezo.gromore.net.bean.GromoreConfigBean;
import com.velvidex.b.base.ad.gromore.SdkLoaderGromore;
import com.velvidex.base.library.tool.log.MLog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * The launcher: hands the app's Gromore config to GromoreConfigManager, then requests a rewarded
 * video and shows it once loaded.
 */
public class MainActivity extends Activity {

    private static final String TAG = "MainActivity";
    private static final String GROMORE_CONFIG = "gromore_config.json";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // GromoreConfigManagerTest expects a null bean to leave every pos id lookup empty.
        GromoreConfigManager.getInstance().updateConfigBean(readGromoreConfig());
        BaseAdRequestConfig config = new BaseAdRequestConfig();
        config.setAdPage(TAG);
        config.setAdType(2200);
        new SdkLoaderGromore().loadVideo(this, config, new AdCallBack<CAdVideoData>() {
            @Override
            public void onAdLoad(CAdVideoData ad) {
                // Attached before showAd, so the show's first event already finds it.
                ad.setRewardVideoAdListener(rewardListener);
                ad.showAd(MainActivity.this);
            }

            @Override
            public void onAdFail(String msg) {
                Toast.makeText(MainActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    private GromoreConfigBean readGromoreConfig() {
        // Try-with-resources closes the reader and the asset stream even when Gson fails; the file
        // is decoded as UTF-8.
        try (Reader reader = new InputStreamReader(getAssets().open(GROMORE_CONFIG), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, GromoreConfigBean.class);
        } catch (IOException e) {
            MLog.INSTANCE.e(TAG, "Gromore config unreadable: " + e.getMessage());
            return null;
        }
    }

    /**
     * Built together with the activity, so it already exists when a loaded ad receives it.
     */
    private final RewardVideoAdListener rewardListener = new RewardVideoAdListener() {
        @Override
        public void onAdShowV2(String showReason, String hitId, boolean show) {
        }

        @Override
        public void onReward(AdInfoEntity entity) {
            // A null hit id prints as "Reward: null".
            Toast.makeText(MainActivity.this, "Reward: " + entity.getHitId(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onAdClick(AdInfoEntity entity) {
        }

        @Override
        public void onAdClose() {
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onSkipped() {
        }
    };
}
