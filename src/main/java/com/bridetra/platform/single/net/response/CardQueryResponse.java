package com.bridetra.platform.single.net.response;

import org.json.JSONObject;

/**
 * What the server knows of a card number: result "1" for a card it takes, its type ("1" debit, "2"
 * credit) and a token for the pay.
 */
public class CardQueryResponse extends ResponseData {

    private final String result;
    private final String token;
    private final String cardType;

    public CardQueryResponse(JSONObject reply) {
        // Absent fields stay null rather than empty text. cardType is text here but an int in
        // BindCard.
        result = reply.optString("result", null);
        token = reply.optString("token", null);
        cardType = reply.optString("cardType", null);
    }

    public String getResult() {
        return result;
    }

    public String getToken() {
        return token;
    }

    public String getCardType() {
        return cardType;
    }
}
