/*
 * Connects LocalConfigActFrag to its act_local_config layout through the AndroidAnnotations view
 * notifier. onCreate registers this instance with its own notifier. onCreateView inflates the
 * layout only if the superclass returned no view. onViewCreated fires the notifier, so
 * onViewChanged assigns every view field, attaches the click and check listeners, and finally
 * calls initView and main. findViewById searches only the stored content view, so any lookup
 * before onCreateView returns null. FragmentBuilder_ creates instances with their arguments
 * already set.
 */
package com.elladex.ezviewer.controller.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.psv.mobile.phone.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LocalConfigActFrag_
    extends LocalConfigActFrag
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    /**
     * Each fragment instance has its own notifier, so its listener is never shared with another
     * fragment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the current static one, so the
        // registration in init_ lands on it. Restoring the previous notifier after super.onCreate
        // keeps it from leaking to other fragments created later.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null until onCreateView has stored the content view.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may supply its own view; the act_local_config layout is inflated only as
        // a fallback. attachToRoot is false because the fragment manager attaches the returned
        // view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.act_local_config, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after super.onViewCreated ensures contentView_ is set, so every lookup in
        // onViewChanged finds the inflated layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the id is missing from the layout. Fields are filled first
        // so that the listener blocks and main can read them.
        mAlcYunTaiZhuanShu = hasViews.findViewById((R.id.alcYunTaiZhuanShu));
        alc_rl_temporary_password = ((RelativeLayout) hasViews.findViewById(R.id.alc_rl_temporary_password));
        mRelative1 = hasViews.findViewById(R.id.relative1);
        mTextView1 = hasViews.findViewById(R.id.textView1);
        mAlcline = ((ViewGroup) hasViews.findViewById(R.id.alc_line));
        mAlcMenu = hasViews.findViewById(R.id.alcMenu);
        mAlcZhuaTuMoShi = hasViews.findViewById((R.id.alcZhuaTuMoShi));
        cbPortraitcheck = ((CheckBox) hasViews.findViewById(R.id.portraitcheck));
        // mAlcAddWay is found by alcPlayBackTime, and tvBackInTime below is that same view cast to
        // TextView, so the layout must define it as a TextView.
        mAlcAddWay = hasViews.findViewById(R.id.alcPlayBackTime);
        mAlcRevolutions = hasViews.findViewById(R.id.alcRevolutions);
        mAlcSelectThemeColor = hasViews.findViewById((R.id.alcSelectThemeColor));
        alc_rl_wifi_setting = ((RelativeLayout) hasViews.findViewById(R.id.alc_rl_wifi_setting));
        mLocaConfigTitle = hasViews.findViewById(R.id.loca_config_title);
        mAlcMiMaBaoHu = hasViews.findViewById((R.id.alcMiMaBaoHu));
        mAlcTrafficStatistic = hasViews.findViewById((R.id.alcTrafficStatistic));
        mTextView3 = hasViews.findViewById(R.id.textView3);
        tvBackInTime = ((TextView) mAlcAddWay);
        tvScreen = ((TextView) hasViews.findViewById(R.id.alcScreenShots));
        cbDisturbSwitch = ((CheckBox) hasViews.findViewById(R.id.alcDisturbSwitch));
        // An alias for tvScreen, not a separate lookup.
        mAlcScreenShots = tvScreen;
        mAlcZhuTiYanSe = hasViews.findViewById((R.id.alcZhuTiYanSe));
        mAlcSelectPlayBackTime = hasViews.findViewById(R.id.alcSelectPlayBackTime);
        mTextView2 = hasViews.findViewById(R.id.textView2);
        // Casts the alcRevolutions view found above, so updating tvYunTaiZhuanShu changes that
        // view.
        tvYunTaiZhuanShu = ((TextView) mAlcRevolutions);
        mAlcJiShiHuiFang = hasViews.findViewById((R.id.alcJiShiHuiFang));
        mAlcSelectAddWay = hasViews.findViewById(R.id.alcSelectAddWay);
        tvPassSwitch = ((TextView) hasViews.findViewById(R.id.alcPassSwitch));
        mAlcMiaoBian = hasViews.findViewById((R.id.alc_MiaoBian));
        // This must be assigned before the listener block that reads mAlcSelectRevolutions, or no
        // listener is attached.
        mAlcSelectRevolutions = hasViews.findViewById((R.id.alcSelectRevolutions));
        {
            // Every listener block checks for null, so a layout without the id simply gets no
            // handler instead of crashing.
            View view = hasViews.findViewById(R.id.alc_rl_temporary_password);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        LocalConfigActFrag_.this.clickTemporaryPassword();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById((R.id.alcScreenShotsSelect));
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        LocalConfigActFrag_.this.clickScreen();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.alc_rl_wifi_setting);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        LocalConfigActFrag_.this.clickWiFiSetting();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.alcMenu);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        LocalConfigActFrag_.this.clickMenu();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.alc_rl_traffic_static);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        LocalConfigActFrag_.this.clickTraffic();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById((R.id.alcPassWordProtection));
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        LocalConfigActFrag_.this.clickPassWordProtection();
                    }

                });
            }
        }
        {
            View view = mAlcSelectRevolutions;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        LocalConfigActFrag_.this.clickSelectRevolutions();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById((R.id.alcBackInTime));
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        LocalConfigActFrag_.this.clickBackInTime();
                    }

                });
            }
        }
        {
            // The check listeners are attached before main runs. initData's setChecked calls
            // therefore reach checkedDisturbSwitch and checkedPortrait whenever the stored state
            // differs from the box's current state.
            CheckBox view = cbDisturbSwitch;
            if (view!= null) {
                view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        LocalConfigActFrag_.this.checkedDisturbSwitch(buttonView, isChecked);
                    }

                });
            }
        }
        {
            CheckBox view = cbPortraitcheck;
            if (view!= null) {
                view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        LocalConfigActFrag_.this.checkedPortrait(isChecked);
                    }

                });
            }
        }
        // main reads preferences into the views bound above, so it has to stay after every
        // assignment and listener.
        initView();
        main();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<LocalConfigActFrag_.FragmentBuilder_, LocalConfigActFrag>
    {


        @Override
        public LocalConfigActFrag build() {
            // Returns the bound subclass typed as LocalConfigActFrag, with the builder's args
            // Bundle set as its arguments.
            LocalConfigActFrag_ fragment_ = new LocalConfigActFrag_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
