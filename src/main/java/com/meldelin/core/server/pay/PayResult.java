/*
 * Splits an Alipay result string into three fields once, in the constructor, and a missing key
 * yields "" rather than null.
 */
package com.meldelin.core.server.pay;

/**
 * 解析支付宝返回的结果串 resultStatus={…};memo={…};result={…}
 */
public class PayResult {
    private String resultStatus;
    private String memo;
    private String result;

    public PayResult(String rawResult) {
        resultStatus = gatherValue(rawResult, "resultStatus");
        memo = gatherValue(rawResult, "memo");
        result = gatherValue(rawResult, "result");
    }

    /**
     * The value runs from just after "key={" to the next "};", or to the last "}" when no "};"
     * follows. For example, in "resultStatus={A};memo={};result={B}", memo gives "" and result,
     * which has no "};" after it, gives "B". If that last "}" sits before the value's start, "" is
     * returned.
     */
    private static String gatherValue(String rawResult, String key) {
        String prefix = key + "={";
        int start = rawResult.indexOf(prefix);
        if (start < 0) {
            return "";
        }
        start += prefix.length();
        int end = rawResult.indexOf("};", start);
        if (end < 0) {
            end = rawResult.lastIndexOf("}");
        }
        if (end < start) {
            return "";
        }
        return rawResult.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
