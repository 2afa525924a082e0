/*
 * Checks the snapshot button with shots set to 2. With no channel playing it only toasts
 * no_channel and leaves the capture folder absent or empty. After two demo channels play, one
 * click writes two .jpg files to CameraViewer/Capture in external storage, each starting with the
 * JPEG start-of-image bytes.
 */
package com.elladex.ezviewer.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.support.v4.app.Fragment;

import com.elladex.ezviewer.controller.activity.MainAct_;
import com.psv.mobile.phone.AppDriver;
import com.psv.mobile.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** J29: the snapshot button writes the focused channel's picture to the capture folder. */
@RunWith(RobolectricTestRunner.class)
public class LiveSnapshotTest {

    @Test
    public void snapshotWritesAPictureOfTheFocusedChannel() throws Exception {
        AppDriver.settings().write("isfirstlogin", false);
        // shots is how many pictures one click takes.
        AppDriver.settings().write("shots", 2);
        // The host plays the shutter sound as a clip of 200 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        // Marked mounted so the app can write to external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainAct_ main = AppDriver.startMain();
        Fragment start = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        File capture = new File(Environment.getExternalStorageDirectory(), "CameraViewer/Capture");
        start.getView().findViewById(R.id.act_sreccsshots).performClick();
        assertEquals(main.getString(R.string.no_channel), ShadowToast.getTextOfLatestToast());
        // Passes both when the folder was never made and when it exists but is empty.
        assertFalse(capture.exists() && capture.list().length > 0);

        Fragment live = LiveViewDriver.playDemoChannels(main, "IPCamera 01", "IPCamera 02");
        live.getView().findViewById(R.id.act_sreccsshots).performClick();
        // A second of idle time lets both shots and the 200 ms shutter sound finish before the
        // folder is listed.
        AppDriver.idleFor(Duration.ofSeconds(1));
        // Two shots, as set, each a JPEG picture.
        File[] pictures = capture.listFiles();
        assertEquals(2, pictures.length);
        for (File picture : pictures) {
            assertTrue(picture.getName().endsWith(".jpg"));
            byte[] data = Files.readAllBytes(picture.toPath());
            // FF D8 is the start-of-image marker every JPEG file begins with.
            assertEquals((byte) 0xFF, data[0]);
            assertEquals((byte) 0xD8, data[1]);
        }
    }
}
