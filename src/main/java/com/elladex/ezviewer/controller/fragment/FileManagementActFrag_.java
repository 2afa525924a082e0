/*
 * Builds the file management screen by inflating its layout, binding the views to the inherited
 * fields and routing each tap to a handler of the parent fragment. The order matters: views are
 * looked up in onViewCreated, listeners are attached to the bound views, and only then do
 * initView() and main() run, so both can rely on every field being set. The tabs, menu, delete,
 * share and export buttons are looked up once only to receive a listener and are not kept in
 * fields.
 */
package com.elladex.ezviewer.controller.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elladex.base.mvp.view.stickygridheaderslib.StickyGridHeadersGridView;
import com.psv.mobile.phone.R;

/**
 * Subclass of FileManagementActFrag that inflates its layout, binds the views and click handlers,
 * then runs main().
 */
public final class FileManagementActFrag_ extends FileManagementActFrag {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; the container only supplies layout parameters.
        return inflater.inflate(R.layout.act_file_management, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The parent's onViewCreated runs before any field is bound, so it cannot use these views.
        super.onViewCreated(view, savedInstanceState);
        mPage = (ViewPager) view.findViewById(R.id.afm_pager);
        btnTitle = (Button) view.findViewById(R.id.afm_title);
        afmImager1 = (ImageView) view.findViewById(R.id.afm_image_video);
        afmImager2 = (ImageView) view.findViewById(R.id.afm_image_pic);
        afmView1 = view.findViewById(R.id.afm_line_video);
        afmView2 = view.findViewById(R.id.afm_line_pic);
        mRelative2 = (RelativeLayout) view.findViewById(R.id.afm_type_tabs);
        mMultiSelect = (ImageView) view.findViewById(R.id.afm_multi_select);
        mLineralayout1 = (LinearLayout) view.findViewById(R.id.afm_bottom_bar);
        // The edit check box gets two listeners below: the checked-change listener runs edit and
        // the click listener runs checkEmpty.
        afmBtnEditBack = (CheckBox) view.findViewById(R.id.afm_edit);
        sortByTimeGridView = (StickyGridHeadersGridView) view.findViewById(R.id.afm_time_grid);
        mFileText = view.findViewById(R.id.afm_empty_text);
        viewGroup = (ViewGroup) view.findViewById(R.id.afm_content);
        // The menu button is not kept in a field; only its tap handler is needed.
        view.findViewById(R.id.afm_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickMenu();
            }
        });
        btnTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTitle(v);
            }
        });
        // The video tab calls cilckVideo, spelled as the parent declares it.
        view.findViewById(R.id.afm_tab_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cilckVideo();
            }
        });
        view.findViewById(R.id.afm_tab_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickPic();
            }
        });
        // On a tap, CompoundButton toggles first, so edit has already run through the
        // checked-change listener before checkEmpty runs here.
        afmBtnEditBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkEmpty();
            }
        });
        // Also fires when the checked state is changed from code, which never reaches the click
        // listener above.
        afmBtnEditBack.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                edit(buttonView, isChecked);
            }
        });
        mMultiSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAllSelect();
            }
        });
        view.findViewById(R.id.afm_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete();
            }
        });
        view.findViewById(R.id.afm_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        view.findViewById(R.id.afm_export).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickExport();
            }
        });
        // Runs last, after every view and listener is in place.
        initView();
        main();
    }
}
