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
import android.widget.ImageView;
import android.widget.ListView;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J27: a pinch zooms the focused picture in and out, and a double tap sets it back. */
@RunWith(RobolectricTestRunner.class)
public class LiveZoomTest {

    @Test
    public void pinchZoomsThePictureAndDoubleTapResetsIt() {
        AppDriver.settings().write("isfirstlogin", false);
        MainAct_ main = AppDriver.startMain();
        Fragment live = playDemoChannels(main, "IPCamera 01", "IPCamera 02");
        View decor = main.getWindow().getDecorView();
        PlayContainView cell = cells(live).get(0);
        PlayView view = cell.getPlayView();
        ImageView mark = cell.findViewById(R.id.widows_shuzi);

        // The picture does not shrink below its own size.
        pinch(decor, view, 40, 20);
        assertEquals(1.0f, view.getScale(), 0);
        assertEquals(R.drawable.shuzi_state_1, shadowOf(mark.getDrawable()).getCreatedFromResId());

        pinch(decor, view, 20, 60);
        assertTrue(view.getScale() > 1.0f);
        assertEquals(R.drawable.shuzi_state_2, shadowOf(mark.getDrawable()).getCreatedFromResId());

        // A double tap on a zoomed picture sets it back and keeps the four cells.
        doubleTap(decor, view);
        assertEquals(1.0f, view.getScale(), 0);
        assertEquals(R.drawable.shuzi_state_1, shadowOf(mark.getDrawable()).getCreatedFromResId());
        assertEquals(4, cells(live).size());
    }

    private static void doubleTap(View decor, View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        int x = at[0] + view.getWidth() / 2;
        int y = at[1] + view.getHeight() / 2;
        for (int i = 0; i < 2; i++) {
            long t = SystemClock.uptimeMillis();
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            AppDriver.idleFor(Duration.ofMillis(50));
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            AppDriver.idleFor(Duration.ofMillis(50));
        }
        AppDriver.idleFor(Duration.ofSeconds(1));
    }

    /** Two fingers placed gap px apart above and below the view's centre, moved to gap2 px apart. */
    private static void pinch(View decor, View view, int gap, int gap2) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        int x = at[0] + view.getWidth() / 2;
        int y = at[1] + view.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y - gap, 0));
        decor.dispatchTouchEvent(two(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, gap));
        for (int step = 1; step <= 5; step++) {
            decor.dispatchTouchEvent(two(t, MotionEvent.ACTION_MOVE, x, y, gap + (gap2 - gap) * step / 5));
        }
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
        return MotionEvent.obtain(t, t + 50, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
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
