/*
 * Envelope that each API reply is parsed into: a result code, a description text and untyped data.
 */
package com.elladex.base.http;

import com.elladex.ezviewer.application.CustomApplication;
import com.psv.mobile.phone.R;

import java.io.Serializable;

public class HttpResponse implements Serializable {

    private static final long serialVersionUID = -8161638713433845602L;

    public HttpResponse() {
        super();
    }

    public Object data = null;

    public String description = CustomApplication.getInstance().getString(R.string.api_server_data_error);

    /**
     * Stays -1 when the reply omits it, which the handlers treat as failure.
     */
    public int result = -1;

}
