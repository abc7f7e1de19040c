package com.caldator.osmonster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.caldator.osmonster.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Game game = new Game();

    private int sentScene() {
        Bundle sent = shadowOf(app).getNextStartedActivity().getExtras();
        assertEquals(2, sent.getInt("_wxapi_command_type"));
        SendMessageToWX.Req req = new SendMessageToWX.Req(sent);
        assertTrue(req.message.thumbData.length > 0);
        return req.scene;
    }

    @Test
    public void pictureGoesToChatOrTimelineAndTheAnswerComesBackOnce() throws Exception {
        File picture = new File(app.getCacheDir(), "shot.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UnityActivity activity = Game.bound(game);
        game.calls.clear();
        activity.wxShare(picture.getPath(), false);
        assertEquals(SendMessageToWX.Req.WXSceneSession, sentScene());
        activity.wxShare(picture.getPath(), true);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sentScene());
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = -2;
        resp.errStr = "cancelled";
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, Game.wechatAnswer(resp)).setup().get();
        assertEquals(Collections.singletonList("share false cancelled"), game.calls);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void missingPictureIsAFailure() {
        UnityActivity activity = Game.bound(game);
        game.calls.clear();
        activity.wxShare("/no/such/picture.png", false);
        assertEquals(Arrays.asList("share false no picture at /no/such/picture.png"), game.calls);
    }
}
