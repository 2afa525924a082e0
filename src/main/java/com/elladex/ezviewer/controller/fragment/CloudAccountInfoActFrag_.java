/*
 * Subclass that supplies the layout, view binding and click wiring for CloudAccountInfoActFrag.
 * onCreate registers it with a per-instance notifier, onCreateView inflates act_cloud_account_info
 * unless the superclass supplies a view, and onViewCreated fires onViewChanged. onViewChanged
 * assigns seven view fields, wires eight click handlers to the base class methods, then runs
 * initView and main, so main can rely on the fields being set.
 */
package com.elladex.ezviewer.controller.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.psv.mobile.phone.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CloudAccountInfoActFrag_
    extends CloudAccountInfoActFrag
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current while init_ registers, then restores the previous
        // one, so registration is tied to this instance only.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Searches only this fragment's content view and returns null before onCreateView has run.
        return contentView_ == null ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass wins; the layout is inflated only when it returns null, with
        // attachToRoot false because the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.act_cloud_account_info, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier onCreate made current.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only once the view exists, so the lookups in onViewChanged can succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating the fragment with arguments; build returns the generated subclass.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup may give null when the layout lacks that id; each click handler below is
        // attached only when its view is found.
        tvPhoneNumber = ((TextView) hasViews.findViewById(R.id.acaiPhoneNumber));
        mRelativeLayout1 = hasViews.findViewById(R.id.relativeLayout1);
        tvName = ((TextView) hasViews.findViewById(R.id.acaiUserName));
        mAcaMenu = hasViews.findViewById(R.id.acaiMenu);
        tvTextView = ((TextView) hasViews.findViewById(R.id.textNumber));
        mTextView1 = hasViews.findViewById(R.id.textView1);
        mAcaiSwitchAccount = hasViews.findViewById(R.id.acaiSwitchAccount);
        // Switch account starts logout and reopens the account screen.
        if (mAcaiSwitchAccount!= null) {
            mAcaiSwitchAccount.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    CloudAccountInfoActFrag_.this.clickSwitch();
                }

            });
        }
        {
            // Views with only a click handler are looked up in a local block and not kept as
            // fields.
            View view = hasViews.findViewById(R.id.acaiMyEquipment);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        CloudAccountInfoActFrag_.this.clickAcaiMyEquipment();
                    }

                });
            }
        }
        {
            // Opens the password screen with request code 1.
            View view = hasViews.findViewById(R.id.acaiModifyPassWord);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        CloudAccountInfoActFrag_.this.acaiModifyPassWord();
                    }

                });
            }
        }
        {
            // Opens the shared record screen.
            View view = hasViews.findViewById(R.id.acaiMySharedRecord);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        CloudAccountInfoActFrag_.this.acaiRecord();
                    }

                });
            }
        }
        {
            // Opens the user name edit screen with request code 10.
            View view = hasViews.findViewById(R.id.acai_username);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        CloudAccountInfoActFrag_.this.clickUserName();
                    }

                });
            }
        }
        {
            // Opens the QR code management screen.
            View view = hasViews.findViewById(R.id.acaiMyQRRecord);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        CloudAccountInfoActFrag_.this.openMyQRRecord();
                    }

                });
            }
        }
        // Menu toggles the side menu through the event bus.
        if (mAcaMenu!= null) {
            mAcaMenu.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    CloudAccountInfoActFrag_.this.clickMenu();
                }

            });
        }
        {
            // Opens the screen that confirms the old phone number.
            View view = hasViews.findViewById(R.id.RlChangePhoneNumber);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        CloudAccountInfoActFrag_.this.clickRlChangePhoneNumber();
                    }

                });
            }
        }
        // initView runs before main, and main writes to tvTextView, tvName and tvPhoneNumber,
        // which must be assigned above.
        initView();
        main();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CloudAccountInfoActFrag>
    {


        @Override
        public CloudAccountInfoActFrag build() {
            // Builds the generated subclass, not the base class, so view binding still happens,
            // and passes on the builder's argument bundle.
            CloudAccountInfoActFrag_ fragment_ = new CloudAccountInfoActFrag_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
