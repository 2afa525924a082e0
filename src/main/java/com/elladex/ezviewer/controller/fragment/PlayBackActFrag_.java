/*
 * Builds the playback screen by inflating its layout, binding its views to inherited fields, then
 * attaching one shared click listener and one shared checked-change listener. Each portrait
 * control has a landscape twin whose id ends in 2, and both ids lead to the same handler, so the
 * two bars stay interchangeable. Views are bound first because the checked-change listener tells
 * its buttons apart by comparing them with the bound fields; only after all of that do initView()
 * and main() run.
 */
package com.elladex.ezviewer.controller.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvitia.imos.widget.RulerView;
import com.psv.mobile.phone.R;

/**
 * Subclass of PlayBackActFrag that inflates its layout, binds the views and the handlers of the
 * playback tools (portrait bar and landscape bar "2"), then runs main().
 */
public final class PlayBackActFrag_ extends PlayBackActFrag {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false; the fragment manager adds the view to the container.
        return inflater.inflate(R.layout.act_playback, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The parent's onViewCreated runs before any field below is set.
        super.onViewCreated(view, savedInstanceState);
        viewGroup = (ViewGroup) view.findViewById(R.id.apbPlayView);
        menu_bottom = (ViewGroup) view.findViewById(R.id.showbottomtool);
        mSlow = (ImageView) view.findViewById(R.id.apbSlow);
        mSlow2 = (ImageView) view.findViewById(R.id.apbSlow2);
        mFast = (ImageView) view.findViewById(R.id.apbFast);
        mFast2 = (ImageView) view.findViewById(R.id.apbFast2);
        mPause = (CheckBox) view.findViewById(R.id.apbpPause);
        mPause2 = (CheckBox) view.findViewById(R.id.apbpPause2);
        mShuZi = (ImageView) view.findViewById(R.id.apbShuZi);
        mWindowsText = (TextView) view.findViewById(R.id.apbWindowsText);
        mspeed = (TextView) view.findViewById(R.id.apbSpeed);
        ivTime = (ImageView) view.findViewById(R.id.apbTime);
        ivTime2 = (ImageView) view.findViewById(R.id.apbTime2);
        ivSearrch = (ImageView) view.findViewById(R.id.apbSearchIcon);
        // The search entry is kept as a plain View; apbSearchIcon is its separate icon.
        searchBtn = view.findViewById(R.id.apbSearch);
        cbVolume = (CheckBox) view.findViewById(R.id.apbVolume);
        apbVideoCheckBox = (CheckBox) view.findViewById(R.id.apbVideo);
        playBackContainView = (RelativeLayout) view.findViewById(R.id.apbContainer);
        bottom_menu_left = (LinearLayout) view.findViewById(R.id.apbBottomLeft);
        menu_title = (RelativeLayout) view.findViewById(R.id.apbTitle);
        linearLayout_menu2 = (LinearLayout) view.findViewById(R.id.apbMenu2);
        mRulerView = (RulerView) view.findViewById(R.id.apbRuler);
        mCoverView = view.findViewById(R.id.apbCover);
        mBottom = view.findViewById(R.id.apbBottom);
        mSwitchBtn = (ImageView) view.findViewById(R.id.apbRecordState);

        // One listener serves every button and picks the handler by view id, so adding a button
        // means adding its id here and to clickIds below.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.apbMenu) {
                    clickMenu();
                } else if (id == R.id.apbCameraList) {
                    clickCameraList();
                } else if (id == R.id.apbAddVideo) {
                    clickAddVideo();
                } else if (id == R.id.apbTime || id == R.id.apbTime2) {
                    clickTime(v);
                } else if (id == R.id.apbSlow || id == R.id.apbSlow2) {
                    clickApbSlow();
                } else if (id == R.id.apbFast || id == R.id.apbFast2) {
                    clickApbFast();
                } else if (id == R.id.apbPlay) {
                    clickApbPlay();
                } else if (id == R.id.apbScreenShots || id == R.id.apbScreenShots2) {
                    clickApbScreenShots();
                } else if (id == R.id.apbSearch) {
                    clickApbSearch();
                } else if (id == R.id.apbContainer) {
                    hideBottomTool();
                } else if (id == R.id.apbBottom) {
                    hideBottomToolBar();
                }
            }
        };
        // Every id here needs a branch above to do anything, and a branch whose id is missing here
        // never runs.
        int[] clickIds = {R.id.apbMenu, R.id.apbCameraList, R.id.apbAddVideo, R.id.apbTime, R.id.apbTime2,
                R.id.apbSlow, R.id.apbSlow2, R.id.apbFast, R.id.apbFast2, R.id.apbPlay, R.id.apbScreenShots,
                R.id.apbScreenShots2, R.id.apbSearch, R.id.apbContainer, R.id.apbBottom};
        for (int clickId : clickIds) {
            View clickView = view.findViewById(clickId);
            // An id absent from the inflated layout is skipped instead of failing.
            if (clickView != null) {
                clickView.setOnClickListener(clickListener);
            }
        }
        // Buttons are matched by identity with the bound fields, so this only works once those
        // fields are set, which is why listeners are attached after binding.
        CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both pause boxes report to clickApbpPause with their new state.
                if (buttonView == mPause || buttonView == mPause2) {
                    clickApbpPause(isChecked);
                } else if (buttonView == cbVolume) {
                    clickApbVolume(isChecked);
                } else if (buttonView == apbVideoCheckBox) {
                    clickApbVideo(isChecked);
                }
            }
        };
        // Setting a listener does not fire it, so no handler runs until the user or code changes a
        // box.
        mPause.setOnCheckedChangeListener(checkedListener);
        mPause2.setOnCheckedChangeListener(checkedListener);
        cbVolume.setOnCheckedChangeListener(checkedListener);
        apbVideoCheckBox.setOnCheckedChangeListener(checkedListener);
        // Runs after all views and listeners are in place.
        initView();
        main();
    }
}
