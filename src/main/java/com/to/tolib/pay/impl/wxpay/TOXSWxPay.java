/*
 * Opens a WeChat mini-program whose path is the config's base path with the order appended. It
 * registers with the config's app id, and handles accepts only mini-program answers.
 */
package com.to.tolib.pay.impl.wxpay;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.to.tolib.TOWxApi;
import com.to.tolib.pay.IPay;

import org.json.JSONObject;

/** WeChat mini-program pay; takes only mini-program answers from WXEntryActivity. */
public class TOXSWxPay extends TOWxApi implements IPay {
    /**
     * Latest instance built.
     */
    public static TOXSWxPay Instance;

    private final IPay.Bridge bridge;
    private final JSONObject config;

    public TOXSWxPay(IPay.Bridge bridge, JSONObject config) {
        super(bridge.getContext(), config.optString("appId"));
        this.bridge = bridge;
        this.config = config;
        Instance = this;
    }

    @Override
    public void asyncPay(String orderInfo) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = config.optString("userName");
        // For base path "pages/pay?order=" and order "A1" the path is "pages/pay?order=A1"; a
        // missing key gives "" here and 0 for progType.
        req.path = config.optString("basePath") + orderInfo;
        req.miniprogramType = config.optInt("progType");
        api.sendReq(req);
    }

    @Override
    protected boolean handles(int commandType) {
        return commandType == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM;
    }

    public void HandleResult(boolean isSuccess, String msg) {
        bridge.getPayCallback().onPayResult(isSuccess, msg);
    }
}
