package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat Open SDK's web page share object, which no registry serves.
 */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}
