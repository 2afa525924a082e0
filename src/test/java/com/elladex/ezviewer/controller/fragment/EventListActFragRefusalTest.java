/*
 * Checks two refusals of the event list, with two local devices of which only port 18101 has its
 * alarm setting switched on. The test waits until the fragment has a bean list, then checks that
 * the database holds events only for the switched-on device and that none of the other device's
 * events reach the list. In edit mode with nothing selected, mark, delete and share each give only
 * the select-first toast. No dialog opens, no activity starts, the 48 shown rows stay and no row
 * is read or deleted.
 */
package com.elladex.ezviewer.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.elladex.ezviewer.controller.activity.MainAct_;
import com.elladex.ezviewer.model.db.dao.EvenListDao;
import com.psv.mobile.phone.AppDriver;
import com.psv.mobile.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J39 refusals: a device whose alarms are off is not asked; an empty selection is refused. */
@RunWith(RobolectricTestRunner.class)
public class EventListActFragRefusalTest {

    @Test
    public void closedDeviceIsSkippedAndEmptySelectionRefused() {
        AppDriver.settings().write("isfirstlogin", false);
        AppDriver.addLocalDevice("Front door", 18101);
        AppDriver.addLocalDevice("Back yard", 18102);
        AppDriver.settings().write("localDevicesEvent127.0.0.1/18101", true);
        MainAct_ main = AppDriver.startMain();
        final EventListActFrag events = (EventListActFrag) AppDriver.openMenu(main, R.id.menu_event_list);
        AppDriver.await(() -> events.getmEvenBeans() != null);
        EvenListDao dao = new EvenListDao(RuntimeEnvironment.getApplication());
        assertEquals(48, dao.imQueryCount("deviceId=?", new String[]{"127.0.0.1:18101"}));
        assertEquals(0, dao.imQueryCount("deviceId=?", new String[]{"127.0.0.1:18102"}));
        assertFalse(EventListDriver.hasEventOf(events.getmEvenBeans(), "Back yard"));

        events.getView().findViewById(R.id.ael_edit).performClick();
        String selectFirst = main.getString(R.string.event_list_check);
        // Reset after entering edit mode, so the later null check covers only the three button
        // taps.
        ShadowAlertDialog.reset();
        for (int button : new int[]{R.id.ael_mark, R.id.ael_delete, R.id.ael_share}) {
            // Reset for each button, so each tap must raise its own toast rather than pass on the
            // previous one's.
            ShadowToast.reset();
            events.getView().findViewById(button).performClick();
            AppDriver.idle();
            assertEquals(selectFirst, ShadowToast.getTextOfLatestToast());
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(48, events.getmEvenBeans().size());
        assertEquals(0, dao.imQueryCount("isRead=? or isDelete=?", new String[]{"true", "true"}));
    }
}
