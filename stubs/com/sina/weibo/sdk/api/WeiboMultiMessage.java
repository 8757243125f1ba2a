package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Sina Weibo share SDK's shared message (text and image), which no registry
 * serves.
 */
public class WeiboMultiMessage {

    public TextObject textObject;

    public ImageObject imageObject;
}
