/*
 * Receives the WeChat Open SDK's callback intents for login, share and mini-program launch, and
 * routes each response to the matching library singleton. onCreate and onNewIntent hand the
 * incoming intent to TOWxLogin, TOWxShare and TOXSWxPay in turn, passing this activity as the
 * event handler. Whichever of them parses the intent then calls back into onReq or onResp. onResp
 * picks the receiver by the response's command type and then closes the activity, and onReq closes
 * it without further work.
 */
package com.caldator.osmonster.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.to.tolib.login.wxapi.TOWxLogin;
import com.to.tolib.pay.impl.wxpay.TOXSWxPay;
import com.to.tolib.share.impl.wx.TOWxShare;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler
{
	private static final String Tag = WXEntryActivity.class.getSimpleName();
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		//获取登陆回调
		TOWxLogin.Instance.HandleIntent(getIntent(), this);

		//获取分享回调
		TOWxShare.Instance.HandleIntent(getIntent(), this);

		//小程序支付回调
		TOXSWxPay.Instance.HandleIntent(getIntent(), this);
	}

	@Override
	public void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// setIntent replaces the stored intent, so a later getIntent returns this callback and not
		// the intent that first created the activity.
		setIntent(intent);

		//获取登陆回调
		TOWxLogin.Instance.HandleIntent(intent, this);

		//获取分享回调
		TOWxShare.Instance.HandleIntent(intent, this);

		//小程序支付回调
		TOXSWxPay.Instance.HandleIntent(intent, this);
	}

	/**
	 * 微信发送请求到第三方应用时，会回调到该方法
	 * @param req 具体请求内容，是自动生成的
	 */
	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	/**
	 * 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	 * @param resp 具体响应内容，是自动生成的
	 */
	@Override
	public void onResp(BaseResp resp)
	{
		Log.d(Tag, "WXEntryActivity ===> onResp  " + resp.getType() + ", " + resp.errCode);
		switch (resp.getType()) {
			//登陆回调
			case ConstantsAPI.COMMAND_SENDAUTH: {
				Log.d(Tag, "WXEntryActivity ===> COMMAND_SENDAUTH ");
				// The cast to SendAuth.Resp holds only because the command type matched
				// COMMAND_SENDAUTH. The code is forwarded together with errCode, so the receiver
				// decides what a non-zero code means.
				String code = ((SendAuth.Resp)resp).code;
				TOWxLogin.Instance.OnLogin(resp.errCode, code);
				break;
			}

			//分享回调
			case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX: {
				Log.d(Tag, "WXEntryActivity ===> COMMAND_SENDMESSAGE_TO_WX ");
				// Share and mini-program cases send errCode == 0 as success and errStr as the text.
				String errStr = ((SendMessageToWX.Resp)resp).errStr;
				TOWxShare.Instance.HandleResult(resp.errCode == 0, errStr);
				break;
			}

			//小程序支付回调
			case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM: {
				Log.d(Tag, "WXEntryActivity ===> COMMAND_LAUNCH_WX_MINIPROGRAM ");
				String errStr = ((WXLaunchMiniProgram.Resp)resp).errStr;
				TOXSWxPay.Instance.HandleResult(resp.errCode == 0, errStr);
				break;
			}

		}
		Log.d(Tag, "WXEntryActivity ===> Finish ");
		// Every path through onResp ends here, including command types that no case handles, so
		// the activity closes after any response.
		finish();
	}
}
