/*
 * Derives two-letter language tags from the device's current locale. getLanguage maps Chinese
 * outside mainland China to English, and getPushLanguage picks "zh" or "en" from the locale and
 * the app's current setting; both log their result through KLog at info level.
 */
package com.elladex.base.utils;

import android.content.Context;

import com.elladex.ezviewer.application.CustomApplication;

import java.util.Locale;

public class LanguageEnvUtils {
    /**
     * Passed to KLog as the per-call flag, so these logs still obey KLog's global switch.
     */
    private static final boolean debug = true;

    public static String getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        String tempCountry = locale.getCountry();
        // Example: zh-TW gives "en", zh-CN gives "zh", and fr-FR gives "fr" unchanged.
        if (language.equalsIgnoreCase("zh") && !"CN".equalsIgnoreCase(tempCountry)) {// 非大陆的中文环境按英文处理
            language = "en";
        }
        KLog.i(debug, KLog.wrapKeyValue("string", language));
        return language;
    }

    /**
     * 获取推送使用的语言标签，中文环境且设置中包含中文时为zh，否则为en
     */
    public static String getPushLanguage(Context context) {
        //1.判断是否是中文环境
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        //2.根据isContainChinese判断使用的标签
        String pushTag = "en";
        if (language.equalsIgnoreCase("zh")) {
            // Any zh locale qualifies whatever its country; the result is "zh" only when the
            // current setting also has isContainChinese set.
            if (CustomApplication.getInstance().mCurrentSetting.isContainChinese){
                pushTag = "zh";
            }
        }
        KLog.i(debug, KLog.wrapKeyValue("string", pushTag));
        return pushTag;
    }
}
