package com.to.tolib.pay.impl.wxpay;

import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.to.tolib.pay.IPay;

import org.json.JSONObject;

/** WeChat mini-program pay; takes only mini-program answers from WXEntryActivity. */
public class TOXSWxPay implements IPay {
    public static TOXSWxPay WXZheGeLaJiApiSheJiMingXianBuRuZhiFuBao;

    private final IWXAPI api;
    private final IPay.Bridge bridge;
    private final JSONObject config;

    public TOXSWxPay(IPay.Bridge bridge, JSONObject config) {
        this.bridge = bridge;
        this.config = config;
        api = WXAPIFactory.createWXAPI(bridge.getContext(), config.optString("appId"), false);
        api.registerApp(config.optString("appId"));
        WXZheGeLaJiApiSheJiMingXianBuRuZhiFuBao = this;
    }

    @Override
    public void asyncPay(String orderInfo) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = config.optString("userName");
        req.path = config.optString("basePath") + orderInfo;
        req.miniprogramType = config.optInt("progType");
        api.sendReq(req);
    }

    public void HandleInstance(Intent intent, IWXAPIEventHandler handler) {
        if (intent.getIntExtra("_wxapi_command_type", 0) == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            api.handleIntent(intent, handler);
        }
    }

    public void HandleResult(boolean isSuccess, String msg) {
        bridge.getPayCallback().onPayResult(isSuccess, msg);
    }
}
