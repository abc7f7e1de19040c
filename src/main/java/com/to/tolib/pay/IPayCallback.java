package com.to.tolib.pay;

/**
 * Implemented by the Unity game: whether the order was paid, and the reason when it was not.
 */
public interface IPayCallback {
    void onPayResult(boolean isSuccess, String msg);
}
