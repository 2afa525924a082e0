/*
 * Login screen for the cloud account. main() builds the saved-account list and fills in the newest
 * entry, and the text-change hooks keep isPwFromAccount true only while the password field still
 * holds a saved MD5. A login runs clickLogin, checkNetBeforeLogin, checkRegIDBeforeLogin,
 * cleanPushBeforeLogin and, after polling, completeCleanPushState, which sends the request. The
 * answer arrives as an APIMessage, and onLoginSuccess stores the session, moves the account to the
 * top of the list and closes the screen. The accounts live as one JSON list under loginAccounts in
 * SharedXmlUtil, read and written through the two static methods.
 */
package com.elladex.ezviewer.controller.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.http.HttpUrl;
import com.elladex.base.mvp.controller.FragActBase;
import com.elladex.base.mvp.model.HttpDataModel;
import com.elladex.base.utils.AbMd5;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.NetworkUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.StringUtils;
import com.elladex.base.utils.ToastUtil;
import com.elladex.ezviewer.application.CustomApplication;
import com.elladex.ezviewer.model.db.bean.LoginAccount;
import com.elladex.ezviewer.model.db.bean.UserInfo;
import com.elladex.ezviewer.model.http.bean.LoginBean;
import com.elladex.ezviewer.presenter.AlarmPushPresenter;
import com.elladex.ezviewer.utils.ThemeUtil;
import com.elladex.ezviewer.view.EditTextDel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.psv.mobile.phone.R;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

/**
 * Cloud account login. Before logging in, the anonymous push registration of this phone is
 * cleaned on the server so that alarm pushes go to the account. Accounts that logged in before
 * are offered in a drop-down list; their stored password MD5 is sent as it is.
 */
public class CloudAccountAct extends FragActBase {
    private static final boolean debug = true;
    private static final int REQUEST_CODE_REGISTER = 1;
    /** Longest wait for the push registration id and for the push clean answer. */
    private static final long PUSH_WAIT_TIME = 5000;

    View mRelativeLayout1;
    View mRelativeLayout2;
    View mTextView1;
    View mAcaBack;
    View mAcaForgetPassWord;
    View mAcaLogin;
    Button btnLogin;
    EditTextDel etName;
    EditTextDel etPass;
    CheckBox mCbChoiceAccount;
    RelativeLayout mDropDownArea;
    ListView mLvAccount;
    LinearLayout llSelectLanguage;
    ImageView imgSelectLanguage;

    private List<LoginAccount> mLoginAccounts;
    /** True while etPass holds a saved account's password MD5 rather than typed text. */
    private boolean isPwFromAccount = false;
    /** Set while the fields are filled by code, so the text watchers leave the flag alone. */
    private boolean isFilling = false;
    /**
     * Holds the name text captured by beforeNameChanged; onUserNameChanged compares against it to
     * see whether the text really changed.
     */
    private String mNameBeforeChange = "";
    /**
     * mLoginName and mLoginPwMD5 freeze the credentials at clickLogin, so completeCleanPushState
     * and onLoginSuccess use what was submitted even if the fields are edited during the wait.
     */
    private String mLoginName;
    private String mLoginPwMD5;

