package com.to.tolib.share;

import android.app.Activity;
import android.content.Context;

public interface IShare {
    /** To a chat. */
    void sharePictureToFriend(String path);

    /** To the timeline. */
    void sharePictureToFriends(String path);

    interface Bridge {
        IShareCallback getShareCallback();

        Activity getActivity();

        Context getContext();
    }
}
