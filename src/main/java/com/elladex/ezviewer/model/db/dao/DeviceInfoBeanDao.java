/*
 * Binds ABaseDao to DeviceInfoBean from the airplayer package, over a new DBInsideHelper built
 * from the given context; all operations are inherited.
 */
package com.elladex.ezviewer.model.db.dao;

import android.content.Context;

import com.elladex.base.db.orm.dao.ABaseDao;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.elladex.ezviewer.model.db.helper.DBInsideHelper;

/**
 * DAO for the stored devices (table Device).
 */
public class DeviceInfoBeanDao extends ABaseDao<DeviceInfoBean> {

    public DeviceInfoBeanDao(Context context) {
        super(new DBInsideHelper(context), DeviceInfoBean.class);
    }

}
