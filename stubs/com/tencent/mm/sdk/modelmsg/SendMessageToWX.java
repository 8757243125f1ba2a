package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat Open SDK's share request, which no registry serves: the message and
 * the scene (0 chat, 1 moments) to share to.
 */
public class SendMessageToWX {

    public static class Req extends BaseReq {

        public WXMediaMessage message;

        public int scene;
    }
}
