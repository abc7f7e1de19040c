package com.to.tolib.login;

/**
 * Implemented by the Unity game: errCode 0 with the auth code on success, else the error code and
 * the reason.
 */
public interface ILoginCallback {
    void onLoginResult(int errCode, String code);
}
