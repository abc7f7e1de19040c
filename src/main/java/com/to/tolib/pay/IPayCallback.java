package com.to.tolib.pay;

/** Implemented by the Unity game. */
public interface IPayCallback {
    void onPayResult(boolean isSuccess, String msg);
}
