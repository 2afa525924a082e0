/*
 * Binds DeviceListFrag to its layout and keeps its refreshUI on the main thread. onCreateView
 * inflates the device list layout; onViewCreated assigns the parent's view fields, wires the menu,
 * add, cloud-add and list-item clicks to the parent's handlers, and only then calls initView and
 * main, so both can rely on every field being set. refreshUI checks the calling thread and either
 * runs the parent's version at once or posts it to a handler on the main looper.
 */
package com.elladex.ezviewer.controller.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elladex.base.mvp.view.pulltorefreshlib.PullToRefreshListView;
import com.psv.mobile.phone.R;

/**
 * Subclass of DeviceListFrag that inflates its layout, binds the views and click handlers, then
 * runs main(); refreshUI always runs on the main thread.
 */
public final class DeviceListFrag_ extends DeviceListFrag {

    /**
     * Bound to the main looper rather than the creating thread, so posts land on the UI thread
     * whichever thread builds the fragment.
     */
    private final Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.act_device_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The parent's hook runs before any of the fields below are assigned.
        super.onViewCreated(view, savedInstanceState);
        listView = (PullToRefreshListView) view.findViewById(R.id.adl_list);
        mAelMenu = view.findViewById(R.id.adl_menu);
        mAelAdd = view.findViewById(R.id.adl_add);
        mAelAddCloud = view.findViewById(R.id.adl_add_cloud);
        mRelative1 = view.findViewById(R.id.relative1);
        mTextView1 = view.findViewById(R.id.textView1);
        mDevicetext = (TextView) view.findViewById(R.id.adl_empty_text);
        mAelMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickMenu();
            }
        });
        mAelAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAdd(v);
            }
        });
        mAelAddCloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAddCloud();
            }
        });
        // Positions count the pull-to-refresh header, as aelEquipmentList expects.
        listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                aelEquipmentList(position);
            }
        });
        initView();
        main();
    }

    /**
     * showEquipments calls this from a pool thread.
     */
    @Override
    public void refreshUI() {
        // On the main thread the parent runs at once; from any other thread it is queued and runs
        // later, after whatever the main thread already has posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.refreshUI();
        } else {
            handler_.post(new Runnable() {
                @Override
                public void run() {
                    DeviceListFrag_.super.refreshUI();
                }
            });
        }
    }
}
