package com.ralvibex.kitchenordercall.ui;

import android.view.View;

import com.ralvibex.kitchenordercall.b.ApiResult;
import com.ralvibex.kitchenordercall.b.AppConfig;
import com.ralvibex.kitchenordercall.b.Utils;

import java.util.Date;

import org.json.JSONObject;

/**
 * Complete button on a card: sends the call number, saves the card and refreshes today's count.
 */
class CompleteOrderListener implements View.OnClickListener
{
    CompleteOrderListener(OrderCard c)
    {
        card = c;
    }

    final OrderCard card;

    @Override
    public void onClick(View v)
    {
        // Stamped before removal, so the saved card carries its out time.
        card.outTime = AppConfig.timeFormat.format(new Date());

        // The number is sent and the card saved only when this call removed it, also when the send
        // fails; the refresh below runs either way.
        if (AppConfig.readyList.removeItem(card)) {
            try {
                JSONObject json = new JSONObject();

                json.put("DATA_TYPE", "NUMBER");
                json.put("CALL_ORDER_NO", card.orderNo);

                AppConfig.mainActivity.sendOrder(json.toString());
            } catch (Exception ex) {
                Utils.showAlert(Utils.getErrorMessage(ex));
            }

            AppConfig.dbHelper.insertOrder(card);
        }

        ApiResult r = AppConfig.dbHelper.countTodayOrders();

        if (r.failed) {
            Utils.showAlert(r.message);
            return;
        }

        AppConfig.mainActivity.showTodayOrderCount(r.count);
    }
}
