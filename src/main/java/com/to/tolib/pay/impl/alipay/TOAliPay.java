package com.to.tolib.pay.impl.alipay;

import com.alipay.sdk.app.PayTask;
import com.to.tolib.pay.IPay;

import java.util.Map;

/** Alipay pay, off the main thread: resultStatus 9000 is paid, else Alipay's memo is the reason. */
public class TOAliPay implements IPay {
    private final IPay.Bridge bridge;

    public TOAliPay(IPay.Bridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void asyncPay(String orderInfo) {
        new Thread(() -> {
            Map<String, String> answer = new PayTask(bridge.getActivity()).payV2(orderInfo, true);
            bridge.getPayCallback().onPayResult("9000".equals(answer.get("resultStatus")), answer.get("memo"));
        }).start();
    }
}
