package com.elladex.ezviewer.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.elladex.base.mvp.model.LocalDataModel;
import com.elladex.ezviewer.controller.activity.MainAct_;
import com.fenrora.airplayer.bean.ChannelInfoBean;
import com.lanvitia.airimos.bean.RecordBean;
import com.lanvitia.airimos.wrapper.PlayerWrapper;
import com.lanvitia.imos.widget.RulerView;
import com.psv.mobile.phone.AppDriver;
import com.psv.mobile.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.GregorianCalendar;
import java.util.List;

/** J31: a channel's records of a day are listed on the timeline and played, paused, sped up and stopped; a recording the player cannot start is refused. */
@RunWith(RobolectricTestRunner.class)
public class PlayBackActFragTest {

    @Test
    public void pickedChannelPlaysBackPausesSpeedsUpAndStops() throws Exception {
        AppDriver.settings().write("isfirstlogin", false);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        MainAct_ main = AppDriver.startMain();
        Fragment playback = AppDriver.openMenu(main, R.id.menu_play_back);
        TextView speed = playback.getView().findViewById(R.id.apbSpeed);
        // Nothing plays yet, so the speed stays.
        playback.getView().findViewById(R.id.apbFast).performClick();
        assertEquals("1x", speed.getText().toString());

        playback.getView().findViewById(R.id.apbCameraList).performClick();
        Activity picker = LiveViewDriver.pickDemoChannel(main, "IPCamera 02");
        long at = pickTime(10, 30);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertTrue(picker.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idleFor(Duration.ofSeconds(1));

        // The day's records around the time are on the timeline, and play starts at the time.
        RulerView ruler = playback.getView().findViewById(R.id.apbRuler);
        assertEquals("IPCamera 02", ((TextView) playback.getView().findViewById(R.id.apbWindowsText)).getText().toString());
        long shown = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(ruler.getCurrentDateTime()).getTime() / 1000;
        assertTrue(shown >= at && shown <= at + 1);
        List<RecordBean> records = ((RulerView.RulerViewListener) playback).getVideoInfoList(null, false);
        assertEquals(at - 8 * 3600, records.get(0).getlBeginTime());
        assertEquals(at + 8 * 3600, records.get(records.size() - 1).getlEndTime());
        ChannelInfoBean channel = PlayBackActFrag.getmPlaybackchannel();
        assertTrue(channel.getPlayBackUlStreamHandle() > 0);
        assertTrue(position(channel) >= at);

        playback.getView().findViewById(R.id.apbFast).performClick();
        assertEquals("2x", speed.getText().toString());
        // A pause holds the stream where it is; playing on moves it again (the device counts whole seconds).
        CheckBox pause = playback.getView().findViewById(R.id.apbpPause);
        pause.performClick();
        long paused = position(channel);
        Thread.sleep(1100);
        assertEquals(paused, position(channel));
        pause.performClick();
        assertEquals("1x", speed.getText().toString());
        Thread.sleep(1100);
        assertTrue(position(channel) > paused);

        // A snapshot goes to the capture folder, a recording is listed for the local files.
        playback.getView().findViewById(R.id.apbScreenShots).performClick();
        AppDriver.idleFor(Duration.ofSeconds(1));
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "CameraViewer/Capture").list().length);
        CheckBox record = playback.getView().findViewById(R.id.apbVideo);
        record.performClick();
        record.performClick();
        assertEquals(1, LocalDataModel.getInstance(main).mFmdao.imQueryList().size());
        assertTrue(new File(LocalDataModel.getInstance(main).mFmdao.imQueryList().get(0).getPath()).exists());

        // A new time stops the stream and plays from that time.
        int first = channel.getPlayBackUlStreamHandle();
        ShadowLog.clear();
        playback.getView().findViewById(R.id.apbSearch).performClick();
        long later = pickTime(12, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowLog.getLogsForTag("stopPlayBackEx").get(0).msg.endsWith("[ret = 0]"));
        assertTrue(channel.getPlayBackUlStreamHandle() > first);
        long now = position(channel);
        assertTrue(now >= later && now <= later + 1);

        // Once the device's session is gone the player cannot record: the button says so and lists no file.
        new PlayerWrapper().LogoutEx(channel.getDeviceInfoBean());
        record.performClick();
        assertEquals(main.getString(R.string.al_Record_fail), ShadowToast.getTextOfLatestToast());
        record.performClick();
        assertEquals(1, LocalDataModel.getInstance(main).mFmdao.imQueryList().size());
    }

    /** Where the device stand-in plays the channel's playback stream, in seconds. */
    private static long position(ChannelInfoBean channel) {
        return new PlayerWrapper().PlayBackControlEx(channel, 3, 0);
    }

    /** Sets the time picker of the dialog on screen to hour:minute of its day; returns that time in seconds. */
    private static long pickTime(int hour, int minute) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TimePicker time = find(dialog.getWindow().getDecorView(), TimePicker.class);
        time.setHour(hour);
        time.setMinute(minute);
        DatePicker day = find(dialog.getWindow().getDecorView(), DatePicker.class);
        return new GregorianCalendar(day.getYear(), day.getMonth(), day.getDayOfMonth(), hour, minute).getTimeInMillis() / 1000;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
