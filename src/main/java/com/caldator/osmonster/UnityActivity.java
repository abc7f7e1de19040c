/*
 * Hosts the Unity player and exposes public methods that Unity C# calls to reach WeChat and Alipay
 * payment, login and sharing, device identifiers, emulator checks and AppLog event reporting. The
 * bind methods copy configuration strings and callbacks into fields and then build SDK objects
 * from them. Each SDK object receives a Bridge, either this activity or one of two inner bridges.
 * It reads the activity, context and its own callback from that Bridge. The pay, share and login
 * methods dereference objects that only a bind call creates, so the matching bind call must come
 * first.
 */
package com.caldator.osmonster;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.to.tolib.antiemu.AntiEmuFactory;
import com.to.tolib.antiemu.IAntiEmu;
import com.to.tolib.antiemu.IAntiEmuCallback;
import com.to.tolib.login.ILogin;
import com.to.tolib.login.ILoginCallback;
import com.to.tolib.login.LoginFactory;
import com.to.tolib.os.DeviceIdUtil;
import com.to.tolib.os.IDeviceInfoCallback;
import com.to.tolib.pay.IPay;
import com.to.tolib.pay.IPayCallback;
import com.to.tolib.pay.PayFactory;
import com.to.tolib.share.IShare;
import com.to.tolib.share.IShareCallback;
import com.to.tolib.share.ShareFactory;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the three Bridge interfaces, so SDK objects built with this activity get it as their
 * activity and context and get the main login, pay or share callback.
 */
