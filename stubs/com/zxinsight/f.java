package com.zxinsight;

import android.content.Context;

/**
 * Stand-in for the MagicWindow (zxinsight) deep-link SDK's session start, which no registry
 * serves. There is no session to track, so it does nothing.
 */
public class f {

    public static void a(Context context) {
    }
}
