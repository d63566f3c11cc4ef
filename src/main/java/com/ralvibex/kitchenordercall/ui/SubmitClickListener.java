package com.ralvibex.kitchenordercall.ui;

import android.view.View;

import com.ralvibex.kitchenordercall.b.AppConfig;
import com.ralvibex.kitchenordercall.b.Utils;

import org.json.JSONObject;

class SubmitClickListener implements View.OnClickListener {
    final KeypadDialog dialog;
    SubmitClickListener(KeypadDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        try {
            JSONObject json = new JSONObject();
            json.put("DATA_TYPE", "NUMBER");
            json.put("CALL_ORDER_NO", Utils.toText(dialog.numberText.getText()));
            AppConfig.mainActivity.sendOrder(json.toString());
            // Cleared only after sendOrder returns normally; if it throws, the alert shows and the
            // entered number stays for another try.
            dialog.digits.clear();
            dialog.numberText.setText("");
        } catch (Exception ex) {
            Utils.showAlert(Utils.getErrorMessage(ex));
        }
    }
}
