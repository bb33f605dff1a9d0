package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay payment SDK: no payment is made and every order is answered unpaid
 * (resultStatus 6001), unless a test's own call to setPaid says otherwise.
 */
public class PayTask {

    private static boolean paid;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", paid ? "9000" : "6001");
        return result;
    }

    /** For tests only. */
    public static void setPaid(boolean value) {
        paid = value;
    }
}
