/*
 * A single test plays two demo channels, pinches the first cell's PlayView and reads both its
 * scale and the drawable of the cell's widows_shuzi mark. pinch sends a whole two-finger gesture
 * through the decor view: one finger down, a second finger down, five moves from the start gap to
 * the end gap, then both fingers up. two builds each event that has both pointers. The checks show
 * that a pinch inward holds the scale at 1, a pinch outward raises it, and a double tap brings it
 * back to 1 without changing the four-cell grid.
 */
package com.elladex.ezviewer.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.elladex.ezviewer.controller.activity.MainAct_;
import com.fenrora.airplayer.PlayView;
import com.psv.mobile.phone.AppDriver;
import com.psv.mobile.phone.R;
import com.quavelio.jitter.view.PlayContainView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J27: a pinch zooms the focused picture in and out, and a double tap sets it back. */
@RunWith(RobolectricTestRunner.class)
public class LiveZoomTest {

    @Test
    public void pinchZoomsThePictureAndDoubleTapResetsIt() {
        AppDriver.settings().write("isfirstlogin", false);
        MainAct_ main = AppDriver.startMain();
        Fragment live = LiveViewDriver.playDemoChannels(main, "IPCamera 01", "IPCamera 02");
        View decor = main.getWindow().getDecorView();
        PlayContainView cell = LiveViewDriver.cells(live).get(0);
        PlayView view = cell.getPlayView();
        ImageView mark = cell.findViewById(R.id.widows_shuzi);

        // The picture does not shrink below its own size.
        pinch(decor, view, 40, 20);
        assertEquals(1.0f, view.getScale(), 0);
        // Mark state 1 goes with a picture at scale 1, and state 2 with a zoomed one.
        assertEquals(R.drawable.shuzi_state_1, shadowOf(mark.getDrawable()).getCreatedFromResId());

        // Each finger moves from 20 px to 60 px from the centre, tripling their spread.
        pinch(decor, view, 20, 60);
        assertTrue(view.getScale() > 1.0f);
        assertEquals(R.drawable.shuzi_state_2, shadowOf(mark.getDrawable()).getCreatedFromResId());

        // A double tap on a zoomed picture sets it back and keeps the four cells.
        LiveViewDriver.doubleTap(decor, view);
        assertEquals(1.0f, view.getScale(), 0);
        assertEquals(R.drawable.shuzi_state_1, shadowOf(mark.getDrawable()).getCreatedFromResId());
        assertEquals(4, LiveViewDriver.cells(live).size());
    }

    /** Two fingers placed gap px apart above and below the view's centre, moved to gap2 px apart. */
    private static void pinch(View decor, View view, int gap, int gap2) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        int x = at[0] + view.getWidth() / 2;
        int y = at[1] + view.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        // The first finger goes down alone, gap px above the centre. The second finger joins below
        // as pointer index 1, with the index shifted into the action's pointer bits.
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y - gap, 0));
        decor.dispatchTouchEvent(two(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, gap));
        for (int step = 1; step <= 5; step++) {
            // Integer steps from gap to gap2. For 20 and 60 the offsets are 28, 36, 44, 52 and 60,
            // ending exactly on gap2.
            decor.dispatchTouchEvent(two(t, MotionEvent.ACTION_MOVE, x, y, gap + (gap2 - gap) * step / 5));
        }
        // Pointer 1 lifts first, then the remaining finger lifts at the final offset, closing the
        // gesture so the next one starts clean.
        decor.dispatchTouchEvent(two(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, gap2));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - gap2, 0));
        AppDriver.idle();
    }

    private static MotionEvent two(long t, int action, int x, int y, int gap) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = x;
            at[i].y = i == 0 ? y - gap : y + gap;
        }
        // Every two-pointer event has eventTime t+50. Meta and button state, device, edge flags,
        // source and flags are all 0, and both precisions are 1.
        return MotionEvent.obtain(t, t + 50, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
