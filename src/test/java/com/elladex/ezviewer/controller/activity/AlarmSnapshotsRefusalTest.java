/*
 * Sets up two cameras, each with one alarm event; only the front door holds a picture. Both are
 * added before the main screen starts and the event list is awaited. The front door's picture
 * button must appear, and the back yard's must stay hidden once its snapshot lookup has been
 * answered. In the picture list's edit mode, share and export with nothing selected must only
 * toast: no activity starts and no dialog other than a progress dialog appears.
 */
package com.elladex.ezviewer.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.elladex.base.mvp.view.pulltorefreshlib.PullToRefreshListView;
import com.elladex.ezviewer.controller.fragment.EventListActFrag;
import com.elladex.ezviewer.controller.fragment.EventListDriver;
import com.psv.mobile.phone.AppDriver;
import com.psv.mobile.phone.R;
import com.psv.mobile.standin.DeviceServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J40 refusals: an event its camera has no pictures of offers none; share and export need a selection. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSnapshotsRefusalTest {

    /**
     * Created with the test instance, so each test gets fresh servers; tearDown stops them.
     */
    private final DeviceServer frontDoor = DeviceServer.start();
    private final DeviceServer backYard = DeviceServer.start();

    @After
    public void tearDown() {
        frontDoor.stop();
        backYard.stop();
    }

    @Test
    public void noPicturesNoButtonAndNothingSelectedIsRefused() {
        // stamped a minute ahead, so these events head the list above the SDK's hourly alarms
        long now = System.currentTimeMillis() / 1000 + 60;
        frontDoor.event(now - 1, 1, 2, 1);
        // Only the front door gets a picture, so only its event should offer the picture button.
        frontDoor.picture(1, now - 1, new byte[]{1, 2, 3});
        backYard.event(now - 2, 1, 2, 1);
        // Set before startMain so the app sees mounted storage from launch.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppDriver.settings().write("isfirstlogin", false);
        EventListDriver.addCamera("Front door", frontDoor.port());
        EventListDriver.addCamera("Back yard", backYard.port());
        MainAct_ main = AppDriver.startMain();
        EventListActFrag events = (EventListActFrag) AppDriver.openMenu(main, R.id.menu_event_list);
        // The event beans are loaded asynchronously and stay null until then.
        AppDriver.await(() -> events.getmEvenBeans() != null);
        ListView list = ((PullToRefreshListView) events.getView().findViewById(R.id.ael_list)).getRefreshableView();
        // List row n shows bean n - 1, so row 1 is the front door and row 2 the back yard.
        AppDriver.await(() -> EventListDriver.picButton(list, 1).getVisibility() == View.VISIBLE);
        // Waiting for the lookup request and then idling ensures the answer has been applied;
        // checking GONE earlier could pass on the state before the reply.
        AppDriver.await(() -> backYard.requests().contains("GET /LAPI/V1.0/Media/Picture/Alarm/SnapshotURL"));
        AppDriver.idle();
        assertEquals("Back yard", events.getmEvenBeans().get(1).getDeviceName());
        assertEquals(View.GONE, EventListDriver.picButton(list, 2).getVisibility());

        EventListDriver.picButton(list, 1).performClick();
        ActAlarmPicList pics = AppDriver.start(shadowOf(main).getNextStartedActivity());
        AppDriver.await(() -> ((GridView) pics.findViewById(R.id.gvAlarmPic)).getChildCount() == 1);
        ((CheckBox) pics.findViewById(R.id.cbEdit)).performClick();
        String selectFirst = pics.getString(R.string.event_list_check);
        // Cleared so a dialog from the earlier steps is not mistaken for one raised by share or
        // export.
        ShadowAlertDialog.reset();
        for (int button : new int[]{R.id.ibShare, R.id.ibExport}) {
            // Reset on each pass so the toast checked must come from this button.
            ShadowToast.reset();
            pics.findViewById(button).performClick();
            assertEquals(selectFirst, ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(pics).getNextStartedActivity());
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        // A progress dialog is tolerated; any other alert would mean the action went ahead.
        assertTrue(asked == null || asked instanceof ProgressDialog);
    }
}
