/*
 * Binds ABaseDao to the db bean Data, not the http bean of the same name, over DBInsideHelper's
 * database.
 */
package com.elladex.ezviewer.model.db.dao;

import android.content.Context;

import com.elladex.base.db.orm.dao.ABaseDao;
import com.elladex.ezviewer.model.db.bean.Data;
import com.elladex.ezviewer.model.db.helper.DBInsideHelper;

/**
 * DAO for the traffic statistics rows.
 */
public class DataDao extends ABaseDao<Data> {

    public DataDao(Context context) {
        super(new DBInsideHelper(context), Data.class);
    }

}
