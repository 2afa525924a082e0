/*
 * Singleton model that turns app requests into HTTP calls. Most methods serialize a bean to JSON
 * with Gson, put that JSON under one form key in a new AbRequestParams and POST it through
 * HttpUtil; the read-only queries instead GET with the parameters from the inherited
 * getPublicParams. Every call hands HttpUtil an AbHttpHandler built from an event constant and a
 * response type, so no method returns a result: replies travel through that handler, tagged by the
 * event constant. The only shared state is the single instance and the Context it was created
 * with, so getInstance must first be called with a non-null Context before any request.
 */
package com.elladex.base.mvp.model;

import android.content.Context;

import com.ab.http.AbRequestParams;
import com.elladex.base.eventbus.conster.APIEventConster;
import com.elladex.base.eventbus.conster.ViewEventConster;
import com.elladex.base.http.AbHttpHandler;
import com.elladex.base.http.HttpUrl;
import com.elladex.base.http.HttpUtil;
import com.elladex.base.mvp.model.consts.AppConster;
import com.elladex.base.mvp.model.interfacer.HttpDataInterface;
import com.elladex.base.utils.KLog;
import com.elladex.ezviewer.model.db.bean.QRCodeBean;
import com.elladex.ezviewer.model.db.bean.SharedData;
import com.elladex.ezviewer.model.db.bean.SharedRecord;
import com.elladex.ezviewer.model.db.bean.UserInfo;
import com.elladex.ezviewer.model.http.bean.BindEquipmentBean;
import com.elladex.ezviewer.model.http.bean.CancelEquipmentBind;
import com.elladex.ezviewer.model.http.bean.CancelSharedEquipment;
import com.elladex.ezviewer.model.http.bean.CheckVerificationCodeBean;
import com.elladex.ezviewer.model.http.bean.ConfirmQRCodePassWord;
import com.elladex.ezviewer.model.http.bean.CreateQRCodeBean;
import com.elladex.ezviewer.model.http.bean.DeleteQRCodeBean;
import com.elladex.ezviewer.model.http.bean.DevicePushBean;
import com.elladex.ezviewer.model.http.bean.LoginBean;
import com.elladex.ezviewer.model.http.bean.ModifyDeviceName;
import com.elladex.ezviewer.model.http.bean.ModifyPasswordBean;
import com.elladex.ezviewer.model.http.bean.ModifySharedEquiomentName;
import com.elladex.ezviewer.model.http.bean.ModifyUserInfoBean;
import com.elladex.ezviewer.model.http.bean.NetWorkTest;
import com.elladex.ezviewer.model.http.bean.NoticeBean;
import com.elladex.ezviewer.model.http.bean.RegisteredBean;
import com.elladex.ezviewer.model.http.bean.ResetPasswordBean;
import com.elladex.ezviewer.model.http.bean.SharedDevice;
import com.elladex.ezviewer.model.http.bean.TempPasswordRequestBean;
import com.elladex.ezviewer.model.http.bean.TempPasswordResultBean;
import com.elladex.ezviewer.model.http.bean.TerminalInformationSetBean;
import com.elladex.ezviewer.model.http.bean.UpdateBean;
import com.elladex.ezviewer.model.http.bean.VerificationCodeBean;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * @className: HttpDataModel
 * @classDescription: 网络请求类
 */
public class HttpDataModel extends CommonModel implements APIEventConster, ViewEventConster, AppConster, HttpDataInterface {

    public static final boolean USE_MONITER_HTTP_DATA = true;
    /**
     * Passed to KLog.i by checkUpdateVersion.
     */
    private static final boolean debug = true;
    private static boolean isUseSecret = false;

