package cn.jaldetor.network;

/**
 * Another name of JaldeTorRequestCallback, kept for the vip handlers that extend it under this
 * name.
 */
public class StringResponseHandler extends JaldeTorRequestCallback {
}
