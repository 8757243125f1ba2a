/*
 * Runnable that shareWebpage posts when no image URL is given; it sends the prepared message to
 * the given scene through the WeChat API object.
 */
package cn.jaldetor.support.dialog;

import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;

final class WechatSendTask implements Runnable {
    final int scene;
    final WXMediaMessage message;
    final IWXAPI api;

    WechatSendTask(int scene, WXMediaMessage message, IWXAPI api) {
        this.scene = scene;
        this.message = message;
        this.api = api;
    }

    @Override
    public void run() {
        ShareDialog.sendMessage(scene,message,api);
    }
}
