package com.caldator.osmonster;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.to.tolib.antiemu.IAntiEmuCallback;
import com.to.tolib.login.ILoginCallback;
import com.to.tolib.os.IDeviceInfoCallback;
import com.to.tolib.pay.IPayCallback;
import com.to.tolib.share.IShareCallback;

import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Plays the Unity game's part: records every callback as one line. */
class Game implements ILoginCallback, IDeviceInfoCallback, IPayCallback, IShareCallback, IAntiEmuCallback {
    final List<String> calls = new ArrayList<>();

    /** A started UnityActivity bound the way the game binds it. */
    static UnityActivity bound(Game game) {
        UnityActivity activity = Robolectric.buildActivity(UnityActivity.class).setup().get();
        activity.bindUnity("GameRoot", "wxLoginApp", "wxPayApp", "partner1", "wxMinApp", "gh_min", "pages/pay?order=", "1",
                game, game, game, game);
        return activity;
    }

    /** The intent WeChat sends back with its answer, as the SDK checks it. */
    static Intent wechatAnswer(BaseResp resp) throws Exception {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp";
        int sdkVersion = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        String sum = (content + sdkVersion + "com.tencent.mm" + "mMcShCsTr").substring(1, 9);
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(sum.getBytes(StandardCharsets.US_ASCII))) {
            hex.append(String.format("%02x", b));
        }
        return new Intent().putExtras(bundle)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.CONTENT, content).putExtra(ConstantsAPI.SDK_VERSION, sdkVersion)
                .putExtra(ConstantsAPI.APP_PACKAGE, "com.tencent.mm")
                .putExtra(ConstantsAPI.CHECK_SUM, hex.toString().getBytes(StandardCharsets.US_ASCII));
    }

    private synchronized void add(String call) {
        calls.add(call);
        notifyAll();
    }

    /** Waits up to 30 s for an answer from another thread. */
    synchronized List<String> await(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (calls.size() < count && System.currentTimeMillis() < end) wait(1000);
        assertTrue(calls.toString(), calls.size() >= count);
        return calls;
    }

    @Override
    public void onLoginResult(int errCode, String code) {
        add("login " + errCode + " " + code);
    }

    @Override
    public void onDeviceInfo(String platform, String id0, String id1) {
        add("device " + platform + " " + id0 + " " + id1);
    }

    @Override
    public void onAllDeviceIds(String[] ids) {
        add("all " + Arrays.toString(ids));
    }

    @Override
    public void onPayResult(boolean isSuccess, String msg) {
        add("pay " + isSuccess + " " + msg);
    }

    @Override
    public void onShareResult(boolean isSuccess, String msg) {
        add("share " + isSuccess + " " + msg);
    }

    @Override
    public void onAntiResult(boolean isError, boolean isTaintTrackingDetected, boolean isMonkeyDetected,
                             boolean isDebugged, boolean isQEmuEnvDetected) {
        add("anti " + isError + " " + isTaintTrackingDetected + " " + isMonkeyDetected + " " + isDebugged + " " + isQEmuEnvDetected);
    }
}
