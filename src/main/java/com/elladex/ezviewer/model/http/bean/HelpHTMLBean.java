package com.elladex.ezviewer.model.http.bean;

public class HelpHTMLBean {
    private static final String LANGUAGE_EN = "en|html_en|file:///android_asset/html_en";//English
    private static final String LANGUAGE_ZH = "zh|html_zh|file:///android_asset/html_zh";//Simplified Chinese
    private static final String LANGUAGE_AR = "ar|html_ar|file:///android_asset/html_ar";//Arabic
    private static final String LANGUAGE_CS = "cs|html_cs|file:///android_asset/html_cs";//Czech
    private static final String LANGUAGE_DA = "da|html_da|file:///android_asset/html_da";//Danish
    private static final String LANGUAGE_DE = "de|html_de|file:///android_asset/html_de";//German
    private static final String LANGUAGE_ES = "es|html_es|file:///android_asset/html_es";//Spanish
    private static final String LANGUAGE_FR = "fr|html_fr|file:///android_asset/html_fr";//French
    private static final String LANGUAGE_HE = "he|html_he|file:///android_asset/html_he";//Hebrew
    private static final String LANGUAGE_HU = "hu|html_hu|file:///android_asset/html_hu";//Hungarian
    private static final String LANGUAGE_IT = "it|html_it|file:///android_asset/html_it";//Italian
    /**
     * Both Hebrew codes, he and iw, have an entry, so a lookup by either code finds a page.
     */
    private static final String LANGUAGE_IW = "iw|html_iw|file:///android_asset/html_iw";//Hebrew (legacy code)
    private static final String LANGUAGE_KO = "ko|html_ko|file:///android_asset/html_ko";//Korean
    private static final String LANGUAGE_LT = "lt|html_lt|file:///android_asset/html_lt";//Lithuanian
    private static final String LANGUAGE_LV = "lv|html_lv|file:///android_asset/html_lv";//Latvian
    private static final String LANGUAGE_NL = "nl|html_nl|file:///android_asset/html_nl";//Dutch
    private static final String LANGUAGE_PT = "pt|html_pt|file:///android_asset/html_pt";//Portuguese
    private static final String LANGUAGE_RU = "ru|html_ru|file:///android_asset/html_ru";//Russian
    private static final String LANGUAGE_SK = "sk|html_sk|file:///android_asset/html_sk";//Slovak
    private static final String LANGUAGE_TH = "th|html_th|file:///android_asset/html_th";//Thai

    private String[] helpHtmlSum = new String[]{
            LANGUAGE_EN,
            LANGUAGE_ZH,
            LANGUAGE_AR,
            LANGUAGE_CS,
            LANGUAGE_DA,
            LANGUAGE_DE,
            LANGUAGE_ES,
            LANGUAGE_FR,
            LANGUAGE_HE,
            LANGUAGE_HU,
            LANGUAGE_IT,
            LANGUAGE_IW,
            LANGUAGE_KO,
            LANGUAGE_LT,
            LANGUAGE_LV,
            LANGUAGE_NL,
            LANGUAGE_PT,
            LANGUAGE_RU,
            LANGUAGE_SK,
            LANGUAGE_TH
    };

    /**
     * Returns the array itself, not a copy, so changes made through it alter this bean's entries.
     */
    public String[] getHelpHtmlSum() {
        return helpHtmlSum;
    }

    /**
     * Replaces the whole array with no check; a null or differently formatted array is stored as
     * given.
     */
    public void setHelpHtmlSum(String[] helpHtmlSum) {
        this.helpHtmlSum = helpHtmlSum;
    }
}
