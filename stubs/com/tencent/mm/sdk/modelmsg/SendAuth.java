package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat Open SDK's sign-in request, which no registry serves: the scope and state
 * of an authorisation to ask WeChat for (WeChat itself is not installed here, see WXAPIFactory).
 */
public class SendAuth {

    public static class Req extends BaseReq {

        public String scope;
        public String state;
    }
}
