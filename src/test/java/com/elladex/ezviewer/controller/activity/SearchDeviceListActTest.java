/*
 * Follows the LAN search from the device management add popup. After two seconds of looper time,
 * the search list holds the single device the SDK's probe reports at the local address. Adding
 * with nothing selected is refused, while select-all followed by batch add opens DeviceLoginAct.
 * There an empty user name is refused, and admin credentials log the device in and store it. The
 * final checks read the search list again to see the device marked as added.
 */
package com.elladex.ezviewer.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elladex.base.mvp.model.LocalDataModel;
import com.elladex.base.mvp.view.pulltorefreshlib.PullToRefreshListView;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.psv.mobile.phone.AppDriver;
import com.psv.mobile.phone.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** J12: the LAN search lists what the SDK's probe finds; the chosen devices are logged in together and stored. */
@RunWith(RobolectricTestRunner.class)
public class SearchDeviceListActTest {

    @Before
    public void setUp() {
        AppDriver.settings().write("isfirstlogin", false);
    }

    @Test
    public void searchThenBatchAddTheChosenDevices() {
        MainAct_ main = AppDriver.startMain();
        Fragment list = AppDriver.openMenu(main, R.id.menu_devicd_management);
        // The first entry of the add popup starts the search screen.
        list.getView().findViewById(R.id.adl_add).performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        SearchDeviceListAct search = AppDriver.start(shadowOf(main).getNextStartedActivity());
        // Two seconds of simulated time let the probe's results reach the list.
        AppDriver.idleFor(Duration.ofSeconds(2));
        ListView found = ((PullToRefreshListView) search.findViewById(R.id.devList)).getRefreshableView();
        // The pull-to-refresh list puts header views before the rows, so they are subtracted from
        // the count, and row positions start at getHeaderViewsCount.
        assertEquals(1, found.getAdapter().getCount() - found.getHeaderViewsCount());
        View row = found.getAdapter().getView(found.getHeaderViewsCount(), null, found);
        // The row label joins the address with the device name in brackets.
        assertEquals("127.0.0.1(IPCamera)", ((TextView) row.findViewById(R.id.devName)).getText().toString());

        // Nothing chosen: nothing to add.
        search.findViewById(R.id.batchAdd).performClick();
        assertEquals(search.getString(R.string.add_e_channel_error), ShadowToast.getTextOfLatestToast());
        // With nothing selected, no login screen is started.
        assertNull(shadowOf(search).getNextStartedActivity());

        search.findViewById(R.id.devselectAll).performClick();
        // The batch button shows the number selected in brackets, here (1).
        assertEquals(search.getString(R.string.batch_add_title) + "(1)", ((TextView) search.findViewById(R.id.batchAdd)).getText().toString());
        search.findViewById(R.id.batchAdd).performClick();
        DeviceLoginAct login = AppDriver.start(shadowOf(search).getNextStartedActivity());

        ((EditText) login.findViewById(R.id.UserName)).setText("");
        // An empty user name is refused on the screen, which stays open.
        login.findViewById(R.id.Login).performClick();
        assertEquals(login.getString(R.string.new_username_not_null), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.UserName)).setText("admin");
        ((EditText) login.findViewById(R.id.PassWord)).setText("secret");
        login.findViewById(R.id.Login).performClick();
        AppDriver.await(login::isFinishing);
        // The result toast is the search_device_result_new format filled with 1 and 0.
        assertEquals(String.format(login.getString(R.string.search_device_result_new), 1, 0), ShadowToast.getTextOfLatestToast());
        List<DeviceInfoBean> stored = LocalDataModel.getInstance(main).getLocalDeviceList();
        // The new device is stored second of two, so one entry was already in the local list; its
        // stored name gains "(1)".
        assertEquals(2, stored.size());
        assertEquals("IPCamera(1)", stored.get(1).getN2());
        assertEquals("admin", stored.get(1).getsUserName());

        // Back in the search list the device shows as added and cannot be chosen again.
        View added = found.getAdapter().getView(found.getHeaderViewsCount(), null, found);
        // A fresh view from the adapter reflects the device's new added state.
        assertEquals(search.getString(R.string.search_device_is_added), ((TextView) added.findViewById(R.id.addStatus)).getText().toString());
        // The checkbox is GONE rather than merely disabled.
        assertEquals(View.GONE, ((CheckBox) added.findViewById(R.id.devchoose)).getVisibility());
    }
}
