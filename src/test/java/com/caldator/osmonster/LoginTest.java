package com.caldator.osmonster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.caldator.osmonster.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Game game = new Game();

    private static SendAuth.Resp authAnswer(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        return resp;
    }

    private static WXEntryActivity answer(SendAuth.Resp resp) throws Exception {
        return Robolectric.buildActivity(WXEntryActivity.class, Game.wechatAnswer(resp)).setup().get();
    }

    @Test
    public void wxLoginAnswerReachesTheBoundCallbackOnce() throws Exception {
        UnityActivity activity = Game.bound(game);
        game.calls.clear();
        activity.startWxLogin();
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", sent.getStringExtra("_wxapi_sendauth_req_scope"));
        WXEntryActivity entry = answer(authAnswer(0, "CODE1"));
        assertEquals(Collections.singletonList("login 0 CODE1"), game.calls);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void publicAccountAnswerGoesToTheReserveCallbackOnly() throws Exception {
        UnityActivity activity = Game.bound(game);
        Game reserve = new Game();
        activity.bindUnityWxLoginReserve("wxPubApp", reserve);
        game.calls.clear();
        activity.startWxLoginPubAcc();
        answer(authAnswer(-4, null));
        assertEquals(Collections.singletonList("login -4 null"), reserve.calls);
        assertEquals(Collections.emptyList(), game.calls);
        activity.startWxLogin();
        answer(authAnswer(0, "CODE2"));
        assertEquals(Collections.singletonList("login 0 CODE2"), game.calls);
    }

    @Test(expected = NullPointerException.class)
    public void emptyPublicAccountIdLeavesItUnset() {
        UnityActivity activity = Game.bound(game);
        activity.bindUnityWxLoginReserve("", new Game());
        activity.startWxLoginPubAcc();
    }

    @Test
    public void entryScreenOpenedBeforeAnyLoginReportsNothing() {
        Game.bound(game);
        game.calls.clear();
        Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup();
        assertEquals(Collections.emptyList(), game.calls);
    }

    @Test
    public void aliLoginHandsAlipaysAnswerToItsCallback() throws Exception {
        UnityActivity activity = Game.bound(game);
        Game ali = new Game();
        activity.bindUnityAliLogin("app_id=2021000000000000&method=alipay.open.auth.sdk.code.get", ali);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        activity.startAliLogin();
        assertEquals(Collections.singletonList("login 4000 系统繁忙，请稍后再试"), ali.await(1));
    }
}
