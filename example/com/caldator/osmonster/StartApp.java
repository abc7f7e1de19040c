package com.caldator.osmonster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.to.tolib.antiemu.IAntiEmuCallback;
import com.to.tolib.login.ILoginCallback;
import com.to.tolib.os.IDeviceInfoCallback;
import com.to.tolib.pay.IPayCallback;
import com.to.tolib.share.IShareCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app under Robolectric the way Android does, then plays the Unity game's part: it
 * prints what every callback brings back. Run it as the README says; -D properties give the inputs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp implements ILoginCallback, IDeviceInfoCallback, IPayCallback, IShareCallback, IAntiEmuCallback {
    private final CountDownLatch alipayAnswers = new CountDownLatch(2);

    private static String in(String name, String fallback) {
        return System.getProperty(name, fallback);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("launcher: " + launcher.getComponent().getClassName());
        Activity gate = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        if (!gate.isFinishing()) {
            System.out.println("consent screen shown; pressing 同意");
            gate.findViewById(com.to.tolib.R.id.button2).performClick();
        }
        Intent next = shadowOf(gate).getNextStartedActivity();
        System.out.println("started: " + next.getComponent().getClassName());
        shadowOf(app).clearNextStartedActivities();
        UnityActivity game = Robolectric.buildActivity(UnityActivity.class, next).setup().get();

        game.bindUnity("GameRoot", in("wx.appId", "wx0000000000000001"), in("wx.payAppId", "wx0000000000000001"),
                in("wx.partnerId", "1900000001"), in("wx.minAppId", "wx0000000000000002"), in("wx.minUserName", "gh_000000000001"),
                in("wx.minBasePath", "pages/pay/index?order="), in("wx.minProgType", "0"), this, this, this, this);
        game.setAntiEmuCallback(this);
        game.startGetDevid();
        game.startGetAllDevIds();
        game.startWxLogin();
        sentToWeChat(app, "WeChat login");
        game.bindUnityWxLoginReserve(in("wx.pubAppId", "wx0000000000000003"), this);
        game.startWxLoginPubAcc();
        sentToWeChat(app, "WeChat public-account login");
        game.wxPay(in("wx.order", "{\"prepayid\":\"wx1\",\"noncestr\":\"n1\",\"timestamp\":\"1700000000\",\"package\":\"Sign=WXPay\",\"sign\":\"S\"}"));
        sentToWeChat(app, "WeChat pay");
        game.wxMinProgPay(in("wx.minOrder", "A1"));
        sentToWeChat(app, "WeChat mini-program pay");
        game.wxShare(in("share.path", "/sdcard/screenshot.png"), Boolean.parseBoolean(in("share.timeline", "false")));
        sentToWeChat(app, "WeChat share");
        game.byteDanceActionRegister(in("game.userId", "user1"), true);
        game.byteDanceActionPay("alipay", "CNY", "order1", 60, "gem60", true, 600);
        System.out.println("analytics recorded: " + com.bytedance.applog.AppLog.getRecordedEvents());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        game.bindUnityAliLogin(in("ali.authInfo", "app_id=2021000000000000&method=alipay.open.auth.sdk.code.get"), this);
        game.startAliLogin();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        game.alipay(in("ali.order", "app_id=2021000000000000&method=alipay.trade.app.pay&sign=S"));
        alipayAnswers.await(60, TimeUnit.SECONDS);
    }

    private static void sentToWeChat(Application app, String what) {
        Intent sent = shadowOf(app).getNextStartedActivity();
        System.out.println(what + (sent == null ? ": nothing sent (WeChat is not installed)" : ": sent " + sent));
    }

    @Override
    public void onLoginResult(int errCode, String code) {
        System.out.println("login result: " + errCode + " " + code);
        alipayAnswers.countDown();
    }

    @Override
    public void onPayResult(boolean isSuccess, String msg) {
        System.out.println("pay result: " + isSuccess + " " + msg);
        alipayAnswers.countDown();
    }

    @Override
    public void onShareResult(boolean isSuccess, String msg) {
        System.out.println("share result: " + isSuccess + " " + msg);
    }

    @Override
    public void onDeviceInfo(String platform, String id0, String id1) {
        System.out.println("device info: " + platform + " [" + id0 + "] [" + id1 + "]");
    }

    @Override
    public void onAllDeviceIds(String[] ids) {
        System.out.println("all device ids: " + Arrays.toString(ids));
    }

    @Override
    public void onAntiResult(boolean isError, boolean isTaintTrackingDetected, boolean isMonkeyDetected,
                             boolean isDebugged, boolean isQEmuEnvDetected) {
        System.out.println("anti-emu: error=" + isError + " taint=" + isTaintTrackingDetected + " monkey=" + isMonkeyDetected
                + " debugged=" + isDebugged + " emulator=" + isQEmuEnvDetected);
    }
}
