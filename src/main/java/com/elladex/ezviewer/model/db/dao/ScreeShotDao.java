/*
 * Binds ScreenShotBean to ABaseDao over the DBInsideHelper database and adds nothing, so callers
 * use only the inherited methods.
 */
package com.elladex.ezviewer.model.db.dao;

import android.content.Context;

import com.elladex.base.db.orm.dao.ABaseDao;
import com.elladex.ezviewer.model.db.bean.ScreenShotBean;
import com.elladex.ezviewer.model.db.helper.DBInsideHelper;

/**
 * DAO for the screenshot count choices.
 */
public class ScreeShotDao extends ABaseDao<ScreenShotBean> {

    public ScreeShotDao(Context context) {
        super(new DBInsideHelper(context), ScreenShotBean.class);
    }

}
