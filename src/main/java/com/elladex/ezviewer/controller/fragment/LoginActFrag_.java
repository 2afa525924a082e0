/*
 * Connects LoginActFrag to its act_login layout through the AndroidAnnotations view notifier.
 * onCreate registers this instance on its own notifier, which is swapped in as the current one and
 * restored afterwards. onCreateView keeps any view the superclass supplies and otherwise inflates
 * act_login. onViewCreated triggers onViewChanged, which assigns the view fields and attaches the
 * three click listeners before calling initView and main. findViewById searches only the stored
 * content view and returns null before it exists. FragmentBuilder_ builds instances with arguments
 * set.
 */
package com.elladex.ezviewer.controller.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.psv.mobile.phone.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActFrag_
    extends LoginActFrag
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current so that init_ registers on it, then restores the
        // previous one.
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
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Fallback inflation without attaching; the fragment manager adds the returned view to
            // the container.
            contentView_ = inflater.inflate(R.layout.act_login, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, when contentView_ already holds the layout, so
        // onViewChanged's lookups succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRelative1 = hasViews.findViewById(R.id.relative1);
        mTextView1 = hasViews.findViewById(R.id.textView1);
        mAlCloudLogin = hasViews.findViewById(R.id.alCloudLogin);
        mAlAvoidLogin = hasViews.findViewById(R.id.alAvoidLogin);
        {
            // The menu button has no field of its own; it is looked up only to attach clickMenu.
            View view = hasViews.findViewById(R.id.alMenu);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        LoginActFrag_.this.clickMenu();
                    }

                });
            }
        }
        {
            // Reuses the field assigned above, so the field assignment must stay before this
            // block.
            View view = mAlCloudLogin;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        LoginActFrag_.this.clickCloud();
                    }

                });
            }
        }
        {
            View view = mAlAvoidLogin;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        LoginActFrag_.this.clickAvoid();
                    }

                });
            }
        }
        // main posts VIEW_SET_PORTRAIT and locks the orientation. It runs after every listener is
        // attached.
        initView();
        main();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<LoginActFrag_.FragmentBuilder_, LoginActFrag>
    {


        @Override
        public LoginActFrag build() {
            // Returns the bound subclass typed as LoginActFrag, with the builder's args Bundle set
            // as its arguments.
            LoginActFrag_ fragment_ = new LoginActFrag_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
