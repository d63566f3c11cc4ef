/*
 * Timer task that writes the today's-order label: the tot_order_cnt string, a space, then the
 * count it was built with, formatted by the app's number format.
 */
package com.ralvibex.kitchenordercall;

import com.ralvibex.kitchenordercall.b.AppConfig;

import java.util.TimerTask;

class OrderCountTask extends TimerTask {
  final MainActivity activity;
  final int count;

  OrderCountTask(MainActivity activity, int count) {
    this.activity = activity;
    this.count = count;
  }

  public void run() {
    activity.todayOrderCountView.setText(AppConfig.mainActivity.getString(R.string.tot_order_cnt) + " " + AppConfig.numberFormat.format(this.count));
  }
}
