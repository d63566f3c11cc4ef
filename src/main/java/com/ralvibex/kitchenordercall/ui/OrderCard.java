/*
 * Builds the on-screen card for one kitchen order: inflates its layout, fills header texts, and
 * adds one row per JSON order line while building a comma-joined summary. It wires the complete,
 * delete and remark-hiding listeners, which act on this card through its public fields. The out
 * and delete times start empty and are stamped by those listeners. updateElapsed redraws the
 * running time since construction, and showRemark fills and reveals the remark panel for one line.
 */
package com.ralvibex.kitchenordercall.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvibex.kitchenordercall.R;
import com.ralvibex.kitchenordercall.b.AppConfig;
import com.ralvibex.kitchenordercall.b.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderCard
{
    /**
     * Each item in lines must hold PROD_NM, PROD_QTY, MSG and an OPTION array; a missing key throws
     * JSONException.
     */
    public OrderCard(String orderNo, String dt, String billNo, String waitNo, String storeName, JSONArray lines) throws JSONException
    {
        view = Utils.inflateView(R.layout.item_ready);

        remarkLayout = view.findViewById(R.id.remark_order);
        // Starts invisible, keeping its layout space; the hide listener later sets it to GONE.
        remarkLayout.setVisibility(LinearLayout.INVISIBLE);

        // Tags the root view with this card so code holding only the view can find it.
        view.setTag(this);

        note = "";
        // Reference point for updateElapsed; the shown order time also comes from it, not from dt.
        startTime = Calendar.getInstance().getTime();

        this.orderDate = dt;
        this.orderNo = orderNo;
        this.createdAt = dt;
        this.billNo = billNo;
        this.waitNo = waitNo;
        this.storeName = storeName;

        this.deleteTime = "";
        // 요약 내역
        this.orderSummary = "";
        this.outTime = "";
        // 경과시간
        this.elapsed = "";

        ((TextView)view.findViewById(R.id.order_no)).setText(orderNo);
        ((TextView)view.findViewById(R.id.order_dt)).setText(AppConfig.shortTimeFormat.format(startTime));
        ((TextView)view.findViewById(R.id.elapsed_time)).setText("00:00:00");

        view.findViewById(R.id.ready_out).setOnClickListener(new CompleteOrderListener(this));

        orderList = view.findViewById(R.id.order_list);

        orderLines = new ArrayList<OrderLine>();

        // A null lines array leaves the card with no rows and an empty summary.
        if (lines != null) {
            for (int i = 0; i < lines.length(); i++) {
                JSONObject o = lines.getJSONObject(i);

                // Restarts the summary on the first line and adds ", " before each later one, so
                // two lines give "name qty unit, name qty unit".
                this.orderSummary = i == 0 ? "" : this.orderSummary + ", ";
                this.orderSummary += Utils.toText(o.getString("PROD_NM")) + " " + o.getInt("PROD_QTY") + AppConfig.mainActivity.getString(R.string.ready_ea);

                View v = Utils.inflateView(R.layout.item_order);
                OrderLine line = new OrderLine(v, this, Utils.toText(o.getString("PROD_NM")), o.getInt("PROD_QTY"), Utils.toText(o.getString("MSG")), o.getJSONArray("OPTION"));

                orderLines.add(line);

                // Alternates row colors: even indexes white, odd light gray.
                v.setBackgroundColor(i % 2 == 0 ? Color.WHITE: Color.LTGRAY);

                ((TextView)v.findViewById(R.id.order_nm)).setText(line.name);
                ((TextView)v.findViewById(R.id.order_cnt)).setText(line.quantityText);
                ((TextView)v.findViewById(R.id.order_opt)).setText(line.optionSummary);
                ((TextView)v.findViewById(R.id.order_msg)).setText(line.message);

                orderList.addView(v);
            }
        }

        view.findViewById(R.id.order_delete).setOnClickListener(new DeleteClickListener(this));

        View.OnTouchListener t = new HideRemarkTouchListener(this);

        remarkLayout.setOnTouchListener(t);
        remarkLayout.findViewById(R.id.remark_scroll).setOnTouchListener(t);
    }

    /**
     * Formats the time since startTime as HH:MM:SS, zero-padding each part to two digits; hours
     * are not wrapped. Example: 3,725,000 ms gives 1 hour with 125,000 ms left, then 2 minutes
     * with 5,000 ms left, then 5 seconds, so 01:02:05.
     */
    public void updateElapsed()
    {
        Date now = Calendar.getInstance().getTime();
        long elapsed = now.getTime() - startTime.getTime();
        long hours;
        long minutes;
        long seconds;

        hours = elapsed / 3600000L;

        elapsed %= 3600000L;

        minutes = elapsed / 60000L;
        seconds = elapsed % 60000L;

        seconds /= 1000L;

        String strHours = hours < 10L ? "0" + Utils.toText(hours): Utils.toText(hours);
        String strMinutes = minutes < 10L ? "0" + Utils.toText(minutes): Utils.toText(minutes);
        String strSeconds = seconds < 10L ? "0" + Utils.toText(seconds): Utils.toText(seconds);

        this.elapsed = strHours + ":" + strMinutes + ":" + strSeconds;

        ((TextView)view.findViewById(R.id.elapsed_time)).setText(this.elapsed);
    }

    /**
     * Fills the panel with the line's name and quantity text, then the message label and message,
     * a blank line, the option label and one "name quantity unit" row per option, and makes it
     * visible.
     */
    public void showRemark(OrderLine item)
    {
        ((TextView)remarkLayout.findViewById(R.id.remark_title)).setText(item.name);
        ((TextView)remarkLayout.findViewById(R.id.remark_cnt)).setText(item.quantityText);

        String s = AppConfig.mainActivity.getString(R.string.ready_remark_msg) + "\n" + item.message + "\n\n" + AppConfig.mainActivity.getString(R.string.ready_remark_opt);

        for (int i = 0; i < item.options.size(); i++)
            s += "\n" + item.options.get(i).name + " " + item.options.get(i).quantity + AppConfig.mainActivity.getString(R.string.ready_ea);

        ((TextView)remarkLayout.findViewById(R.id.remark_opt)).setText(s);

        remarkLayout.setVisibility(LinearLayout.VISIBLE);
    }

    public String storeName;

    public String billNo;

    public String waitNo;

    public String orderNo;

    public String orderDate;

    public String createdAt;

    public String orderSummary;

    View view;

    public LinearLayout orderList;

    public ArrayList<OrderLine> orderLines;

    /**
     * Set when the delete button is pressed and again when the delete is confirmed.
     */
    public String deleteTime;

    /**
     * Empty until the complete button or the last out button stamps it with timeFormat.
     */
    public String outTime;

    /**
     * Last text written by updateElapsed; empty before its first call.
     */
    public String elapsed;

    public Date startTime;

    public String note;

    public LinearLayout remarkLayout;
}
