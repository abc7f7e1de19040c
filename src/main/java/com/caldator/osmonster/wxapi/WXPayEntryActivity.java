/*
 * Receives WeChat payment callbacks. onCreate and onNewIntent hand the intent to TOWxPay, which
 * calls back into onReq or onResp on this activity. onResp turns a pay result into a success flag
 * plus a message for HandleResult and then closes the activity.
 */
package com.caldator.osmonster.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.to.tolib.pay.impl.wxpay.TOWxPay;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler
{
	private static final String Tag = WXPayEntryActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		TOWxPay.Instance.HandleIntent(getIntent(), this);
	}

	@Override
	public void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		setIntent(intent);
		TOWxPay.Instance.HandleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}


	@Override
	public void onResp(BaseResp resp) {
		Log.d(Tag, "!!! onPayFinish, >> " + resp.errCode + ", " + resp.getType());

		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX)
		{
			// errCode 0 gives success with an empty message, and -1 and -2 give fixed failure and
			// cancel texts. Any other code gives the unknown-error text, so each pay response
			// reaches HandleResult exactly once.
			switch (resp.errCode)
			{
				case 0:
					TOWxPay.Instance.HandleResult(true, "");
					break;
				case -1:
					TOWxPay.Instance.HandleResult(false, "支付失败");
					break;
				case -2:
					TOWxPay.Instance.HandleResult(false, "取消支付");
					break;
				default:
					TOWxPay.Instance.HandleResult(false, "未知错误");
			}
		}
		// Responses of any other command type skip the result handling but still close the
		// activity.
		finish();
	}
}
