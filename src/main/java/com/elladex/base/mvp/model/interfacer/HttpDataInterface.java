/*
 * Declares the network requests the app's HTTP model makes: sign-in and registration, password and
 * verification-code steps, device binding, renaming, sharing and unsharing, QR code creation,
 * confirmation and deletion, temporary device passwords, version and notice checks, and a terminal
 * information upload. Every method returns void, so an implementation must hand any reply back
 * through some channel other than the return value. Each request takes one bean describing it,
 * except the parameterless queries and the few that take a plain id or extra arguments.
 */
package com.elladex.base.mvp.model.interfacer;

import com.elladex.ezviewer.model.http.bean.BindEquipmentBean;
import com.elladex.ezviewer.model.http.bean.CancelEquipmentBind;
import com.elladex.ezviewer.model.http.bean.CancelSharedEquipment;
import com.elladex.ezviewer.model.http.bean.CheckVerificationCodeBean;
import com.elladex.ezviewer.model.http.bean.ConfirmQRCodePassWord;
import com.elladex.ezviewer.model.http.bean.CreateQRCodeBean;
import com.elladex.ezviewer.model.http.bean.DeleteQRCodeBean;
import com.elladex.ezviewer.model.http.bean.LoginBean;
import com.elladex.ezviewer.model.http.bean.ModifyDeviceName;
import com.elladex.ezviewer.model.http.bean.ModifyPasswordBean;
import com.elladex.ezviewer.model.http.bean.ModifySharedEquiomentName;
import com.elladex.ezviewer.model.http.bean.NetWorkTest;
import com.elladex.ezviewer.model.http.bean.RegisteredBean;
import com.elladex.ezviewer.model.http.bean.ResetPasswordBean;
import com.elladex.ezviewer.model.http.bean.SharedDevice;
import com.elladex.ezviewer.model.http.bean.TempPasswordRequestBean;
import com.elladex.ezviewer.model.http.bean.TerminalInformationSetBean;
import com.elladex.ezviewer.model.http.bean.VerificationCodeBean;

/**
 * 网络请求接口
 */
public interface HttpDataInterface {

    void userLogin(LoginBean loginBean);

    void userRegister(RegisteredBean registeredBean);

    void modifyPassWord(ModifyPasswordBean modifyPasswordBean);

    void getVetificationCod(VerificationCodeBean verificationCodeBean);

    void checkVetificationCod(CheckVerificationCodeBean checkVerificationCodeBean);

    /**
     * Takes the same ModifyDeviceName bean type as modifyDeviceName below.
     */
    void modifyUserInfoBean(ModifyDeviceName modifyDeviceName);

    void resetPassWord(ResetPasswordBean resetPasswordBean);

    void bindEquipment(BindEquipmentBean bindEquipmentBean);

    void modifyDeviceName(ModifyDeviceName modifyDeviceName);

    void cancelEquipmentBind(CancelEquipmentBind cancelEquipmentBind);

    void sharedEquipment(SharedDevice sharedDevice);

    void getDeviceInfo();

    void getSharedRecord();

    void cancelEquipmentShared(CancelSharedEquipment cancelSharedEquipment);

    void modifyShareEquipmentName(ModifySharedEquiomentName modifySharedEquiomentName);

    void checkUpdateVersion();

    /**
     * Besides the bean, the caller passes the roaming flag and an int network type as separate
     * arguments.
     */
    void terminalInformationSet(TerminalInformationSetBean terminalInformationSetBean, boolean isRoeming, int networkType);

    void getSingleDeviceInfo(String deviceId);

    void netWorkTest(NetWorkTest netWorkTest);

    void createQRCode(CreateQRCodeBean createQRCodeBean);

    void confirmQRCode(ConfirmQRCodePassWord confirmQRCodePassWord);

    /**
     * Single and multiple deletion share the DeleteQRCodeBean type; the method chosen, not the
     * bean type, tells them apart.
     */
    void deleteSingleQRCode(DeleteQRCodeBean deleteQRCodeBean);

    void deleteMultiplyQRCode(DeleteQRCodeBean deleteQRCodeBean);

    void findDeviceTempPassword(TempPasswordRequestBean tempPasswordRequestBean);

    void getEZCloudNotice();
}
