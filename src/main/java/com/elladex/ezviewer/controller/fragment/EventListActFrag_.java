/*
 * Binds EventListActFrag to its layout and moves three of its methods onto the threads they need.
 * onViewCreated assigns the parent's view fields, wires the menu, back, mark, share, delete,
 * multi-select and list-item clicks to the parent's handlers, then runs initView and main.
 * searchAllAlarmInfo is handed to the BackgroundExecutor, while initdata and cancelDialog are
 * always posted to the main looper, even when called from it, so they run after the current
 * message finishes. A caller therefore cannot expect any of the three to have run by the time the
 * call returns.
 */
package com.elladex.ezviewer.controller.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elladex.base.mvp.view.pulltorefreshlib.PullToRefreshListView;
import com.psv.mobile.phone.R;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Subclass of EventListActFrag that inflates its layout, binds the views and click handlers, then
 * runs main(); the alarm search runs in the background and the list reload on the main thread.
 */
public final class EventListActFrag_ extends EventListActFrag {

    /**
     * Main-looper handler behind initdata and cancelDialog.
     */
    private final Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.act_event_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLvEvent = (PullToRefreshListView) view.findViewById(R.id.ael_list);
        ivEditBack = (ImageView) view.findViewById(R.id.ael_edit_icon);
        ivAelBack = (LinearLayout) view.findViewById(R.id.ael_edit);
        // The edit bar doubles as the back button: mAelBack and ivAelBack are the same view.
        mAelBack = ivAelBack;
        linea = (LinearLayout) view.findViewById(R.id.ael_bottom_bar);
        mAelMenu = view.findViewById(R.id.ael_menu);
        mAelMark = view.findViewById(R.id.ael_mark);
        mAelShare = view.findViewById(R.id.ael_share);
        mAelDelete = view.findViewById(R.id.ael_delete);
        mRelative1 = view.findViewById(R.id.relative1);
        mAelMultiSelect = (ImageButton) view.findViewById(R.id.ael_multi_select);
        mAseTitle = (TextView) view.findViewById(R.id.ael_title);
        tvNotify = (TextView) view.findViewById(R.id.ael_notify);
        mAelMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aelMenu();
            }
        });
        mAelBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aelback();
            }
        });
        mAelMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aelMark();
            }
        });
        mAelShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aelShare();
            }
        });
        mAelDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAelDelete();
            }
        });
        mAelMultiSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSelect();
            }
        });
        // Positions count the pull-to-refresh header, as aelEventListView expects.
        mLvEvent.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                aelEventListView(position);
            }
        });
        initView();
        main();
    }

    @Override
    void searchAllAlarmInfo() {
        // Empty ID, zero delay and empty serial: the task is unnamed, starts without waiting and
        // is not queued behind other tasks of a serial.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                // Runs off the main thread, so anything in the parent's search that touches views
                // has to go through initdata or cancelDialog, which this class posts to the main
                // thread.
                EventListActFrag_.super.searchAllAlarmInfo();
            }
        });
    }

    @Override
    public void initdata() {
        // Posted even when already on the main thread, so the reload always happens after the
        // current message.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                EventListActFrag_.super.initdata();
            }
        });
    }

    @Override
    void cancelDialog() {
        // Posted like initdata, so the dialog closes on the main thread even when the background
        // search calls this.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                EventListActFrag_.super.cancelDialog();
            }
        });
    }
}
