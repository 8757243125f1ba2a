package com.tendcloud.appcpa;

import android.content.Context;

/**
 * Stand-in for the TalkingData ad tracking SDK (TalkingDataAppCpa), which no registry serves. It
 * records and sends nothing.
 */
public class TalkingDataAppCpa {

    public static void init(Context context, String appId, String channelId) {
    }

    public static void setVerboseLogDisable() {
    }
}
