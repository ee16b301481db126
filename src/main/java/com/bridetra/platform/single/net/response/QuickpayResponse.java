package com.bridetra.platform.single.net.response;

import org.json.JSONObject;

/**
 * The answer to a pay: the verify code sent to the phone, or the pay's status and its order.
 */
public class QuickpayResponse extends ResponseData {

    private final boolean success;
    private final String verifyCode;
    private final String status;
    private final String orderSource;

    /**
     * One class serves types 131, 136, 137 and 138, so which fields are set depends on the
     * request.
     */
    public QuickpayResponse(JSONObject reply) {
        // A missing success reads as false; absent strings stay null.
        success = reply.optBoolean("success");
        verifyCode = reply.optString("verifyCode", null);
        status = reply.optString("status", null);
        orderSource = reply.optString("orderSource", null);
    }

    public boolean isSuccess() {
        return success;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public String getStatus() {
        return status;
    }

    public String getOrderSource() {
        return orderSource;
    }
}
