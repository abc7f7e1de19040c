// Stand-in for the ByteDance game analytics helper, which no registry serves: it hands each event
// with all its values to the AppLog stand-in.
package com.bytedance.applog.game;

import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a JSON object from alternating key and value arguments and hands it, under the event
 * name, to AppLog.onEventV3.
 */
public class GameReportHelper {
    public static void onEventRegister(String method, boolean isSuccess) {
        event("register", "method", method, "is_success", isSuccess);
    }

    public static void onEventPurchase(String paymentType, String currencyType, String orderId, int coins,
                                       String productId, String currency, boolean isSuccess, int itemPrice) {
        event("purchase", "payment_type", paymentType, "currency_type", currencyType, "order_id", orderId, "coins", coins,
                "product_id", productId, "currency", currency, "is_success", isSuccess, "item_price", itemPrice);
    }

    private static void event(String name, Object... keysAndValues) {
        JSONObject params = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        AppLog.onEventV3(name, params);
    }
}
