/*
 * An immutable pay description the plugin passes to IReportProtocol.pay. The price stays text, so
 * no rounding or parsing happens here, and toString prints all three fields for logging.
 */
package com.meldelin.plugin_common_classes;

/**
 * 插件交给上报接口的支付参数，price 为十进制文本（元）
 */
public class PayParam {
    /**
     * Kept exactly as given, so "6.00" stays "6.00" rather than becoming 6.0.
     */
    private String price;
    private String goodsName;
    private String goodsID;

    public PayParam(String price, String goodsName, String goodsID) {
        this.price = price;
        this.goodsName = goodsName;
        this.goodsID = goodsID;
    }

    public String getPrice() {
        return price;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsID() {
        return goodsID;
    }

    @Override
    public String toString() {
        return "PayParam{price=" + price + ", goodsName=" + goodsName + ", goodsID=" + goodsID + "}";
    }
}
