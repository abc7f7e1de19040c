package com.to.tolib.login;

/** Implemented by the Unity game: 0 and the auth code, or an error code and the reason. */
public interface ILoginCallback {
    void onLoginResult(int errCode, String code);
}
