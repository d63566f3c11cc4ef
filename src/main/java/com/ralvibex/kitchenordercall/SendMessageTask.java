/*
 * Runnable that sends one text message to a host over a socket on port 3401; a failure is shown as
 * an alert that starts with the message that could not be sent.
 */
package com.ralvibex.kitchenordercall;

import com.ralvibex.kitchenordercall.b.Utils;

class SendMessageTask implements Runnable {
  final MainActivity activity;
  final String address;
  final String message;

  SendMessageTask(MainActivity activity, String address, String message) {
    this.activity = activity;
    this.address = address;
    this.message = message;
  }

  public void run() {
    try {
      Utils.sendSocketMessage(this.address, this.message, 3401);
    } catch (Exception ex) {
      Utils.showAlert(this.message + " : " + Utils.getErrorMessage(ex));
    }
  }
}
