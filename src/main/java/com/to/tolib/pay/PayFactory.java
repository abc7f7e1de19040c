/*
 * Chooses the pay by type number. Config carries the WeChat keys: app id and partner id for app
 * pay, or user name, base path and type for mini-program pay. Alipay takes none of them.
 */
package com.to.tolib.pay;

import com.to.tolib.pay.impl.alipay.TOAliPay;
import com.to.tolib.pay.impl.wxpay.TOWxPay;
import com.to.tolib.pay.impl.wxpay.TOXSWxPay;

import org.json.JSONObject;

public class PayFactory {
    /** 1 Alipay, 2 WeChat app pay, 3 WeChat mini-program pay, else null. */
    public static IPay CreatePay(int type, IPay.Bridge bridge, JSONObject config) {
        switch (type) {
            case 1:
                return new TOAliPay(bridge);
            case 2:
                return new TOWxPay(bridge, config);
            case 3:
                return new TOXSWxPay(bridge, config);
            default:
                return null;
        }
    }
}
