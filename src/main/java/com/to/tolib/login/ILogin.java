/*
 * A login begun by login(); Bridge supplies its context, activity and result callback.
 */
package com.to.tolib.login;

import android.app.Activity;
import android.content.Context;

public interface ILogin {
    void login();

    interface Bridge {
        Context getContext();

        Activity getActivity();

        ILoginCallback getLoginCallback();
    }
}
