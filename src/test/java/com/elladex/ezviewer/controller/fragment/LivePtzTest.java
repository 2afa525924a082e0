package com.elladex.ezviewer.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.elladex.base.mvp.view.pulltorefreshlib.PullToRefreshListView;
import com.elladex.ezviewer.controller.activity.MainAct_;
import com.fenrora.airplayer.PlayView;
import com.lanvitia.app.state.ChannelGridManager;
import com.psv.mobile.phone.AppDriver;
import com.psv.mobile.phone.R;
import com.quavelio.jitter.view.PlayContainView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J26: PTZ control moves, zooms and presets the focused camera with the speed chosen in the settings. */
@RunWith(RobolectricTestRunner.class)
public class LivePtzTest {

    @Test
    public void ptzSendsMovesZoomAndPresetsAtTheChosenSpeed() {
        AppDriver.settings().write("isfirstlogin", false);
        AppDriver.settings().write("revolution", 7);
        MainAct_ main = AppDriver.startMain();
        Fragment live = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        CheckBox ptz = live.getView().findViewById(R.id.act_yuntai);
        ptz.performClick();
        assertEquals(main.getString(R.string.no_channel), ShadowToast.getTextOfLatestToast());
        assertFalse(ptz.isChecked());

        playDemoChannels(main, "IPCamera 01", "IPCamera 02");
        ptz.performClick();
        AppDriver.idleFor(Duration.ofSeconds(1));
        assertEquals(1, cells(live).size());
        assertEquals(main.getString(R.string.ptz_control_title), ((TextView) live.getView().findViewById(R.id.main_title)).getText());

        // Pressing the left edge pans left until the finger lifts.
        PlayView view = cells(live).get(0).getPlayView();
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        ShadowLog.clear();
        press(main.getWindow().getDecorView(), at[0] + 5, at[1] + view.getHeight() / 2);
        assertEquals(List.of("[dwPTZCommand = 1284,dwSpeed = 7]", "[dwPTZCommand = 2305,dwSpeed = 7]"), sent());

        live.getView().findViewById(R.id.yuntai_focus).performClick();
        ShadowLog.clear();
        cells(live).get(0).findViewById(R.id.addfocus).performClick();
        AppDriver.await(() -> sent().size() == 2);
        assertEquals(List.of("[dwPTZCommand = 516,dwSpeed = 7]", "[dwPTZCommand = 2305,dwSpeed = 7]"), sent());

        // Preset 12 is gone to; preset 0 does not exist, and the camera's refusal is shown.
        preset(live, 1, 2);
        AppDriver.await(() -> !ShadowLog.getLogsForTag("PTZPreset_OtherEx").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("PTZPreset_OtherEx").get(0).msg.endsWith("[isVMS = false,ret = 0]"));
        ShadowToast.reset();
        preset(live, 0, 0);
        AppDriver.await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(main.getString(R.string.NETDEV_E_INVALID_PARAM) + "(5)", ShadowToast.getTextOfLatestToast());
    }

    private static void preset(Fragment live, int tens, int ones) {
        live.getView().findViewById(R.id.yuntai_presetting).performClick();
        AlertDialog presets = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) presets.findViewById(R.id.numberPicker2)).setValue(tens);
        ((NumberPicker) presets.findViewById(R.id.numberPicker3)).setValue(ones);
        ShadowLog.clear();
        presets.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
    }

    /** The PTZ commands and speeds the player was asked to send since the log was cleared. */
    private static List<String> sent() {
        List<String> sent = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PTZControl_OtherEx")) {
            sent.add(item.msg.substring(item.msg.indexOf("] ") + 2));
        }
        return sent;
    }

    private static void press(View decor, int x, int y) {
        long t = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        AppDriver.idleFor(Duration.ofMillis(500));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, y, 0));
        AppDriver.idle();
    }

    private static void playDemoChannels(MainAct_ main, String... names) {
        Fragment live = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        live.getView().findViewById(R.id.mainCamera).performClick();
        Activity picker = AppDriver.start(shadowOf(main).getNextStartedActivity());
        ListView tree = ((PullToRefreshListView) picker.findViewById(R.id.aclCamearList)).getRefreshableView();
        tree.performItemClick(row(tree, "Demo"), 1, 1);
        AppDriver.idle();
        for (String name : names) {
            row(tree, name).findViewById(R.id.cbGroup).performClick();
        }
        picker.findViewById(R.id.aclStart).performClick();
        AppDriver.idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idleFor(Duration.ofMillis(100));
        AppDriver.await(() -> ChannelGridManager.getInstance().getChannelByGridId(1).getRealPlayUlStreamHandle() > 0);
        AppDriver.idleFor(Duration.ofSeconds(1));
    }

    private static View row(ListView tree, String name) {
        for (int i = 0; i < tree.getChildCount(); i++) {
            TextView text = tree.getChildAt(i).findViewById(R.id.tvGroupName);
            if (text != null && name.contentEquals(text.getText())) {
                return tree.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static List<PlayContainView> cells(Fragment live) {
        ViewGroup grid = (ViewGroup) ((ViewGroup) live.getView().findViewById(R.id.pageview)).getChildAt(0);
        List<PlayContainView> cells = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i) instanceof PlayContainView) {
                cells.add((PlayContainView) grid.getChildAt(i));
            }
        }
        cells.sort((a, b) -> a.viewId - b.viewId);
        return cells;
    }
}
