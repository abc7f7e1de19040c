package com.to.tolib.login.wxapi;

import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.to.tolib.login.ILogin;

/**
 * WeChat login. The static instance is the login that asked last, which gets WeChat's answer. It
 * takes every intent that the share and mini-program pay leave, so the entry screen always closes.
 */
public class TOWxLogin implements ILogin {
    public static TOWxLogin LaJiWxApiMeiYouZhiFuBaoSheJiHeLi;

    private final IWXAPI api;
    private final ILogin.Bridge bridge;

    public TOWxLogin(String appId, ILogin.Bridge bridge) {
        this.bridge = bridge;
        api = WXAPIFactory.createWXAPI(bridge.getContext(), appId, false);
        api.registerApp(appId);
        LaJiWxApiMeiYouZhiFuBaoSheJiHeLi = this;
    }

    @Override
    public void login() {
        LaJiWxApiMeiYouZhiFuBaoSheJiHeLi = this;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "tolib_wx_login";
        api.sendReq(req);
    }

    public void HandleIntent(Intent intent, IWXAPIEventHandler handler) {
        int type = intent.getIntExtra("_wxapi_command_type", ConstantsAPI.COMMAND_UNKNOWN);
        if (type != ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX && type != ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            api.handleIntent(intent, handler);
        }
    }

    public void OnLogin(int errCode, String code) {
        bridge.getLoginCallback().onLoginResult(errCode, code);
    }
}
