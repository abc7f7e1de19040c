package com.to.tolib.os;

/** Implemented by the Unity game. */
public interface IDeviceInfoCallback {
    void onDeviceInfo(String platform, String id0, String id1);

    void onAllDeviceIds(String[] ids);
}
