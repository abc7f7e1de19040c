package com.to.tolib.login;

import com.alipay.sdk.app.AuthTask;

import java.util.Map;

/**
 * Alipay login: AuthTask runs off the main thread and its answer goes to the bridge's callback,
 * 0 with the auth code when Alipay reports success, else Alipay's status and memo.
 */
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
            String result = answer.get("result") == null ? "" : answer.get("result");
            String authCode = "";
            String resultCode = "";
            for (String pair : result.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length < 2) continue;
                if (kv[0].equals("auth_code")) authCode = kv[1];
                if (kv[0].equals("result_code")) resultCode = kv[1];
            }
            if ("9000".equals(status) && "200".equals(resultCode)) {
                bridge.getLoginCallback().onLoginResult(0, authCode);
            } else {
                bridge.getLoginCallback().onLoginResult(Integer.parseInt(status), answer.get("memo"));
            }
        }).start();
    }
}
