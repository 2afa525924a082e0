package com.elladex.ezviewer.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elladex.base.mvp.view.pulltorefreshlib.PullToRefreshListView;
import com.elladex.ezviewer.controller.activity.CameraLiveOneListAct_;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J24: a cell is moved or discarded by dragging it, and an empty cell's "+" plays one more channel there. */
@RunWith(RobolectricTestRunner.class)
public class LiveGridDragTest {

    @Test
    public void dragMovesAndDiscardsCellsAndPlusFillsOne() {
        AppDriver.settings().write("isfirstlogin", false);
        MainAct_ main = AppDriver.startMain();
        Fragment live = playDemoChannels(main, "IPCamera 01", "IPCamera 02");
        View decor = main.getWindow().getDecorView();

        // Cell 0 dragged onto cell 3 takes its channel there.
        drag(decor, cells(live).get(0), center(cells(live).get(3)));
        assertEquals("IPCamera 01", channelAt(3).getVideoChlDetailInfoBean().getSzChlName());
        assertEquals(3, MainActFrag.mFocusIdInGrid);

        // Cell 1 dropped on the discard strip at the top closes its channel.
        ChannelInfoBean second = channelAt(1);
        int[] top = center(live.getView().findViewById(R.id.pageview));
        top[1] -= live.getView().findViewById(R.id.pageview).getHeight() / 2 - 2;
        drag(decor, cells(live).get(1), top);
        AppDriver.idle();
        assertEquals(1, ChannelGridManager.getInstance().getChannelList().size());
        AppDriver.await(() -> second.getRealPlayUlStreamHandle() == -1);
        assertEquals("", names(live).get(1));

        // After the login the device names its channels itself; channel 1 is already in the grid.
        Activity one = plus(main, cells(live).get(0), "Channel 1");
        assertTrue(one instanceof CameraLiveOneListAct_);
        assertEquals(one.getString(R.string.point_established), ShadowToast.getTextOfLatestToast());
        assertTrue(one.isFinishing());
        assertEquals(1, ChannelGridManager.getInstance().getChannelList().size());

        plus(main, cells(live).get(0), "Channel 3");
        AppDriver.idleFor(Duration.ofSeconds(1));
        assertEquals(3, channelAt(0).getVideoChlDetailInfoBean().getDwChlIndex());
        AppDriver.await(() -> channelAt(0).getRealPlayUlStreamHandle() > 0);
        assertEquals("IPCamera 01", names(live).get(3));
    }

    /** Taps an empty cell's "+" and picks a channel of the demo device in the picker it opens. */
    private static Activity plus(MainAct_ main, PlayContainView cell, String channel) {
        tap(main.getWindow().getDecorView(), cell.findViewById(R.id.playview_addvideo));
        Activity one = AppDriver.start(shadowOf(main).getNextStartedActivity());
        ListView tree = ((PullToRefreshListView) one.findViewById(R.id.cameraList)).getRefreshableView();
        tree.performItemClick(row(tree, "Demo"), 1, 1);
        AppDriver.idle();
        View row = row(tree, channel);
        tree.performItemClick(row, tree.getPositionForView(row), 0);
        return one;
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
        AppDriver.idleFor(Duration.ofSeconds(1));
        return live;
    }

    private static void drag(View decor, View cell, int[] to) {
        int[] from = center(cell);
        long t = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        ((PlayContainView) cell).containerRoot.performLongClick();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, to[0], to[1], 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, to[0], to[1], 0));
        AppDriver.idle();
    }

    private static void tap(View decor, View view) {
        int[] at = center(view);
        long t = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, at[0], at[1], 0));
        AppDriver.idle();
    }

    private static int[] center(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new int[]{at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }

    private static ChannelInfoBean channelAt(int idInGrid) {
        return ChannelGridManager.getInstance().getChannelByGridId(idInGrid);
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

    private static List<String> names(Fragment live) {
        List<String> names = new ArrayList<>();
        for (PlayContainView cell : cells(live)) {
            names.add(((TextView) cell.findViewById(R.id.widows_Text)).getText().toString());
        }
        return names;
    }
}
