/*
 * Holds only the outer Response object; its fields are declared in the Response type.
 */
package com.elladex.base.lapi_bean;

/**
 * LAPI 应答的外层: {"Response":{ResponseURL,StatusCode,StatusString,Data}}
 */
public class LAPIResponse {

    private Response Response;

    public Response getResponse() {
        return Response;
    }
}
