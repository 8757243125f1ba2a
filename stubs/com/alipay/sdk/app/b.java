package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask, which no registry serves: a billing stand-in. a(orderInfo)
 * answers as Alipay does when the user leaves without paying (resultStatus 6001); only a test's
 * own call to setResultStatus makes it answer otherwise. Order infos answered paid are kept, so that
 * the replacement server can ask (wasPaid) as a merchant asks Alipay for a trade's status.
 */
public class b {

    public static final String UNPAID = "6001";

    private static volatile String resultStatus = UNPAID;

    /** The order infos answered paid ("9000"), as Alipay's side records its trades. */
    private static final java.util.Set<String> paidOrders = java.util.Collections.synchronizedSet(new java.util.HashSet<String>());

    private final Activity activity;

    public b(Activity activity) {
        this.activity = activity;
    }

    /** For tests: the status the next payments answer with (e.g. "9000" paid); null resets. */
    public static void setResultStatus(String status) {
        resultStatus = status == null ? UNPAID : status;
    }

    /** Whether an order info was answered paid: what a merchant's trade query asks Alipay. */
    public static boolean wasPaid(String orderInfo) {
        return paidOrders.contains(orderInfo);
    }

    public String a(String orderInfo) {
        String status = resultStatus;
        if ("9000".equals(status)) {
            paidOrders.add(orderInfo);
        }
        return "resultStatus={" + status + "};memo={" + (UNPAID.equals(status) ? "用户中途取消" : "")
                + "};result={" + ("9000".equals(status) ? orderInfo + "&success=\"true\"" : "") + "}";
    }
}
