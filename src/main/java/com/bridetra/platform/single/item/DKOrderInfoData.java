/*
 * Mutable holder for an order's result, handed to the game's IDKPayCallBack and read field by
 * field by PayRequestFactory.buildResult into the game's JSON result. Every field is null until
 * its setter runs.
 */
package com.bridetra.platform.single.item;

/**
 * The result of an order that the game gets.
 */
public class DKOrderInfoData {

    private String dkOrderId;
    private String dkOrderProductId;
    private String dkOrderPrice;
    /**
     * Channel and status hold one of their enum constants, or null while unset.
     */
    private DKOrderPayChannelData dkOrderPayChannel;
    private DKOrderStatus dkOrderStatus;

    public String getDkOrderId() {
        return dkOrderId;
    }

    public void setDkOrderId(String dkOrderId) {
        this.dkOrderId = dkOrderId;
    }

    public String getDkOrderProductId() {
        return dkOrderProductId;
    }

    public void setDkOrderProductId(String dkOrderProductId) {
        this.dkOrderProductId = dkOrderProductId;
    }

    public String getDkOrderPrice() {
        return dkOrderPrice;
    }

    public void setDkOrderPrice(String dkOrderPrice) {
        this.dkOrderPrice = dkOrderPrice;
    }

    public DKOrderPayChannelData getDkOrderPayChannel() {
        return dkOrderPayChannel;
    }

    public void setDkOrderPayChannel(DKOrderPayChannelData dkOrderPayChannel) {
        this.dkOrderPayChannel = dkOrderPayChannel;
    }

    public DKOrderStatus getDkOrderStatus() {
        return dkOrderStatus;
    }

    public void setDkOrderStatus(DKOrderStatus dkOrderStatus) {
        this.dkOrderStatus = dkOrderStatus;
    }
}
