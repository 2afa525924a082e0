/*
 * A singleton presenter that builds account requests for devices: renaming a shared device,
 * renaming a device and unbinding a device. Only the shared-device rename is sent, through
 * HttpDataModel; the other two methods return the filled request bean to the caller.
 */
package com.elladex.ezviewer.presenter;

import android.content.Context;

import com.elladex.base.mvp.model.HttpDataModel;
import com.elladex.base.mvp.presenter.BasePresenter;
import com.elladex.base.utils.StringUtils;
import com.elladex.ezviewer.model.http.bean.CancelEquipmentBind;
import com.elladex.ezviewer.model.http.bean.ModifyDeviceName;
import com.elladex.ezviewer.model.http.bean.ModifySharedEquiomentName;
import com.fenrora.airplayer.bean.DeviceInfoBean;

public class DeviceInfoPresenter extends BasePresenter{

    private Context mContext;

    /**
     * The single instance, which holds the Context passed on the first successful getInstance
     * call.
     */
    private static DeviceInfoPresenter equipmentInfoPresenter;
    private static byte[] lock = new byte[0];


    private DeviceInfoPresenter(Context context){
        this.mContext = context;
    }

    /**
     * The whole check runs under the lock. If no instance exists, a null context returns null and
     * creates nothing; once an instance exists, the context argument is ignored.
     */
    public static DeviceInfoPresenter getInstance(Context context){
        synchronized (lock){
            if(equipmentInfoPresenter == null){
                if(context == null){
                    return null;
                }
                equipmentInfoPresenter = new DeviceInfoPresenter(context);
            }
            return equipmentInfoPresenter;
        }
    }

    /**
     * 修改共享设备备注名称
     * @param deviceInfoBean
     * @param newMarkName
     * @param loginPassword
     * @param loginNumber
     */
    public void modifySharedEquiomentName(DeviceInfoBean deviceInfoBean, String newMarkName, String loginPassword, String loginNumber){
        // The device's current name from getN goes in as the old name and the new mark name as
        // Nn2; the request is sent with type "ShareModify" and the given credentials.
        ModifySharedEquiomentName modifySharedEquiomentName = new ModifySharedEquiomentName();
        modifySharedEquiomentName.setNn2(newMarkName);
        modifySharedEquiomentName.setOn(deviceInfoBean.getN());
        modifySharedEquiomentName.setT("ShareModify");
        modifySharedEquiomentName.setP(loginPassword);
        modifySharedEquiomentName.setU(loginNumber);
        HttpDataModel.getInstance(mContext).modifyShareEquipmentName(modifySharedEquiomentName);
    }

    /**
     * 修改设备备注名称
     * @param deviceInfoBean
     * @param newMarkName
     * @param loginPassword
     * @param loginNumber
     */
    public ModifyDeviceName modifyDeviceName(DeviceInfoBean deviceInfoBean, String newMarkName, String loginPassword, String loginNumber){
        // Builds the request but does not send it; the caller must submit the returned bean.
        ModifyDeviceName modifyDeviceName = new ModifyDeviceName();
        modifyDeviceName.setCf("false");
        modifyDeviceName.setN(deviceInfoBean.getN());
        modifyDeviceName.setN2(newMarkName);
        modifyDeviceName.setP(loginPassword);
        modifyDeviceName.setSn(deviceInfoBean.getSn());
        modifyDeviceName.setT("Register");
        modifyDeviceName.setU(loginNumber);
        return modifyDeviceName;
    }

    /**
     * 取消设备绑定(包括自有设备和共享)
     * @param deviceInfoBean
     */
    public CancelEquipmentBind cancelDeviceBind(DeviceInfoBean deviceInfoBean){
        // Credentials come from the stored login through StringUtils rather than from parameters;
        // N2 is sent empty and the bean is returned unsent.
        String loginNumber = StringUtils.getUserName(mContext);
        //密码
        String loginPassword = StringUtils.getPassWordAfterMD5(mContext);
        CancelEquipmentBind cancelEquipmentBind = new CancelEquipmentBind();
        cancelEquipmentBind.setT("Register");
        cancelEquipmentBind.setCf("false");
        cancelEquipmentBind.setN2("");
        cancelEquipmentBind.setSn(deviceInfoBean.getSn());
        cancelEquipmentBind.setU(loginNumber);
        cancelEquipmentBind.setP(loginPassword);

        return cancelEquipmentBind;
    }
}
