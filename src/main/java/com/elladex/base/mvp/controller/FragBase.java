/*
 * Fragment counterpart of the activity base, with the same launch helpers resolving Intents
 * against getActivity() and the same event bus wiring. onAttach keeps the host as a
 * FragmentActivity; onCreate calls setSubClassContext and then registers mContext with the shared
 * EventBusUtil, and onDestroy or unRegister removes it. There is no fallback for mContext here, so
 * the subclass must set it in setSubClassContext.
 */
package com.elladex.base.mvp.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.eventbus.conster.APIEventConster;
import com.elladex.base.eventbus.conster.ViewEventConster;
import com.elladex.base.eventbus.utils.EventBusUtil;
import com.elladex.base.utils.AbInnerUtil;
import com.elladex.ezviewer.utils.ThemeUtil;

public abstract class FragBase extends Fragment implements APIEventConster, ViewEventConster {
    /**
     * Typed as Object because any object can be the subscriber; it is registered in onCreate and
     * unregistered in onDestroy and unRegister.
     */
    protected Object mContext;
    protected FragmentActivity mActivity;//如果继承FragmentActivity就必须将其父类强行转换成FragmentActivity
    private EventBusUtil mEventBus;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must be a FragmentActivity, otherwise this cast throws ClassCastException on attach.
        this.mActivity = (FragmentActivity) activity;
    }

    protected void post(Object object) {
        mEventBus.post(object);
    }

    /**
     * 统一在父类初始化各种UI资源
     */
    protected void initView() {
        iniTheme();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before registration so the subclass has set mContext when it is registered.
        setSubClassContext();
        mEventBus = EventBusUtil.getInstance();
        mEventBus.register(mContext);
    }

    public abstract void setSubClassContext();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the same mContext registered in onCreate.
        mEventBus.unregister(mContext);
        System.gc();
    }

    /**
     * Lets a subclass stop receiving events before the fragment is destroyed; onDestroy still
     * calls unregister afterwards.
     */
    public void unRegister() {
        mEventBus.unregister(mContext);
    }


    protected void openAct(Class<?> cls, boolean isInner) {
        // isInner maps cls through AbInnerUtil.parse; the host activity serves as the Intent's
        // context.
        Intent intent = isInner ? new Intent(getActivity(), AbInnerUtil.parse(cls)) : new Intent(getActivity(), cls);
        openAct(intent);
    }

    protected void openAct(Intent intent) {
        startActivity(intent);
    }


    protected void openAct(Intent intent, Class<?> cls, boolean isInner) {
        if (intent == null) {
            intent = new Intent();
        }
        if (isInner)
            intent.setClass(getActivity(), AbInnerUtil.parse(cls));
        else
            intent.setClass(getActivity(), cls);
        openAct(intent);
    }

    protected void openActForResult(Class<?> cls, int resultId,
                                    boolean isInner) {
        Intent intent = null;
        if (isInner)
            intent = new Intent(getActivity(), AbInnerUtil.parse(cls));
        else
            intent = new Intent(getActivity(), cls);
        openActForResult(intent, resultId);
    }

    protected void openActForResult(Intent intent, Class<?> cls, int resultId,
                                    boolean isInner) {
        if (intent == null) {
            intent = new Intent();
        }
        if (isInner)
            intent.setClass(getActivity(), AbInnerUtil.parse(cls));
        else
            intent.setClass(getActivity(), cls);
        openActForResult(intent, resultId);
    }

    protected void openActForResult(Intent intent, int resultId) {
        // Called on the fragment, so the result comes back to this fragment's onActivityResult.
        startActivityForResult(intent, resultId);
    }

    /**
     * 按下home键
     */
    public void pressHome() {
        // Home键
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        openAct(intent);
    }

    /**
     * A null focused view or a detached fragment makes the chained call throw, which is caught so
     * nothing happens.
     */
    protected void hideInputMethod() {
        try {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same depth-first recoloring as the activity version, resolving the theme resource through
     * the host activity.
     */
    protected void RePlaceTextViewColor(ViewGroup container, String params) {
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = container.getChildAt(i);
            if (view instanceof ViewGroup) {
                RePlaceTextViewColor((ViewGroup) view, params);
            } else if (view instanceof TextView) {
                ThemeUtil.loadResourceToView(getActivity(), params, view, 0);
            }

        }

    }

    public abstract void iniTheme();

    public abstract void onEventMainThread(APIMessage msg);
}
