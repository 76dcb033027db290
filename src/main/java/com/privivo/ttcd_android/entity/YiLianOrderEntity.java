/*
 * Holds a payment status reply read from JSON by fastjson, keeping every field as the raw string
 * received. The @JSONField names match the capitalised keys of the reply, and the class is
 * Serializable, so the whole reply can be passed in an Intent or Bundle. Nothing here parses
 * amounts or times; callers read them as strings.
 */
package com.privivo.ttcd_android.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

//易联返回支付状态entity
public class YiLianOrderEntity implements Serializable {

    /**
     * Kept as the string received; this class defines no success code, so any comparison belongs
     * to the caller.
     */
    @JSONField(name = "RetCode")
    private String RetCode;

    @JSONField(name = "RetMsg")
    private String RetMsg;

    @JSONField(name = "Version")
    private String Version;

    @JSONField(name = "MerchOrderId")
    private String MerchOrderId;

    @JSONField(name = "MerchantId")
    private String MerchantId;

    private String Amount;

    @JSONField(name = "TradeTime")
    private String TradeTime;

    @JSONField(name = "OrderId")
    private String OrderId;

    @JSONField(name = "Sign")
    private String Sign;

    public void setRetCode(String RetCode) {
        this.RetCode = RetCode;
    }

    public void setRetMsg(String RetMsg) {
        this.RetMsg = RetMsg;
    }

    public void setVersion(String Version) {
        this.Version = Version;
    }

    public void setMerchOrderId(String MerchOrderId) {
        this.MerchOrderId = MerchOrderId;
    }

    public void setMerchantId(String MerchantId) {
        this.MerchantId = MerchantId;
    }

    public void setAmount(String Amount) {
        this.Amount = Amount;
    }

    public void setTradeTime(String TradeTime) {
        this.TradeTime = TradeTime;
    }

    public void setOrderId(String OrderId) {
        this.OrderId = OrderId;
    }

    public void setSign(String Sign) {
        this.Sign = Sign;
    }

    public String getRetCode() {
        return RetCode;
    }

    public String getRetMsg() {
        return RetMsg;
    }

    public String getVersion() {
        return Version;
    }

    public String getMerchOrderId() {
        return MerchOrderId;
    }

    public String getMerchantId() {
        return MerchantId;
    }

    /**
     * Amount is returned as the raw string, with no unit or decimal handling here.
     */
    public String getAmount() {
        return Amount;
    }

    public String getTradeTime() {
        return TradeTime;
    }

    public String getOrderId() {
        return OrderId;
    }

    public String getSign() {
        return Sign;
    }
}
