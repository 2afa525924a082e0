/*
 * Exercises the live view record checkbox in the main activity, first with no channel playing and
 * then on the channel in grid cell 0 after two demo channels are played. Each click toggles
 * recording. After letting queued work run, the test reads the channel's isRecoding flag, the
 * cell's mark drawable and the latest toast. One clip is stopped too early and another after 2.1
 * s, and the kept file is checked by folder, extension and MP4 header.
 */
package com.elladex.ezviewer.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.elladex.ezviewer.controller.activity.MainAct_;
import com.fenrora.airplayer.bean.ChannelInfoBean;
import com.lanvitia.airimos.wrapper.PlayerWrapper;
import com.lanvitia.app.state.ChannelGridManager;
import com.psv.mobile.phone.AppDriver;
import com.psv.mobile.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** J30: the record button records the focused channel into the record folder; a clip under two seconds, or one the player cannot start, is refused. */
@RunWith(RobolectricTestRunner.class)
public class LiveRecordTest {

    @Test
    public void recordButtonWritesAClipOfTheFocusedChannel() throws Exception {
        AppDriver.settings().write("isfirstlogin", false);
        // Mounted external storage is needed for the record folder checked below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainAct_ main = AppDriver.startMain();
        Fragment start = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        CheckBox record = start.getView().findViewById(R.id.al_Record);
        record.performClick();
        // With nothing playing, the click is refused with a toast and the box is left unchecked.
        assertEquals(main.getString(R.string.no_channel), ShadowToast.getTextOfLatestToast());
        assertFalse(record.isChecked());

        Fragment live = LiveViewDriver.playDemoChannels(main, "IPCamera 01", "IPCamera 02");
        ChannelInfoBean first = ChannelGridManager.getInstance().getChannelByGridId(0);
        ImageView mark = LiveViewDriver.cells(live).get(0).findViewById(R.id.widows_switch_btn);
        record.performClick();
        AppDriver.idle();
        assertTrue(first.isRecoding);
        assertEquals(R.drawable.record_state_2, shadowOf(mark.getDrawable()).getCreatedFromResId());
        // Stopped at once, well under two seconds, the clip is refused with the fail toast.
        record.performClick();
        AppDriver.idle();
        assertEquals(main.getString(R.string.al_Record_fail), ShadowToast.getTextOfLatestToast());

        record.performClick();
        // Read while the recording runs, because the file is checked only after the stop.
        String path = first.mRecordPath;
        // 2100 ms passes the two-second minimum, so this stop ends the clip normally with the end
        // toast.
        Thread.sleep(2100);
        record.performClick();
        AppDriver.idle();
        assertEquals(main.getString(R.string.al_Record_end), ShadowToast.getTextOfLatestToast());
        assertFalse(first.isRecoding);
        assertEquals(R.drawable.record_state_1, shadowOf(mark.getDrawable()).getCreatedFromResId());
        File clip = new File(path);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "CameraViewer/Record"), clip.getParentFile());
        assertTrue(clip.getName().endsWith(".mp4"));
        // Bytes 4 to 7 of an MP4 file hold the type of its first box, ftyp, so this shows that a
        // real MP4 was written.
        assertEquals("ftyp", new String(Files.readAllBytes(clip.toPath()), 4, 4, StandardCharsets.US_ASCII));

        // Once the device's session is gone the player cannot record: the button says so and nothing shows a recording.
        new PlayerWrapper().LogoutEx(first.getDeviceInfoBean());
        record.performClick();
        AppDriver.idle();
        assertEquals(main.getString(R.string.al_Record_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(first.isRecoding);
        assertFalse(record.isChecked());
        assertEquals(R.drawable.record_state_1, shadowOf(mark.getDrawable()).getCreatedFromResId());
    }
}
