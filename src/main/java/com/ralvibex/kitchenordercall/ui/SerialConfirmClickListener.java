package com.ralvibex.kitchenordercall.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.ralvibex.kitchenordercall.b.ApiResult;
import com.ralvibex.kitchenordercall.b.AppConfig;
import com.ralvibex.kitchenordercall.b.AppException;
import com.ralvibex.kitchenordercall.b.CertRequestTask;
import com.ralvibex.kitchenordercall.b.Utils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * Called when the confirmation button is clicked to validate and save the serial number.
 */
class SerialConfirmClickListener implements View.OnClickListener
{
    final SerialDialog dialog;

    SerialConfirmClickListener(SerialDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            // Retrieve the entered serial number from input field
            String serialNumber = Utils.toText(this.dialog.serialInput.getText());

            // Validate that the serial number field is not empty
            if (Utils.isEmpty(serialNumber))
            {
                // Focus returns to the field before the throw; the message is shown by the catch
                // block.
                this.dialog.serialInput.requestFocus();
                throw new AppException("앱의 등록번호를 입력하십시오.");
            }

            // Get the device's MAC address from the wlan0 network interface
            String macAddress = "";

            // Only an interface named wlan0, in any case, is used. If it is missing or has no
            // hardware address, macAddress stays empty and the error below is thrown.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces)
            {
                if (!intf.getName().equalsIgnoreCase("wlan0"))
                {
                    continue;
                }

                byte[] macBytes = intf.getHardwareAddress();
                if (macBytes == null)
                {
                    continue;
                }

                // Format bytes as a colon-separated uppercase hex string (e.g., AA:BB:CC)
                StringBuilder sb = new StringBuilder();
                for (byte b : macBytes)
                {
                    // Each byte becomes two uppercase hex digits followed by a colon, so 6 bytes
                    // give 18 chars, and 17 once the last colon is removed.
                    sb.append(String.format("%02X:", b));
                }

                // Remove the trailing colon
                if (sb.length() > 0)
                {
                    sb.deleteCharAt(sb.length() - 1);
                }

                macAddress = sb.toString().trim();
                break;
            }

            // Validate that MAC address was obtained successfully
            if (Utils.isEmpty(macAddress))
            {
                throw new AppException("기기의 인터넷 정보가 없습니다.");
            }

            // Call the server API to authenticate serial Number + MAC Address + Tab Name
            ApiResult result = CertRequestTask.request(serialNumber + "〃" + macAddress + "〃" + AppConfig.kdsTabName, "auth");
            // The request joins the fields with 〃, so none of them may contain that character.
            // "false" and "used" map to fixed messages, any other text is shown as received, and
            // an empty message gets the generic failure text.
            if (result.failed)
            {
                if (result.message.equals("false"))
                {
                    throw new Exception("인증에 실패하였습니다.");
                }

                if (result.message.equals("used"))
                {
                    throw new Exception("이미 사용중인 키 입니다.");
                }

                throw new Exception(Utils.isEmpty(result.message) ? "인증에 실패하였습니다." : result.message);
            }

            // Persist the validated serial number and close the dialog
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(AppConfig.mainActivity);
            SharedPreferences.Editor editor = pref.edit();
            // SERIAL is saved only after a successful check; on any failure the dialog stays open
            // for another try.
            editor.putString("SERIAL", serialNumber);
            editor.apply();
            editor.commit();
            this.dialog.dialog.dismiss();
        }
        catch (Exception e)
        {
            Utils.showAlert(Utils.getErrorMessage(e));
        }
    }
}
