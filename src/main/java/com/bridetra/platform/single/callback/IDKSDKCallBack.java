package com.bridetra.platform.single.callback;

/**
 * The game's callback for SDK results, handed as JSON text.
 */
public interface IDKSDKCallBack {

    void onResponse(String json);
}
