package com.to.tolib.pay.impl.wxpay;

import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.to.tolib.pay.IPay;

/**
 * WeChat mini-program pay: launches the bound mini program at its base path with the order added.
 * Only mini-program answers are taken from WXEntryActivity's intents.
 */
public class TOXSWxPay implements IPay {
    public static TOXSWxPay WXZheGeLaJiApiSheJiMingXianBuRuZhiFuBao;

    private final IWXAPI api;
    private final IPay.Bridge bridge;
    private final String userName;
    private final String basePath;
    private final int progType;

    public TOXSWxPay(IPay.Bridge bridge, String appId, String userName, String basePath, int progType) {
        this.bridge = bridge;
        this.userName = userName;
        this.basePath = basePath;
        this.progType = progType;
        api = WXAPIFactory.createWXAPI(bridge.getContext(), appId, false);
        api.registerApp(appId);
        WXZheGeLaJiApiSheJiMingXianBuRuZhiFuBao = this;
    }

    @Override
    public void asyncPay(String orderInfo) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = basePath + orderInfo;
        req.miniprogramType = progType;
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
