package com.bridetra.platform.single.core;

/**
 * Entry to the SDK's shared state: the game hands its activity and pay callback to the context
 * before it uses the SDK.
 */
public class SdkManager {

    /**
     * One instance per process, created when the class loads, so every caller shares one context.
     */
    private static final SdkManager INSTANCE = new SdkManager();

    private final SdkContext sdkContext = new SdkContext();

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public SdkContext getSdkContext() {
        return sdkContext;
    }
}
