/*
 * Click listener whose onClick does nothing, so a view given it takes taps with no effect.
 */
package com.ralvibex.kitchenordercall;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
  final MainActivity activity;

  NoOpClickListener(MainActivity activity) {
    this.activity = activity;
  }

  public void onClick(View view) {
  }
}
