/*
 * Settings screen that shows locally stored preferences and opens the activity that edits each
 * one: password protection, revolution speed, screenshot multiplier, do-not-disturb and portrait.
 * initData reads the values from SharedXmlUtil once the views are bound. Later changes made
 * elsewhere arrive as ViewMessage events on the main thread and update only the affected label,
 * without rereading preferences. The two check boxes write their state straight back to the same
 * preference keys, and the do-not-disturb box also sets the JPush silence window. Handlers are
 * package-private so LocalConfigActFrag_ can attach them to views.
 */
package com.elladex.ezviewer.controller.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.elladex.base.clientcustomization.ClientManagerUtils;
import com.elladex.base.clientcustomization.Clientsetting;
import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.mvp.controller.FragBase;
import com.elladex.base.utils.AbMd5;
import com.elladex.base.utils.AbScreenUtil;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.ezviewer.controller.activity.CloudAccountAct;
import com.elladex.ezviewer.controller.activity.PassWordProtectionSelectAct;
import com.elladex.ezviewer.controller.activity.QRCodeScanAct;
import com.elladex.ezviewer.controller.activity.ScreenShotsAct;
import com.elladex.ezviewer.controller.activity.TrafficStatisticsAct;
import com.elladex.ezviewer.controller.activity.UnlockGesturePasswordAct;
import com.elladex.ezviewer.controller.activity.WiFiSettingAct;
import com.elladex.ezviewer.controller.activity.YuntaiSpeedAct;
import com.elladex.ezviewer.utils.ThemeUtil;
import com.psv.mobile.phone.R;

public class LocalConfigActFrag extends FragBase {

    private final static boolean debug = true;
    private final static boolean isSwitch = false;

    /**
     * All view fields are assigned in LocalConfigActFrag_.onViewChanged and stay null until then,
     * so any method that touches them must run after binding.
     */
    View mTextView1;

    View mTextView2;

    View mTextView3;

    View mRelative1;

    View mAlcMenu;

    /**
     * Same object as tvYunTaiZhuanShu; both are taken from the alcRevolutions view.
     */
    View mAlcRevolutions;

    /**
     * Same object as tvScreen; both are taken from the alcScreenShots view.
     */
    View mAlcScreenShots;

    TextView tvScreen;

    /**
     * Holds the same view as mAlcAddWay, cast to TextView.
     */
    TextView tvBackInTime;//回放最长时间

    TextView tvPassSwitch;

    View mAlcAddWay;
    /**
     * 手机到设备
     */

    View mAlcSelectAddWay;

    View mAlcSelectPlayBackTime;

    View mAlcSelectRevolutions;

    RelativeLayout alc_rl_wifi_setting;

    TextView tvYunTaiZhuanShu;
    View mAlcYunTaiZhuanShu;
    RelativeLayout alc_rl_temporary_password;

    View mLocaConfigTitle;

    View mAlcMiMaBaoHu;
    ViewGroup mAlcline;

    //时时回放
    View mAlcJiShiHuiFang;
    //抓图模式
    View mAlcZhuaTuMoShi;
    //流量统计
    View mAlcTrafficStatistic;
    //勿扰模式
    CheckBox cbDisturbSwitch;
    //主题颜色
    View mAlcZhuTiYanSe;
    View mAlcSelectThemeColor;
    //勾选控件
    CheckBox cbPortraitcheck;
    //秒辨
    View mAlcMiaoBian;


    /**
     * The screenshot label is not refreshed when this activity returns; it changes only through a
     * VIEW_MESSAGE_SCREENSHOTS event.
     */
    void clickScreen() {
        openAct(ScreenShotsAct.class, true);
    }

    /**
     * 密码保护
     */
    void clickPassWordProtection() {
        // isPassWord decides whether the user goes straight to the selection screen or must pass a
        // password check first.
        isPassWord();
    }

