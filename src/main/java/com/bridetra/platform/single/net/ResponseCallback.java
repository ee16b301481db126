package com.bridetra.platform.single.net;

import com.bridetra.platform.single.net.response.ResponseData;

/**
 * Answers to a request sent through HttpRequester, on the main thread.
 */
public interface ResponseCallback {

    /**
     * These are the only two stages a request can report.
     */
    enum RequestStatus {
        STARTED, FINISHED
    }

    /**
     * @param response the reply read into the answer for the request's type
     * @param status   the HTTP status
     */
    void onRequestSucceeded(int reqType, ResponseData response, int status);

    /**
     * @param errType one of HttpRequester's ERROR_ types
     * @param errCode the server's error code, the HTTP status, or -1 with no connection
     */
    void onRequestFailed(int reqType, int errType, int errCode, String errDesc);

    void onProgress(long current, long total, int reqType);

    void onStatusChanged(RequestStatus status, int reqType);
}
