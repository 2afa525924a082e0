/*
 * ABaseDao bound to FileManagerBean over DBInsideHelper; it adds no methods, so every operation is
 * the inherited generic one.
 */
package com.elladex.ezviewer.model.db.dao;

import android.content.Context;

import com.elladex.base.db.orm.dao.ABaseDao;
import com.elladex.ezviewer.model.db.bean.FileManagerBean;
import com.elladex.ezviewer.model.db.helper.DBInsideHelper;

/**
 * DAO for the stored files and QR codes.
 */
public class FileManagerDao extends ABaseDao<FileManagerBean> {

    public FileManagerDao(Context context) {
        super(new DBInsideHelper(context), FileManagerBean.class);
    }

}
