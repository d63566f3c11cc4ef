/*
 * Click handler behind the main screen's keyboard button, the entry point the call tests use to
 * bring up the number keypad.
 */
package com.ralvibex.kitchenordercall;

import android.view.View;

import com.ralvibex.kitchenordercall.ui.KeypadDialog;

class KeypadClickListener implements View.OnClickListener {
  final MainActivity activity;

  KeypadClickListener(MainActivity activity) {
    this.activity = activity;
  }

  /**
   * Creating the KeypadDialog is the whole action. No reference is kept.
   */
  public void onClick(View view) {
    new KeypadDialog();
  }
}
