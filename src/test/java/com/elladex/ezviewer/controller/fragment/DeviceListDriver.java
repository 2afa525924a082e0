/*
 * Helpers shared by the device list tests that find, read and tap the list the way a user does.
 * awaitShown waits for DeviceListFrag in the main content frame. openRow and column both reach the
 * inner ListView of the PullToRefreshListView. openAddByIp chains the list's "+" popup, the
 * AddDeviceAct it starts and that screen's add-way dialog. fill writes every form field, so it
 * serves both the add screen and the edit screen.
 */
package com.elladex.ezviewer.controller.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elladex.base.mvp.view.pulltorefreshlib.PullToRefreshListView;
import com.elladex.ezviewer.controller.activity.AddDeviceAct;
import com.elladex.ezviewer.controller.activity.MainAct_;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.psv.mobile.phone.AppDriver;
import com.psv.mobile.phone.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Test support: reads and taps the device list as a user does. */
public final class DeviceListDriver {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private DeviceListDriver() {
    }

    /** Waits until the main screen shows the device list, as it does after a cloud login, and returns it. */
    public static DeviceListFrag awaitShown(MainAct_ main) {
        // The await discards the fragment it finds, so the fragment is looked up a second time to
        // return it.
        AppDriver.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof DeviceListFrag);
        return (DeviceListFrag) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Taps the list's row at the position (the list's header is 0) and returns the dialog of actions it opens. */
    public static Dialog openRow(Fragment list, int position) {
        // Rows live in the refreshable inner ListView, not in the PullToRefreshListView itself.
        ListView view = ((PullToRefreshListView) list.getView().findViewById(R.id.adl_list)).getRefreshableView();
        // Passes a null view and id 0, so the click listener sees only the position. idle then
        // runs the looper so the dialog is showing before getLatestDialog reads it.
        view.performItemClick(null, position, 0);
        AppDriver.idle();
        return ShadowDialog.getLatestDialog();
    }

    /** The text of the view with the id (e.g. R.id.ielName) in each device row of the list. */
    public static List<String> column(Fragment list, int id) {
        ListView view = ((PullToRefreshListView) list.getView().findViewById(R.id.adl_list)).getRefreshableView();
        List<String> texts = new ArrayList<>();
        // Walks the adapter rather than the visible children, so rows scrolled off screen count
        // too.
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            // Only DeviceInfoBean items become texts; any other item, such as the header's, is
            // skipped.
            if (view.getAdapter().getItem(i) instanceof DeviceInfoBean) {
                // A null convertView makes the adapter build and bind a fresh row, so the text
                // reflects the current data, not a recycled view.
                texts.add(((TextView) view.getAdapter().getView(i, null, view).findViewById(id)).getText().toString());
            }
        }
        return texts;
    }

    /** Opens the add screen from the list's "+" menu and chooses adding by IP, as a user does. */
    public static AddDeviceAct openAddByIp(MainAct_ main, Fragment list) {
        list.getView().findViewById(R.id.adl_add).performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(1).performClick();
        // Creates the activity from the intent the main screen started and returns it for the
        // caller to drive.
        AddDeviceAct add = AppDriver.start(shadowOf(main).getNextStartedActivity());
        add.findViewById(R.id.aaeSelectAddWay).performClick();
        // Item 1 of the add-way dialog is the IP choice.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        return add;
    }

    /** Fills the add or edit screen for a device at 127.0.0.1:port, user admin, password secret. */
    public static void fill(AddDeviceAct add, int port, String name) {
        ((EditText) add.findViewById(R.id.etIpAddress)).setText("127.0.0.1");
        ((EditText) add.findViewById(R.id.aaePort)).setText(String.valueOf(port));
        ((EditText) add.findViewById(R.id.aaeUserName)).setText("admin");
        ((EditText) add.findViewById(R.id.aaePsaaName)).setText("secret");
        ((EditText) add.findViewById(R.id.aaeName)).setText(name);
    }
}
