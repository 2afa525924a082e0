/*
 * Base activity that wires a subscriber to the shared event bus, launches other activities, swaps
 * fragments in a content frame and recolors themed text. In onCreate the subclass picks its
 * subscriber through setSubClassContext, falling back to the activity itself, and that object is
 * registered with the single EventBusUtil instance, then unregistered in onDestroy; events reach
 * it through the onEventMainThread overloads. Every openAct and openActForResult overload builds
 * an Intent, maps the class through AbInnerUtil.parse when isInner is set, and ends in
 * startActivity or startActivityForResult. onActivityResult is forwarded to the subclass callback,
 * and isActivityResumeState records whether the activity sits between onResume and onPause.
 */
package com.elladex.base.mvp.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.eventbus.conster.APIEventConster;
import com.elladex.base.eventbus.conster.ViewEventConster;
import com.elladex.base.eventbus.utils.EventBusUtil;
import com.elladex.base.utils.AbInnerUtil;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.ToastUtil;
import com.elladex.ezviewer.application.CustomApplication;
import com.elladex.ezviewer.controller.activity.MainAct;
import com.elladex.ezviewer.controller.fragment.PlayBackActFrag;
import com.elladex.ezviewer.pubconst.PublicConst;
import com.elladex.ezviewer.utils.ThemeUtil;
import com.elladex.ezviewer.utils.TrafficStatisticsUtil;
import com.psv.mobile.phone.R;

import java.io.Serializable;

/**
 * 事件统一通过EventBus的方式给子类
 */
