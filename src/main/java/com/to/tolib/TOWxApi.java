package com.to.tolib;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * What the WeChat parts share: an IWXAPI registered for their app id, through which they take the
 * WeChat answers of the command types they handle.
 */
public abstract class TOWxApi {
    protected final IWXAPI api;

    protected TOWxApi(Context context, String appId) {
        api = WXAPIFactory.createWXAPI(context, appId, false);
        api.registerApp(appId);
    }

    /** Whether answers of this ConstantsAPI command type are this part's; all are, unless overridden. */
    protected boolean handles(int commandType) {
        return true;
    }

    public void HandleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (handles(intent.getIntExtra("_wxapi_command_type", 0))) api.handleIntent(intent, handler);
    }
}