    @Override
    public void onResume() {
        // Because this runs on every resume, the portrait lock is reapplied after returning from
        // any activity opened here.
        super.onResume();
        //设置竖屏
        AbScreenUtil.setPortrait(getActivity());
    }

    /**
     * Also fires when initData calls setChecked with a stored value that differs from the box's
     * current state. For example, a stored noDisturb of true reapplies the silence window each
     * time the view is bound.
     */
    void checkedDisturbSwitch(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            //开启静默时间
            JPushInterface.setSilenceTime(getActivity(), 0, 0, 23, 59);
            SharedXmlUtil.getInstance(getActivity()).write("noDisturb", true);
        } else {
            //关闭静默时间
            JPushInterface.setSilenceTime(getActivity(), 0, 0, 0, 1);
            SharedXmlUtil.getInstance(getActivity()).write("noDisturb", false);
        }
    }

    /**
     * Only stores the preference and never changes the orientation itself. initData defaults
     * isportrait to true, so with no stored value the initial setChecked(true) fires this and
     * writes true.
     */
    void checkedPortrait(boolean isChecked) {
        if (isChecked) {
            //选择了竖屏
            SharedXmlUtil.getInstance(getActivity()).write("isportrait", true);
        } else {
            //选择了横屏
            SharedXmlUtil.getInstance(getActivity()).write("isportrait", false);
        }
    }

    /**
     * 流量统计
     */
    void clickTraffic() {
        openAct(TrafficStatisticsAct.class, true);
    }

    /**
     * wifi设置
     */
    void clickWiFiSetting() {
        openAct(WiFiSettingAct.class, true);
    }

    /**
     * 临时密码
     */
    void clickTemporaryPassword() {
        //判断是否登录，没有就去登录，有就跳到二维码扫描界面
        if (!SharedXmlUtil.getInstance(getActivity()).read("islogin", false)){
            // Only button index 1 acts: it opens CloudAccountAct with loginClose set to the string
            // "true". Every other index just closes the dialog.
            DialogUtil.showAskDialogNew(getActivity(), getString(R.string.dialog_title_notify), getString(R.string.temporary_password_qrcode_login_tip), getString(R.string.temporary_password_qrcode_login), getString(R.string.temporary_password_qrcode_cancel), new DialogUtil.OnClickDialogBtnListenner() {
                @Override
                public void onClickDialogBtn(int clickWhichBtn) {
                    switch (clickWhichBtn){
                        case 1:
                            Intent intent = new Intent();
                            intent.putExtra("loginClose","true");
                            openAct(intent,CloudAccountAct.class,true);
                            break;
                        default:
                            break;
                    }
                }
            },false);

        } else {
            //扫二维码
            Intent intent = new Intent();
            // The come_from extra tells QRCodeScanAct which screen opened it.
            intent.putExtra("come_from", QRCodeScanAct.COME_FROM_LOCAL_CONFIG);
            openAct(intent, QRCodeScanAct.class, true);
        }
    }

    /**
     * 点击回放时长
     */
    void clickBackInTime() {

    }

    /**
     * 云台转速
     */
    void clickSelectRevolutions() {
        openAct(YuntaiSpeedAct.class, true);
    }

    void clickMenu() {
        // Posts APIEVENT_MENU_TOGGlE with no data. This fragment changes no state itself; whoever
        // listens on the bus handles the menu.
        post(new ViewMessage(APIEVENT_MENU_TOGGlE, null));
    }

    /**
     * Invoked from LocalConfigActFrag_.onViewChanged after initView, once every time the view is
     * bound.
     */
    void main() {
        initData();
    }

    private void initData(){
        // The client setting also stays in mCurrentSetting. Its two flags decide whether the WiFi
        // and temporary-password rows are shown at all.
        mCurrentSetting = ClientManagerUtils.getInstance(getActivity()).getCurrentSettingByClientName();

        if (!mCurrentSetting.isNeedWifiConfig) {
            // A GONE row takes up no space and receives no touches, even though the subclass still
            // attaches its click listener.
            alc_rl_wifi_setting.setVisibility(View.GONE);
            alc_rl_wifi_setting.setClickable(false);
        }

        if (!mCurrentSetting.isNeedTemporaryPassword) {
            alc_rl_temporary_password.setVisibility(View.GONE);
            alc_rl_temporary_password.setClickable(false);
        }
        // Every read supplies a default, so a fresh install behaves as passType 0, screenShots 0,
        // revolution 0, noDisturb false and isportrait true.
        int passType = SharedXmlUtil.getInstance(getActivity()).read("passType", 0);
        int screenShots = SharedXmlUtil.getInstance(getActivity()).read("screenShots", 0);//截取格式
        int revolution = SharedXmlUtil.getInstance(getActivity()).read("revolution", 0);//转速
        boolean noDisturb = SharedXmlUtil.getInstance(getActivity()).read("noDisturb", false);//勿扰模式
        boolean isPortrait = SharedXmlUtil.getInstance(getActivity()).read("isportrait",true);//是否为竖屏
        cbDisturbSwitch.setChecked(noDisturb);
        cbPortraitcheck.setChecked(isPortrait);
        // Only 0, 1 and 2 set a label; any other stored value leaves the layout's text unchanged.
        switch (passType) {
            case 0:
                tvPassSwitch.setText(R.string.password_less);
                break;
            case 1:
                tvPassSwitch.setText(R.string.password_protection_text);
                break;
            case 2:
                tvPassSwitch.setText(R.string.password_protection_gestures);
                break;
        }
        // 0 is also the default for a missing value, so an unset speed displays "6". A stored 4
        // displays "4".
        if (revolution == 0) {
            tvYunTaiZhuanShu.setText("6");
        } else {
            tvYunTaiZhuanShu.setText(revolution + "");
        }
        //截取格式
        if (screenShots == 0) {
            tvScreen.setText("1x");
        } else {
            tvScreen.setText(screenShots + "x");
        }
    }

    /**
     * 密码锁类型弹出框
     */
    private void isPassWord() {
        // passType is checked only when isEncryption is true. 0 opens the selection screen, 1 asks
        // for the text password first, and 2 sets opeanGuest and opens the gesture unlock screen.
        // Any other value does nothing. With encryption off, the selection screen always opens
        // directly.
        if (SharedXmlUtil.getInstance(getActivity()).read("isEncryption", false)) {
            switch (SharedXmlUtil.getInstance(getActivity()).read("passType", 0)) {
                case 0:
                    openAct(PassWordProtectionSelectAct.class, true);
                    break;
                case 1:
                    showDialog();
                    break;
                case 2:
                    SharedXmlUtil.getInstance(getActivity()).write("opeanGuest", true);
                    Intent in = new Intent(getActivity(), UnlockGesturePasswordAct.class);
                    startActivity(in);
                    break;
            }

        } else {
            openAct(PassWordProtectionSelectAct.class, true);
        }
    }

    /**
     * 通行密码弹出框
     */
    private void showDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        View view = new View(getActivity());
        view = view.inflate(getActivity(), R.layout.dialog_modify, null);
        dialog.setView(view);
        dialog.show();
        Window window = dialog.getWindow();
        // The window content is replaced with the same layout, so the controls are looked up from
        // the window rather than from the inflated view.
        window.setContentView(R.layout.dialog_modify);
        final EditText editPassword = (EditText) window.findViewById(R.id.modifyCName);
        Button btnOK = (Button) window.findViewById(R.id.modifyDetermine);
        Button btnCancel = (Button) window.findViewById(R.id.modifyCancel);
        editPassword.setHint(R.string.input_pass_dialog);
        // Combining the two flags gives a numeric keypad with masked digits.
        editPassword.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

        WindowManager wm = getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        // The input gets 80% of the display width; for example, 1080 pixels gives 864.
        editPassword.setWidth((int) (width * 0.8)); //设置输入框宽度
        //确定按钮的响应事件
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed input is MD5-hashed and compared with the stored saveTextPass. If no
                // hash is stored, the read returns null and equals is false, so the error toast
                // shows. On a mismatch the dialog stays open; it closes only on success or cancel.
                if (!AbMd5.MD5(editPassword.getText().toString().trim()).equals(SharedXmlUtil.getInstance(getActivity()).read("saveTextPass", null))) {
                    ToastUtil.shortShow(getActivity(), R.string.text_password_error);
                } else {
                    openAct(PassWordProtectionSelectAct.class, true);
                    dialog.dismiss();
                }
            }
        });
        //取消按钮的响应事件
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onEventMainThread(APIMessage message) {
    }

    /**
     * Updates single labels in place from events posted by the screens this fragment opens,
     * instead of rerunning initData.
     */
    public void onEventMainThread(ViewMessage message) {
        int msg = message.event;
        switch (msg) {
            case VIEW_MESSAGE_SCREENSHOTS:
                //选择的截取格式
                int screen = (int) message.data;
                //显示值
                tvScreen.setText(screen + "x");
                break;
            case VIEW_MESSAGE_SET_PASSWORD_SUCCESS:
                // After a successful set, only passType 1 or 2 changes the label; 0 leaves the
                // current text as it is.
                switch (SharedXmlUtil.getInstance(getActivity()).read("passType", 0)) {
                    case 1:
                        tvPassSwitch.setText(R.string.password_protection_text);
                        break;
                    case 2:
                        tvPassSwitch.setText(R.string.password_protection_gestures);
                        break;
                }
                break;
            case VIEW_MESSAGE_REVOLUTIONS:
                int revolutions = (int) message.data;
                tvYunTaiZhuanShu.setText(revolutions + "");
                break;
            case VIEW_REMOVE_THE_TEXT_PASSWORD:
                tvPassSwitch.setText(R.string.password_less);
                break;
            case VIEW_REMOVE_THE_GUEST_PASSWORD:
                tvPassSwitch.setText(R.string.password_less);
                break;
            case VIEW_SHOW_LOCAL_CONFIG_DELAY_DIALOG:
                // new Handler() binds to the main looper because this method runs on the main
                // thread.
                DialogUtil.showProgressDialogAutoDismiss(getActivity(), null, getString(R.string.dialog_message_please_waiting),
                        R.string.api_server_is_timeout, 5000, new Handler());
                break;

        }

    }

    /**
     * Null until initData runs; it is assigned there from ClientManagerUtils.
     */
    public Clientsetting mCurrentSetting;

    @Override
    public void setSubClassContext() {
        mContext = LocalConfigActFrag.this;
    }

    @Override
    public void iniTheme() {

        // Each call loads a named theme resource onto one bound view, so calling this before
        // onViewChanged would pass null views.
        ThemeUtil.loadResourceToView(getActivity(), "shape_top_corner", mRelative1, 0);
        ThemeUtil.loadResourceToView(getActivity(), "global_text_color", mLocaConfigTitle, 0);
        ThemeUtil.loadResourceToView(getActivity(), "menu", mAlcMenu, 0);
        ThemeUtil.loadResourceToView(getActivity(), "right_arrow", mAlcSelectAddWay, 0);
        ThemeUtil.loadResourceToView(getActivity(), "right_arrow", mAlcSelectPlayBackTime, 0);
        ThemeUtil.loadResourceToView(getActivity(), "right_arrow", mAlcSelectRevolutions, 0);
        ThemeUtil.loadResourceToView(getActivity(), "gray_btn_selector", mAlcTrafficStatistic, 0);
        ThemeUtil.loadResourceToView(getActivity(), "right_arrow", mAlcSelectThemeColor, 0);
        ThemeUtil.loadResourceToView(getActivity(), "#DDDDDD", mTextView1, 0);//分割线
        ThemeUtil.loadResourceToView(getActivity(),"gray",mAlcMiaoBian,0);

        RePlaceTextViewColor(mAlcline, "black");
    }
}
