/*
 * Splits the pay SDK's result string on ";" and keeps the text inside the braces of resultStatus,
 * result and memo; toString writes the three back in the same key={value} form.
 */
package cn.jaldetor.util;

import android.text.TextUtils;

/**
 * 支付宝支付结果: the pay SDK's result string, "resultStatus={9000};memo={...};result={...}".
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) return;
        for (String resultParam : rawResult.split(";")) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result")) {
                result = getValue(resultParam, "result");
            } else if (resultParam.startsWith("memo")) {
                memo = getValue(resultParam, "memo");
            }
        }
    }

    /** The text between the braces after "key=", e.g. "9000" of "resultStatus={9000}". */
    private String getValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        int end = content.lastIndexOf("}");
        // The key must start the part and a closing brace must follow the prefix; the last brace
        // is used, so "result={}" yields an empty string.
        if (start != 0 || end < prefix.length()) return null;
        return content.substring(prefix.length(), end);
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
