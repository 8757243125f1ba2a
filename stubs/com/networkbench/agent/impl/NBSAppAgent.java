package com.networkbench.agent.impl;

import android.content.Context;

/**
 * Stand-in for the NetworkBench (Tingyun) APM agent, which no registry serves. Starting it
 * records and reports nothing.
 */
public class NBSAppAgent {

    public static NBSAppAgent setLicenseKey(String licenseKey) {
        return new NBSAppAgent();
    }

    public NBSAppAgent withLocationServiceEnabled(boolean enabled) {
        return this;
    }

    public void start(Context context) {
    }
}
