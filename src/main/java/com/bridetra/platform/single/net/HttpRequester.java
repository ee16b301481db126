/*
 * Sends JSON bodies by HTTP POST to the payment server on one background thread, so requests run
 * one at a time in the order send was called, and then posts the outcome to the main thread. post
 * does the exchange and returns the callback call to make: success with the reply read by request
 * type, or a failure typed as network, HTTP or server error. The answer runs only when a callback
 * was given.
 */
package com.bridetra.platform.single.net;

import android.os.Handler;
import android.os.Looper;

import com.bridetra.platform.single.net.response.BindListResponse;
import com.bridetra.platform.single.net.response.CardQueryResponse;
import com.bridetra.platform.single.net.response.OrderQueryResponse;
import com.bridetra.platform.single.net.response.QuickpayResponse;
import com.bridetra.platform.single.net.response.ResponseData;
import com.bridetra.platform.single.net.response.UnbindResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts requests to the payment server one at a time, in the order sent, and answers on the main
 * thread.
 */
public class HttpRequester {

    /**
     * A system property that, when set, points every request at this origin (such as
     * http://127.0.0.1:8090), keeping each URL's path.
     */
    public static final String SERVER_PROPERTY = "quickpay.server";
    /** No connection, or no reply that could be read. */
    public static final int ERROR_NETWORK = 1;
    /** The server answered with an HTTP error. */
    public static final int ERROR_HTTP = 2;
    /** The server answered an error code in its reply. */
    public static final int ERROR_SERVER = 3;

    private static final HttpRequester INSTANCE = new HttpRequester();

    /**
     * A single worker thread: a slow request delays every one queued after it, and answers reach
     * the main thread in send order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static HttpRequester getInstance() {
        return INSTANCE;
    }

    /**
     * @param callback may be null when no answer is wanted
     */
    public void send(String url, int requestType, String content, ResponseCallback callback) {
        // send returns at once. The request runs even when callback is null; only its answer is
        // dropped.
        executor.execute(() -> {
            // The answer is built on the worker thread but run through a main-looper Handler, so
            // callbacks may touch views.
            Runnable answer = post(url, requestType, content, callback);
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(answer);
            }
        });
    }

    private static Runnable post(String url, int type, String content, ResponseCallback callback) {
        try {
            String origin = System.getProperty(SERVER_PROPERTY);
            // With the property set, only the origin is replaced: getFile gives the given URL's
            // path and query, which are appended to the property's origin.
            URL target = origin == null ? new URL(url) : new URL(origin + new URL(url).getFile());
            HttpURLConnection connection = (HttpURLConnection) target.openConnection();
            // Connecting and reading each wait at most 15 seconds; a timeout is an IOException and
            // is reported as ERROR_NETWORK.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(content.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // Any status other than 200, including other 2xx codes, fails with the status as error
            // code and the HTTP reason phrase as description.
            if (status != HttpURLConnection.HTTP_OK) {
                String message = connection.getResponseMessage();
                return () -> callback.onRequestFailed(type, ERROR_HTTP, status, message);
            }
            JSONObject reply = new JSONObject(read(connection.getInputStream()));
            // A missing errorCode reads as 0 and counts as success. Any nonzero code fails with
            // the reply's errorDesc, or empty text when that field is absent.
            int errorCode = reply.optInt("errorCode");
            if (errorCode != 0) {
                String errorDesc = reply.optString("errorDesc");
                return () -> callback.onRequestFailed(type, ERROR_SERVER, errorCode, errorDesc);
            }
            ResponseData response = read(type, reply);
            return () -> callback.onRequestSucceeded(type, response, status);
        } catch (IOException | JSONException e) {
            // Connection failures, I/O failures and replies that are not a JSON object all give
            // ERROR_NETWORK with code -1 and the exception's text.
            return () -> callback.onRequestFailed(type, ERROR_NETWORK, -1, e.toString());
        }
    }

    /**
     * Picks the reply class by request type. Types not listed, such as 132, get a bare
     * ResponseData with nothing read.
     */
    private static ResponseData read(int type, JSONObject reply) {
        switch (type) {
            case 4:
                return new OrderQueryResponse(reply);
            case 131:
            case 136:
            case 137:
            case 138:
                return new QuickpayResponse(reply);
            case 133:
                return new UnbindResponse(reply);
            case 134:
                return new CardQueryResponse(reply);
            case 135:
                return new BindListResponse(reply);
            default:
                return new ResponseData();
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            // Bytes are decoded only after all of them are read, so a UTF-8 character split across
            // two 4096-byte reads still decodes whole.
            return bytes.toString(StandardCharsets.UTF_8.name());
        }
    }
}
