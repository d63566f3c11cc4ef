/*
 * request() runs one call() on a fresh thread and blocks its caller on the result, so the wait can
 * last through the 5 s connect timeout plus the 10 s read timeout. call() opens a socket, writes
 * the JSON line, reads one answer line and turns it into an ApiResult. Network and parse failures
 * never throw; they become a failed result carrying AppConfig.requestError.
 */
package com.ralvibex.kitchenordercall.b;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;

/**
 * Asks the licence server at AppConfig.certServerHost:certServerPort. The request is one line of
 * JSON, {"TYPE":"boot" or "auth","DATA":"serial〃MAC〃tablet name"}; the answer is one line of text,
 * "true" when the serial is accepted, otherwise the reason ("false", "used", ...).
 */
public class CertRequestTask implements Callable<ApiResult> {
    final String data;
    final String type;

    CertRequestTask(String data, String type) {
        this.data = data;
        this.type = type;
    }

    /**
     * Runs the request on its own thread, since the network may not be used on the main thread,
     * and waits for its answer.
     */
    public static ApiResult request(String data, String type) {
        FutureTask<ApiResult> task = new FutureTask<>(new CertRequestTask(data, type));
        new Thread(task).start();

        try {
            // call() catches its own errors, so this catch mostly sees the waiting thread being
            // interrupted, reported with that exception's message.
            return task.get();
        } catch (Exception e) {
            ApiResult result = new ApiResult();
            result.failed = true;
            result.message = Utils.getErrorMessage(e);
            return result;
        }
    }

    @Override
    public ApiResult call() {
        ApiResult result = new ApiResult();
        String answer;

        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(AppConfig.certServerHost, AppConfig.certServerPort), 5000);
            socket.setSoTimeout(10000);

            JSONObject json = new JSONObject();
            json.put("TYPE", type);
            json.put("DATA", data);

            OutputStream out = socket.getOutputStream();
            out.write((json.toString() + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();

            // A connection closed with no line gives null, which becomes an empty and therefore
            // failed answer.
            answer = Utils.toText(new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine()).trim();
        } catch (Exception e) {
            result.failed = true;
            result.message = AppConfig.requestError;
            return result;
        }

        // Only the exact text true, after trimming, succeeds; for example an answer of used gives
        // failed with message used.
        result.failed = !answer.equals("true");
        result.message = answer;
        return result;
    }
}
