/*
 * Binds the Wi-Fi setting screen's views to the fields of WiFiSettingAct and sends their clicks,
 * focus changes and text edits to its handler methods; it also offers a builder for intents that
 * open this screen. onCreate makes this class's OnViewChangedNotifier current while init registers
 * the activity as its listener. Each setContentView variant then fires the notifier, so
 * onViewChanged looks up every view by id. onViewChanged fills the fields, attaches listeners only
 * to views that were found, and calls initViews once binding is done. IntentBuilder_ picks how
 * startForResult launches the screen from the fragment or context it was built with.
 */
package com.elladex.ezviewer.controller.activity;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.psv.mobile.phone.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WiFiSettingAct_
    extends WiFiSettingAct
    implements OnViewChangedListener
{

    /**
     * Holds this activity as its listener; every setContentView overload notifies it, so setting a
     * layout is always followed by view binding.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this instance so that the registration made
        // in init lands on onViewChangedNotifier_, and the previous notifier is put back right
        // after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Binding still happens although the previous notifier is restored by now, because the
        // overridden setContentView notifies onViewChangedNotifier_ directly rather than the
        // static current one.
        setContentView(R.layout.act_wifi_setting);
    }

    private void init(Bundle savedInstanceState) {
        // Registers against whichever notifier is current, which during onCreate is
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Passes findViewById as the lookup, so onViewChanged binds fields against the content
        // that was just set.
        onViewChangedNotifier_.notifyViewChanged(this::findViewById);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // The view-based overloads rebind too, so the fields stay in step whichever form of
        // setContentView is used.
        onViewChangedNotifier_.notifyViewChanged(this::findViewById);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this::findViewById);
    }
    
    /**
     * Each intent overload returns a builder aimed at WiFiSettingAct_; they differ only in what
     * later launches the intent.
     */
    public static com.elladex.ezviewer.controller.activity.WiFiSettingAct_.IntentBuilder_ intent(Context context) {
        return new com.elladex.ezviewer.controller.activity.WiFiSettingAct_.IntentBuilder_(context);
    }

    public static com.elladex.ezviewer.controller.activity.WiFiSettingAct_.IntentBuilder_ intent(Fragment supportFragment) {
        return new com.elladex.ezviewer.controller.activity.WiFiSettingAct_.IntentBuilder_(supportFragment);
    }

    public static com.elladex.ezviewer.controller.activity.WiFiSettingAct_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new com.elladex.ezviewer.controller.activity.WiFiSettingAct_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field is assigned even when the lookup returns null, so a layout without one of
        // these ids leaves that field null and the matching listener below is skipped.
        wfs_bt_wifi_setting_start = ((Button) hasViews.findViewById(R.id.wfs_bt_wifi_setting_start));
        wfs_iv_wifi_name_delete = ((ImageView) hasViews.findViewById(R.id.wfs_iv_wifi_name_delete));
        wfs_tv_wifi_chioce_pw_type = ((TextView) hasViews.findViewById(R.id.wfs_tv_wifi_chioce_pw_type));
        wfs_ll_pw_type = hasViews.findViewById(R.id.wfs_ll_pw_type);
        wfs_iv_wifi_pw_delete = ((ImageView) hasViews.findViewById(R.id.wfs_iv_wifi_pw_delete));
        wfs_ll_guide_stopped = hasViews.findViewById(R.id.wfs_ll_guide_stopped);
        wfs_ll_guide_started = hasViews.findViewById(R.id.wfs_ll_guide_started);
        wfs_ll_pw = hasViews.findViewById(R.id.wfs_ll_pw);
        wfs_tv_wifi_pw_visibiity = ((ImageView) hasViews.findViewById(R.id.wfs_tv_wifi_pw_visibiity));
        wfs_tv_wifi_pw = ((TextView) hasViews.findViewById(R.id.wfs_tv_wifi_pw));
        ll_title_back = hasViews.findViewById(R.id.ll_title_back);
        wfs_et_wifi_pw = ((EditText) hasViews.findViewById(R.id.wfs_et_wifi_pw));
        wfs_et_wifi_name = ((EditText) hasViews.findViewById(R.id.wfs_et_wifi_name));
        if (wfs_tv_wifi_pw_visibiity!= null) {
            wfs_tv_wifi_pw_visibiity.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    changePWVisibiity();
                }

            }
            );
        }
        if (wfs_iv_wifi_pw_delete!= null) {
            wfs_iv_wifi_pw_delete.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    resetWiFiPW();
                }

            }
            );
        }
        if (wfs_iv_wifi_name_delete!= null) {
            wfs_iv_wifi_name_delete.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    resetWiFiName();
                }

            }
            );
        }
        if (wfs_ll_pw_type!= null) {
            wfs_ll_pw_type.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    choicePWType();
                }

            }
            );
        }
        if (ll_title_back!= null) {
            ll_title_back.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    backToForward();
                }

            }
            );
        }
        if (wfs_bt_wifi_setting_start!= null) {
            wfs_bt_wifi_setting_start.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    startWiFiSetting();
                }

            }
            );
        }
        // Both focus listeners call their handler when the field gains focus and again when it
        // loses it, since hasFocus is not passed on.
        if (wfs_et_wifi_pw!= null) {
            wfs_et_wifi_pw.setOnFocusChangeListener(new View.OnFocusChangeListener() {


                public void onFocusChange(View view, boolean hasFocus) {
                    pwGetFocus();
                }

            }
            );
        }
        if (wfs_et_wifi_name!= null) {
            wfs_et_wifi_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {


                public void onFocusChange(View view, boolean hasFocus) {
                    ssidGetFocus();
                }

            }
            );
        }
        {
            // The name field is looked up a second time as a TextView only to attach a watcher;
            // onNameChanged runs from onTextChanged, so it fires on each change of the text,
            // including changes made with setText, while the before and after callbacks do
            // nothing.
            TextView view = ((TextView) hasViews.findViewById(R.id.wfs_et_wifi_name));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void afterTextChanged(Editable arg0) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                    }

                    @Override
                    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                        onNameChanged();
                    }

                }
                );
            }
        }
        {
            // Same pattern for the password field: onPWChanged fires on each change of its text.
            TextView view = ((TextView) hasViews.findViewById(R.id.wfs_et_wifi_pw));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void afterTextChanged(Editable arg0) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                    }

                    @Override
                    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                        onPWChanged();
                    }

                }
                );
            }
        }
        // initViews runs last, so it sees every field bound and every listener attached.
        initViews();
    }

    /**
     * Builds the launch intent for WiFiSettingAct_; the two fragment fields record which
     * constructor was used, and at most one of them is set.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, WiFiSettingAct_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the intent's context, so the fragment must be
            // attached to an activity when the builder is created.
            super(fragment.getActivity(), WiFiSettingAct_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), WiFiSettingAct_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Launch order is a support fragment first, then a framework fragment, then an Activity
         * context. Any other context starts the screen with startActivity and drops requestCode,
         * so no result comes back.
         */
        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode);
                } else {
                    if (context instanceof android.app.Activity) {
                        ((android.app.Activity) context).startActivityForResult(intent, requestCode);
                    } else {
                        context.startActivity(intent);
                    }
                }
            }
        }

    }

}
