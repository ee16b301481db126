/*
 * Reads the reply's "cards" array into BindCard objects in array order; when "cards" is missing or
 * is not an array, the list stays empty.
 */
package com.bridetra.platform.single.net.response;

import com.bridetra.platform.single.item.BindCard;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The bound cards.
 */
public class BindListResponse extends ResponseData {

    private final List cards = new ArrayList();

    public BindListResponse(JSONObject reply) {
        JSONArray array = reply.optJSONArray("cards");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject card = array.optJSONObject(i);
            // The card's id comes from "bindId". Absent text fields become empty strings, and an
            // absent cardType becomes 0.
            cards.add(new BindCard(card.optString("bindId"), card.optString("bankName"),
                    card.optString("lastNumber"), card.optString("payType"), card.optInt("cardType")));
        }
    }

    public List getCards() {
        return cards;
    }
}