public abstract class FragActBase extends FragmentActivity implements APIEventConster,
        ViewEventConster, PublicConst {

    /**
     * Passed as the first argument to each KLog.i call in this class.
     */
    public static final boolean debug = true;
    protected static final int RIGHT = 0;
    protected static final int LEFT = 1;
    /**
     * 初始化Activity的，子类一定要重写这个方法，在这个方法里面将mContext传进来
     */
    public abstract void setSubClassContext();

    protected abstract void onActivityResultCallback(int requestCode,
                                                     int resultCode, Intent data);

    public abstract void refreshUI();

    public abstract void iniTheme();

    public abstract void onEventMainThread(APIMessage msg);

    protected Activity mContext;
    protected CustomApplication mNeoApplication;
    int count = 0;
    private EventBusUtil mEventBus;
    /**
     * Static, so one reference is shared by every instance of every subclass; switchContent
     * compares its getActivity() with this to tell a fragment left from another activity instance.
     */
    protected static Fragment mContent;

    /**
     * True only between onResume and onPause, so subclasses can tell whether the activity is in
     * the foreground.
     */
    protected boolean isActivityResumeState = false;

    public FragActBase() {
    }

    /**
     * The intent is not read; the call only obtains the TrafficStatisticsUtil instance, passing
     * this activity.
     */
    public void receivedHeartBeat(Intent intent) {
        TrafficStatisticsUtil.getInstance(this);
    }

    public void showProgressDialog() {
        DialogUtil.showProgressDialog(this, null,
                getString(R.string.dialog_message_please_waiting));
    }

    public void dismissProgressDialog() {
        DialogUtil.dismissProgressDialog();
    }

    protected void initView() {
        iniTheme();
    }

    /**
     * token 失效时清除用户信息并提示重新登录
     */
    public void onEventMainThread(ViewMessage msg) {
        // Only VIEWEVENT_TOKEN_EXPIRED is handled; the stored user info is cleared before the
        // toast, and any other view event is ignored.
        if (msg.event == VIEWEVENT_TOKEN_EXPIRED) {
            CustomApplication.getInstance().clearUserInfo();
            ToastUtil.show(this, "token 失效重新登录，您的帐号可能在异地登录", 1);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before registration so that the subscriber chosen by the subclass is the object
        // registered below.
        setSubClassContext();
        KLog.i(debug, KLog.wrapKeyValue("mContext", mContext));
        if (mContext == null) {// 防止子类没有设置mContext为空的情况
            mContext = this;
        }
        mNeoApplication = (CustomApplication) this.getApplication();
        count = 0;
        mEventBus = EventBusUtil.getInstance();
        // The registered object is mContext, not necessarily this, so mContext must not be
        // reassigned after onCreate or onDestroy would unregister a different object.
        mEventBus.register(mContext);
    }

    protected void post(Object o) {
        mEventBus.post(o);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same mContext that onCreate registered, which ends event delivery to it.
        mEventBus.unregister(mContext);
        System.gc();
    }


    protected void doResult(int resultId) {
        KLog.i(debug, KLog.wrapKeyValue("action", resultId));
    }

    protected void openAct(Intent intent) {
        startActivity(intent);
    }

    protected void openActForResult(Intent intent, int resultId) {
        startActivityForResult(intent, resultId);
    }

    /**
     * A null intent becomes an empty one; isInner sends cls through AbInnerUtil.parse before it
     * becomes the target class.
     */
    protected void openAct(Intent intent, Class<?> cls, boolean isInner) {
        if (intent == null) {
            intent = new Intent();
        }
        if (isInner)
            intent.setClass(this, AbInnerUtil.parse(cls));
        else
            intent.setClass(this, cls);
        openAct(intent);
    }

    /**
     * Wraps one Serializable extra under the key name in a fresh Intent, then resolves the target
     * the same way as the overload above.
     */
    protected void openAct(String name, Serializable obj, Class<?> cls,
                           boolean isInner) {
        Intent newIntent = new Intent();
        putObjectToIntent(newIntent, name, obj);
        if (isInner)
            newIntent.setClass(this, AbInnerUtil.parse(cls));
        else
            newIntent.setClass(this, cls);
        openAct(newIntent);
    }

    private void putObjectToIntent(Intent intent, String name, Serializable obj) {
        intent.putExtra(name, obj);
    }

    protected void openAct(Class<?> cls, boolean isInner) {
        Intent intent = null;
        if (isInner)
            intent = new Intent(this, AbInnerUtil.parse(cls));
        else
            intent = new Intent(this, cls);
        openAct(intent);
    }

    /**
     * 从字符串获得对应的Class对象
     *
     * @param className
     * @return
     */
    protected Class<?> getSubClass(String className) {
        Class<?> cls = null;
        try {
            cls = Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        KLog.i(debug, KLog.wrapKeyValue("cls", cls));
        return cls;
    }

    protected void openActForResult(Intent intent, Class<?> cls, int resultId,
                                    boolean isInner) {
        if (intent == null) {
            intent = new Intent();
        }
        if (isInner)
            intent.setClass(this, AbInnerUtil.parse(cls));
        else
            intent.setClass(this, cls);
        openActForResult(intent, resultId);
    }

    protected void openActForResult(Class<?> cls, int resultId, boolean isInner) {
        Intent intent = null;
        if (isInner)
            intent = new Intent(this, AbInnerUtil.parse(cls));
        else
            intent = new Intent(this, cls);
        openActForResult(intent, resultId);
    }

    protected void dismiss() {
        finish();
    }

    /**
     * When no view has focus, getCurrentFocus returns null and the resulting exception is caught,
     * so the call then does nothing.
     */
    protected void hideInputMethod() {
        try {
            ((InputMethodManager) this
                    .getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(this.getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ACTION_MAIN with CATEGORY_HOME in a new task brings up the home screen and leaves this
     * activity in the background rather than finishing it.
     */
    public void pressHome() {
        // Home键
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        openAct(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityResumeState = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The back-press counter starts again from zero each time the activity returns to the
        // foreground.
        onBackPressedCount = 0;
        isActivityResumeState = true;
    }

    /**
     * Replaces the content_frame fragment only when its simple class name differs from the current
     * one, compared case-insensitively. A switch asked for while a screen above has stopped this one
     * takes effect all the same, and shows when the user is back.
     */
    protected void switchContent(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        String simpleName = fragment.getClass().getSimpleName();
        // On the first call, or when mContent belongs to another activity instance, the fragment is
        // committed here and becomes mContent, so the name check below matches and it is not
        // committed twice.
        if (mContent == null || mContent.getActivity() != this) {
            ft.replace(R.id.content_frame, fragment).commitAllowingStateLoss();
            mContent = fragment;
        }
        String simpleName2 = mContent.getClass().getSimpleName();
        KLog.i(debug, KLog.wrapKeyValue("simpleName2", simpleName2) + KLog.wrapKeyValue("simpleName", simpleName));

        // Example: if mContent is a PlayBackActFrag and another PlayBackActFrag instance is
        // passed, the names match, nothing is committed and the new instance is not shown.
        if (!simpleName.equalsIgnoreCase(simpleName2)) {
            // The flag is set true only when switching to a PlayBackActFrag and false for any
            // other fragment.
            if (fragment instanceof PlayBackActFrag) {
                MainAct.isInPlayBack = true;
            } else {
                MainAct.isInPlayBack = false;
            }

            ft.replace(R.id.content_frame, fragment).commitAllowingStateLoss();
            mContent = fragment;
        }
    }

    int onBackPressedCount = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first so fragments of this activity receive their results before the subclass
        // callback.
        onActivityResultCallback(requestCode, resultCode, data);
    }

    /**
     * Walks the container depth first: nested ViewGroups are recursed into, TextViews and their
     * subclasses get the theme resource named by params, and other leaf views are left as they
     * are.
     */
    protected void RePlaceTextViewColor(ViewGroup container, String params) {
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = container.getChildAt(i);
            if (view instanceof ViewGroup) {
                RePlaceTextViewColor((ViewGroup) view, params);
            } else if (view instanceof TextView) {
                ThemeUtil.loadResourceToView(this, params, view, 0);
            }

        }

    }
}
