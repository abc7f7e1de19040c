/*
 * Runs the app under Robolectric from its launcher intent. The launcher screen is built, and its
 * agree button is clicked if the screen is still open; the intent that screen started is then used
 * to build UnityActivity. The game is bound with values read from system properties, each falling
 * back to a built-in default. Each WeChat, analytics and Alipay call is made in turn and every
 * answer is printed, with the intents sent out by the WeChat calls drained and printed after them.
 * The run ends once two login or pay answers have come, or after sixty seconds.
 */
package com.caldator.osmonster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bytedance.applog.AppLog;
import com.to.tolib.os.IDeviceInfoCallback;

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

/** Starts the app as Android does, then plays the game's part, printing what comes back (see README). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp implements IDeviceInfoCallback {
    /**
     * Reads a system property, so each value can be set with -D when the JVM starts; the fallback
     * is used when the property is absent.
     */
    private static String in(String name, String fallback) {
        return System.getProperty(name, fallback);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity gate = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        System.out.println("launcher: " + gate.getClass().getName());
        // A screen that is already finishing has skipped its consent layout and started the next
        // activity itself, as AppTest's grantedPermissionsSkipTheConsentScreen shows, so the
        // button is clicked only when the layout is showing.
        if (!gate.isFinishing()) gate.findViewById(com.to.tolib.R.id.button2).performClick();
        Intent next = shadowOf(gate).getNextStartedActivity();
        System.out.println("started: " + next.getComponent().getClassName());
        // Empties the queue of started intents so that the loop further down prints only what the
        // WeChat calls start.
        shadowOf(app).clearNextStartedActivities();
        UnityActivity game = Robolectric.buildActivity(UnityActivity.class, next).setup().get();

        // Counted down by every login answer and every pay answer; the await at the end stops
        // after two of them.
        CountDownLatch alipayAnswers = new CountDownLatch(2);
        game.bindUnity("GameRoot", in("wx.appId", "wxapp1"), in("wx.payAppId", "wxapp1"), in("wx.partnerId", "1900000001"),
                in("wx.minAppId", "wxapp2"), in("wx.minUserName", "gh_1"), in("wx.minBasePath", "pages/pay?order="),
                in("wx.minProgType", "0"),
                (errCode, code) -> {
                    System.out.println("login: " + errCode + " " + code);
                    alipayAnswers.countDown();
                },
                this,
                (isSuccess, msg) -> {
                    System.out.println("pay: " + isSuccess + " " + msg);
                    alipayAnswers.countDown();
                },
                (isSuccess, msg) -> System.out.println("share: " + isSuccess + " " + msg));
        game.setAntiEmuCallback((error, taint, monkey, debugged, emulator) -> System.out.println(
                "anti-emu: error, taint, monkey, debugged, emulator: " + Arrays.asList(error, taint, monkey, debugged, emulator)));
        game.startWxLogin();
        game.bindUnityWxLoginReserve(in("wx.pubAppId", "wxapp3"), game.getLoginCallback());
        game.startWxLoginPubAcc();
        game.wxPay(in("wx.order", "{\"prepayid\":\"wx1\",\"noncestr\":\"n1\",\"timestamp\":\"1\",\"package\":\"Sign=WXPay\",\"sign\":\"S\"}"));
        game.wxMinProgPay(in("wx.minOrder", "A1"));
        game.wxShare(in("share.path", "/sdcard/shot.png"), Boolean.parseBoolean(in("share.timeline", "false")));
        for (Intent sent; (sent = shadowOf(app).getNextStartedActivity()) != null; ) System.out.println("to WeChat: " + sent);
        game.byteDanceActionRegister(in("game.userId", "user1"), true);
        game.byteDanceActionPay("alipay", "CNY", "order1", 60, "gem60", true, 600);
        System.out.println("analytics: " + AppLog.getRecordedEvents());

        // The simulated clock moves five seconds ahead before each Alipay call, in the same order
        // as AppTest's Alipay test.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        game.bindUnityAliLogin(in("ali.authInfo", "app_id=2021000000000000"), game.getLoginCallback());
        game.startAliLogin();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        game.alipay(in("ali.order", "app_id=2021000000000000&sign=S"));
        alipayAnswers.await(60, TimeUnit.SECONDS);
    }

    @Override
    public void onDeviceInfo(String platform, String id0, String id1) {
        // Ids the device withholds come as empty strings, so the brackets keep them visible in the
        // output.
        System.out.println("device: " + platform + " [" + id0 + "] [" + id1 + "]");
    }

    @Override
    public void onAllDeviceIds(String[] ids) {
        System.out.println("all ids: " + Arrays.toString(ids));
    }
}
