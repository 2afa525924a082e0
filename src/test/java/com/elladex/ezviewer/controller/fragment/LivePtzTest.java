/*
 * Checks the live view's PTZ mode. With no channel the PTZ box only toasts no_channel; with two
 * demo channels playing, a click leaves one cell and sets the PTZ title. press holds a finger at
 * the left edge of that cell for 500 ms. The PTZ control log must then show one command on press
 * and one on release, both at speed 7 from the revolution setting. The focus bar's add-focus
 * button sends a pair the same way. preset picks a number with two number pickers and confirms it;
 * the test checks preset 12's log line and the refusal toast for preset 0.
 */
package com.elladex.ezviewer.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.elladex.ezviewer.controller.activity.MainAct_;
import com.fenrora.airplayer.PlayView;
import com.psv.mobile.phone.AppDriver;
import com.psv.mobile.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** J26: PTZ control moves, zooms and presets the focused camera with the speed chosen in the settings. */
@RunWith(RobolectricTestRunner.class)
public class LivePtzTest {

    @Test
    public void ptzSendsMovesZoomAndPresetsAtTheChosenSpeed() {
        AppDriver.settings().write("isfirstlogin", false);
        // revolution is the speed setting; every logged dwSpeed below must equal this 7.
        AppDriver.settings().write("revolution", 7);
        MainAct_ main = AppDriver.startMain();
        Fragment live = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        CheckBox ptz = live.getView().findViewById(R.id.act_yuntai);
        ptz.performClick();
        assertEquals(main.getString(R.string.no_channel), ShadowToast.getTextOfLatestToast());
        assertFalse(ptz.isChecked());

        LiveViewDriver.playDemoChannels(main, "IPCamera 01", "IPCamera 02");
        ptz.performClick();
        AppDriver.idleFor(Duration.ofSeconds(1));
        // PTZ mode shows a single cell, the one the commands are aimed at.
        assertEquals(1, LiveViewDriver.cells(live).size());
        assertEquals(main.getString(R.string.ptz_control_title), ((TextView) live.getView().findViewById(R.id.main_title)).getText());

        // Pressing the left edge pans left until the finger lifts.
        PlayView view = LiveViewDriver.cells(live).get(0).getPlayView();
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        ShadowLog.clear();
        // The touch lands 5 px in from the cell's left edge at half its height, where the cell
        // takes it as a move to the left.
        press(main.getWindow().getDecorView(), at[0] + 5, at[1] + view.getHeight() / 2);
        // Exactly two entries are expected, one on press and one on release, so holding for 500 ms
        // sends nothing more.
        assertEquals(List.of("[dwPTZCommand = 1284,dwSpeed = 7]", "[dwPTZCommand = 2305,dwSpeed = 7]"), sent());

        // Switches the PTZ bar to its focus controls, which put the add-focus button into the
        // cell.
        live.getView().findViewById(R.id.yuntai_focus).performClick();
        ShadowLog.clear();
        LiveViewDriver.cells(live).get(0).findViewById(R.id.addfocus).performClick();
        // The commands are sent after the click returns, so the log is polled until both arrive.
        AppDriver.await(() -> sent().size() == 2);
        assertEquals(List.of("[dwPTZCommand = 516,dwSpeed = 7]", "[dwPTZCommand = 2305,dwSpeed = 7]"), sent());

        // Preset 12 is gone to; preset 0 does not exist, and the camera's refusal is shown.
        preset(live, 1, 2);
        AppDriver.await(() -> !ShadowLog.getLogsForTag("PTZPreset_OtherEx").isEmpty());
        // The first preset log line must end with isVMS false and ret 0.
        assertTrue(ShadowLog.getLogsForTag("PTZPreset_OtherEx").get(0).msg.endsWith("[isVMS = false,ret = 0]"));
        // The toast count is reset so the one awaited next is the refusal.
        ShadowToast.reset();
        preset(live, 0, 0);
        AppDriver.await(() -> ShadowToast.shownToastCount() == 1);
        // The toast is the NETDEV_E_INVALID_PARAM text followed by the code 5 in brackets.
        assertEquals(main.getString(R.string.NETDEV_E_INVALID_PARAM) + "(5)", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the preset dialog, sets the tens and ones pickers, and clears the log so only this
     * preset's calls follow, then confirms. Tens 1 and ones 2 give preset 12.
     */
    private static void preset(Fragment live, int tens, int ones) {
        live.getView().findViewById(R.id.yuntai_presetting).performClick();
        AlertDialog presets = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) presets.findViewById(R.id.numberPicker2)).setValue(tens);
        ((NumberPicker) presets.findViewById(R.id.numberPicker3)).setValue(ones);
        ShadowLog.clear();
        // The positive button sends the preset, and idle runs the work it posts.
        presets.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
    }

    /** The PTZ commands and speeds the player was asked to send since the log was cleared. */
    private static List<String> sent() {
        // Only the PTZControl_OtherEx tag is read, so the preset calls logged under
        // PTZPreset_OtherEx are not mixed in.
        return LiveViewDriver.logged("PTZControl_OtherEx");
    }

    /**
     * Holds a touch at (x, y). The down event is followed by 500 ms of idle time so the looper
     * runs what the hold triggers. The up is stamped 500 ms after the down and is followed by one
     * more idle pass.
     */
    private static void press(View decor, int x, int y) {
        long t = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        AppDriver.idleFor(Duration.ofMillis(500));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, y, 0));
        AppDriver.idle();
    }
}
