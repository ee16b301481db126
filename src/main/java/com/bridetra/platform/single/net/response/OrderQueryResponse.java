/*
 * Reads an order's status and error code, each 0 when absent. HttpRequester builds this only after
 * finding errorCode 0, so for its replies getErrorCode returns 0.
 */
package com.bridetra.platform.single.net.response;

import org.json.JSONObject;

/**
 * The status of a stored order.
 */
public class OrderQueryResponse extends ResponseData {

    private final int status;
    private final int errorCode;

    public OrderQueryResponse(JSONObject reply) {
        status = reply.optInt("status");
        errorCode = reply.optInt("errorCode");
    }

    public int getStatus() {
        return status;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
