package com.zxinsight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zxinsight.mlink.a_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the MagicWindow (zxinsight) deep-link router (MLink), which no registry serves.
 * Registering a callback routes the link that launched the activity, if any: the callback is
 * handed the link's query parameters and its Uri. Nothing else is routed.
 */
public class b {

    final Context context;

    private b(Context context) {
        this.context = context;
    }

    public static b a(Context context) {
        return new b(context);
    }

    public void a(a_2 callback) {
        if (!(context instanceof Activity)) {
            return;
        }
        Intent intent = ((Activity) context).getIntent();
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null || uri.isOpaque()) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        callback.a(params, uri, context);
    }
}
