/*
 * Click listener that switches the main activity to page mode 0 through setPageMode.
 */
package com.ralvibex.kitchenordercall;

import android.view.View;

class ModeZeroClickListener implements View.OnClickListener {
  final MainActivity activity;

  ModeZeroClickListener(MainActivity activity) {
    this.activity = activity;
  }

  public void onClick(View view) {
    activity.setPageMode(0);
  }
}