    void main() {
        boolean isNeedServiceArea = CustomApplication.getInstance().mCurrentSetting.isNeedServiceArea;
        // When the current setting offers no service area choice, the picker row stays hidden.
        llSelectLanguage.setVisibility(isNeedServiceArea ? View.VISIBLE : View.GONE);
        mLoginAccounts = loadLoginAccountInfo(this);
        List<String> names = new ArrayList<String>();
        for (LoginAccount account : mLoginAccounts) {
            names.add(account.getName());
        }
        // The adapter lists the names in the same order as mLoginAccounts, so a clicked position
        // indexes straight into that list.
        mLvAccount.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        mLvAccount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                fillAccount(mLoginAccounts.get(position));
                dismissLV();
            }
        });
        mLvAccount.setVisibility(View.GONE);
        // The list starts closed, and the drop-down area is shown only when at least one account
        // is saved.
        mDropDownArea.setVisibility(mLoginAccounts.isEmpty() ? View.GONE : View.VISIBLE);
        mCbChoiceAccount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checkbox works as the open and close toggle for the list; dismissLV unchecks
                // it to close the list.
                mLvAccount.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        // The most recent account comes first.
        if (!mLoginAccounts.isEmpty()) {
            fillAccount(mLoginAccounts.get(0));
        }
    }

    private void fillAccount(LoginAccount account) {
        // isFilling is raised around both setText calls so the text watchers neither clear the
        // password nor reset the flag while code writes the fields; isPwFromAccount is set
        // afterwards, so it ends true either way.
        isFilling = true;
        etName.setText(account.getName());
        etPass.setText(account.getPwMD5());
        isPwFromAccount = true;
        isFilling = false;
    }

    void clickBack() {
        finish();
    }

    void clickRegister() {
        openActForResult(RegisteredAct.class, REQUEST_CODE_REGISTER, true);
    }

    void clickForget() {
        openAct(RetrievePassWordVerifictionCode.class, true);
    }

    void dismissLV() {
        mCbChoiceAccount.setChecked(false);
        mLvAccount.setVisibility(View.GONE);
    }

    void beforeNameChanged() {
        mNameBeforeChange = etName.getText().toString();
    }

    /**
     * Another name no longer matches a saved account's password.
     */
    void onUserNameChanged() {
        // A saved MD5 is cleared only by a user edit that really changes the name; e.g. typing a
        // letter after an account was filled empties the password, while a setText from
        // fillAccount does not.
        if (!isFilling && isPwFromAccount && !mNameBeforeChange.equals(etName.getText().toString())) {
            isPwFromAccount = false;
            etPass.setText("");
        }
    }

    void onPwChanged() {
        // Any typed change to the password makes it plain text again, so clickLogin will hash it.
        if (!isFilling) {
            isPwFromAccount = false;
        }
    }

    /**
     * Chooses the service area (server) the account belongs to.
     */
    void clickSelectLanguage() {
        String[] areas = new String[]{getString(R.string.service_area_domestic), getString(R.string.service_area_overseas)};
        new AlertDialog.Builder(this).setItems(areas, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 (domestic) maps to VERSION_TYPE 1 and item 1 (overseas) to 0. The same
                // value is saved under versionType, and hasCleanPush and cleanPushBeforeLogin
                // later key on it.
                int versionType = which == 0 ? 1 : 0;
                if (versionType == 1) {
                    HttpUrl.selectVersionType(CustomApplication.getInstance().mCurrentSetting.domestic_base_url);
                } else {
                    HttpUrl.selectVersionType(CustomApplication.getInstance().mCurrentSetting.overseas_base_url);
                }
                HttpUrl.VERSION_TYPE = versionType;
                SharedXmlUtil.getInstance(mContext).write("versionType", versionType);
            }
        }).show();
    }

    void clickLogin() {
        String name = etName.getText().toString().trim();
        String pass = etPass.getText().toString().trim();
        // Because of trim(), a field holding only spaces counts as empty; the check runs before
        // anything is hashed or sent.
        if (StringUtils.isEmpty(name) || StringUtils.isEmpty(pass)) {
            ToastUtil.shortShow(mContext, R.string.reg_error);
            return;
        }
        mLoginName = name;
        // A saved account's field already holds the MD5, so hashing it again would send a hash of
        // a hash; typed text is hashed here.
        mLoginPwMD5 = isPwFromAccount ? pass : AbMd5.MD5(pass);
        hideInputMethod();
        checkNetBeforeLogin();
    }

    void checkNetBeforeLogin() {
        if (!NetworkUtil.isConnect(mContext)) {
            ToastUtil.shortShow(mContext, R.string.net_none);
            return;
        }
        // In the shown code, the progress dialog opened here is closed only when the login answer
        // arrives in onEventMainThread(APIMessage).
        showProgressDialog();
        checkRegIDBeforeLogin();
    }

    /**
     * Runs in the background: waits for the push registration id, which the push clean needs.
     */
    void checkRegIDBeforeLogin() {
        long begin = System.currentTimeMillis();
        // Polls every 100 ms for up to PUSH_WAIT_TIME, so at most about 50 checks in 5000 ms, and
        // stops as soon as an id appears.
        while (StringUtils.isEmpty(JPushInterface.getRegistrationID(CustomApplication.getInstance()))
                && System.currentTimeMillis() - begin < PUSH_WAIT_TIME) {
            sleep();
        }
        // The id is read once more because the loop may have ended by timeout; a missing id skips
        // the clean and only leads to a warning.
        if (StringUtils.isEmpty(JPushInterface.getRegistrationID(CustomApplication.getInstance()))) {
            cleanPushBeforeLogin(getString(R.string.push_not_ready));
        } else {
            cleanPushBeforeLogin(null);
        }
    }

    /**
     * Asks the server of the current area to drop the anonymous push registration unless it is
     * already dropped; toastInfo is set when the clean cannot be done.
     */
    void cleanPushBeforeLogin(String toastInfo) {
        // If a warning is pending or this area was already cleaned, the method goes straight to
        // login, and only the warning case counts as an error.
        if (toastInfo != null || hasCleanPush()) {
            completeCleanPushState(toastInfo != null, toastInfo);
        } else {
            // VERSION_TYPE 1 is passed as 1 and every other value as 2.
            AlarmPushPresenter.getInstance(mContext).terminalInformationSet(false, false, true,
                    HttpUrl.VERSION_TYPE == 1 ? 1 : 2);
            // The request's answer is not awaited here; checkCleanPushState polls the flag that
            // hasCleanPush reads.
            checkCleanPushState();
        }
    }

    /**
     * Runs in the background: CustomApplication records the clean answer (41023 / 41024).
     */
    void checkCleanPushState() {
        long begin = System.currentTimeMillis();
        while (!hasCleanPush() && System.currentTimeMillis() - begin < PUSH_WAIT_TIME) {
            sleep();
        }
        boolean cleaned = hasCleanPush();
        // After the timeout the login is still sent, together with a warning that the clean
        // failed.
        completeCleanPushState(!cleaned, cleaned ? null : getString(R.string.push_clean_fail));
    }

    /**
     * The login goes on even when the push could not be cleaned; the user is only told.
     */
    void completeCleanPushState(boolean isSettingError, String toastInfo) {
        if (isSettingError) {
            KLog.e(debug, toastInfo);
            ToastUtil.shortShow(mContext, toastInfo);
        }
        // The request carries the name and password MD5 frozen at clickLogin, plus the network
        // type and provider text joined by a semicolon.
        LoginBean bean = new LoginBean();
        bean.setCf("false");
        bean.setP(mLoginPwMD5);
        bean.setT("Register");
        bean.setU(mLoginName);
        bean.setNi(NetworkUtil.getActiveNetworkTypeInfo(this) + ";" + NetworkUtil.getProviderMessage(this));
        HttpDataModel.getInstance(mContext).userLogin(bean);
    }

    private boolean hasCleanPush() {
        // Each service area has its own flag, so a clean done on one server does not count for the
        // other; a flag never written reads as false.
        return SharedXmlUtil.getInstance(CustomApplication.getInstance())
                .read(HttpUrl.VERSION_TYPE == 1 ? "hasCleanDomesticPush" : "hasCleanOverseaPush", false);
    }

    private void sleep() {
        try {
            // This 100 ms step sets the polling rate of both waits; an interrupt is only printed,
            // and the loop keeps polling.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEventMainThread(APIMessage message) {
        switch (message.event) {
            case APIEVENT_USER_LOGIN: // 登录结果
                // The dialog is closed for success and failure alike, before anything else is
                // shown.
                dismissProgressDialog();
                if (message.success) {
                    onLoginSuccess((UserInfo) message.data);
                } else {
                    // On failure the server's description is shown as it is, and the screen stays
                    // open for another try.
                    ToastUtil.shortShow(mContext, message.description);
                }
                break;
            default:
                break;
        }
    }

    private void onLoginSuccess(UserInfo info) {
        SharedXmlUtil sharedXmlUtil = SharedXmlUtil.getInstance(mContext);
        // islogin, name and passwordAfterMD5 are written on every success; uid and mobilephone are
        // written only when the answer carries a UserInfo.
        sharedXmlUtil.write("islogin", true);
        sharedXmlUtil.write("name", mLoginName);
        sharedXmlUtil.write("passwordAfterMD5", mLoginPwMD5);
        if (info != null) {
            sharedXmlUtil.write("uid", String.valueOf(info.id));
            // The account's e-mail or phone: the account page and ConfirmOldPhone show it.
            sharedXmlUtil.write("mobilephone", info.u);
        }
        // userExp reads as true when never written, so the crash reporter gets the account name
        // unless that setting was saved as false.
        if (sharedXmlUtil.read("userExp", true)) {
            CrashReport.setUserId(mLoginName);
        }
        // The account moves to the top of the saved list.
        List<LoginAccount> accounts = loadLoginAccountInfo(mContext);
        // Walking backwards lets remove(i) run without skipping the element that shifts into index
        // i; every copy of the name is removed, so duplicates collapse into the one new entry.
        for (int i = accounts.size() - 1; i >= 0; i--) {
            if (mLoginName.equals(accounts.get(i).getName())) {
                accounts.remove(i);
            }
        }
        // The new entry stores the MD5 just used, so a changed password replaces the old one in
        // the list.
        accounts.add(0, new LoginAccount(mLoginName, mLoginPwMD5));
        saveLoginAccountInfo(accounts, mContext);

        AlarmPushPresenter.getInstance(mContext).terminalInformationSet(false,
                JPushInterface.getConnectionState(mContext), false);
        // MainAct replaces the stored cloud devices with the answer (41026) and logs them in.
        HttpDataModel.getInstance(mContext).getDeviceInfoByLogin();
        ToastUtil.shortShow(mContext, R.string.login_success);
        // Opened from a screen that needs a login: go back to it; otherwise show the devices.
        if (!"true".equals(getIntent().getStringExtra("loginClose"))) {
            post(new ViewMessage(APIEVENT_MENU_DEVIDE_MANAGEMENT, null));
        }
        finish();
    }

    @Override
    public void onEventMainThread(ViewMessage message) {
        // 57358: the password of this account was reset.
        if (message.event == VIEW_MESSAGE_RESET_PASS) {
            isFilling = true;
            // The reset account's name is filled in with an empty password and the flag cleared,
            // so the new password has to be typed and will be hashed.
            etName.setText((String) message.data);
            etPass.setText("");
            isPwFromAccount = false;
            isFilling = false;
        }
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
        // data is checked for null because the registration page may finish without a result
        // Intent.
        if (requestCode == REQUEST_CODE_REGISTER && resultCode == Activity.RESULT_OK && data != null) {
            isFilling = true;
            etName.setText(data.getStringExtra("name"));
            etPass.setText(data.getStringExtra("password"));
            // Registration hands back a plain password, so the flag stays false and clickLogin
            // hashes it.
            isPwFromAccount = false;
            isFilling = false;
        }
    }

    public static List<LoginAccount> loadLoginAccountInfo(Context context) {
        // The default is null, so both a first run and an empty string lead to a new empty list
        // rather than null.
        String json = SharedXmlUtil.getInstance(context).read("loginAccounts", null);
        List<LoginAccount> accounts = null;
        if (!StringUtils.isEmpty(json)) {
            // The TypeToken keeps the generic type, so Gson builds LoginAccount objects rather
            // than maps.
            accounts = new Gson().fromJson(json, new TypeToken<List<LoginAccount>>() {
            }.getType());
        }
        // Gson returns null for a JSON null, which is why this second check is needed.
        return accounts == null ? new ArrayList<LoginAccount>() : accounts;
    }

    public static void saveLoginAccountInfo(List<LoginAccount> accounts, Context context) {
        // The whole list is rewritten on each call, so callers load it, change it and save it
        // back.
        SharedXmlUtil.getInstance(context).write("loginAccounts", new Gson().toJson(accounts));
    }

    @Override
    public void setSubClassContext() {
        mContext = this;
    }

    @Override
    public void refreshUI() {
    }

    @Override
    public void iniTheme() {
        ThemeUtil.loadResourceToView(this, "global_color", mRelativeLayout1, 0);
        ThemeUtil.loadResourceToView(this, "global_text_color", mTextView1, 0);
        ThemeUtil.loadResourceToView(this, "back", mAcaBack, 0);
        ThemeUtil.loadResourceToView(this, "blue_btn_selector", mAcaLogin, 0);
    }
}
