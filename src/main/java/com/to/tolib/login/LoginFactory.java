/*
 * Builds a WeChat login for an app id or an Alipay login for auth info; both answer through the
 * bridge's login callback.
 */
package com.to.tolib.login;

import com.to.tolib.login.wxapi.TOWxLogin;

public class LoginFactory {
    public static ILogin CreateWXLogin(String appId, ILogin.Bridge bridge) {
        return new TOWxLogin(appId, bridge);
    }

    public static ILogin CreateAliLogin(String authInfo, ILogin.Bridge bridge) {
        return new TOAliLogin(authInfo, bridge);
    }
}
