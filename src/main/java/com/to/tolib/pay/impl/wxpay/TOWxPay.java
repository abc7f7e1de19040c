/*
 * Builds a WeChat PayReq from the config's app id and partner id plus five fields of the order
 * JSON, then sends it through the shared api. An order that fails to parse answers the pay
 * callback at once through HandleResult, and nothing is sent.
 */
package com.to.tolib.pay.impl.wxpay;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.to.tolib.TOWxApi;
import com.to.tolib.pay.IPay;

import org.json.JSONException;
import org.json.JSONObject;

/** WeChat app pay; the order is the JSON of WeChat's unified order, the answer comes to WXPayEntryActivity. */
public class TOWxPay extends TOWxApi implements IPay {
    /**
     * Set by each constructor, so it is always the latest TOWxPay built.
     */
    public static TOWxPay Instance;

    private final IPay.Bridge bridge;
    private final JSONObject config;

    public TOWxPay(IPay.Bridge bridge, JSONObject config) {
        super(bridge.getContext(), config.optString("appId"));
        this.bridge = bridge;
        this.config = config;
        Instance = this;
    }

    @Override
    public void asyncPay(String orderInfo) {
        PayReq req = new PayReq();
        try {
            JSONObject order = new JSONObject(orderInfo);
            req.appId = config.optString("appId");
            req.partnerId = config.optString("partnerId");
            // getString throws on a missing key, so nothing is sent; a number such as timestamp
            // 1412000000 comes back as "1412000000".
            req.prepayId = order.getString("prepayid");
            req.nonceStr = order.getString("noncestr");
            req.timeStamp = order.getString("timestamp");
            req.packageValue = order.getString("package");
            req.sign = order.getString("sign");
        } catch (JSONException e) {
            HandleResult(false, e.getMessage());
            return;
        }
        api.sendReq(req);
    }

    public void HandleResult(boolean isSuccess, String msg) {
        bridge.getPayCallback().onPayResult(isSuccess, msg);
    }
}
