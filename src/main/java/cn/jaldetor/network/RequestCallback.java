package cn.jaldetor.network;

/**
 * Another name of JaldeTorRequestCallback, kept for the callbacks that extend it under this name.
 */
public class RequestCallback extends JaldeTorRequestCallback {
}
