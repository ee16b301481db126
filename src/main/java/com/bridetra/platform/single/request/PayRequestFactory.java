/*
 * Turns quickpay fields into the JSON text bodies that HttpRequester posts, and an order result
 * into the JSON text handed to the game. Each builder passes alternating keys and values to json,
 * which drops null values, so a field the caller lacks is left out of the body.
 * buildSignedOrderRequest adds a SHA-256 signature over the order fields.
 */
package com.bridetra.platform.single.request;

import com.bridetra.platform.single.item.DKOrderInfoData;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Builds the JSON bodies of the payment server's requests, and the JSON results for the game.
 */
public class PayRequestFactory {

    /** The order fields that a signed order request signs, in this order. */
    private static final String[] SIGNED_FIELDS = {"cpOrderId", "orderId", "price", "productId", "productDesc",
            "productName", "extraInfo"};

    private static final PayRequestFactory INSTANCE = new PayRequestFactory();

    public static PayRequestFactory getInstance() {
        return INSTANCE;
    }

    public String buildOrderRequest(String cpOrderId, String orderId, String price, String productId,
            String productDesc, String productName, String extraInfo) {
        return json("cpOrderId", cpOrderId, "orderId", orderId, "price", price, "productId", productId,
                "productDesc", productDesc, "productName", productName, "extraInfo", extraInfo).toString();
    }

    /**
     * An order request with "sign": the SHA-256 hex of the signed fields as key=value pairs joined by
     * "&", an absent field counting as empty.
     */
    public String buildSignedOrderRequest(String cpOrderId, String orderId, String price, String productId,
            String productDesc, String productName, String extraInfo) {
        try {
            // The order is parsed back from its own text, so the signature covers the values that
            // are sent, with null fields already removed.
            JSONObject order = new JSONObject(buildOrderRequest(cpOrderId, orderId, price, productId, productDesc,
                    productName, extraInfo));
            StringBuilder text = new StringBuilder();
            for (String field : SIGNED_FIELDS) {
                // For example, cpOrderId "game-order-1", orderId "1", price "6" and productId
                // "gem60", with the rest null, give
                // "cpOrderId=game-order-1&orderId=1&price=6&productId=gem60&productDesc=&productName=&extraInfo=".
                text.append(text.length() == 0 ? "" : "&").append(field).append('=').append(order.optString(field));
            }
            StringBuilder sign = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                // Each digest byte becomes two lowercase hex digits, negative bytes included, so
                // the sign is 64 characters for SHA-256's 32 bytes.
                sign.append(String.format("%02x", b));
            }
            return put(order, "sign", sign.toString()).toString();
        } catch (JSONException | NoSuchAlgorithmException e) {
            // Both are wrapped unchecked: the parsed text was just built by json, and SHA-256 is
            // an algorithm every Java platform must provide.
            throw new IllegalStateException(e);
        }
    }

    public String buildUnbindRequest(String bindId, String cardNumber) {
        return json("bindId", bindId, "cardNumber", cardNumber).toString();
    }

    public String buildCreditPayRequest(String cardNumber, String expireDate, String securityCode, String phoneNum,
            String payAmount, String userId, String verifyCode, String channelId, String token) {
        // The security code goes out under "cvv2" for a credit card.
        return json("cardNumber", cardNumber, "expireDate", expireDate, "cvv2", securityCode, "phone", phoneNum,
                "payAmount", payAmount, "userId", userId, "verifyCode", verifyCode, "channelId", channelId,
                "token", token).toString();
    }

    public String buildDebitPayRequest(String cardNumber, String realName, String idNumber, String phoneNumber,
            String securityCode, String payAmount, String userId, String verifyCode, String channelId, String token) {
        // For a debit card, the security code is sent under "password", alongside the holder's
        // name and id number.
        return json("cardNumber", cardNumber, "realName", realName, "idNumber", idNumber, "phone", phoneNumber,
                "password", securityCode, "payAmount", payAmount, "userId", userId, "verifyCode", verifyCode,
                "channelId", channelId, "token", token).toString();
    }

    public String buildBindingPayRequest(String bindId, String payAmount, String userId, String verifyCode,
            String bankName, String lastNumber, String channelId, String payType, int cardType) {
        // cardType is an int, so it is always sent, 0 included, unlike the String fields, which a
        // null leaves out.
        return json("bindId", bindId, "payAmount", payAmount, "userId", userId, "verifyCode", verifyCode,
                "bankName", bankName, "lastNumber", lastNumber, "channelId", channelId, "payType", payType,
                "cardType", cardType).toString();
    }

    public String buildCardInfoRequest(String cardNumber) {
        return json("cardNumber", cardNumber).toString();
    }

    public String buildAgainVerifyCodeRequest(String orderId) {
        return json("orderId", orderId).toString();
    }

    public String buildYibaoQueryRequest(String orderId) {
        return json("orderId", orderId).toString();
    }

    public String buildBindListRequest() {
        // Always the text {}.
        return json().toString();
    }

    public String buildQueryOrderRequest(String orderId, String payInfo) {
        // payInfo is sent as one text value, not as a nested object.
        return json("orderId", orderId, "payInfo", payInfo).toString();
    }

    /**
     * @return the game's result: the code and the order's data
     */
    public String buildResult(int code, DKOrderInfoData infoData) {
        JSONObject data = json("orderId", infoData.getDkOrderId(), "productId", infoData.getDkOrderProductId(),
                "price", infoData.getDkOrderPrice(), "payChannel", infoData.getDkOrderPayChannel(),
                "status", infoData.getDkOrderStatus());
        // The game's result nests the order data under "data" next to the code, such as 3010 for a
        // paid order.
        return json("code", code, "data", data).toString();
    }

    /**
     * A JSON object of the given keys and values; a null value leaves its key out.
     */
    private static JSONObject json(Object... keysAndValues) {
        JSONObject object = new JSONObject();
        // Keys and values must alternate: an odd count throws ArrayIndexOutOfBoundsException, and
        // a non-String key throws ClassCastException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            put(object, (String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return object;
    }

    private static JSONObject put(JSONObject object, String key, Object value) {
        try {
            // org.json's put with a null value removes the key instead of storing null, which is
            // how a null field is left out.
            return object.put(key, value);
        } catch (JSONException e) {
            // A JSONException, such as for a non-finite double, surfaces as an unchecked
            // IllegalArgumentException, so the builders need no throws clause.
            throw new IllegalArgumentException(e);
        }
    }
}
