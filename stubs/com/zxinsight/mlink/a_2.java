package com.zxinsight.mlink;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

/**
 * Stand-in for the MagicWindow (zxinsight) deep-link callback, which no registry serves: it is
 * handed the parameters and the Uri of the link that opened the app.
 */
public interface a_2 {

    void a(Map params, Uri uri, Context context);
}
