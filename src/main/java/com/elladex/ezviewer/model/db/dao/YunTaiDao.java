/*
 * Binds YunTaiSpeedBean to ABaseDao; the bean's @Table and @Column annotations name the table and
 * columns used for reads and writes.
 */
package com.elladex.ezviewer.model.db.dao;

import android.content.Context;

import com.elladex.base.db.orm.dao.ABaseDao;
import com.elladex.ezviewer.model.db.bean.YunTaiSpeedBean;
import com.elladex.ezviewer.model.db.helper.DBInsideHelper;

/**
 * DAO for the PTZ speed choices.
 */
public class YunTaiDao extends ABaseDao<YunTaiSpeedBean> {

    public YunTaiDao(Context context) {
        super(new DBInsideHelper(context), YunTaiSpeedBean.class);
    }

}
