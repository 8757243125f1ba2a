package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Sina Weibo share SDK's request base class, which no registry serves.
 */
public abstract class BaseRequest {

    public String transaction;
}
