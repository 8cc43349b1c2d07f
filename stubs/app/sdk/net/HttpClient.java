// Stand-in for the app SDK's HTTP client (app.sdk.net, which cannot be had here): a small real client that
// POSTs a protobuf-nano message and parses the reply. The service hosts named in the code cannot be reached
// from here, so every URL is sent to the server named by the system property "app.sdk.net.server"
// (scheme://host:port, default http://127.0.0.1:8088) with the URL's path kept: a server on this machine,
// such as protocol.VirusCheckServer.
package app.sdk.net;

import android.content.Context;

import com.google.protobuf.nano.MessageNano;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpClient {
    public static final String SERVER_PROPERTY = "app.sdk.net.server";

    private HttpClient() {
    }

    /** The parsed reply of a request. */
    public static final class ProtoResponse<T extends MessageNano> {
        public final T payload;

        ProtoResponse(T payload) {
            this.payload = payload;
        }
    }

    /** Returns null when the server answers with a status other than 200. */
    public static <T extends MessageNano> ProtoResponse<T> sendProto(Context context, String url,
            MessageNano request, Class<T> replyClass) throws IOException {
        URL target = new URL(url);
        URL local = new URL(System.getProperty(SERVER_PROPERTY, "http://127.0.0.1:8088") + target.getFile());
        byte[] body = MessageNano.toByteArray(request);
        HttpURLConnection connection = (HttpURLConnection) local.openConnection();
        try {
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(10_000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-protobuf");
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    reply.write(buffer, 0, n);
                }
            }
            T payload = replyClass.getDeclaredConstructor().newInstance();
            return new ProtoResponse<>(MessageNano.mergeFrom(payload, reply.toByteArray()));
        } catch (ReflectiveOperationException e) {
            throw new IOException(e);
        } finally {
            connection.disconnect();
        }
    }
}
