/*
 * Click handler behind the main screen's setup button, through which the tests reach the call
 * mode, display IP and Bluetooth registration settings.
 */
package com.ralvibex.kitchenordercall;

import android.view.View;

import com.ralvibex.kitchenordercall.ui.SetupDialog;

class SetupClickListener implements View.OnClickListener {
  final MainActivity activity;

  SetupClickListener(MainActivity activity) {
    this.activity = activity;
  }

  /**
   * Creating the SetupDialog is the whole action. No reference is kept.
   */
  public void onClick(View view) {
    new SetupDialog();
  }
}
