/*
 * Checks keyboard navigation of the event list in the main activity. The test adds a local device
 * with its events switched on, opens the event list from the menu, and sends End and then Enter
 * through the activity, each as a key down and key up pair.
 */
package com.elladex.ezviewer.controller.fragment;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.widget.ListView;

import com.elladex.base.mvp.view.pulltorefreshlib.PullToRefreshListView;
import com.elladex.ezviewer.controller.activity.MainAct_;
import com.psv.mobile.phone.AppDriver;
import com.psv.mobile.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J39 from a keyboard: End goes to the last event, not to the blank space below the list, and Enter there is safe. */
@RunWith(RobolectricTestRunner.class)
public class EventListKeyboardTest {

    @Test
    public void endStopsAtTheLastEvent() {
        AppDriver.settings().write("isfirstlogin", false);
        AppDriver.addLocalDevice("Front door", 18101);
        // The setting key ends in the loopback address and the same port 18101 given to the device
        // above, which switches on events for that device.
        AppDriver.settings().write("localDevicesEvent127.0.0.1/18101", true);
        MainAct_ main = AppDriver.startMain();
        final EventListActFrag events = (EventListActFrag) AppDriver.openMenu(main, R.id.menu_event_list);
        // Key presses only count once the events have loaded, so the test waits for the list data
        // first.
        AppDriver.await(() -> events.getmEvenBeans() != null);
        ListView list = ((PullToRefreshListView) events.getView().findViewById(R.id.ael_list)).getRefreshableView();
        list.requestFocus();
        press(main, KeyEvent.KEYCODE_MOVE_END);
        // below the pull-to-refresh header, the device's 48 events
        assertEquals(48, list.getSelectedItemPosition());
        press(main, KeyEvent.KEYCODE_ENTER);
        // Enter on the last row leaves all 48 events in place.
        assertEquals(48, events.getmEvenBeans().size());
    }

    private static void press(MainAct_ main, int key) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        AppDriver.idle();
    }
}
