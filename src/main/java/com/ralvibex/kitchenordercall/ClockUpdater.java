package com.ralvibex.kitchenordercall;

import com.ralvibex.kitchenordercall.b.AppConfig;

import java.util.Calendar;

class ClockUpdater implements Runnable {
  final ClockTimerTask owner;

  ClockUpdater(ClockTimerTask clockTimerTask) {
    this.owner = clockTimerTask;
  }

  /**
   * Runs on the UI thread. The clock refreshes, then every ready card's elapsed time.
   */
  public void run() {
    Calendar now = Calendar.getInstance();
    owner.activity.nowTimeView.setText(AppConfig.dateTimeFormat.format(now.getTime()));
    AppConfig.readyList.updateElapsedTimes();
  }
}
