/*
 * Gives the app one shared data-access object for ChannelMemoryBean rows, built over a
 * DBInsideHelper database and created lazily by getInstance; the save, delete and query methods
 * each run one ABaseDao operation and log its result. Those methods act on the static instance
 * rather than on this, so getInstance must have succeeded with a non-null context before any of
 * them is called.
 */
package com.elladex.ezviewer.model.db.dao;

import android.content.Context;

import com.elladex.base.db.orm.dao.ABaseDao;
import com.elladex.base.utils.KLog;
import com.elladex.ezviewer.model.db.bean.ChannelMemoryBean;
import com.elladex.ezviewer.model.db.helper.DBInsideHelper;

import java.util.List;

public class ChannelMemoryDao extends ABaseDao<ChannelMemoryBean> {

    private static final boolean debug = true;

    private static Context mContext;
    public static ChannelMemoryDao mChannelMemoryDao;

    /**
     * Zero-length array used only as the monitor that serializes creation of the shared instance.
     */
    private static byte[] lock = new byte[0];

    public ChannelMemoryDao(Context context) {
        super(new DBInsideHelper(context), ChannelMemoryBean.class);
    }

    /**
     * Returns the existing instance whatever context is passed; only the first successful call
     * uses its context, and a null context before that returns null without creating anything.
     */
    public static ChannelMemoryDao getInstance(Context context) {
        synchronized (lock) {
            if (mChannelMemoryDao == null) {
                if (context == null) {
                    return null;
                } else {
                    mChannelMemoryDao = new ChannelMemoryDao(context);
                }
            }
            return mChannelMemoryDao;
        }
    }

    public void saveChannelMemory(List<ChannelMemoryBean> beans) {
        KLog.i(debug, KLog.wrapKeyValue("imInsert", mChannelMemoryDao.imInsertList(beans)));
    }

    public void deleteChannelMemory() {
        KLog.i(debug, KLog.wrapKeyValue("imDeleteAll", mChannelMemoryDao.imDeleteAll()));
    }

    /**
     * The rows read by imQueryList go only into the log; nothing is returned to the caller.
     */
    public void queryChannelMemory() {
        KLog.i(debug, KLog.wrapKeyValue("imQueryList", mChannelMemoryDao.imQueryList()));
    }

}
