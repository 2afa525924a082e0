/*
 * Drives the live grid by touch after two demo channels play in cells 0 and 1. drag sends a down,
 * a long click on the cell's containerRoot, a move and an up through the decor view, at screen
 * centres from center. Dropping cell 0 on cell 3 moves the channel and the focus there. Dropping
 * cell 1 on the top strip of the page view closes that channel. plus taps an empty cell's add
 * button and picks a demo channel. Channel 1, already in the grid, is refused with a toast, while
 * channel 3 plays in cell 0.
 */
package com.elladex.ezviewer.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J24: a cell is moved or discarded by dragging it, and an empty cell's "+" plays one more channel there. */
@RunWith(RobolectricTestRunner.class)
public class LiveGridDragTest {

    @Test
    public void dragMovesAndDiscardsCellsAndPlusFillsOne() {
        AppDriver.settings().write("isfirstlogin", false);
        MainAct_ main = AppDriver.startMain();
        Fragment live = LiveViewDriver.playDemoChannels(main, "IPCamera 01", "IPCamera 02");
        View decor = main.getWindow().getDecorView();

        // Cell 0 dragged onto cell 3 takes its channel there.
        drag(decor, LiveViewDriver.cells(live).get(0), center(LiveViewDriver.cells(live).get(3)));
        assertEquals("IPCamera 01", channelAt(3).getVideoChlDetailInfoBean().getSzChlName());
        // The focus follows the moved channel to cell 3.
        assertEquals(3, MainActFrag.mFocusIdInGrid);

        // Cell 1 dropped on the discard strip at the top closes its channel.
        ChannelInfoBean second = channelAt(1);
        int[] top = center(live.getView().findViewById(R.id.pageview));
        // The point is moved from the page view's centre up by half its height minus 2, to 2 px
        // below its top edge. For a height of 800 centred at y 500 this gives 500 - 398 = 102, two
        // below the top at 100.
        top[1] -= live.getView().findViewById(R.id.pageview).getHeight() / 2 - 2;
        drag(decor, LiveViewDriver.cells(live).get(1), top);
        AppDriver.idle();
        // Only the moved channel in cell 3 is left in the list.
        assertEquals(1, ChannelGridManager.getInstance().getChannelList().size());
        // The handle turns -1 only once the stream is closed, which runs after the drop, so it is
        // polled.
        AppDriver.await(() -> second.getRealPlayUlStreamHandle() == -1);
        assertEquals("", LiveViewDriver.names(live).get(1));

        // After the login the device names its channels itself; channel 1 is already in the grid.
        Activity one = plus(main, LiveViewDriver.cells(live).get(0), "Channel 1");
        assertTrue(one instanceof CameraLiveOneListAct_);
        // A channel already in the grid is refused: the picker toasts point_established and
        // finishes itself, and the list stays at one channel.
        assertEquals(one.getString(R.string.point_established), ShadowToast.getTextOfLatestToast());
        assertTrue(one.isFinishing());
        assertEquals(1, ChannelGridManager.getInstance().getChannelList().size());

        plus(main, LiveViewDriver.cells(live).get(0), "Channel 3");
        // A second of idle time lets the picker close and the new channel be placed before cell 0
        // is read.
        AppDriver.idleFor(Duration.ofSeconds(1));
        // The channel index stored for cell 0 must be 3, the one picked as "Channel 3".
        assertEquals(3, channelAt(0).getVideoChlDetailInfoBean().getDwChlIndex());
        AppDriver.await(() -> channelAt(0).getRealPlayUlStreamHandle() > 0);
        // Cell 3 still plays IPCamera 01. Its label ends with the stream_lc suffix in brackets,
        // which shows which stream it plays.
        LiveViewDriver.awaitPlaying(() -> LiveViewDriver.names(live).get(3).equals("IPCamera 01(" + main.getString(R.string.stream_lc) + ")"));
    }

    /** Taps an empty cell's "+" and picks a channel of the demo device in the picker it opens. */
    private static Activity plus(MainAct_ main, PlayContainView cell, String channel) {
        LiveViewDriver.tap(main.getWindow().getDecorView(), cell.findViewById(R.id.playview_addvideo));
        return LiveViewDriver.pickDemoChannel(main, channel);
    }

    /**
     * Sends a drag from the cell's centre to the given point. The long click on containerRoot
     * comes between down and move so the grid is dragging when the move arrives. All events share
     * the down time t and are stamped 10 ms apart. The final idle runs the work the drop posts.
     */
    private static void drag(View decor, View cell, int[] to) {
        int[] from = center(cell);
        long t = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        ((PlayContainView) cell).containerRoot.performLongClick();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, to[0], to[1], 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, to[0], to[1], 0));
        AppDriver.idle();
    }

    /**
     * Screen coordinates of the view's centre, using integer halves: a view 101 px wide at x 0
     * gives x 50.
     */
    private static int[] center(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new int[]{at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }

    /**
     * Short form of the grid lookup. It can return null for an empty cell, as LiveEmptyCellTest
     * guards against.
     */
    private static ChannelInfoBean channelAt(int idInGrid) {
        return ChannelGridManager.getInstance().getChannelByGridId(idInGrid);
    }
}
