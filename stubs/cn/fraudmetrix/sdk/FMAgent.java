package cn.fraudmetrix.sdk;

import android.content.Context;

/**
 * Stand-in for the Tongdun (fraudmetrix) anti-fraud device SDK, which no registry serves. It
 * collects and sends nothing.
 */
public class FMAgent {

    public static void init(Context context, boolean production) {
    }
}
