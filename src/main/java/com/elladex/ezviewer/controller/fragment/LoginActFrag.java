/*
 * Login choice screen. One button opens CloudAccountAct, the other posts APIEVENT_MENU_LIVE, and
 * the menu button posts a menu toggle. Portrait is locked when the view is bound and on every
 * resume, and onDestroy restores the default orientation.
 */
package com.elladex.ezviewer.controller.fragment;

import android.view.View;

import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.eventbus.utils.EventBusUtil;
import com.elladex.base.mvp.controller.FragBase;
import com.elladex.base.utils.AbScreenUtil;
import com.elladex.ezviewer.controller.activity.CloudAccountAct;
import com.elladex.ezviewer.utils.ThemeUtil;

public class LoginActFrag extends FragBase {

    @Override
    public void onEventMainThread(APIMessage message) {
    }

    /**
     * The view fields are assigned by LoginActFrag_.onViewChanged.
     */
    View mAlCloudLogin;

    View mAlAvoidLogin;

    View mRelative1;

    View mTextView1;

    void clickMenu() {
        post(new ViewMessage(APIEVENT_MENU_TOGGlE, null));
    }

    void clickCloud() {
        openAct(CloudAccountAct.class, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        //设置竖屏
        AbScreenUtil.setPortrait(getActivity());
    }

    void clickAvoid() {
        // Posts through EventBusUtil directly rather than through FragBase.post.
        EventBusUtil.getInstance().post(new ViewMessage(APIEVENT_MENU_LIVE, null));
    }

    void main() {
        // Announces VIEW_SET_PORTRAIT to other bus listeners, then locks this activity to portrait
        // as well.
        post(new ViewMessage(VIEW_SET_PORTRAIT, null));
        //设置竖屏
        AbScreenUtil.setPortrait(getActivity());
    }

    @Override
    public void setSubClassContext() {
        mContext = this;
    }

    @Override
    public void iniTheme() {

        ThemeUtil.loadResourceToView(getActivity(), "title_backgroung_color", mRelative1, 0);//标题栏
        ThemeUtil.loadResourceToView(getActivity(), "white", mTextView1, 0);//分割线
        ThemeUtil.loadResourceToView(getActivity(), "blue_btn_selector", mAlCloudLogin, 0);//云登录
        ThemeUtil.loadResourceToView(getActivity(), "gray_btn_selector", mAlAvoidLogin, 0);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //恢复默认屏幕设置
        AbScreenUtil.setDefaultScreen(getActivity());
    }
}
