/*
 * A pay started by asyncPay with order text; Bridge supplies the callback, activity and context.
 */
package com.to.tolib.pay;

import android.app.Activity;
import android.content.Context;

public interface IPay {
    void asyncPay(String orderInfo);

    interface Bridge {
        IPayCallback getPayCallback();

        Activity getActivity();

        Context getContext();
    }
}