public class UnityActivity extends UnityPlayerActivity
        implements IPay.Bridge, ILogin.Bridge, IShare.Bridge {
    private static final String Tag = UnityActivity.class.getSimpleName();
    private Context mContext;
    private IDeviceInfoCallback deviceInfoCallback;
    private IAntiEmuCallback antiEmuCallback;
    /**
     * There are three login callbacks, and each is returned by a different bridge. loginCallback
     * comes from this activity, loginCallbackAli from AliLoginBridge and loginCallbackReserve from
     * WXLoginReserveImpl.
     */
    private ILoginCallback loginCallback;
    private ILoginCallback loginCallbackAli;
    private ILoginCallback loginCallbackReserve;
    private IPayCallback payCallback;
    private IShareCallback shareCallback;
    /**
     * Names the Unity GameObject that callUnityFunc targets; while it is null or empty, messages
     * are dropped.
     */
    private String unityInstanceName;
    /**
     * The payment clients are built by initPaySDK and chosen in pay() by type number: 1 is alipay,
     * 2 is wxPay and 3 is wxMinProgPay.
     */
    private IPay wxPay;
    private IPay alipay;
    private IPay wxMinProgPay;
    private String wxPayAppId;
    private String wxPayPartnerId;
    private String wxLoginAppId;
    private String wxLoginAppIdReserve;
    private String wxMinProgAppId;
    private String wxMinProgUserName;
    private String wxMinProgBasePath;
    private String wxMinProgType;
    private ILogin wxLogin;
    private ILogin wxLoginReserve;
    private ILogin aliLogin;
    private String aliAuthInfo;
    private IShare wxShare;

    /**
     * Keeps the latest detection results between calls; every flag starts false.
     */
    private AntiResult antiResult = new AntiResult();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceIdUtil.init(this);
        this.mContext = this;

        //AppLog设置
        InitConfig config = new InitConfig("YOUR_APPLOG_APP_ID","4");
        config.setUriConfig(0);
        config.setImeiEnable(false);
        config.setAutoTrackEnabled(true);  //开启自动化采集
        config.setLogEnable(false);
        // This is a static setting on AppLog rather than on the config, and it is applied before
        // init.
        AppLog.setEncryptAndCompress(true);   //开启加密
        config.setEnablePlay(true);
        AppLog.init(this,config,this);
    }


    /**
     * Both lifecycle overrides only delegate to UnityPlayerActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private class AntiResult {
        public boolean isTaintTrackingDetected;
        public boolean isMonkeyDetected;
        public boolean isDebugged;
        public boolean isQEmuEnvDetected;
    }

    /**
     * Both bridges are created with the activity and read their callback fields only when asked,
     * so a callback assigned later by a bind method is still seen.
     */
    private WXLoginReserveImpl wxLoginReserveImpl = new WXLoginReserveImpl();
    private AliLoginBridge aliLoginBridge = new AliLoginBridge();

    /**
     * Uses the same activity for context and activity, but hands out loginCallbackReserve, so
     * results from the secondary WeChat login go to that callback instead of the main one.
     */
    private class WXLoginReserveImpl implements ILogin.Bridge {
        @Override
        public Context getContext() {
            return UnityActivity.this;
        }

        @Override
        public ILoginCallback getLoginCallback() {
            return loginCallbackReserve;
        }

        @Override
        public android.app.Activity getActivity() {
            return UnityActivity.this;
        }
    }

    /**
     * Delegates context and activity to the outer getters, which both return this activity, and
     * supplies loginCallbackAli.
     */
    private class AliLoginBridge implements ILogin.Bridge {
        @Override
        public Context getContext() {
            return UnityActivity.this.getContext();
        }

        @Override
        public ILoginCallback getLoginCallback() {
            return loginCallbackAli;
        }

        @Override
        public android.app.Activity getActivity() {

            return UnityActivity.this.getActivity();
        }


    }

    /**
     * Runs four checks in a fixed order: debugger, monkey, emulator, then taint tracking. It
     * reports them with a leading false. If a check throws, the callback gets a leading true plus
     * whatever flags were already set. For example, if the emulator check throws on the first run,
     * isDebugged and isMonkeyDetected hold fresh values, while the last two stay false.
     */
    private void initAntiResult() {
        try {
            Log.d(Tag, ">>>>>>initAntiResult begin <<<<<<");
            IAntiEmu antiEmu = AntiEmuFactory.Instance();

            antiResult.isDebugged = antiEmu.isDebugged(getApplicationContext());
            antiResult.isMonkeyDetected = antiEmu.isMonkeyDetected();
            antiResult.isQEmuEnvDetected = antiEmu.isEmulator(getApplicationContext());
            antiResult.isTaintTrackingDetected = antiEmu.isTaintTrackingDetected(getApplicationContext());
            if (antiEmuCallback != null)
                antiEmuCallback.onAntiResult(false, antiResult.isTaintTrackingDetected, antiResult.isMonkeyDetected, antiResult.isDebugged, antiResult.isQEmuEnvDetected);
            Log.d(Tag, ">>>>>>initAntiResult end <<<<<<");
        } catch (Exception e) {
            Log.d(Tag, ">>>>>>initAntiResult error <<<<<<");
            e.printStackTrace();
            antiEmuCallback.onAntiResult(true, antiResult.isTaintTrackingDetected, antiResult.isMonkeyDetected, antiResult.isDebugged, antiResult.isQEmuEnvDetected);
        }
    }

    /**
     * Passes this activity as the bridge, so results go to loginCallback; it reads wxLoginAppId,
     * so it must run after bindUnity stores it.
     */
    private void initLoginSDK() {
        wxLogin = LoginFactory.CreateWXLogin(wxLoginAppId, this);
    }

    private void initWXReserve()
    {
        Log.d(Tag, ">>>>>>initWXReserve <<<<<<");
        // 如果公众号的app id不存在,则不初始化
        if (wxLoginAppIdReserve == null || wxLoginAppIdReserve.isEmpty()) return;
        wxLoginReserve = LoginFactory.CreateWXLogin(wxLoginAppIdReserve, wxLoginReserveImpl);
    }

    /**
     * Type 1 gets an empty config, type 2 gets the app and partner ids, and type 3 gets the
     * mini-program fields. If a JSONException is thrown, that client stays unset. With org.json,
     * putting a null value leaves its key out.
     */
    private void initPaySDK() {
        alipay = PayFactory.CreatePay(1, this, new JSONObject());
        try {
            JSONObject jo = new JSONObject();
            jo.put("appId", wxPayAppId);
            jo.put("partnerId", wxPayPartnerId);
            wxPay = PayFactory.CreatePay(2, this, jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jo = new JSONObject();
            jo.put("appId", wxMinProgAppId);
            jo.put("userName", wxMinProgUserName);
            jo.put("basePath", wxMinProgBasePath);
            jo.put("progType", wxMinProgType);
            wxMinProgPay = PayFactory.CreatePay(3, this, jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sharing reuses the WeChat login app id rather than the pay app id.
     */
    private void initShareSDK() {
        wxShare = ShareFactory.CreateShare(1, wxLoginAppId, this);
    }

    /**
     * Forwards to Unity only when a GameObject name has been bound; otherwise the message is
     * silently ignored.
     */
    private void callUnityFunc(final String funcName, final String paramStr) {
        if (!TextUtils.isEmpty(unityInstanceName)) {
            UnityPlayer.UnitySendMessage(unityInstanceName, funcName, paramStr);
        }

    }

    // ---------- 以下公开接口供Unity C#调用 ----------//
    public void bindUnity(
            String unityName, String loginAppId,
            String wxPayAppId, String wxPayPartnerId,
            String wxMinProgAppId, String wxMinProgUserName, String wxMinProgBasePath, String wxMinProgType,
            ILoginCallback loginCallback,
            IDeviceInfoCallback deviceInfoCallback,
            IPayCallback payCallback,
            IShareCallback wxShareCallback
    ) {
        // Stores every argument before anything else, because the calls below read these fields.
        // Calling it again rebuilds the pay, login and share objects from the new values.
        Log.d(Tag, "===== bind unity " + loginAppId);
        this.unityInstanceName = unityName;
        this.wxLoginAppId = loginAppId;
        this.wxPayAppId = wxPayAppId;
        this.wxPayPartnerId = wxPayPartnerId;
        this.loginCallback = loginCallback;
        this.deviceInfoCallback = deviceInfoCallback;
        this.payCallback = payCallback;
        this.shareCallback = wxShareCallback;
        this.wxMinProgAppId = wxMinProgAppId;
        this.wxMinProgUserName = wxMinProgUserName;
        this.wxMinProgBasePath = wxMinProgBasePath;
        this.wxMinProgType = wxMinProgType;

        // Device ids are reported through deviceInfoCallback, which was assigned just above.
        startGetDevid();
        startGetAllDevIds();
        initPaySDK();
        initLoginSDK();
        initShareSDK();


    }

    public void bindUnityAliLogin(String aliAuthInfoArg, ILoginCallback aliLoginCallback) {
        this.loginCallbackAli = aliLoginCallback;
        this.aliAuthInfo = aliAuthInfoArg;
        // Builds the Alipay login around AliLoginBridge, so its results reach aliLoginCallback
        // rather than the WeChat callbacks.
        aliLogin = LoginFactory.CreateAliLogin(aliAuthInfoArg, aliLoginBridge);
    }

    public void bindUnityWxLoginReserve(String wxLoginAppIdReserveArg, ILoginCallback wxLoginCallbackReserve)
    {
        // Both fields must be set before initWXReserve, which reads them. An empty or null id
        // leaves wxLoginReserve as it was.
        this.wxLoginAppIdReserve = wxLoginAppIdReserveArg;
        this.loginCallbackReserve = wxLoginCallbackReserve;
        initWXReserve();
    }

    /**
     * Assigning the callback immediately runs the checks on the calling thread and reports through
     * it.
     */
    public void setAntiEmuCallback(IAntiEmuCallback antiEmuCallback) {
        this.antiEmuCallback = antiEmuCallback;
        initAntiResult();
    }

    /**
     * An unrecognised number falls through with no effect. For example, pay(2, info) calls
     * wxPay.asyncPay(info), and results come back through getPayCallback.
     */
    public void pay(int payTypeNum, String orderInfo) {
        switch (payTypeNum) {
            case 1:
                alipay.asyncPay(orderInfo);
                break;
            case 2:
                wxPay.asyncPay(orderInfo);
                break;
            case 3:
                wxMinProgPay.asyncPay(orderInfo);
                break;
        }
    }

    /**
     * These three wrappers fix the type number passed to pay().
     */
    public void alipay(String orderInfo) {
        pay(1, orderInfo);
    }

    public void wxPay(String orderInfo) {
        pay(2, orderInfo);
    }

    public void wxMinProgPay(String orderInfo) {
        pay(3, orderInfo);
    }

    /**
     * true calls sharePictureToFriends and false calls sharePictureToFriend, each with the same
     * image path.
     */
    public void wxShare(String path, boolean toTimeline) {
        if (toTimeline) {
            wxShare.sharePictureToFriends(path);
        } else {
            wxShare.sharePictureToFriend(path);
        }
    }

    /**
     * Requires bindUnity to have created wxLogin.
     */
    public void startWxLogin() {
        wxLogin.login();
    }

    /**
     * Requires a prior bindUnityWxLoginReserve with a non-empty app id.
     */
    public void startWxLoginPubAcc()
    {
        wxLoginReserve.login();
    }

    /**
     * Requires a prior bindUnityAliLogin.
     */
    public void startAliLogin() {
        aliLogin.login();
    }

    public void startGetDevid() {
        // The first two array elements are passed on. Any exception, including one thrown by the
        // callback itself, leads to a second call carrying e.toString() and e.getMessage().
        String[] ret = DeviceIdUtil.GetDeviceId(this);
        try {
            deviceInfoCallback.onDeviceInfo("android", ret[0], ret[1]);
        } catch (Exception e) {
            deviceInfoCallback.onDeviceInfo("android", e.toString(), e.getMessage());
        }
    }

    public void startGetAllDevIds() {
        // On any exception, the callback instead receives a two-element array: "error" followed by
        // the exception message.
        String[] ret = DeviceIdUtil.GetAllDeviceIds(this);
        try {
            deviceInfoCallback.onAllDeviceIds(ret);
        } catch (Exception e) {
            deviceInfoCallback.onAllDeviceIds(new String[]{"error", e.getMessage()});
        }
    }

    public void byteDanceActionRegister(String userID,boolean isSuccess){
        GameReportHelper.onEventRegister(userID,isSuccess);
        Log.d(Tag, "=============================== byteDanceActionRegister  type:" + userID);
    }

    public void byteDanceActionPay(String paymentType,String currencyType,String orderId,int coins,String productID,boolean isSuccess,int itemPrice){
        // The literal "¥" is inserted as the sixth argument, and the other parameters are
        // forwarded in their declared order.
        GameReportHelper.onEventPurchase(paymentType,currencyType,orderId,coins,productID,"¥",isSuccess,itemPrice);
        Log.d(Tag, "=============================== byteDanceActionPay  id:" + orderId);
    }

    public void startByteDanceHeartBeat() {
    }

    // ---------- 以下实现各类SDK的Bridge接口 ----------//
    @Override
    public IPayCallback getPayCallback() {
        return payCallback;
    }

    @Override
    public IShareCallback getShareCallback() {
        return shareCallback;
    }

    @Override
    public ILoginCallback getLoginCallback() {
        return loginCallback;
    }

    /**
     * Returns this activity, which AliLoginBridge also reaches through the outer getActivity and
     * getContext.
     */
    @Override
    public android.app.Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
