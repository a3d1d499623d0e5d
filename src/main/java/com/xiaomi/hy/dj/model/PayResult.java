/*
 * Parses a pay answer string into its status, result and memo fields. Only resultStatus has a
 * getter, and toString rebuilds the same format.
 */
package com.xiaomi.hy.dj.model;

/**
 * The pay SDK's answer, "resultStatus={..};memo={..};result={..}".
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            int open = part.indexOf("={");
            // A part without "={" or a closing brace is skipped, as is any unknown key, so the
            // matching field stays null.
            if (open < 0 || !part.endsWith("}")) {
                continue;
            }
            String key = part.substring(0, open).trim();
            // Drops the "={" and the final brace: "memo={ok}" gives memo "ok".
            String value = part.substring(open + 2, part.length() - 1);
            if (key.equals("resultStatus")) {
                resultStatus = value;
            } else if (key.equals("result")) {
                result = value;
            } else if (key.equals("memo")) {
                memo = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
