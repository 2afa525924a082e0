/*
 * Builds request beans for the verification-code and share-cancel calls and hands each one to the
 * HttpDataModel singleton. The user identifier goes into E or M depending on HttpUrl.VERSION_TYPE.
 * The two calls that show a progress dialog leave it open when they return.
 */
package com.elladex.ezviewer.presenter;

import android.content.Context;

import com.elladex.base.http.HttpUrl;
import com.elladex.base.mvp.model.HttpDataModel;
import com.elladex.base.mvp.presenter.BasePresenter;
import com.elladex.base.utils.DialogUtil;
import com.elladex.ezviewer.model.http.bean.CancelSharedEquipment;
import com.elladex.ezviewer.model.http.bean.CheckVerificationCodeBean;
import com.elladex.ezviewer.model.http.bean.VerificationCodeBean;
import com.psv.mobile.phone.R;

public class UserInfoPresenter extends BasePresenter {

    /**
     * Cf carries the isPhone flag as the text "true" or "false", and C is sent as an empty string
     * in this request.
     */
    public static void getVerificationCode(String userIdentifier, Context context, boolean isPhone) {
        VerificationCodeBean verificationCodeBean = new VerificationCodeBean();

        if (isPhone) {
            verificationCodeBean.setCf("true");
        } else {
            verificationCodeBean.setCf("false");
        }

        // With VERSION_TYPE 0 the identifier is sent in E and M is empty; any other value swaps
        // the two, so exactly one of the fields carries it.
        if (HttpUrl.VERSION_TYPE == 0) {
            verificationCodeBean.setE(userIdentifier);
            verificationCodeBean.setM("");
        } else {
            verificationCodeBean.setM(userIdentifier);
            verificationCodeBean.setE("");
        }
        verificationCodeBean.setT("Vertify");
        verificationCodeBean.setC("");

        HttpDataModel.getInstance(context).getVetificationCod(verificationCodeBean);
    }

    public static void checkVerificationCode(String userIdentifier, String code, Context context) {
        CheckVerificationCodeBean checkVerificationCodeBean = new CheckVerificationCodeBean();
        // Unlike getVerificationCode, Cf is always "false" here and C carries the entered code,
        // while the type string stays "Vertify".
        checkVerificationCodeBean.setCf("false");
        if (HttpUrl.VERSION_TYPE == 0) {
            checkVerificationCodeBean.setE(userIdentifier);
            checkVerificationCodeBean.setM("");
        } else {
            checkVerificationCodeBean.setM(userIdentifier);
            checkVerificationCodeBean.setE("");
        }
        checkVerificationCodeBean.setT("Vertify");
        checkVerificationCodeBean.setC(code);

        // The progress dialog is shown before the request is handed off and is not dismissed
        // anywhere in this method.
        DialogUtil.showProgressDialog(context, null, context.getString(R.string.dialog_message_please_waiting));

        HttpDataModel.getInstance(context).checkVetificationCod(checkVerificationCodeBean);
    }

    /**
     * Copies the caller's values into the bean unchanged, with no checks for null or empty
     * strings, and tags the request "ShareCancel".
     */
    public static void cancelEquipmentShared(String n, String of, Context context, String st, String p, String u) {
        CancelSharedEquipment cancelSharedEquipment = new CancelSharedEquipment();
        cancelSharedEquipment.setN(n);


        cancelSharedEquipment.setOf(of);
        cancelSharedEquipment.setP(p);
        cancelSharedEquipment.setSt(st);
        cancelSharedEquipment.setT("ShareCancel");
        cancelSharedEquipment.setU(u);
        DialogUtil.showProgressDialog(context, null, context.getString(R.string.dialog_message_please_waiting));

        HttpDataModel.getInstance(context).cancelEquipmentShared(cancelSharedEquipment);
    }
}
