/*
 * ABaseDao bound to FavoritesChannelBean. It pairs with ChannelBeanDao, whose rows point to a
 * group through correlationId.
 */
package com.elladex.ezviewer.model.db.dao;

import android.content.Context;

import com.elladex.base.db.orm.dao.ABaseDao;
import com.elladex.ezviewer.model.db.bean.FavoritesChannelBean;
import com.elladex.ezviewer.model.db.helper.DBInsideHelper;

/**
 * DAO for the favourites groups.
 */
public class FavoritesChannelDao extends ABaseDao<FavoritesChannelBean> {

    public FavoritesChannelDao(Context context) {
        super(new DBInsideHelper(context), FavoritesChannelBean.class);
    }

}
