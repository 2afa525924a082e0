/*
 * Binds the generic ABaseDao to AlarmPushStateBean over the database opened by DBInsideHelper;
 * every query and write comes from the base class.
 */
package com.elladex.ezviewer.model.db.dao;

import android.content.Context;

import com.elladex.base.db.orm.dao.ABaseDao;
import com.elladex.ezviewer.model.db.bean.AlarmPushStateBean;
import com.elladex.ezviewer.model.db.helper.DBInsideHelper;

/**
 * DAO for the alarm push state of each device serial.
 */
public class AlarmPushStateDao extends ABaseDao<AlarmPushStateBean> {

    public AlarmPushStateDao(Context context) {
        super(new DBInsideHelper(context), AlarmPushStateBean.class);
    }

}
