package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Sina Weibo share SDK's text part, which no registry serves.
 */
public class TextObject {

    public String text;
}