    /**
     * Private, so instances only come from getInstance; the stored context is what every request
     * passes to HttpUtil.
     */
    private HttpDataModel(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Zero-length array used only as the monitor for getInstance's synchronized block; being
     * static, it guards the static instance field across all threads.
     */
    private static byte[] lock = new byte[0];
    private Context mContext;

    /**
     * The one shared instance, created lazily on the first getInstance call that has a non-null
     * context.
     */
    private static HttpDataModel mHttpDataController;

    /**
     * The null check and the creation both run inside the lock, so two threads cannot each build
     * an instance. Null is returned only when no instance exists yet and mContext is null. Once
     * created, later calls return the same object and ignore their argument, so the first context
     * is kept for all requests.
     */
    public static HttpDataModel getInstance(Context mContext) {
        synchronized (lock) {
            if (mHttpDataController == null) {
                if (mContext == null) {
                    return null;
                }
                mHttpDataController = new HttpDataModel(mContext);
            }
        }
        return mHttpDataController;
    }


    /**
     * The login bean becomes one JSON string sent as the value of form field "login"; the reply is
     * handled with UserInfo.class and reported under APIEVENT_USER_LOGIN.
     */
    @Override
    public void userLogin(LoginBean loginBean) {
        Gson mGson = new Gson();
        String json = mGson.toJson(loginBean);
        AbRequestParams params = new AbRequestParams();
        params.put("login", json);
        HttpUtil.post(mContext, HttpUrl.baseUrl, params, new AbHttpHandler(APIEVENT_USER_LOGIN, UserInfo.class));
    }

    /**
     * Same shape as userLogin but under field "register"; both declare UserInfo.class as the
     * response type, so either path yields the same kind of result object.
     */
    @Override
    public void userRegister(RegisteredBean registeredBean) {
        Gson mGson = new Gson();
        String json = mGson.toJson(registeredBean);
        AbRequestParams params = new AbRequestParams();
        params.put("register", json);
        HttpUtil.post(mContext, HttpUrl.baseUrl, params, new AbHttpHandler(APIEVENT_USER_REGISTERED, UserInfo.class));
    }

    /**
     * Declares String.class as the response type, so the reply is not mapped to a bean.
     */
    @Override
    public void modifyPassWord(ModifyPasswordBean modifyPasswordBean) {
        String json = new Gson().toJson(modifyPasswordBean);
        AbRequestParams requestParams = new AbRequestParams();
        requestParams.put("modifypass", json);
        HttpUtil.post(mContext, HttpUrl.baseUrl, requestParams, new AbHttpHandler(APIEVENT_MODIFY_PASSWORD, String.class));
    }

    /**
     * The response type is the same bean class that was sent.
     */
    @Override
    public void getVetificationCod(VerificationCodeBean verificationCodeBean) {
        String json = new Gson().toJson(verificationCodeBean);
        AbRequestParams params = new AbRequestParams();
        params.put("verification", json);
        HttpUtil.post(mContext, HttpUrl.baseUrl, params, new AbHttpHandler(APIEVENT_GET_VERIFICATION_CODE, VerificationCodeBean.class));
    }

    @Override
    public void checkVetificationCod(CheckVerificationCodeBean checkVerificationCodeBean) {
        Gson mGson = new Gson();
        String json = mGson.toJson(checkVerificationCodeBean);
        AbRequestParams params = new AbRequestParams();
        params.put("checkVerifyCode", json);
        HttpUtil.post(mContext, HttpUrl.baseUrl, params, new AbHttpHandler(APIEVENT_CHECK_VERIFICY_CODE, String.class));
    }

    /**
     * Unlike modifyUserInfo further down, this posts a ModifyDeviceName bean under key
     * "modifyUserInfo" and declares UserInfo.class as the response type.
     */
    @Override
    public void modifyUserInfoBean(ModifyDeviceName modifyDeviceName) {
        Gson mGson = new Gson();
        String json = mGson.toJson(modifyDeviceName);
        AbRequestParams params = new AbRequestParams();
        params.put("modifyUserInfo", json);
        HttpUtil.post(mContext, HttpUrl.baseUrl, params, new AbHttpHandler(APIEVENT_USERINFO_MODIFY, UserInfo.class));
    }

    @Override
    public void resetPassWord(ResetPasswordBean resetPasswordBean) {
        Gson mGson = new Gson();
        String json = mGson.toJson(resetPasswordBean);
        AbRequestParams params = new AbRequestParams();
        params.put("resetPassWord", json);
        HttpUtil.post(mContext, HttpUrl.baseUrl, params, new AbHttpHandler(APIEVENT_RESET_PASSWORD, UserInfo.class));
    }

    /**
     * The reply is handled as a DeviceInfoBean under APIEVENT_BIND_EQUIPMENT.
     */
    @Override
    public void bindEquipment(BindEquipmentBean bindEquipmentBean) {
        Gson mGson = new Gson();
        String json = mGson.toJson(bindEquipmentBean);
        AbRequestParams params = new AbRequestParams();
        params.put("bindEquipment", json);
        HttpUtil.post(mContext, HttpUrl.baseUrl, params, new AbHttpHandler(APIEVENT_BIND_EQUIPMENT, DeviceInfoBean.class));
    }

    /**
     * Takes the same bean type as modifyUserInfoBean but posts under "modifyEquipmentName" and
     * expects a DeviceInfoBean.
     */
    @Override
    public void modifyDeviceName(ModifyDeviceName modifyDeviceName) {
        Gson mGson = new Gson();
        String json = mGson.toJson(modifyDeviceName);
        AbRequestParams params = new AbRequestParams();
        params.put("modifyEquipmentName", json);
        HttpUtil.post(mContext, HttpUrl.baseUrl, params, new AbHttpHandler(APIEVENT_MODIFTY_EQUIPMENT_NAME, DeviceInfoBean.class));
    }

    @Override
    public void cancelEquipmentBind(CancelEquipmentBind cancelEquipmentBind) {
        Gson mGson = new Gson();
        String json = mGson.toJson(cancelEquipmentBind);
        AbRequestParams params = new AbRequestParams();
        params.put("cancelEquipmentBind", json);
        HttpUtil.post(mContext, HttpUrl.baseUrl, params, new AbHttpHandler(APIEVENT_CANAEL_EQUIPMENT_BIND, String.class));
    }

    /**
     * The anonymous TypeToken subclass keeps the element type List<SharedData>, which erasure
     * would drop from a plain Class, so the handler receives the full generic type.
     */
    @Override
    public void sharedEquipment(SharedDevice sharedDevice) {
        String json = new Gson().toJson(sharedDevice);
        AbRequestParams params = new AbRequestParams();
        params.put("sharedEquipment", json);
        HttpUtil.post(mContext, HttpUrl.baseUrl, params, new AbHttpHandler(APIEVENT_SHARE_EQUIPMENT, new TypeToken<List<SharedData>>() {
        }));
    }

    /**
     * Sends no body: a GET to baseUrl_m with the common parameters, whose reply is typed as a list
     * of DeviceInfoBean.
     */
    @Override
    public void getDeviceInfo() {

        AbRequestParams requestParams = getPublicParams(mContext);
        HttpUtil.get(mContext, HttpUrl.baseUrl_m, requestParams, new AbHttpHandler(APIEVENT_GET_EQUIPMENT_INFO, new TypeToken<List<DeviceInfoBean>>() {
        }));
    }


    /**
     * Same pattern as getDeviceInfo, but against baseUrl_P with a list of SharedRecord as the
     * response type.
     */
    @Override
    public void getSharedRecord() {
        AbRequestParams requestParams = getPublicParams(mContext);
        HttpUtil.get(mContext, HttpUrl.baseUrl_P, requestParams, new AbHttpHandler(APIEVENT_GET_SHARED_RECORD, new TypeToken<List<SharedRecord>>() {
        }));
    }

    @Override
    public void cancelEquipmentShared(CancelSharedEquipment cancelSharedEquipment) {
        Gson mGson = new Gson();
        String json = mGson.toJson(cancelSharedEquipment);
        AbRequestParams params = new AbRequestParams();
        params.put("cancelSharedEquipment", json);
        HttpUtil.post(mContext, HttpUrl.baseUrl, params, new AbHttpHandler(APIEVENT_CANCEL_EQUIPMENT_SHARED, String.class));
    }

    /**
     * Posts under form key "name", the same key modifyUserInfo uses; the two are told apart only
     * by their JSON content and event constant.
     */
    @Override
    public void modifyShareEquipmentName(ModifySharedEquiomentName modifySharedEquiomentName) {
        Gson mGson = new Gson();
        String json = mGson.toJson(modifySharedEquiomentName);
        AbRequestParams params = new AbRequestParams();
        params.put("name", json);
        HttpUtil.post(mContext, HttpUrl.baseUrl, params, new AbHttpHandler(APIEVENT_MODIFY_SHARE_EQUIPMENT_NAME, ModifySharedEquiomentName.class));
    }

    /**
     * Posts the push bean under "alarmPush" and expects a plain String reply.
     */
    public void alarmPushReceiver(final DevicePushBean devicePushBean) {
        Gson mGson = new Gson();
        String json = mGson.toJson(devicePushBean);
        AbRequestParams params = new AbRequestParams();
        params.put("alarmPush", json);
        HttpUtil.post(mContext, HttpUrl.baseUrl, params, new AbHttpHandler(APIEVENT_DEVICE_ALARM_PUSH, String.class));
    }

    /**
     * Posts to the same baseUrl with key "name" as modifyShareEquipmentName, reporting under
     * APIEVENT_MODIFY_USER_INFO instead.
     */
    public void modifyUserInfo(ModifyUserInfoBean modifyUserInfoBean) {
        Gson mGson = new Gson();
        String json = mGson.toJson(modifyUserInfoBean);
        AbRequestParams params = new AbRequestParams();
        params.put("name", json);
        HttpUtil.post(mContext, HttpUrl.baseUrl, params, new AbHttpHandler(APIEVENT_MODIFY_USER_INFO, String.class));
    }

    @SuppressWarnings("all")
    public void modifyPhoneNum(ModifyUserInfoBean modifyPhoneNumBean) {
        Gson mGson = new Gson();
        String json = mGson.toJson(modifyPhoneNumBean);
        AbRequestParams params = new AbRequestParams();
        params.put("phoneNumber", json);
        HttpUtil.post(mContext, HttpUrl.baseUrl, params, new AbHttpHandler(APIEVENT_MODIFY_PHONE_NUMBER, String.class));
    }

    @Override
    public void checkUpdateVersion() {
        // Logs the debug flag, then uses the HttpUtil.get overload without request parameters.
        KLog.i(debug);
        HttpUtil.get(mContext, HttpUrl.update_Url, new AbHttpHandler(APIEVENT_CHECK_VERSION, UpdateBean.class));
    }

    /**
     * Chooses the target servers and the event constant that will report each result. With
     * isRoeming true, networkType 0 posts twice (domestic, then overseas), each with its own
     * event, so two independent results arrive. Value 1 posts to domestic only and 2 to overseas
     * only. Any other value matches no case, so nothing is sent. With isRoeming false, one post
     * goes to baseUrl.
     */
    @Override
    public void terminalInformationSet(TerminalInformationSetBean terminalInformationSetBean, boolean isRoeming, int networkType) {
        Gson mGson = new Gson();
        String json = mGson.toJson(terminalInformationSetBean);
        AbRequestParams params = new AbRequestParams();
        params.put("terminalInformationSet", json);
        if (isRoeming) {//海外 || 国内
            switch (networkType) {
                case 0://国内国外发送
                    // Both posts reuse the same params object, so the two servers receive
                    // identical fields.
                    HttpUtil.post(mContext, HttpUrl.baseURLDomestic, params, new AbHttpHandler(APIEVENT_TERMINAL_INFORMATION_SET_CLEAN_DOMESTIC, String.class));
                    HttpUtil.post(mContext, HttpUrl.baseURLOverseas, params, new AbHttpHandler(APIEVENT_TERMINAL_INFORMATION_SET_CLEAN_OVERSEE, String.class));
                    break;
                case 1://国内发送
                    HttpUtil.post(mContext, HttpUrl.baseURLDomestic, params, new AbHttpHandler(APIEVENT_TERMINAL_INFORMATION_SET_CLEAN_DOMESTIC, String.class));
                    break;
                case 2:////国外发送
                    HttpUtil.post(mContext, HttpUrl.baseURLOverseas, params, new AbHttpHandler(APIEVENT_TERMINAL_INFORMATION_SET_CLEAN_OVERSEE, String.class));
                    break;
            }
        } else {//非跨地区
            // VERSION_TYPE 0 selects APIEVENT_TERMINAL_INFORMATION_SET_OVERSEA; any other value
            // selects the DOMESTIC event. The URL and payload are the same in both branches.
            if (HttpUrl.VERSION_TYPE == 0) {
                HttpUtil.post(mContext, HttpUrl.baseUrl, params, new AbHttpHandler(APIEVENT_TERMINAL_INFORMATION_SET_OVERSEA, String.class));
            } else {//国外
                HttpUtil.post(mContext, HttpUrl.baseUrl, params, new AbHttpHandler(APIEVENT_TERMINAL_INFORMATION_SET_DOMESTIC, String.class));
            }
        }
    }

    /**
     * deviceId is appended directly to baseUrl_m_s with no separator, unlike getNetTestResult,
     * which inserts "/". A null deviceId becomes the text "null" through string concatenation. The
     * reply is still typed as a list of DeviceInfoBean.
     */
    @Override
    public void getSingleDeviceInfo(String deviceId) {
        AbRequestParams requestParams = getPublicParams(mContext);
        HttpUtil.get(mContext, HttpUrl.baseUrl_m_s + deviceId, requestParams, new AbHttpHandler(APIEVENT_GET_SINGLE_DEVICE, new TypeToken<List<DeviceInfoBean>>() {
        }));
    }

    /**
     * Unlike most posts, this targets baseUrl_Nettest, and the reply is mapped back to the same
     * NetWorkTest class that was sent.
     */
    @Override
    public void netWorkTest(NetWorkTest netWorkTest) {
        Gson mGson = new Gson();
        String json = mGson.toJson(netWorkTest);
        AbRequestParams params = new AbRequestParams();
        params.put("networktest", json);
        HttpUtil.post(mContext, HttpUrl.baseUrl_Nettest, params, new AbHttpHandler(APIEVENT_NETWORK_TEST, NetWorkTest.class));
    }

    /**
     * Builds the path from the test's tid: a tid of "42" gives baseUrl_Nettest + "/42".
     * netWorkTest must not be null, since getTid is called on it before the request.
     */
    public void getNetTestResult(NetWorkTest netWorkTest) {
        AbRequestParams requestParams = getPublicParams(mContext);
        HttpUtil.get(mContext, HttpUrl.baseUrl_Nettest + "/" + netWorkTest.getTid(), requestParams, new AbHttpHandler(APIEVENT_GET_NETTEST_RESULT, NetWorkTest.class));
    }

    /**
     * Same path building as getNetTestResult but on baseUrl_netDelay with a caller-supplied
     * traceId; the reply is also typed as NetWorkTest.
     */
    public void getNetDelayResult(String traceId) {
        AbRequestParams requestParams = getPublicParams(mContext);
        HttpUtil.get(mContext, HttpUrl.baseUrl_netDelay + "/" + traceId, requestParams, new AbHttpHandler(APIEVENT_GET_NETDELAY_RESULT, NetWorkTest.class));
    }

    /**
     * The reply is handled as a QRCodeBean.
     */
    @Override
    public void createQRCode(CreateQRCodeBean createQRCodeBean) {
        Gson mGson = new Gson();
        String json = mGson.toJson(createQRCodeBean);
        AbRequestParams params = new AbRequestParams();
        params.put("createQRCode", json);
        HttpUtil.post(mContext, HttpUrl.baseUrl, params, new AbHttpHandler(APIEVENT_CREATE_QRCODE, QRCodeBean.class));
    }

    /**
     * The result is reported under APIEVENT_QRCODE_SHARE_SUCCESS with a plain String reply type.
     */
    @Override
    public void confirmQRCode(ConfirmQRCodePassWord confirmQRCodePassWord) {
        String json = new Gson().toJson(confirmQRCodePassWord);
        AbRequestParams params = new AbRequestParams();
        params.put("confirmQRCode", json);
        HttpUtil.post(mContext, HttpUrl.baseUrl, params, new AbHttpHandler(APIEVENT_QRCODE_SHARE_SUCCESS, String.class));
    }

    /**
     * Sends exactly the same request as deleteMultiplyQRCode, with key "DeleteQRCode". Only the
     * event constant differs, which lets listeners tell which delete finished.
     */
    @Override
    public void deleteSingleQRCode(DeleteQRCodeBean deleteQRCodeBean) {
        String json = new Gson().toJson(deleteQRCodeBean);
        AbRequestParams params = new AbRequestParams();
        params.put("DeleteQRCode", json);
        HttpUtil.post(mContext, HttpUrl.baseUrl, params, new AbHttpHandler(APIEVENT_QRCODE_DELETE_SINGLE_SUCCESS, String.class));
    }

    /**
     * Identical to deleteSingleQRCode except for APIEVENT_QRCODE_DELETE_MULTIPLY_SUCCESS.
     */
    @Override
    public void deleteMultiplyQRCode(DeleteQRCodeBean deleteQRCodeBean) {
        String json = new Gson().toJson(deleteQRCodeBean);
        AbRequestParams params = new AbRequestParams();
        params.put("DeleteQRCode", json);
        HttpUtil.post(mContext, HttpUrl.baseUrl, params, new AbHttpHandler(APIEVENT_QRCODE_DELETE_MULTIPLY_SUCCESS, String.class));
    }

    /**
     * The request is sent as a TempPasswordRequestBean, but the reply is handled as the separate
     * TempPasswordResultBean.
     */
    @Override
    public void findDeviceTempPassword(TempPasswordRequestBean tempPasswordRequestBean) {
        String json = new Gson().toJson(tempPasswordRequestBean);
        AbRequestParams params = new AbRequestParams();
        params.put("TempPasswordRequest", json);
        HttpUtil.post(mContext, HttpUrl.baseUrl, params, new AbHttpHandler(APIEVENT_FIND_DEVICE_TEMP_PASSWORD, TempPasswordResultBean.class));
    }

    /**
     * 获取通知公告
     */
    @Override
    public void getEZCloudNotice() {
        // A parameterless GET to noticeUrl, using the same HttpUtil.get overload as
        // checkUpdateVersion.
        HttpUtil.get(mContext, HttpUrl.noticeUrl, new AbHttpHandler(APIEVENT_EZCLOUD_NOTICE, NoticeBean.class));
    }

    /**
     * Same request as getDeviceInfo; only the event constant differs, so the login flow can handle
     * this device list apart from other refreshes.
     */
    public void getDeviceInfoByLogin() {
        AbRequestParams requestParams = getPublicParams(mContext);
        HttpUtil.get(mContext, HttpUrl.baseUrl_m, requestParams, new AbHttpHandler(APIEVENT_GET_EQUIPMENT_INFO_BY_LOGIN, new TypeToken<List<DeviceInfoBean>>() {
        }));
    }

}
