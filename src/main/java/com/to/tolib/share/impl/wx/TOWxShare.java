/*
 * Decodes a picture file, wraps it with a JPEG thumbnail in a WeChat image message and sends it to
 * the chosen scene. The two public methods differ only in the scene. A file that fails to decode
 * answers the share callback at once with false, and nothing is sent.
 */
package com.to.tolib.share.impl.wx;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.to.tolib.TOWxApi;
import com.to.tolib.share.IShare;

import java.io.ByteArrayOutputStream;

/** WeChat picture share; takes only share answers from WXEntryActivity. */
public class TOWxShare extends TOWxApi implements IShare {
    public static TOWxShare Instance;
    /**
     * Thumbnails are squeezed to this square whatever the picture's shape.
     */
    private static final int THUMB_SIZE = 100;

    private final IShare.Bridge bridge;

    public TOWxShare(String appId, IShare.Bridge bridge) {
        super(bridge.getContext(), appId);
        this.bridge = bridge;
        Instance = this;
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
        // Scales to 100 by 100 regardless of aspect, so a 300 by 200 picture is stretched, then
        // compresses it at JPEG quality 80 into thumbData.
        Bitmap.createScaledBitmap(picture, THUMB_SIZE, THUMB_SIZE, true).compress(Bitmap.CompressFormat.JPEG, 80, thumb);
        message.thumbData = thumb.toByteArray();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Tags the request with the current time in milliseconds.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        api.sendReq(req);
    }

    @Override
    protected boolean handles(int commandType) {
        return commandType == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX;
    }

    public void HandleResult(boolean isSuccess, String msg) {
        bridge.getShareCallback().onShareResult(isSuccess, msg);
    }
}
