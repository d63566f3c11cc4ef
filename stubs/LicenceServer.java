// Stand-in for the licence server: listens on TCP 3480 (or the port given), prints each request
// line ({"TYPE":"boot" or "auth","DATA":"serial〃MAC〃tablet name"}) and refuses it with "false".
// Run: java stubs/LicenceServer.java
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class LicenceServer {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 3480;
        try (ServerSocket server = new ServerSocket(port)) {
            System.out.println("licence server listening on " + port + ", refusing every request");
            while (true) {
                try (Socket client = server.accept()) {
                    String request = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8)).readLine();
                    System.out.println("request: " + request + " -> false");
                    client.getOutputStream().write("false\n".getBytes(StandardCharsets.UTF_8));
                }
            }
        }
    }
}
