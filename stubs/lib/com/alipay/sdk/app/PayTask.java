// Stand-in for the Alipay SDK (com.alipay.sdk), not served here: billing is not rebuilt, so every
// payment answers unpaid (resultStatus 6001, cancelled by the user) unless a test's own call to
// setNextResultForTest chose the answer for the next payment.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public static final String STATUS_CANCELLED = "6001";

    private static Map<String, String> nextResult;

    public PayTask(Activity activity) {
    }

    /**
     * Only tests call this: the next payV2 answers with this status and result text (for example
     * "9000" for paid), once.
     */
    public static synchronized void setNextResultForTest(String resultStatus, String result) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", resultStatus);
        answer.put("result", result != null ? result : "");
        answer.put("memo", "");
        nextResult = answer;
    }

    /** Answers like Alipay's own sheet would; blocks no longer than the answer takes. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        synchronized (PayTask.class) {
            if (nextResult != null) {
                Map<String, String> answer = nextResult;
                nextResult = null;
                return answer;
            }
        }
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", STATUS_CANCELLED);
        answer.put("result", "");
        answer.put("memo", "用户取消");
        return answer;
    }
}
