/*
 * Timer task that hands each tick to ClockUpdater on the UI thread, where the clock text and
 * elapsed times can be changed.
 */
package com.ralvibex.kitchenordercall;

import com.ralvibex.kitchenordercall.b.AppConfig;

import java.util.TimerTask;

class ClockTimerTask extends TimerTask {
  final MainActivity activity;

  ClockTimerTask(MainActivity mainActivity) {
    this.activity = mainActivity;
  }

  public void run() {
    AppConfig.mainActivity.runOnUiThread(new ClockUpdater(this));
  }
}
