/*
 * Plays a recording from the Files screen in VideoNativePlayerAct. The test writes an MP4 into the
 * record folder, taps its tile in the time grid, then checks the time labels, the big play button
 * and the seek bar. Time is advanced through AppDriver.idleFor, so the checks after play and after
 * the seek see a known amount of elapsed time.
 */
package com.elladex.ezviewer.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elladex.ezviewer.controller.fragment.FileManagementDriver;
import com.lanvitia.app.state.StoragePaths;
import com.psv.mobile.phone.AppDriver;
import com.psv.mobile.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

/** J35: a recording tapped on the Files screen opens in the local player, plays, and a drag on the bar seeks it. */
@RunWith(RobolectricTestRunner.class)
public class VideoNativePlayerActTest {

    @Test
    public void recordingIsOpenedPlayedAndSought() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppDriver.settings().write("isfirstlogin", false);
        // The recording goes into StoragePaths.getRecordDir(), the folder the Files grid lists,
        // with FileManagementDriver.MP4 as its content.
        File recording = FileManagementDriver.write(StoragePaths.getRecordDir(), "20240302093000.250.mp4", FileManagementDriver.MP4);
        MainAct_ main = AppDriver.startMain();
        GridView grid = (GridView) AppDriver.openMenu(main, R.id.menuFileManagement).getView().findViewById(R.id.afm_time_grid);
        // Only tiles whose image tag equals the recording's path are clicked, so every other tile
        // in the grid is skipped.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View image = grid.getChildAt(i).findViewById(R.id.timeImageView);
            if (image != null && recording.getPath().equals(image.getTag())) {
                grid.getChildAt(i).performClick();
            }
        }

        VideoNativePlayerAct player = AppDriver.start(shadowOf(main).getNextStartedActivity());
        // the player shows the first frame by a short play and pauses a quarter second later
        AppDriver.idleFor(Duration.ofMillis(300));
        TextView played = (TextView) player.findViewById(R.id.tvStartTime);
        View bigPlay = player.findViewById(R.id.playNarmalBig);
        SeekBar bar = (SeekBar) player.findViewById(R.id.videoPlaySeekBar);
        // the device SDK stand-in gives every recording 10 s
        assertEquals("00:10", ((TextView) player.findViewById(R.id.tvEndTime)).getText().toString());
        assertEquals("00:00", played.getText().toString());
        assertEquals(View.VISIBLE, bigPlay.getVisibility());

        player.findViewById(R.id.playPause).performClick();
        // Tapping playPause starts playback and hides the big play button.
        assertEquals(View.INVISIBLE, bigPlay.getVisibility());

        // a drag to 60 % of the bar: the label follows the finger, the player goes to second 6
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 0.6f;
        float y = bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // ACTION_DOWN alone already moves the time label, before the finger lifts.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        assertEquals("00:06", played.getText().toString());
        // The finger lifts 50 ms after the down, at the same point.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppDriver.idleFor(Duration.ofMillis(500));
        // it plays on from there; a second may have passed
        assertTrue(bar.getProgress() == 60 || bar.getProgress() == 70);
        // progress / 10 gives whole seconds, so 70 / 10 = 7 becomes 00:07; the single 0 prefix
        // only fits seconds below 10.
        assertEquals("00:0" + bar.getProgress() / 10, played.getText().toString());
        assertEquals(View.INVISIBLE, bigPlay.getVisibility());
    }
}
