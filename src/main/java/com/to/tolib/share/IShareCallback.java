package com.to.tolib.share;

/**
 * Implemented by the Unity game: whether the share went through, and WeChat's message.
 */
public interface IShareCallback {
    void onShareResult(boolean isSuccess, String msg);
}
