package com.to.tolib.pay.impl.wxpay;

import android.content.Intent;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.to.tolib.pay.IPay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat app pay. The order is the JSON of WeChat's unified order (prepayid, noncestr, timestamp,
 * package, sign); the answer comes back through WXPayEntryActivity.
 */
public class TOWxPay implements IPay {
    public static TOWxPay WXZheGeLaJiApiSheJiMingXianBuRuZhiFuBao;

    private final IWXAPI api;
    private final IPay.Bridge bridge;
    private final String appId;
    private final String partnerId;

    public TOWxPay(IPay.Bridge bridge, String appId, String partnerId) {
        this.bridge = bridge;
        this.appId = appId;
        this.partnerId = partnerId;
        api = WXAPIFactory.createWXAPI(bridge.getContext(), appId, false);
        api.registerApp(appId);
        WXZheGeLaJiApiSheJiMingXianBuRuZhiFuBao = this;
    }

    @Override
    public void asyncPay(String orderInfo) {
        PayReq req = new PayReq();
        try {
            JSONObject order = new JSONObject(orderInfo);
            req.appId = appId;
            req.partnerId = partnerId;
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
