/*
 * Out button on one order line: sends the card's order number as a NUMBER call, marks the line
 * ready and greys its button. When that makes every line ready, the card is stamped, removed from
 * the ready list, saved and today's count redrawn.
 */
package com.ralvibex.kitchenordercall.ui;

import android.graphics.Color;
import android.view.View;

import com.ralvibex.kitchenordercall.R;
import com.ralvibex.kitchenordercall.b.ApiResult;
import com.ralvibex.kitchenordercall.b.AppConfig;
import com.ralvibex.kitchenordercall.b.Utils;

import java.util.Date;

import org.json.JSONObject;

class ReadyOutClickListener implements View.OnClickListener
    {
        ReadyOutClickListener(OrderLine o)
        {
            item = o;
        }

    final OrderLine item;

    @Override
    public void onClick(View v)
    {
        // A ready line ignores further taps, so each line sends the number once until update
        // resets it.
        if (item.ready)
            return;

        try {
            JSONObject json = new JSONObject();

            json.put("DATA_TYPE", "NUMBER");
            json.put("CALL_ORDER_NO", item.card.orderNo);

            AppConfig.mainActivity.sendOrder(json.toString());

            // Set only after sendOrder returns; if sending throws, the line stays not ready and
            // can be tapped again.
            item.ready = true;

            item.outButton.setText(AppConfig.mainActivity.getString(R.string.ready_out_finish));
            item.outButton.setTextColor(Color.parseColor("#999999"));
            item.outButton.setBackgroundColor(Color.parseColor("#00000000"));

            boolean all = true;

            for (int i = 0; i < item.card.orderLines.size(); i++)
                if (!item.card.orderLines.get(i).ready) {
                    all = false;
                    break;
                }

            // Every line is ready: stamps the out time, removes the card, saves it and refreshes
            // today's count.
            if (all) {
                item.card.outTime = AppConfig.timeFormat.format(new Date());

                AppConfig.readyList.removeItem(item.card);
                AppConfig.dbHelper.insertOrder(item.card);

                ApiResult r = AppConfig.dbHelper.countTodayOrders();

                // Raising the count failure routes it to the same alert as send errors; the card
                // is already saved by then.
                if (r.failed)
                    throw new Exception(r.message);

                AppConfig.mainActivity.showTodayOrderCount(r.count);
            }
        } catch (Exception ex) {
            Utils.showAlert(Utils.getErrorMessage(ex));
        }
    }
}
