/*
 * Robolectric smoke tests of two screens. One builds MainActivity through setup(), prints the
 * latest toast and every MStatNew log line, and expects the toast to begin with "Reward: ". The
 * other builds DebugActivity, binds each row of its RecyclerView through the adapter, and collects
 * the key and value texts into a map. Results are printed to standard output as well as asserted,
 * so a run shows what each screen did.
 */
package com.velvidex.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvidex.base.R;
import com.velvidex.base.debug.page.DebugActivity;
import com.velvidex.base.library.tool.MScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's start: the launcher loads and shows a rewarded video, the debug page lists the build
 * parameters. Each prints what it did (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsRewardedVideo() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // setup() runs create, start and resume, so a toast shown during any of them is captured.
        // getTextOfLatestToast returns only the last one, and the assertion below uses it as its
        // failure message.
        String toast = ShadowToast.getTextOfLatestToast();
        System.out.println("MainActivity toast: " + toast);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MStatNew")) {
            System.out.println("MainActivity stat: " + item.msg);
        }
        assertTrue(toast, toast.startsWith("Reward: "));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void debugActivityListsBuildParameters() {
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.debug_plugin_list_layout);
        // The unchecked cast lets createViewHolder and bindViewHolder take a plain ViewHolder.
        // Rows are made through the adapter rather than read from laid-out children, so every item
        // up to getItemCount is reached, whatever would fit on screen.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // LinkedHashMap keeps rows in adapter order. A repeated key would overwrite its earlier
        // row, so the check for 19 entries also requires all keys to be distinct.
        Map<String, String> rows = new LinkedHashMap<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            TextView key = row.itemView.findViewById(R.id.info_key);
            TextView value = row.itemView.findViewById(R.id.info_value);
            // Each key column must have a minimum width of 110 dp, converted to pixels by MScreen.
            assertEquals(MScreen.INSTANCE.dp2px(110), key.getMinWidth());
            rows.put(key.getText().toString(), value.getText().toString());
            System.out.println("DebugActivity row: " + key.getText() + " = " + value.getText());
        }
        assertEquals(19, rows.size());
        assertEquals("1.1.2", rows.get("versionName"));
    }
}
