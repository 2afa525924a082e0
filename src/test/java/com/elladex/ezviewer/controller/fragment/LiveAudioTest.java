package com.elladex.ezviewer.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.elladex.base.mvp.view.pulltorefreshlib.PullToRefreshListView;
import com.elladex.ezviewer.controller.activity.MainAct_;
import com.fenrora.airplayer.bean.ChannelInfoBean;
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

/** J28: the audio button starts and stops the focused channel's sound, and follows the focus. */
@RunWith(RobolectricTestRunner.class)
public class LiveAudioTest {

    @Test
    public void audioButtonStartsAndStopsTheFocusedChannelsSound() {
        AppDriver.settings().write("isfirstlogin", false);
        MainAct_ main = AppDriver.startMain();
        Fragment start = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        CheckBox audio = start.getView().findViewById(R.id.act_PlayAudio);
        audio.performClick();
        assertEquals(main.getString(R.string.no_channel), ShadowToast.getTextOfLatestToast());
        assertFalse(audio.isChecked());

        Fragment live = playDemoChannels(main, "IPCamera 01", "IPCamera 02");
        ChannelInfoBean first = ChannelGridManager.getInstance().getChannelByGridId(0);
        ShadowLog.clear();
        audio.performClick();
        assertTrue(first.isSpeaking);
        assertEquals(List.of("[lRealHandle = " + first.getRealPlayUlStreamHandle() + "]"), logged("startPlayAudioEx"));

        // The button shows the focused channel's sound: off for the second one, on again for the first.
        tap(main.getWindow().getDecorView(), cells(live).get(1).getPlayView());
        assertFalse(audio.isChecked());
        assertTrue(first.isSpeaking);
        tap(main.getWindow().getDecorView(), cells(live).get(0).getPlayView());
        assertTrue(audio.isChecked());

        ShadowLog.clear();
        audio.performClick();
        assertFalse(first.isSpeaking);
        assertEquals(List.of("[lRealHandle = " + first.getRealPlayUlStreamHandle() + "]"), logged("stopPlayAudioEx"));
    }

    private static List<String> logged(String tag) {
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            logged.add(item.msg.substring(item.msg.indexOf("] ") + 2));
        }
        return logged;
    }

    private static void tap(View decor, View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        int x = at[0] + view.getWidth() / 2;
        int y = at[1] + view.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppDriver.idleFor(Duration.ofSeconds(1));
    }

    private static Fragment playDemoChannels(MainAct_ main, String... names) {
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
        return live;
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
