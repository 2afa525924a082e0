/*
 * Walks the event list through its whole flow with two local devices whose alarms are both on.
 * After the fragment's bean list is filled, the test checks the stored and shown counts and the
 * unread count in the title. It then taps one row to mark it read and long-presses another to
 * delete it through the confirm dialog. Edit mode selects all shown rows, shares them as a mail
 * and marks them read. After leaving edit mode, a row's live button switches to the live view with
 * that event's channel in the grid.
 */
package com.elladex.ezviewer.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.elladex.base.mvp.view.pulltorefreshlib.PullToRefreshListView;
import com.elladex.ezviewer.controller.activity.MainAct_;
import com.elladex.ezviewer.model.db.bean.EvenListBean;
import com.elladex.ezviewer.model.db.dao.EvenListDao;
import com.lanvitia.app.state.ChannelGridManager;
import com.lanvitia.app.state.DeviceManager;
import com.psv.mobile.phone.AppDriver;
import com.psv.mobile.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** J39: alarm events of the devices whose alarms are on are fetched, stored, counted, read, deleted and mailed. */
@RunWith(RobolectricTestRunner.class)
public class EventListActFragTest {

    @Test
    public void eventsOfTwoDevicesAreFetchedCountedReadAndDeleted() {
        AppDriver.settings().write("isfirstlogin", false);
        AppDriver.addLocalDevice("Front door", 18101);
        AppDriver.addLocalDevice("Back yard", 18102);
        AppDriver.settings().write("localDevicesEvent127.0.0.1/18101", true);
        AppDriver.settings().write("localDevicesEvent127.0.0.1/18102", true);
        MainAct_ main = AppDriver.startMain();
        final EventListActFrag events = (EventListActFrag) AppDriver.openMenu(main, R.id.menu_event_list);
        AppDriver.await(() -> events.getmEvenBeans() != null);

        // the SDK gives each device an alarm per hour of the last day, once per main type: 48 a device,
        // all kept in the database, the newest 50 shown and counted unread
        EvenListDao dao = new EvenListDao(RuntimeEnvironment.getApplication());
        assertEquals(48, dao.imQueryCount("deviceId=? and uid=?", new String[]{"127.0.0.1:18101", "0"}));
        assertEquals(48, dao.imQueryCount("deviceId=? and uid=?", new String[]{"127.0.0.1:18102", "0"}));
        List<EvenListBean> shown = events.getmEvenBeans();
        assertEquals(50, shown.size());
        assertTrue(EventListDriver.hasEventOf(shown, "Front door") && EventListDriver.hasEventOf(shown, "Back yard"));
        TextView title = (TextView) events.getView().findViewById(R.id.ael_title);
        assertEquals("Events(50)", title.getText().toString());

        // a tap on a row marks it read; a long press deletes it after asking
        ListView list = ((PullToRefreshListView) events.getView().findViewById(R.id.ael_list)).getRefreshableView();
        // The test treats the tapped position 1 as shown.get(0) and the long-pressed position 2 as
        // shown.get(1), so list positions run one ahead of the bean list.
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertEquals("Events(49)", title.getText().toString());
        assertEquals(1, dao.imQueryCount("isRead=?", new String[]{"true"}));
        // Taken before the delete, because removing the row shifts the shown list and shown.get(1)
        // would then name a different event.
        int deletedId = shown.get(1).getId();
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(2), 2, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the delete finish before the counts are read: 49 rows remain shown and the
        // unread title drops to 48, because the deleted row was still unread.
        AppDriver.idle();
        assertEquals(49, shown.size());
        assertEquals("Events(48)", title.getText().toString());
        assertEquals(1, dao.imQueryCount("id=? and isDelete=?", new String[]{deletedId + "", "true"}));

        // edit mode: select all, mail them, mark them read
        events.getView().findViewById(R.id.ael_edit).performClick();
        events.getView().findViewById(R.id.ael_multi_select).performClick();
        events.getView().findViewById(R.id.ael_share).performClick();
        // The started intent carries the mail intent in its EXTRA_INTENT extra.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        String subject = mail.getStringExtra(Intent.EXTRA_SUBJECT);
        assertTrue(subject, subject.contains("Front door  Channel 1 device;") && subject.contains("Back yard  Channel 1 device;"));
        events.getView().findViewById(R.id.ael_mark).performClick();
        assertEquals("Events(0)", title.getText().toString());
        // Marking touches only the 49 shown rows: of the 96 stored, one is deleted and the 46
        // beyond the newest 50 stay unread.
        assertEquals(49, dao.imQueryCount("isRead=? and isDelete=?", new String[]{"true", "false"}));

        // back in read mode a row's live button opens live view on that event
        events.getView().findViewById(R.id.ael_edit).performClick();
        AppDriver.idle();
        // Child 1 is the row for shown.get(0), the event whose channel the grid must then contain.
        list.getChildAt(1).findViewById(R.id.iel_live).performClick();
        AppDriver.idle();
        Fragment live = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(live instanceof MainActFrag);
        EvenListBean first = shown.get(0);
        assertTrue(ChannelGridManager.getInstance().containsChannel2(
                DeviceManager.getInstance().findChannel(first.getDeviceId(), first.getDwChannel())));
    }
}
