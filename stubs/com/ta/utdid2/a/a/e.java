package com.ta.utdid2.a.a;

/**
 * Stand-in for the string helper of Alibaba's UTDID library (bundled with the Alipay SDK, which no
 * registry serves): a(text) tells whether a text is empty.
 */
public class e {

    public static boolean a(String text) {
        return text == null || text.length() == 0;
    }
}
