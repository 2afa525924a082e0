/*
 * Carries one request's outcome: an untyped data object together with the response URL, the status
 * code and the status string.
 */
package com.elladex.base.lapi_bean;

/**
 * 所有Lapi请求的公共响应参数
 *
 */
public class Response {

    private String ResponseURL="";
    private String StatusString="";
    private Object Data;
    /**
     * Starts at -1 and both strings start empty, so a response built by the no-arg constructor
     * reads as unset rather than null.
     */
    private int StatusCode=-1;

    public Response() {

    }

    /**
     * The arguments are ordered data, URL, code, string, which is not the order the fields are
     * declared in.
     */
    public Response(Object obj,String responseURL, int statusCode,String statusString) {
        Data=obj;
        ResponseURL=responseURL;
        StatusCode=statusCode;
        StatusString=statusString;
    }

    public Object getData() {
        return Data;
    }

    public void setData(Object data) {
        Data = data;
    }

    public String getResponseURL() {
        return ResponseURL;
    }

    public void setResponseURL(String responseURL) {
        ResponseURL = responseURL;
    }

    public int getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(int statusCode) {
        StatusCode = statusCode;
    }

    public String getStatusString() {
        return StatusString;
    }

    public void setStatusString(String statusString) {
        StatusString = statusString;
    }
}
