/*
 * Picture sharing to a chat or to the timeline; Bridge supplies the share callback, activity and
 * context.
 */
package com.to.tolib.share;

import android.app.Activity;
import android.content.Context;

public interface IShare {
    void sharePictureToFriend(String path); // to a chat

    void sharePictureToFriends(String path); // to the timeline

    interface Bridge {
        IShareCallback getShareCallback();

        Activity getActivity();

        Context getContext();
    }
}
