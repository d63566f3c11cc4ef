/*
 * Click handler for the go_next button: it moves the shared ready-card list in AppConfig.readyList
 * forward one page, four cards per page in the tests.
 */
package com.ralvibex.kitchenordercall;

import android.view.View;

import com.ralvibex.kitchenordercall.b.AppConfig;

class NextPageClickListener implements View.OnClickListener {
  final MainActivity activity;

  NextPageClickListener(MainActivity activity) {
    this.activity = activity;
  }

  /**
   * go_next: shows the next page of ready cards.
   */
  public void onClick(View view) {
    AppConfig.readyList.nextPage();
  }
}
