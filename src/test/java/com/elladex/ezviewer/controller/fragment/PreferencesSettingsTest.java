/*
 * One test opens Settings and changes three preferences, checking each on screen and in the
 * settings store. The PTZ speed and the snapshot count are chosen in list activities that Settings
 * starts. row builds a list row straight from the adapter, and pick clicks such a row at its
 * position. Last, the portrait box is cleared, and returning to the live view shows the main
 * activity's portrait lock lifted.
 */
package com.elladex.ezviewer.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.ezviewer.controller.activity.MainAct_;
import com.elladex.ezviewer.controller.activity.ScreenShotsAct_;
import com.elladex.ezviewer.controller.activity.YuntaiSpeedAct_;
import com.psv.mobile.phone.AppDriver;
import com.psv.mobile.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J42-J44: PTZ speed, snapshot count and portrait lock chosen in Settings, stored, and read by the live view. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesSettingsTest {

    @Test
    public void ptzSpeedSnapshotCountAndPortraitStoredForTheLiveView() {
        SharedXmlUtil settings = AppDriver.settings();
        settings.write("isfirstlogin", false);
        MainAct_ main = AppDriver.startMain();
        Fragment config = AppDriver.openMenu(main, R.id.menu_settings);
        View view = config.getView();
        // These are the values shown before anything changes: speed 6 and one snapshot.
        assertEquals("6", ((TextView) view.findViewById(R.id.alcRevolutions)).getText().toString());
        assertEquals("1x", ((TextView) view.findViewById(R.id.alcScreenShots)).getText().toString());

        view.findViewById(R.id.alcSelectRevolutions).performClick();
        YuntaiSpeedAct_ speed = AppDriver.start(shadowOf(main).getNextStartedActivity());
        // Picking position 6 stores and shows 7, so this list's positions count from 0.
        pick(speed, R.id.aysListView, 6);
        assertTrue(speed.isFinishing());
        AppDriver.idle();
        assertEquals("7", ((TextView) view.findViewById(R.id.alcRevolutions)).getText().toString());
        // the live view's PTZ commands (YuntaiGestureListener) read it under this name, 4 if unset
        assertEquals(7, settings.read("revolution", 4));
        view.findViewById(R.id.alcSelectRevolutions).performClick();
        speed = AppDriver.start(shadowOf(main).getNextStartedActivity());
        // Reopening the speed list marks only the stored choice: row 6's check image is visible
        // and row 5's is gone.
        assertEquals(View.VISIBLE, row(speed, R.id.aysListView, 6).findViewById(R.id.iysImage).getVisibility());
        assertEquals(View.GONE, row(speed, R.id.aysListView, 5).findViewById(R.id.iysImage).getVisibility());
        // Back closes the list without picking, so the stored speed stays 7.
        speed.onBackPressed();
        AppDriver.idle();

        view.findViewById(R.id.alcScreenShotsSelect).performClick();
        ScreenShotsAct_ shots = AppDriver.start(shadowOf(main).getNextStartedActivity());
        // Position 2 in this list gives five snapshots, so its positions do not count snapshots
        // directly.
        pick(shots, R.id.assListView, 2);
        assertTrue(shots.isFinishing());
        AppDriver.idle();
        assertEquals("5x", ((TextView) view.findViewById(R.id.alcScreenShots)).getText().toString());
        // the live view's snapshot button (MainActFrag.sreccsshots) takes this many pictures, 1 if unset
        assertEquals(5, settings.read("shots", 1));

        // Portrait is locked before the setting changes.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        view.findViewById(R.id.portraitcheck).performClick();
        // A single click clears the stored flag, whose default when unset is true.
        assertFalse(settings.read("isportrait", true));
        assertTrue(AppDriver.openMenu(main, R.id.menu_live) instanceof MainActFrag);
        // Settings itself leaves the lock alone; the orientation is unspecified only after the
        // live view is shown again.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, main.getRequestedOrientation());
    }

    private static View row(Activity screen, int listId, int position) {
        ListView list = screen.findViewById(listId);
        // getView with a null convertView builds a fresh row from the adapter, so it works for
        // rows that are off screen. The row is not a child of the list.
        return list.getAdapter().getView(position, null, list);
    }

    private static void pick(Activity screen, int listId, int position) {
        ListView list = screen.findViewById(listId);
        // The fresh row is only handed to the item listener, together with the position used both
        // as position and as id.
        list.performItemClick(row(screen, listId, position), position, position);
    }
}
