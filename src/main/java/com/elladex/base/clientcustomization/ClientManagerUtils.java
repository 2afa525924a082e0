/*
 * Lazily creates one instance for the whole process. On the first settings request it parses the
 * asset XML into a map keyed by client name, then returns the entry for the running package.
 * Creating the instance and the first parse share one static lock, so calls racing on first use
 * parse only once.
 */
package com.elladex.base.clientcustomization;

import android.content.Context;

import com.elladex.base.utils.Dom4JUtil;

import java.util.HashMap;

/**
 * Picks this client's Clientsetting from assets/Clientsetting.xml. The client name is the
 * application's package name and must match the entry's projectName.
 */
public class ClientManagerUtils {

    private static ClientManagerUtils mClientManagerUtils;

    private static byte[] lock = new byte[0];

    private Context mContext;

    private HashMap<String, Clientsetting> mClientsettings;

    private ClientManagerUtils(Context context) {
        // The application context is kept so the singleton never holds on to an Activity.
        mContext = context.getApplicationContext();
    }

    public static ClientManagerUtils getInstance(Context context) {
        synchronized (lock) {
            if (mClientManagerUtils == null) {
                mClientManagerUtils = new ClientManagerUtils(context);
            }
        }
        return mClientManagerUtils;
    }

    /**
     * 根据客户名称（包名）获取当前的配置
     * @return 当前客户的配置，文件中没有该客户时为null
     */
    @SuppressWarnings("unchecked")
    public Clientsetting getCurrentSettingByClientName() {
        synchronized (lock) {
            if (mClientsettings == null) {
                mClientsettings = Dom4JUtil.getInstance().readAssetXml(mContext);
            }
        }
        return mClientsettings.get(mContext.getPackageName());
    }
}
