package com.ralvibex.kitchenordercall;

import android.view.View;

import com.ralvibex.kitchenordercall.b.AppConfig;

class BleStartClickListener implements View.OnClickListener {
  final MainActivity activity;

  BleStartClickListener(MainActivity activity) {
    this.activity = activity;
  }

  /**
   * While started, ClockUpdater calls tick() on each clock update.
   */
  public void onClick(View view) {
    AppConfig.dbHelper.start();
  }
}
