/*
 * Click listener that switches the main activity to page mode 1 through setPageMode.
 */
package com.ralvibex.kitchenordercall;

import android.view.View;

class ModeOneClickListener implements View.OnClickListener {
  final MainActivity activity;

  ModeOneClickListener(MainActivity activity) {
    this.activity = activity;
  }

  public void onClick(View view) {
    activity.setPageMode(1);
  }
}
