package cn.jaldetor.network;

/**
 * Another name of JaldeTorRequestCallback, kept for the cart callbacks that extend it under this
 * name.
 */
public class ApiCallback extends JaldeTorRequestCallback {
}
