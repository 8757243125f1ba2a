package com.zxinsight;

/**
 * Stand-in for the MagicWindow (zxinsight) deep-link SDK's initialisation, which no registry
 * serves: it keeps the configuration and contacts no server.
 */
public class c {

    static MWConfiguration configuration;

    public static void a(MWConfiguration config) {
        configuration = config;
    }
}
