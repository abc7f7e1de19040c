package com.to.tolib.share;

import com.to.tolib.share.impl.wx.TOWxShare;

public class ShareFactory {
    /** 1 is WeChat; any other type gives null. */
    public static IShare CreateShare(int type, String appId, IShare.Bridge bridge) {
        return type == 1 ? new TOWxShare(appId, bridge) : null;
    }
}
