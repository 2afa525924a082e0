/*
 * Checks that the restored focused cell works after a trip to Settings. Two demo channels play,
 * Settings is opened, and picking the second row of the snapshot-count list stores 3 under shots.
 * Reopening the live menu replays the grid. The channel at MainActFrag.mFocusIdInGrid must then
 * hold a stream handle and its loading view must hide. A snapshot then writes three files to
 * CameraViewer/Capture, and a recording of over two seconds leaves a non-empty file at the
 * channel's mRecordPath.
 */
package com.elladex.ezviewer.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.elladex.ezviewer.controller.activity.MainAct_;
import com.elladex.ezviewer.controller.activity.ScreenShotsAct_;
import com.fenrora.airplayer.bean.ChannelInfoBean;
import com.lanvitia.app.state.ChannelGridManager;
import com.psv.mobile.phone.AppDriver;
import com.psv.mobile.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;

/** J24, J29, J30: back on Live View from Settings, the restored focused cell plays, and snapshot and record work on it. */
@RunWith(RobolectricTestRunner.class)
public class LiveReturnTest {

    @Test
    public void snapshotAndRecordWorkOnTheRestoredFocusedCell() throws Exception {
        AppDriver.settings().write("isfirstlogin", false);
        // Gives every media source a length of 200 ms, so the shutter sound the snapshot plays has
        // a duration to run through.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainAct_ main = AppDriver.startMain();
        LiveViewDriver.playDemoChannels(main, "IPCamera 01", "IPCamera 02");

        // Settings: three pictures a snapshot.
        View config = AppDriver.openMenu(main, R.id.menu_settings).getView();
        config.findViewById(R.id.alcScreenShotsSelect).performClick();
        // The count picker is only recorded as an intent, so it is started here.
        ScreenShotsAct_ shots = AppDriver.start(shadowOf(main).getNextStartedActivity());
        ListView counts = shots.findViewById(R.id.assListView);
        // Row 1 of the count list stands for three pictures, as the read of shots proves.
        counts.performItemClick(counts.getAdapter().getView(1, null, counts), 1, 1);
        AppDriver.idle();
        assertEquals(3, AppDriver.settings().read("shots", 1));

        // Back on Live View the grid plays again; the restored focused cell shows its picture once the
        // stream's first frame is decoded.
        Fragment live = AppDriver.openMenu(main, R.id.menu_live);
        AppDriver.idleFor(Duration.ofSeconds(1));
        // The focus index is a static field on MainActFrag, so it still names the focused cell
        // after the menu switch.
        ChannelInfoBean focused = ChannelGridManager.getInstance().getChannelByGridId(MainActFrag.mFocusIdInGrid);
        assertTrue(focused.getRealPlayUlStreamHandle() > 0);
        View loading = LiveViewDriver.cells(live).get(MainActFrag.mFocusIdInGrid).loadingView;
        // Polled, since the handle is set before the first frame is decoded.
        AppDriver.await(() -> loading.getVisibility() != View.VISIBLE);

        live.getView().findViewById(R.id.act_sreccsshots).performClick();
        AppDriver.idleFor(Duration.ofSeconds(1));
        File capture = new File(Environment.getExternalStorageDirectory(), "CameraViewer/Capture");
        // One file per picture, matching the 3 stored under shots.
        assertEquals(3, capture.listFiles().length);

        CheckBox record = live.getView().findViewById(R.id.al_Record);
        record.performClick();
        AppDriver.idle();
        assertTrue(focused.isRecoding);
        String path = focused.mRecordPath;
        // Real time past the two-second minimum; a shorter clip would be refused.
        Thread.sleep(2100);
        record.performClick();
        AppDriver.idle();
        assertFalse(focused.isRecoding);
        // A non-empty file at the recorded path shows the restored cell was recorded.
        assertTrue(new File(path).length() > 0);
    }
}
