/*
 * Robolectric tests that drive the app from its launcher screen through UnityActivity, acting as
 * every callback the game implements. Each callback appends one line to calls through add, which
 * also wakes awaitCalls, so tests compare the exact sequence of answers. bound builds and binds a
 * UnityActivity and then clears calls. wechatAnswers hands a WeChat response to an entry activity
 * in the intent form the SDK accepts. Alipay answers arrive on background threads, which is why
 * add locks and why those tests await.
 */
package com.caldator.osmonster;

import static java.util.stream.Collectors.toList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.bytedance.applog.AppLog;
import com.caldator.osmonster.wxapi.WXEntryActivity;
import com.caldator.osmonster.wxapi.WXPayEntryActivity;
import com.qw.soul.permission.SoulPermission;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.to.tolib.PermissionActivity;
import com.to.tolib.R;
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
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

/** Plays the Unity game's part: every callback is recorded as one line. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest implements ILoginCallback, IDeviceInfoCallback, IPayCallback, IShareCallback, IAntiEmuCallback {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();
    /**
     * The seven permissions in the order the launcher screen must request them;
     * assertRequestedAndGone compares the lists as they are, so order counts.
     */
    private static final List<String> SEVEN = Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.VIBRATE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE);

    /**
     * Checks that the manifest's launcher is PermissionActivity, then builds it through create,
     * start and resume.
     */
    private PermissionActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(PermissionActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(PermissionActivity.class, launcher).setup().get();
    }

    /**
     * Consent has three results at once: all seven permissions requested in order, UnityActivity
     * started, and the screen finishing.
     */
    private static void assertRequestedAndGone(PermissionActivity activity) {
        assertEquals(SEVEN, Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        assertEquals(UnityActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void applicationInitialisesSoulPermissionWithTheAppsRealState() {
        // VIBRATE starts ungranted; once the shadow grants it, SoulPermission reports it granted,
        // so it reads the app's current grants.
        assertFalse(SoulPermission.getInstance().checkSinglePermission(Manifest.permission.VIBRATE).isGranted());
        shadowOf(app).grantPermissions(Manifest.permission.VIBRATE);
        assertTrue(SoulPermission.getInstance().checkSinglePermission(Manifest.permission.VIBRATE).isGranted());
    }

    @Test
    public void grantedPermissionsSkipTheConsentScreen() {
        // Grants only the first five, leaving out the two Wi-Fi permissions; the consent layout is
        // still skipped, yet all seven are requested.
        shadowOf(app).grantPermissions(SEVEN.subList(0, 5).toArray(new String[0]));
        PermissionActivity activity = launch();
        assertNull(activity.findViewById(R.id.button2));
        assertRequestedAndGone(activity);
    }

    @Test
    public void consentScreenOpensBothAgreementsAndAgreeMovesOn() {
        PermissionActivity activity = launch();
        // button4 and button3 open the two agreement files as view intents; neither closes the
        // screen, which only button2 does.
        activity.findViewById(R.id.button4).performClick();
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertTrue(terms.getDataString().endsWith("/Agreement.txt"));
        activity.findViewById(R.id.button3).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("/Agreement1.txt"));
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.button2).performClick();
        assertRequestedAndGone(activity);
    }

    @Test
    public void declineShowsTheWarningWithItsRedTail() {
        PermissionActivity activity = launch();
        activity.findViewById(R.id.button).performClick();
        // Decline opens a dialog whose message ends in a red span; the span's own text is
        // compared, not the whole message.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("温馨提示", shadowOf(dialog).getTitle().toString());
        Spanned message = (Spanned) ((TextView) dialog.findViewById(android.R.id.message)).getText();
        ForegroundColorSpan red = message.getSpans(0, message.length(), ForegroundColorSpan.class)[0];
        assertEquals(Color.RED, red.getForegroundColor());
        assertEquals("取消授权并退出游戏", message.subSequence(message.getSpanStart(red), message.getSpanEnd(red)).toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs what the click queued on the main looper before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    /**
     * Binds the WeChat login app, pay app, partner, mini-program app, user name, base path and
     * type "1", with this as all four callbacks; the lines that binding itself reports, such as
     * device ids, are cleared.
     */
    private UnityActivity bound() {
        UnityActivity activity = Robolectric.buildActivity(UnityActivity.class).setup().get();
        activity.bindUnity("GameRoot", "wxLoginApp", "wxPayApp", "partner1", "wxMinApp", "gh_min", "pages/pay?order=", "1",
                this, this, this, this);
        calls.clear();
        return activity;
    }

    /** WeChat answering through the entry activity, with the checksum the SDK checks. */
    private void wechatAnswers(Class<? extends android.app.Activity> entry, BaseResp resp) throws Exception {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        int sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        byte[] md5 = MessageDigest.getInstance("MD5").digest(("weixin://sendresp" + sdk + "com.tencent.mm" + "mMcShCsTr").substring(1, 9).getBytes());
        Intent intent = new Intent().putExtras(bundle).putExtra(ConstantsAPI.CONTENT, "weixin://sendresp")
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.SDK_VERSION, sdk).putExtra(ConstantsAPI.APP_PACKAGE, "com.tencent.mm")
                .putExtra(ConstantsAPI.CHECK_SUM, String.format("%032x", new BigInteger(1, md5)).getBytes());
        assertTrue(Robolectric.buildActivity(entry, intent).setup().get().isFinishing());
    }

    /**
     * Waits once, for at most 30 seconds, and only when nothing is recorded yet; add's notifyAll
     * ends the wait early. It returns the live list, so a caller clears it before awaiting the
     * next answer.
     */
    private synchronized List<String> awaitCalls() throws InterruptedException {
        if (calls.isEmpty()) wait(30_000);
        return calls;
    }

    @Test
    public void startInitialisesAnalyticsAndRecordsItsEvents() {
        UnityActivity activity = Robolectric.buildActivity(UnityActivity.class).setup().get();
        // After setup, AppLog's config is this; only the last two recorded events are checked, so
        // earlier ones do not matter.
        assertEquals("{appId=YOUR_APPLOG_APP_ID, channel=4, uriConfig=0, imeiEnable=false, autoTrackEnabled=true,"
                + " logEnable=false, enablePlay=true}", AppLog.getInitConfig().toString());
        activity.byteDanceActionRegister("user7", true);
        activity.byteDanceActionPay("alipay", "CNY", "order9", 60, "gem60", false, 600);
        List<String> events = AppLog.getRecordedEvents();
        assertEquals(Arrays.asList("register {\"method\":\"user7\",\"is_success\":true}",
                "purchase {\"payment_type\":\"alipay\",\"currency_type\":\"CNY\",\"order_id\":\"order9\",\"coins\":60,"
                        + "\"product_id\":\"gem60\",\"currency\":\"¥\",\"is_success\":false,\"item_price\":600}"),
                events.subList(events.size() - 2, events.size()));
    }

    @Test
    public void deviceIdsAreTheDevicesOwnAndNeedTheirPermissions() {
        // Phone state is granted while binding, so binding's device line and all-ids line carry
        // the IMEI and serial but no MAC. Swapping the grants before startGetAllDevIds turns the
        // IMEI and serial into "" and brings in the MAC.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei("86001");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        ShadowBuild.setSerial("SER42");
        shadowOf(app.getSystemService(WifiManager.class).getConnectionInfo()).setMacAddress("aa:bb:cc:dd:ee:ff");
        UnityActivity activity = Robolectric.buildActivity(UnityActivity.class).setup().get();
        activity.bindUnity("GameRoot", "a", "b", "c", "d", "e", "f", "0", this, this, this, this);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE);
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        activity.startGetAllDevIds();
        assertEquals(Arrays.asList("device android 86001 a1b2c3", "all [86001, SER42, , a1b2c3]",
                "all [, , aa:bb:cc:dd:ee:ff, a1b2c3]"), calls);
    }

    @Test
    public void antiEmuTellsAPlainDeviceFromAnEmulator() {
        UnityActivity activity = Robolectric.buildActivity(UnityActivity.class).setup().get();
        activity.setAntiEmuCallback(this);
        // Each setAntiEmuCallback answers at once; with a fingerprint containing "generic", only
        // the emulator flag turns true.
        ShadowBuild.setFingerprint("generic/sdk_gphone64/emu64x");
        activity.setAntiEmuCallback(this);
        assertEquals(Arrays.asList("anti false false false false false", "anti false false false false true"), calls);
    }

    @Test
    public void eachWxLoginAnswerReachesTheLoginThatAskedOnce() throws Exception {
        UnityActivity activity = bound();
        activity.startWxLogin();
        // The scope extra shows that the SendAuth request left the app.
        assertEquals("snsapi_userinfo", shadowOf(app).getNextStartedActivity().getStringExtra("_wxapi_sendauth_req_scope"));
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "CODE1";
        wechatAnswers(WXEntryActivity.class, resp);
        AppTest reserve = new AppTest();
        // Binding the public-account login and starting it makes the newer login the one that
        // takes WeChat's answer, so the second answer reaches reserve alone and the first stays
        // with this.
        activity.bindUnityWxLoginReserve("wxPubApp", reserve);
        activity.startWxLoginPubAcc();
        resp.errCode = -4;
        resp.code = null;
        wechatAnswers(WXEntryActivity.class, resp);
        assertEquals(Arrays.asList("login 0 CODE1"), calls);
        assertEquals(Arrays.asList("login -4 null"), reserve.calls);
    }

    @Test(expected = NullPointerException.class)
    public void emptyPublicAccountIdLeavesItUnset() {
        UnityActivity activity = bound();
        // An empty id leaves the public-account login unset, so starting it throws
        // NullPointerException.
        activity.bindUnityWxLoginReserve("", this);
        activity.startWxLoginPubAcc();
    }

    @Test
    public void alipayLoginAndPayBringAlipaysAnswers() throws Exception {
        UnityActivity activity = bound();
        activity.bindUnityAliLogin("app_id=2021000000000000", this);
        // The clock moves five seconds before each Alipay call. The SDK answers here with status
        // 4000 and its memo, which TOAliLogin passes on as the error code and TOAliPay as a failed
        // pay.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        activity.startAliLogin();
        // Alipay answers on its own thread, so the result is awaited rather than read at once.
        assertEquals(Arrays.asList("login 4000 系统繁忙，请稍后再试"), awaitCalls());
        // Cleared so that the next await waits for the pay answer instead of seeing the login
        // line.
        calls.clear();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        activity.pay(1, "app_id=2021000000000000&sign=x");
        assertEquals(Arrays.asList("pay false 系统繁忙，请稍后再试"), awaitCalls());
    }

    @Test
    public void wxPaysAreSentAndEachAnswerReachesThePayCallback() throws Exception {
        // Installs a WeChat package with a signature and a pay entry class in its metadata, toward
        // which the pay request is sent; the cursor records the selection arguments of the
        // mini-program launch query.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature("0102")};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.Pay");
        shadowOf(app.getPackageManager()).installPackage(wechat);
        List<String> asked = new ArrayList<>();
        shadowOf(app.getContentResolver()).setCursor(Uri.parse("content://com.tencent.mm.sdk.comm.provider/launchWXMiniprogram"), new BaseCursor() {
            @Override
            public void setQuery(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
                asked.addAll(Arrays.asList(selectionArgs));
            }

            @Override
            public void close() {
            }
        });
        UnityActivity activity = bound();
        activity.wxPay("{\"prepayid\":\"wx2014\",\"noncestr\":\"5K8264\",\"timestamp\":1412000000,\"package\":\"Sign=WXPay\",\"sign\":\"C380\"}");
        Bundle sent = shadowOf(app).getNextStartedActivity().getExtras();
        // App id and partner come from the bound config, the other five from the order, with the
        // numeric timestamp as text.
        assertEquals("[wxPayApp, partner1, wx2014, 5K8264, 1412000000, Sign=WXPay, C380]", Stream.of("appid", "partnerid",
                "prepayid", "noncestr", "timestamp", "packagevalue", "sign").map(k -> sent.getString("_wxapi_payreq_" + k)).collect(toList()).toString());
        // Codes 0, -1, -2 and -3 give the first four pay lines: success with an empty message,
        // then three failures, each with its own text.
        for (int errCode : new int[]{0, -1, -2, -3}) {
            PayResp resp = new PayResp();
            resp.errCode = errCode;
            wechatAnswers(WXPayEntryActivity.class, resp);
        }
        // Text that is not JSON fails before anything is sent, giving the JSON parser's message.
        activity.pay(2, "not json");
        activity.wxMinProgPay("A1");
        // The query carries the mini-program app id, the user name, the base path with the order
        // appended, and the type.
        assertEquals(Arrays.asList("wxMinApp", "gh_min", "pages/pay?order=A1", "1"), asked.subList(0, 4));
        // A default mini-program answer gives success with a null message.
        wechatAnswers(WXEntryActivity.class, new WXLaunchMiniProgram.Resp());
        assertEquals(Arrays.asList("pay true ", "pay false 支付失败", "pay false 取消支付", "pay false 未知错误",
                "pay false Value not of type java.lang.String cannot be converted to JSONObject", "pay true null"), calls);
    }

    @Test
    public void pictureGoesToChatOrTimelineAndTheAnswerComesBackOnce() throws Exception {
        File picture = new File(app.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 300 by 200 PNG that the share can decode.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UnityActivity activity = bound();
        for (boolean timeline : new boolean[]{false, true}) {
            activity.wxShare(picture.getPath(), timeline);
            SendMessageToWX.Req req = new SendMessageToWX.Req(shadowOf(app).getNextStartedActivity().getExtras());
            assertEquals(timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession, req.scene);
            assertTrue(req.message.thumbData.length > 0);
        }
        // One cancelled answer for two sends reaches the share callback once; a missing file fails
        // at once without reaching WeChat.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = -2;
        resp.errStr = "cancelled";
        wechatAnswers(WXEntryActivity.class, resp);
        activity.wxShare("/no/such/picture.png", false);
        assertEquals(Arrays.asList("share false cancelled", "share false no picture at /no/such/picture.png"), calls);
    }

    /**
     * Shares the lock with awaitCalls, and notifyAll wakes any waiting test as soon as a line
     * lands, including lines from Alipay's threads.
     */
    private synchronized void add(String call) {
        calls.add(call);
        notifyAll();
    }

    /**
     * Each line is the callback's kind followed by its arguments joined by spaces, which the
     * assertions match exactly.
     */
    @Override public void onLoginResult(int errCode, String code) { add("login " + errCode + " " + code); }
    @Override public void onDeviceInfo(String platform, String id0, String id1) { add("device " + platform + " " + id0 + " " + id1); }
    @Override public void onAllDeviceIds(String[] ids) { add("all " + Arrays.toString(ids)); }
    @Override public void onPayResult(boolean isSuccess, String msg) { add("pay " + isSuccess + " " + msg); }
    @Override public void onShareResult(boolean isSuccess, String msg) { add("share " + isSuccess + " " + msg); }

    @Override
    public void onAntiResult(boolean isError, boolean taint, boolean monkey, boolean debugged, boolean emulator) {
        add("anti " + isError + " " + taint + " " + monkey + " " + debugged + " " + emulator);
    }
}
