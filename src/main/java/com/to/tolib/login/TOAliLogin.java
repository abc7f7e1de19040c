/*
 * Runs Alipay's authV2 on a fresh thread and turns its answer map into one login callback, made on
 * that thread.
 */
package com.to.tolib.login;

import com.alipay.sdk.app.AuthTask;

import java.util.Map;

/** Alipay login, off the main thread: 0 and the auth code on success, else Alipay's status and memo. */
class TOAliLogin implements ILogin {
    private final String authInfo;
    private final ILogin.Bridge bridge;

    TOAliLogin(String authInfo, ILogin.Bridge bridge) {
        this.authInfo = authInfo;
        this.bridge = bridge;
    }

    @Override
    public void login() {
        new Thread(() -> {
            Map<String, String> answer = new AuthTask(bridge.getActivity()).authV2(authInfo, true);
            String status = answer.get("resultStatus");
            // Padding with '&' bounds every key on both sides, first and last alike:
            // "a=1&result_code=200" becomes "&a=1&result_code=200&", which the check matches.
            String result = "&" + answer.get("result") + "&";
            if ("9000".equals(status) && result.contains("&result_code=200&")) {
                // 11 is the length of "&auth_code="; from "&auth_code=XY&result_code=200&" this
                // leaves "XY&result_code=200&", which is cut at the next '&' to give "XY".
                String authCode = result.substring(result.indexOf("&auth_code=") + 11);
                bridge.getLoginCallback().onLoginResult(0, authCode.substring(0, authCode.indexOf('&')));
            } else {
                bridge.getLoginCallback().onLoginResult(Integer.parseInt(status), answer.get("memo"));
            }
        }).start();
    }
}
