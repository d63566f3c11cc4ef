// Stand-in for the Wi-Fi call display: listens on TCP 3401 (or the port given) and prints each
// message it gets, e.g. {"DATA_TYPE":"NUMBER","CALL_ORDER_NO":"12"}. Run: java stubs/CallDisplay.java
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class CallDisplay {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 3401;
        try (ServerSocket server = new ServerSocket(port)) {
            System.out.println("call display listening on " + port);
            while (true) {
                try (Socket client = server.accept()) {
                    String message = new String(client.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                    System.out.println(client.getInetAddress().getHostAddress() + " called: " + message);
                }
            }
        }
    }
}
