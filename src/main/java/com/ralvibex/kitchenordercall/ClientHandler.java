/*
 * Handles one accepted connection on its own thread: it reads the request as UTF-8 until the peer
 * closes, parses it as JSON and, for an ORDER message, passes an OrderCard stamped with the
 * current time to the ready list. Requests without DATA_TYPE, of another type or with an empty
 * ORDER_NO are dropped without notice. Errors, such as invalid JSON or a missing DATA array, reach
 * the UI thread through ClientErrorNotifier.
 */
package com.ralvibex.kitchenordercall;

import com.ralvibex.kitchenordercall.b.AppConfig;
import com.ralvibex.kitchenordercall.b.Utils;
import com.ralvibex.kitchenordercall.ui.OrderCard;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

class ClientHandler extends Thread {
    private Socket socket;

    ClientHandler(Socket socket) {
        super();
        this.socket = socket;
    }

    @Override
    public void run() {
        // The try-with-resources closes the accepted socket on every path, including the early
        // returns below.
        try (Socket client = socket) {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));

            String jsonText = "";
            String temp;

            // Reading stops only at end of stream, so the sender must close its output. Lines are
            // joined without newlines, which JSON tolerates because raw line breaks can only sit
            // between tokens.
            while ((temp = bufferedReader.readLine()) != null)
                jsonText += temp;

            JSONObject params = new JSONObject(jsonText);

            // DATA_TYPE
            if (!params.has("DATA_TYPE"))
                return;

            if (Utils.equalsIgnoreCase(params.getString("DATA_TYPE"), "ORDER")) {
                // ORDER_NO
                if (!params.has("ORDER_NO"))
                    return;

                String orderNo = params.getString("ORDER_NO");
                if (Utils.isEmpty(orderNo))
                    return;

                JSONArray data = params.getJSONArray("DATA");

                OrderCard card = new OrderCard(
                        orderNo,
                        Utils.toText(Calendar.getInstance().getTime()),
                        "",
                        "0",
                        "",
                        data
                );

                AppConfig.readyList.notifyItem(card, "");
            }

        } catch (Exception e) {
            AppConfig.mainActivity.runOnUiThread(new ClientErrorNotifier(this, e));
        }
    }
}
