package com.to.tolib.login.wxapi;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.to.tolib.TOWxApi;
import com.to.tolib.login.ILogin;

/**
 * WeChat login. The static instance is the login that asked last, which gets WeChat's answer. It
 * takes every intent that the share and mini-program pay leave, so the entry screen always closes.
 */
public class TOWxLogin extends TOWxApi implements ILogin {
    public static TOWxLogin Instance;

    private final ILogin.Bridge bridge;

    public TOWxLogin(String appId, ILogin.Bridge bridge) {
        super(bridge.getContext(), appId);
        this.bridge = bridge;
        Instance = this;
    }

    @Override
    public void login() {
        Instance = this;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "tolib_wx_login";
        api.sendReq(req);
    }

    @Override
    protected boolean handles(int commandType) {
        return commandType != ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX && commandType != ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM;
    }

    public void OnLogin(int errCode, String code) {
        bridge.getLoginCallback().onLoginResult(errCode, code);
    }
}
