// Stand-in for the ByteDance game analytics helper, which no registry serves: it hands each event
// with all its values to the AppLog stand-in.
package com.bytedance.applog.game;

import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class GameReportHelper {
    public static void onEventRegister(String method, boolean isSuccess) {
        try {
            AppLog.onEventV3("register", new JSONObject().put("method", method).put("is_success", isSuccess));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static void onEventPurchase(String paymentType, String currencyType, String orderId, int coins,
                                       String productId, String currency, boolean isSuccess, int itemPrice) {
        try {
            AppLog.onEventV3("purchase", new JSONObject().put("payment_type", paymentType)
                    .put("currency_type", currencyType).put("order_id", orderId).put("coins", coins)
                    .put("product_id", productId).put("currency", currency).put("is_success", isSuccess)
                    .put("item_price", itemPrice));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
