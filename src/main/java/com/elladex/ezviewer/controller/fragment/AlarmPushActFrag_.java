/*
 * Subclass that supplies the layout and view binding for AlarmPushActFrag. onCreate registers it
 * with a per-instance notifier. onCreateView inflates act_alarm_push unless the superclass returns
 * a view. onViewCreated fires onViewChanged, which looks up the views, wires the menu click, then
 * runs initView and main in that order.
 */
package com.elladex.ezviewer.controller.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.psv.mobile.phone.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AlarmPushActFrag_
    extends AlarmPushActFrag
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current while init_ registers, then restores the previous
        // one, so the registration goes to this instance only.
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
            contentView_ = inflater.inflate(R.layout.act_alarm_push, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only once the view exists, so every lookup in onViewChanged can find its view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup may give null when the layout lacks that id; the menu click is wired only
        // when the view is found.
        mAapMenu = hasViews.findViewById(R.id.aapMenu);
        mListView = ((ListView) hasViews.findViewById(R.id.aap_ListView));
        emptyAlarmBackground = hasViews.findViewById(R.id.empty_alarm_background);
        mTextView1 = hasViews.findViewById(R.id.textView1);
        mRelative1 = hasViews.findViewById(R.id.relative1);
        if (mAapMenu!= null) {
            mAapMenu.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    AlarmPushActFrag_.this.clickMenu();
                }

            });
        }
        // initView runs before main, and main needs mListView and emptyAlarmBackground already
        // assigned above.
        initView();
        main();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, AlarmPushActFrag>
    {


        @Override
        public AlarmPushActFrag build() {
            // Builds the generated subclass, not the base class, so view binding still happens,
            // and passes on the builder's argument bundle.
            AlarmPushActFrag_ fragment_ = new AlarmPushActFrag_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
