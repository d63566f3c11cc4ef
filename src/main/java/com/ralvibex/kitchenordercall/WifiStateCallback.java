/*
 * Network callback that, when a network becomes available or is lost, logs a fixed message under
 * the onAvailable tag and shows a matching large toast on the main activity.
 */
package com.ralvibex.kitchenordercall;

import android.net.ConnectivityManager;
import android.net.Network;
import android.util.Log;

class WifiStateCallback extends ConnectivityManager.NetworkCallback {
  final MainActivity activity;

  WifiStateCallback(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAvailable(Network network) {
    super.onAvailable(network);
    Log.d("onAvailable", "WI-FI 연결됨");
    activity.showLargeToast("WI-FI 연결됨");
  }

  @Override
  public void onLost(Network network) {
    super.onLost(network);
    Log.d("onAvailable", "WI-FI 연결 끊김");
    activity.showLargeToast("WI-FI 연결끊김");
  }
}
