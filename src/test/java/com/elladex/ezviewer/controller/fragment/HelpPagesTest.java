/*
 * Checks the Help screen. The first-login flag is cleared and the main activity started, then the
 * Help menu entry is opened. Its list must hold exactly one row per name in the helpItemName
 * array. Each row is clicked in turn and the activity it launches is started. That page's title
 * must equal the row's name, and its web view must have loaded an English HTML asset whose title
 * tag carries the same name.
 */
package com.elladex.ezviewer.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.elladex.ezviewer.controller.activity.AboutLoadHtml_;
import com.elladex.ezviewer.controller.activity.MainAct_;
import com.psv.mobile.phone.AppDriver;
import com.psv.mobile.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** J46: Help lists the help topics and shows each one's page from the app's assets. */
@RunWith(RobolectricTestRunner.class)
public class HelpPagesTest {

    private static final String ASSETS = "file:///android_asset/";

    @Test
    public void everyHelpTopicShowsItsPage() throws IOException {
        AppDriver.settings().write("isfirstlogin", false);
        MainAct_ main = AppDriver.startMain();
        Fragment help = AppDriver.openMenu(main, R.id.menuHelp);
        ListView topics = help.getView().findViewById(R.id.help_list);
        String[] names = main.getResources().getStringArray(R.array.helpItemName);
        assertEquals(names.length, topics.getCount());

        for (int i = 0; i < names.length; i++) {
            // The row view is built through the adapter so the click carries a real view; position
            // and id are both i.
            topics.performItemClick(topics.getAdapter().getView(i, null, topics), i, i);
            // Under Robolectric the click only records the intent on the shadow. The activity is
            // started here so its title and web view exist to be checked.
            AboutLoadHtml_ page = AppDriver.start(shadowOf(main).getNextStartedActivity());
            assertEquals(names[i], ((TextView) page.findViewById(R.id.aahTitle)).getText().toString());
            String url = shadowOf((WebView) page.findViewById(R.id.aahWebView)).getLastLoadedUrl();
            assertTrue(url, url.startsWith(ASSETS + "html_en/"));
            // The URL is cut back to an asset path and read fully. try-with-resources closes the
            // stream even when the assertion inside fails.
            try (InputStream in = main.getAssets().open(url.substring(ASSETS.length()))) {
                String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                assertTrue(url, html.contains("<title>" + names[i] + "</title>"));
            }
        }
    }
}
