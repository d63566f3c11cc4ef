/*
 * Click handler for the go_back button, the mirror of the next-page handler: it steps
 * AppConfig.readyList back one page of ready cards.
 */
package com.ralvibex.kitchenordercall;

import android.view.View;

import com.ralvibex.kitchenordercall.b.AppConfig;

class PreviousPageClickListener implements View.OnClickListener {
  final MainActivity activity;

  PreviousPageClickListener(MainActivity activity) {
    this.activity = activity;
  }

  /**
   * go_back: shows the previous page of ready cards.
   */
  public void onClick(View view) {
    AppConfig.readyList.previousPage();
  }
}
