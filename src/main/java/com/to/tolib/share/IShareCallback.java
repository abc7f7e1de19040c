package com.to.tolib.share;

/** Implemented by the Unity game. */
public interface IShareCallback {
    void onShareResult(boolean isSuccess, String msg);
}
