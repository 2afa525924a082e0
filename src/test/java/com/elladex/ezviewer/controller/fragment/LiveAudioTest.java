/*
 * Exercises the live view's audio checkbox. With no channel playing, a click only shows the
 * no_channel toast and leaves the box unchecked. Once two demo channels play, a click turns sound
 * on for the channel in cell 0, sets its isSpeaking flag and logs one startPlayAudioEx call with
 * that channel's stream handle. Moving the focus between cells makes the checkbox mirror the
 * focused channel's flag without changing it. A last click on cell 0 stops the sound with a
 * matching stopPlayAudioEx call.
 */
package com.elladex.ezviewer.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.CheckBox;

import com.elladex.ezviewer.controller.activity.MainAct_;
import com.fenrora.airplayer.bean.ChannelInfoBean;
import com.lanvitia.app.state.ChannelGridManager;
import com.psv.mobile.phone.AppDriver;
import com.psv.mobile.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J28: the audio button starts and stops the focused channel's sound, and follows the focus. */
@RunWith(RobolectricTestRunner.class)
public class LiveAudioTest {

    @Test
    public void audioButtonStartsAndStopsTheFocusedChannelsSound() {
        // Cleared before startMain so content_frame opens on the live view; otherwise the
        // skip-login screen comes first, as LiveEmptyCellTest shows.
        AppDriver.settings().write("isfirstlogin", false);
        MainAct_ main = AppDriver.startMain();
        Fragment start = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        CheckBox audio = start.getView().findViewById(R.id.act_PlayAudio);
        audio.performClick();
        assertEquals(main.getString(R.string.no_channel), ShadowToast.getTextOfLatestToast());
        assertFalse(audio.isChecked());

        Fragment live = LiveViewDriver.playDemoChannels(main, "IPCamera 01", "IPCamera 02");
        ChannelInfoBean first = ChannelGridManager.getInstance().getChannelByGridId(0);
        // The log is emptied so LiveViewDriver.logged returns only the calls made by the next
        // click.
        ShadowLog.clear();
        audio.performClick();
        assertTrue(first.isSpeaking);
        // The logged handle must be cell 0's stream handle, which ties the sound to the focused
        // channel and not to cell 1.
        assertEquals(List.of("[lRealHandle = " + first.getRealPlayUlStreamHandle() + "]"), LiveViewDriver.logged("startPlayAudioEx"));

        // The button shows the focused channel's sound: off for the second one, on again for the first.
        LiveViewDriver.tap(main.getWindow().getDecorView(), LiveViewDriver.cells(live).get(1).getPlayView());
        assertFalse(audio.isChecked());
        // Focusing cell 1 only unticks the box: the first channel's sound stays on.
        assertTrue(first.isSpeaking);
        LiveViewDriver.tap(main.getWindow().getDecorView(), LiveViewDriver.cells(live).get(0).getPlayView());
        assertTrue(audio.isChecked());

        // The log is cleared again so the stop call is the only entry compared below.
        ShadowLog.clear();
        audio.performClick();
        assertFalse(first.isSpeaking);
        assertEquals(List.of("[lRealHandle = " + first.getRealPlayUlStreamHandle() + "]"), LiveViewDriver.logged("stopPlayAudioEx"));
    }
}
