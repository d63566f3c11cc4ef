package com.ralvibex.kitchenordercall;

import android.view.View;

import com.ralvibex.kitchenordercall.b.AppConfig;

class BleStopClickListener implements View.OnClickListener {
  final MainActivity activity;

  BleStopClickListener(MainActivity activity) {
    this.activity = activity;
  }

  /**
   * Once stopped, ClockUpdater skips tick().
   */
  public void onClick(View view) {
    AppConfig.dbHelper.stop();
  }
}
