// Stand-in for the cloud virus-check server (it cannot be had here): a small HTTP server on this machine
// (127.0.0.1 only) that answers a VirusRequest with the VirusResponse of the sent apps whose package name
// or signature is on the list it was given. app.sdk.net.HttpClient reaches it through its
// "app.sdk.net.server" setting. Run: java protocol.VirusCheckServer PORT [NAME_OR_SIGNATURE...]
package protocol;

import com.google.protobuf.nano.MessageNano;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class VirusCheckServer {
    private final Set<String> flagged;
    private final HttpServer server;

    /** Port 0 takes a free port; see getPort(). */
    public VirusCheckServer(int port, Set<String> flagged) throws IOException {
        this.flagged = new HashSet<>(flagged);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        VirusCheckServer server = new VirusCheckServer(Integer.parseInt(args[0]),
                new HashSet<>(Arrays.asList(args).subList(1, args.length)));
        server.start();
        System.out.println("virus check server on http://127.0.0.1:" + server.getPort());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    VirusResponse check(VirusRequest request) {
        List<AppInfo> found = new ArrayList<>();
        for (AppInfo app : request.apps) {
            if (flagged.contains(app.packageName) || flagged.contains(app.signature)) {
                found.add(app);
            }
        }
        VirusResponse response = new VirusResponse();
        response.apps = found.toArray(new AppInfo[0]);
        return response;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            byte[] reply = MessageNano.toByteArray(check(MessageNano.mergeFrom(new VirusRequest(), in.readAllBytes())));
            exchange.getResponseHeaders().set("Content-Type", "application/x-protobuf");
            exchange.sendResponseHeaders(200, reply.length == 0 ? -1 : reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        } finally {
            exchange.close();
        }
    }
}
