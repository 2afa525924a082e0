/*
 * Each instance makes its own DBInsideHelper from the context, and ABaseDao then supplies every
 * query and write for EvenListBean.
 */
package com.elladex.ezviewer.model.db.dao;

import android.content.Context;

import com.elladex.base.db.orm.dao.ABaseDao;
import com.elladex.ezviewer.model.db.bean.EvenListBean;
import com.elladex.ezviewer.model.db.helper.DBInsideHelper;

/**
 * DAO for the stored alarm messages.
 */
public class EvenListDao extends ABaseDao<EvenListBean> {

    public EvenListDao(Context context) {
        super(new DBInsideHelper(context), EvenListBean.class);
    }

}
