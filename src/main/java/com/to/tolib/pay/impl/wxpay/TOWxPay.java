package com.to.tolib.pay.impl.wxpay;

import android.content.Intent;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.to.tolib.pay.IPay;

import org.json.JSONException;
import org.json.JSONObject;

/** WeChat app pay; the order is the JSON of WeChat's unified order, the answer comes to WXPayEntryActivity. */
public class TOWxPay implements IPay {
    public static TOWxPay WXZheGeLaJiApiSheJiMingXianBuRuZhiFuBao;

    private final IWXAPI api;
    private final IPay.Bridge bridge;
    private final JSONObject config;

    public TOWxPay(IPay.Bridge bridge, JSONObject config) {
        this.bridge = bridge;
        this.config = config;
        api = WXAPIFactory.createWXAPI(bridge.getContext(), config.optString("appId"), false);
        api.registerApp(config.optString("appId"));
        WXZheGeLaJiApiSheJiMingXianBuRuZhiFuBao = this;
    }

    @Override
    public void asyncPay(String orderInfo) {
        PayReq req = new PayReq();
        try {
            JSONObject order = new JSONObject(orderInfo);
            req.appId = config.optString("appId");
            req.partnerId = config.optString("partnerId");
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

    public void HandleInstance(Intent intent, IWXAPIEventHandler handler) {
        api.handleIntent(intent, handler);
    }

    public void HandleResult(boolean isSuccess, String msg) {
        bridge.getPayCallback().onPayResult(isSuccess, msg);
    }
}
