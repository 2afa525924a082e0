/*
 * Static helpers that let the fragment tests use the app through its views, as a user would, under
 * Robolectric. playDemoChannels and pickDemoChannel launch the picker activity that the main
 * screen recorded. Each expands the "Demo" device row found by row and then picks channels. cells
 * and names read the live view's grid back in cell order. The gesture helpers build MotionEvents
 * at a view's centre and dispatch them through the window's decor view, so the app's own touch
 * routing picks the target. Each step that posts work is followed by AppDriver idling, because the
 * later checks rely on that work having run.
 */
package com.elladex.ezviewer.controller.fragment;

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
import com.elladex.ezviewer.controller.activity.MainAct_;
import com.lanvitia.app.state.ChannelGridManager;
import com.psv.mobile.phone.AppDriver;
import com.psv.mobile.phone.R;
import com.quavelio.jitter.view.PlayContainView;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test support: drives the live view, its channel pickers and its grid of cells as a user does. */
final class LiveViewDriver {

    /**
     * Never instantiated; every member is static.
     */
    private LiveViewDriver() {
    }

    /** Lets the host's clock run (up to 10 s) until the condition holds: a stream's first frame comes from its decoder after it starts. */
    static void awaitPlaying(BooleanSupplier condition) {
        // 50 rounds of 200 ms make the 10 s limit. The loop stops as soon as the condition holds,
        // so a stream that is already playing costs a single check.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            AppDriver.idleFor(Duration.ofMillis(200));
        }
        // The condition is checked once more after the loop, so a timeout fails with an assertion
        // instead of returning quietly.
        assertTrue(condition.getAsBoolean());
    }

    /** Picks channels of the demo device in the live view's picker, plays them and waits until the second one plays. */
    static Fragment playDemoChannels(MainAct_ main, String... names) {
        // The live view is whatever fragment sits in the main content frame, so the main screen
        // must be showing it when this is called.
        Fragment live = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        live.getView().findViewById(R.id.mainCamera).performClick();
        // The click only records the picker's intent on the shadow; AppDriver.start turns that
        // recorded intent into a running activity.
        Activity picker = AppDriver.start(shadowOf(main).getNextStartedActivity());
        ListView tree = ((PullToRefreshListView) picker.findViewById(R.id.aclCamearList)).getRefreshableView();
        // Clicking the Demo row expands it, so its channel rows become children of the list. The
        // idle lets them lay out before row searches for them.
        tree.performItemClick(row(tree, "Demo"), 1, 1);
        AppDriver.idle();
        for (String name : names) {
            // Each named channel is ticked by its checkbox. A name with no visible row fails
            // through row's AssertionError.
            row(tree, name).findViewById(R.id.cbGroup).performClick();
        }
        picker.findViewById(R.id.aclStart).performClick();
        AppDriver.idle();
        // Start raises a confirmation dialog, and its positive button has to be pressed before
        // anything plays.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idleFor(Duration.ofMillis(100));
        // Only grid cell 1 is waited on, for a positive stream handle. The extra second afterwards
        // lets the first frames arrive.
        AppDriver.await(() -> ChannelGridManager.getInstance().getChannelByGridId(1).getRealPlayUlStreamHandle() > 0);
        AppDriver.idleFor(Duration.ofSeconds(1));
        return live;
    }

    /** Starts the one-channel picker the main screen asked for and picks a channel of the demo device in it. */
    static Activity pickDemoChannel(MainAct_ main, String channel) {
        // Unlike playDemoChannels, this uses the cameraList picker and selects the channel by
        // clicking its row, not a checkbox.
        Activity picker = AppDriver.start(shadowOf(main).getNextStartedActivity());
        ListView tree = ((PullToRefreshListView) picker.findViewById(R.id.cameraList)).getRefreshableView();
        tree.performItemClick(row(tree, "Demo"), 1, 1);
        AppDriver.idle();
        View row = row(tree, channel);
        // The position is looked up from the row view, so the item listener receives the adapter
        // index that matches the clicked row.
        tree.performItemClick(row, tree.getPositionForView(row), 0);
        return picker;
    }

    /** The row of a picker's device tree showing the name (a device, channel or favourites group). */
    static View row(ListView tree, String name) {
        // Only rows currently attached as children are searched, so a row scrolled out of view is
        // never found.
        for (int i = 0; i < tree.getChildCount(); i++) {
            TextView text = tree.getChildAt(i).findViewById(R.id.tvGroupName);
            // Rows without a tvGroupName view are skipped. contentEquals compares the CharSequence
            // directly.
            if (text != null && name.contentEquals(text.getText())) {
                return tree.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The live view's cells on the page shown, in grid order. */
    static List<PlayContainView> cells(Fragment live) {
        // The page view's first child is taken as the visible page's grid. Children that are not
        // PlayContainView are dropped below.
        ViewGroup grid = (ViewGroup) ((ViewGroup) live.getView().findViewById(R.id.pageview)).getChildAt(0);
        List<PlayContainView> cells = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i) instanceof PlayContainView) {
                cells.add((PlayContainView) grid.getChildAt(i));
            }
        }
        // Sorting by viewId gives grid order whatever the child order in the layout is.
        cells.sort((a, b) -> a.viewId - b.viewId);
        return cells;
    }

    /** The text each cell shows over its picture, in grid order. */
    static List<String> names(Fragment live) {
        List<String> names = new ArrayList<>();
        for (PlayContainView cell : cells(live)) {
            // Each cell's label is read as plain text, so a cell with no channel gives an empty
            // string.
            names.add(((TextView) cell.findViewById(R.id.widows_Text)).getText().toString());
        }
        return names;
    }

    /** A finger's tap on the middle of the view; lets the double-tap wait pass. */
    static void tap(View decor, View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // For a view at (100, 200) that is 300 by 160, the tap lands at (250, 280).
        int x = at[0] + view.getWidth() / 2;
        int y = at[1] + view.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        // The down and up events share downTime t, with the up 50 ms later, so together they make
        // one short press.
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A full second of idling lets any double-tap wait expire before the caller checks the
        // result.
        AppDriver.idleFor(Duration.ofSeconds(1));
    }

    /** Two quick taps on the middle of the view. */
    static void doubleTap(View decor, View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        int x = at[0] + view.getWidth() / 2;
        int y = at[1] + view.getHeight() / 2;
        // Each tap is a down, 50 ms of idle, an up and another 50 ms, so the second down comes
        // about 100 ms after the first.
        for (int i = 0; i < 2; i++) {
            long t = SystemClock.uptimeMillis();
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            AppDriver.idleFor(Duration.ofMillis(50));
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            AppDriver.idleFor(Duration.ofMillis(50));
        }
        AppDriver.idleFor(Duration.ofSeconds(1));
    }

    /** The arguments the player wrapper logged for calls of the method (its log tag) since the log was cleared. */
    static List<String> logged(String tag) {
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Keeps the text after the first "] " in each message. A message without it gets
            // indexOf -1, so the substring starts at index 1.
            logged.add(item.msg.substring(item.msg.indexOf("] ") + 2));
        }
        return logged;
    }
}
