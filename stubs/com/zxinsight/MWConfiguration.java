package com.zxinsight;

import android.content.Context;

/**
 * Stand-in for the MagicWindow (zxinsight) deep-link SDK's configuration, which no registry
 * serves: a(channel) and a(debug) set its options and return it for chaining.
 */
public class MWConfiguration {

    final Context context;
    String channel;
    boolean debug;

    public MWConfiguration(Context context) {
        this.context = context;
    }

    public MWConfiguration a(String channel) {
        this.channel = channel;
        return this;
    }

    public MWConfiguration a(boolean debug) {
        this.debug = debug;
        return this;
    }
}
