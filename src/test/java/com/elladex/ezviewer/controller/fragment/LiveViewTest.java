/*
 * One end-to-end test walks through the live view. The multi-channel picker rejects an empty
 * choice, then two demo channels are ticked and started, and the stream handles in
 * ChannelGridManager show which grid cells play. The test checks that the demo device stays logged
 * in after a heartbeat broadcast. It then switches to nine and sixteen cells, double-taps into a
 * single cell and swipes to the other channel's page. Last, it leaves for favourites and comes
 * back, confirming that the nine-cell layout and its channels were stored in settings and
 * restored.
 */
package com.elladex.ezviewer.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.elladex.base.http.HttpUrl;
import com.elladex.base.mvp.view.pulltorefreshlib.PullToRefreshListView;
import com.elladex.ezviewer.controller.activity.MainAct_;
import com.elladex.ezviewer.utils.AlarmUtil;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.lanvitia.app.state.ChannelGridManager;
import com.lanvitia.app.state.DeviceManager;
import com.psv.mobile.phone.AppDriver;
import com.psv.mobile.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** J24: channels picked for the live view log their device in, play, and fill 4, 9, 16 or 1 cells; the layout is kept. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {

    @Test
    public void pickedDemoChannelsLogInPlayAndKeepTheirLayout() {
        // Written before startMain, so the value is already stored when the app starts.
        AppDriver.settings().write("isfirstlogin", false);
        MainAct_ main = AppDriver.startMain();
        Fragment live = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        live.getView().findViewById(R.id.mainCamera).performClick();
        Activity picker = AppDriver.start(shadowOf(main).getNextStartedActivity());

        // Start with nothing ticked must only show the error toast and leave the picker open.
        picker.findViewById(R.id.aclStart).performClick();
        assertEquals(picker.getString(R.string.add_e_channel_error), ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        ListView tree = ((PullToRefreshListView) picker.findViewById(R.id.aclCamearList)).getRefreshableView();
        tree.performItemClick(LiveViewDriver.row(tree, "Demo"), 1, 1);
        AppDriver.idle();
        LiveViewDriver.row(tree, "IPCamera 01").findViewById(R.id.cbGroup).performClick();
        LiveViewDriver.row(tree, "IPCamera 02").findViewById(R.id.cbGroup).performClick();
        picker.findViewById(R.id.aclStart).performClick();
        // A valid choice finishes the picker at once; the confirmation dialog is handled only
        // after idling.
        assertTrue(picker.isFinishing());
        AppDriver.idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idleFor(Duration.ofMillis(100));
        // Both cells 0 and 1 must hold positive handles, so both picked channels have started.
        AppDriver.await(() -> handle(0) > 0 && handle(1) > 0);
        AppDriver.idleFor(Duration.ofSeconds(1));

        DeviceInfoBean demo = DeviceManager.getInstance().findDeviceById(HttpUrl.DEMO_ID);
        // Login status 1 and a positive user id are what the test reads as logged in.
        assertEquals(1, demo.getmLoginStatus());
        assertTrue(demo.getlUserID() > 0);
        // The login heartbeat keeps the demo device logged in while the live view plays it.
        main.sendBroadcast(new Intent(AlarmUtil.REPEAT));
        AppDriver.idleFor(Duration.ofSeconds(1));
        assertEquals(1, demo.getmLoginStatus());
        // The suffix is built from the app's string resource, so the expected labels follow the
        // current locale.
        String smooth = "(" + main.getString(R.string.stream_lc) + ")";
        // The focused cell shows the stream's bit rate, the others their channel's name.
        assertEquals(List.of("1.00Mbps" + smooth, "IPCamera 02" + smooth, "", ""), LiveViewDriver.names(live));

        live.getView().findViewById(R.id.alm_ninescreen).performClick();
        AppDriver.idleFor(Duration.ofSeconds(1));
        assertEquals(9, LiveViewDriver.names(live).size());
        live.getView().findViewById(R.id.alm_sixteenscreen).performClick();
        AppDriver.idleFor(Duration.ofSeconds(1));
        // After growing to sixteen cells the second channel still sits in cell 1, so channels keep
        // their places across layout changes.
        assertEquals("IPCamera 02", LiveViewDriver.names(live).get(1));
        assertEquals(16, LiveViewDriver.names(live).size());
        LiveViewDriver.doubleTap(main.getWindow().getDecorView(), LiveViewDriver.cells(live).get(1));
        // A single cell is left. Cell 1's stream keeps playing while cell 0's handle drops to -1.
        assertEquals(1, LiveViewDriver.names(live).size());
        // One cell shows the double-tapped channel alone; a swipe turns to the page of the other one.
        assertEquals(View.VISIBLE, live.getView().findViewById(R.id.al_FlowIndicator).getVisibility());
        assertTrue(handle(1) > 0);
        assertEquals(-1, handle(0));
        // Direction 1 drags left to right. After it, cell 0 plays and cell 1 stops, the reverse of
        // the state before the swipe.
        swipe(main.getWindow().getDecorView(), live.getView().findViewById(R.id.pageview), 1);
        // live is reassigned below, so the lambda needs this effectively final copy.
        Fragment paged = live;
        LiveViewDriver.awaitPlaying(() -> LiveViewDriver.names(paged).equals(List.of("IPCamera 01" + smooth)));
        AppDriver.await(() -> handle(0) > 0 && handle(1) == -1);

        live.getView().findViewById(R.id.alm_ninescreen).performClick();
        AppDriver.idleFor(Duration.ofSeconds(1));
        AppDriver.openMenu(main, R.id.menu_favorites);
        // Leaving the live view stores the grid size under its own key, with nine cells stored as
        // 3. The cells are stored as text that names their channels.
        assertEquals(3, AppDriver.settings().read("saveGridSizeWhenAppKilled", 0));
        assertTrue(AppDriver.settings().read("saveGridsWhenAppKilled", "").contains("IPCamera 02"));
        // Coming back gives a fresh fragment, which must restore the nine cells, the checked
        // nine-screen toggle and both streams.
        live = AppDriver.openMenu(main, R.id.menu_live);
        AppDriver.idleFor(Duration.ofSeconds(1));
        assertEquals(9, LiveViewDriver.names(live).size());
        assertTrue(((CheckBox) live.getView().findViewById(R.id.alm_ninescreen)).isChecked());
        AppDriver.await(() -> handle(0) > 0 && handle(1) > 0);
    }

    private static int handle(int idInGrid) {
        // The grid id is the cell index from 0. A positive handle means that cell has a stream.
        return ChannelGridManager.getInstance().getChannelByGridId(idInGrid).getRealPlayUlStreamHandle();
    }

    /** Swipes across the middle of the view, to the right for 1 and to the left for -1. */
    private static void swipe(View decor, View view, int direction) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        int y = at[1] + view.getHeight() / 2;
        // The drag starts and ends a third of the width either side of the centre. For a 900 px
        // view at x 0, direction 1 goes from 150 to 750 and direction -1 from 750 to 150.
        int from = at[0] + view.getWidth() / 2 - direction * view.getWidth() / 3;
        int to = at[0] + view.getWidth() / 2 + direction * view.getWidth() / 3;
        long t = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        // Two moves and an up, 10 ms apart, make a short, fast drag that ends 30 ms after the
        // down.
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (from + to) / 2, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, to, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, to, y, 0));
        AppDriver.idle();
    }
}
