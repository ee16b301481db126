package com.bridetra.platform.single.net.response;

import org.json.JSONObject;

/**
 * The bind id of the card that was unbound.
 */
public class UnbindResponse extends ResponseData {

    private final String bindId;

    public UnbindResponse(JSONObject reply) {
        // Null when the reply has no bindId.
        bindId = reply.optString("bindId", null);
    }

    public String getBindId() {
        return bindId;
    }
}
