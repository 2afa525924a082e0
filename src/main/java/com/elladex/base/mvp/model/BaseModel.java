/*
 * Base for models, giving an empty-string check and a request parameter set carrying an
 * Authorization value built from the stored name and the hashed password.
 */
package com.elladex.base.mvp.model;

import android.content.Context;
import android.util.Base64;

import com.ab.http.AbRequestParams;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.StringUtils;

import java.io.UnsupportedEncodingException;

public abstract class BaseModel {
    /**
     * True for null or "", but false for whitespace such as " ".
     */
    public static boolean isEmpty(String s) {
        return null == s || s.length() == 0;
    }

    protected AbRequestParams getPublicParams(Context context) {

        String name = SharedXmlUtil.getInstance(context).read("name", null);
        String passWord = StringUtils.getPassWordAfterMD5(context);

        byte[] bytes = null;
        try {
            bytes = (name + ":" + passWord).getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // DEFAULT encoding ends with a line break that trim removes; for example "a:b" encodes to
        // "YTpi".
        String authorization = Base64.encodeToString(bytes, Base64.DEFAULT).trim();
        AbRequestParams params = new AbRequestParams();
        params.put("Authorization", authorization);
        return params;
    }
}
