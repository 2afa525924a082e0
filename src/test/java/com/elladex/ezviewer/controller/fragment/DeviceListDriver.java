package com.elladex.ezviewer.controller.fragment;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.elladex.base.mvp.view.pulltorefreshlib.PullToRefreshListView;
import com.elladex.ezviewer.controller.activity.MainAct_;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.psv.mobile.phone.AppDriver;
import com.psv.mobile.phone.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Test support: reads and taps the device list as a user does. */
public final class DeviceListDriver {

    private DeviceListDriver() {
    }

    /** Waits until the main screen shows the device list, as it does after a cloud login, and returns it. */
    public static DeviceListFrag awaitShown(MainAct_ main) {
        AppDriver.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof DeviceListFrag);
        return (DeviceListFrag) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Taps the list's row at the position (the list's header is 0) and returns the dialog of actions it opens. */
    public static Dialog openRow(Fragment list, int position) {
        ListView view = ((PullToRefreshListView) list.getView().findViewById(R.id.adl_list)).getRefreshableView();
        view.performItemClick(null, position, 0);
        AppDriver.idle();
        return ShadowDialog.getLatestDialog();
    }

    /** The text of the view with the id (e.g. R.id.ielName) in each device row of the list. */
    public static List<String> column(Fragment list, int id) {
        ListView view = ((PullToRefreshListView) list.getView().findViewById(R.id.adl_list)).getRefreshableView();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            if (view.getAdapter().getItem(i) instanceof DeviceInfoBean) {
                texts.add(((TextView) view.getAdapter().getView(i, null, view).findViewById(id)).getText().toString());
            }
        }
        return texts;
    }
}
