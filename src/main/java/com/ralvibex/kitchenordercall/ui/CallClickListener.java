package com.ralvibex.kitchenordercall.ui;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvibex.kitchenordercall.b.AppConfig;
import com.ralvibex.kitchenordercall.b.Utils;

import org.json.JSONObject;

/**
 * Called when an order list item row is clicked to trigger a counter call.
 */
class CallClickListener implements View.OnClickListener
{
    final OrderListPage.OrderViewHolder item;
    final OrderListPage page;

    CallClickListener(OrderListPage.OrderViewHolder item, OrderListPage page)
    {
        this.item = item;
        this.page = page;
    }

    @Override
    public void onClick(View v)
    {
        // getAdapterPosition returns NO_POSITION while the row is being removed or is waiting for
        // layout; a click in that state does nothing.
        try
        {
            // Get the adapter position of the tapped item
            int position = this.item.getAdapterPosition();

            // Check if position is valid
            if (position != RecyclerView.NO_POSITION)
            {
                // Retrieve the order number for this position
                String orderNo = page.orders.get(position).orderNo;
                // The payload has the form {"DATA_TYPE":"NUMBER","CALL_ORDER_NO":<order number>}.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("DATA_TYPE", "NUMBER");
                jsonObject.put("CALL_ORDER_NO", Utils.toText(orderNo));

                // Send the call command with the order number
                AppConfig.mainActivity.sendOrder(jsonObject.toString());

                // Show a toast confirming the order number that was called
                Toast toast = Toast.makeText(AppConfig.mainActivity, orderNo + "번을 호출하였습니다.", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                // This assumes the toast's first child is a TextView. If it is not, the catch
                // shows an alert, but the call has already been sent.
                ViewGroup group = (ViewGroup)toast.getView();
                TextView messageTextView = (TextView)group.getChildAt(0);
                messageTextView.setTextSize(50);
            }
        }
        catch (Exception e)
        {
            Utils.showAlert(Utils.getErrorMessage(e));
        }
    }
}
