package com.to.tolib.share.impl.wx;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.to.tolib.share.IShare;

import java.io.ByteArrayOutputStream;

/** WeChat picture share; takes only share answers from WXEntryActivity. */
public class TOWxShare implements IShare {
    public static TOWxShare WXZheGeLaJiApiSheJiMingXianBuRuZhiFuBao;
    private static final int THUMB_SIZE = 100;

    private final IWXAPI api;
    private final IShare.Bridge bridge;

    public TOWxShare(String appId, IShare.Bridge bridge) {
        this.bridge = bridge;
        api = WXAPIFactory.createWXAPI(bridge.getContext(), appId, false);
        api.registerApp(appId);
        WXZheGeLaJiApiSheJiMingXianBuRuZhiFuBao = this;
    }

    @Override
    public void sharePictureToFriend(String path) {
        sharePicture(path, SendMessageToWX.Req.WXSceneSession);
    }

    @Override
    public void sharePictureToFriends(String path) {
        sharePicture(path, SendMessageToWX.Req.WXSceneTimeline);
    }

    private void sharePicture(String path, int scene) {
        Bitmap picture = BitmapFactory.decodeFile(path);
        if (picture == null) {
            HandleResult(false, "no picture at " + path);
            return;
        }
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(picture));
        ByteArrayOutputStream thumb = new ByteArrayOutputStream();
        Bitmap.createScaledBitmap(picture, THUMB_SIZE, THUMB_SIZE, true).compress(Bitmap.CompressFormat.JPEG, 80, thumb);
        message.thumbData = thumb.toByteArray();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        api.sendReq(req);
    }

    public void HandleInstance(Intent intent, IWXAPIEventHandler handler) {
        if (intent.getIntExtra("_wxapi_command_type", 0) == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            api.handleIntent(intent, handler);
        }
    }

    public void HandleResult(boolean isSuccess, String msg) {
        bridge.getShareCallback().onShareResult(isSuccess, msg);
    }
}
