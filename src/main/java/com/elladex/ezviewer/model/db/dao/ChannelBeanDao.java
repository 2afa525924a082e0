/*
 * Typed access to ChannelBean rows through ABaseDao, with one filtered query added on top of the
 * inherited ones.
 */
package com.elladex.ezviewer.model.db.dao;

import android.content.Context;

import com.elladex.base.db.orm.dao.ABaseDao;
import com.elladex.ezviewer.model.db.bean.ChannelBean;
import com.elladex.ezviewer.model.db.helper.DBInsideHelper;

import java.util.List;

/**
 * DAO for the channels saved in favourites groups.
 */
public class ChannelBeanDao extends ABaseDao<ChannelBean> {

    public ChannelBeanDao(Context context) {
        super(new DBInsideHelper(context), ChannelBean.class);
    }

    /**
     * The channels of one user's favourites group; correlationId holds the group id.
     */
    public List<ChannelBean> getChannelList(String uid, int favoritesId) {
        // favoritesId + "" makes the group id a string, so 3 becomes "3", because the placeholder
        // arguments must be a String array.
        return imQueryList("userId=? and correlationId=?", new String[]{uid, favoritesId + ""});
    }

}
