package com.caldator.osmonster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.caldator.osmonster.wxapi.WXEntryActivity;
import com.caldator.osmonster.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private static final String ORDER = "{\"prepayid\":\"wx201410272009395522657a690389285100\",\"noncestr\":\"5K8264ILTKCH16CQ\","
            + "\"timestamp\":1412000000,\"package\":\"Sign=WXPay\",\"sign\":\"C380BEC2BFD727A4B6845133519F3AD6\"}";
    private final Application app = RuntimeEnvironment.getApplication();
    private final Game game = new Game();
    private UnityActivity activity;

    /** WeChat as an installed app: signed, with its pay entry named and a launcher activity. */
    @Before
    public void installWeChat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature("0102")};
        wechat.applicationInfo = new android.content.pm.ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                "com.tencent.mm.plugin.wallet_index.ui.OrderHandlerUI");
        shadowOf(app.getPackageManager()).installPackage(wechat);
        ComponentName launcher = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        try {
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, main);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        activity = Game.bound(game);
        game.calls.clear();
    }

    private void wxPayAnswer(int errCode) throws Exception {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Robolectric.buildActivity(WXPayEntryActivity.class, Game.wechatAnswer(resp)).setup();
    }

    /** WeChat's side of the mini-program launch: records what the SDK asks it. */
    public static class WeChatProvider extends ContentProvider {
        static List<String> args;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            args = Arrays.asList(selectionArgs);
            return null;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void alipayAnswersUnpaidWhenAlipayIsNotThere() throws Exception {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        activity.pay(1, "app_id=2021000000000000&biz_content=%7B%7D&sign=x");
        assertEquals(Collections.singletonList("pay false 系统繁忙，请稍后再试"), game.await(1));
    }

    @Test
    public void wxPaySendsTheOrderAndReportsWeChatsAnswer() throws Exception {
        activity.wxPay(ORDER);
        Bundle sent = shadowOf(app).getNextStartedActivity().getExtras();
        assertEquals("wxPayApp partner1 wx201410272009395522657a690389285100 5K8264ILTKCH16CQ 1412000000 Sign=WXPay",
                String.join(" ", sent.getString("_wxapi_payreq_appid"), sent.getString("_wxapi_payreq_partnerid"),
                        sent.getString("_wxapi_payreq_prepayid"), sent.getString("_wxapi_payreq_noncestr"),
                        sent.getString("_wxapi_payreq_timestamp"), sent.getString("_wxapi_payreq_packagevalue")));
        wxPayAnswer(0);
        wxPayAnswer(-2);
        wxPayAnswer(-1);
        wxPayAnswer(-3);
        assertEquals(Arrays.asList("pay true ", "pay false 取消支付", "pay false 支付失败", "pay false 未知错误"), game.calls);
    }

    @Test
    public void badWxOrderIsAFailure() {
        activity.pay(2, "not json");
        assertEquals(1, game.calls.size());
        assertTrue(game.calls.get(0).startsWith("pay false "));
    }

    @Test
    public void miniProgramPayLaunchesAndReportsOnce() throws Exception {
        Robolectric.setupContentProvider(WeChatProvider.class, "com.tencent.mm.sdk.comm.provider");
        activity.wxMinProgPay("A1");
        assertEquals("com.tencent.mm", shadowOf(app).getNextStartedActivity().getPackage());
        assertEquals(Arrays.asList("wxMinApp", "gh_min", "pages/pay?order=A1", "1"), WeChatProvider.args.subList(0, 4));
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.errCode = 0;
        resp.extMsg = "ok";
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, Game.wechatAnswer(resp)).setup().get();
        assertEquals(Collections.singletonList("pay true null"), game.calls);
        assertTrue(entry.isFinishing());
    }
}
