// Stand-in for the NanoHTTPD 1.x web server the ad view SDK (com.velrolia) bundles: a small HTTP/1.0 server on the loopback interface.
package com.velrolia.android.sdk.server;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Properties;

public abstract class NanoHTTPD {

    protected final ServerSocket myServerSocket;

    /** Binds the port on the loopback interface (a BindException when it is taken) and starts serving. */
    public NanoHTTPD(int port, File wwwroot) throws IOException {
        myServerSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!myServerSocket.isClosed()) {
                    try {
                        handle(myServerSocket.accept());
                    } catch (IOException e) {
                        // socket closed or connection failed: go on with the next one
                    }
                }
            }
        }, "NanoHTTPD:" + port);
        thread.setDaemon(true);
        thread.start();
    }

    public abstract Response serve(String uri, String method, Properties header, Properties parms, Properties files);

    public void stop() {
        try {
            myServerSocket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private void handle(Socket socket) throws IOException {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            String requestLine = in.readLine();
            String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
            if (parts.length < 2) {
                write(socket.getOutputStream(), new Response("400 Bad Request", "text/plain", "Bad Request"));
                return;
            }
            Properties header = new Properties();
            String line;
            while ((line = in.readLine()) != null && line.length() > 0) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    header.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
                }
            }
            String uri = parts[1];
            Properties parms = new Properties();
            int query = uri.indexOf('?');
            if (query >= 0) {
                for (String pair : uri.substring(query + 1).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        parms.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    } else if (pair.length() > 0) {
                        parms.put(URLDecoder.decode(pair, "UTF-8"), "");
                    }
                }
                uri = uri.substring(0, query);
            }
            write(socket.getOutputStream(), serve(URLDecoder.decode(uri, "UTF-8"), parts[0], header, parms, new Properties()));
        } finally {
            socket.close();
        }
    }

    private static void write(OutputStream out, Response response) throws IOException {
        out.write(("HTTP/1.0 " + response.status + "\r\nContent-Type: " + response.mimeType + "\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.ISO_8859_1));
        if (response.data != null) {
            byte[] buffer = new byte[8192];
            int n;
            try {
                while ((n = response.data.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                response.data.close();
            }
        }
        out.flush();
    }

    public class Response {

        public final String status;
        public final String mimeType;
        public final InputStream data;

        public Response(String status, String mimeType, InputStream data) {
            this.status = status;
            this.mimeType = mimeType;
            this.data = data;
        }

        public Response(String status, String mimeType, String txt) {
            this(status, mimeType, new ByteArrayInputStream(txt.getBytes(StandardCharsets.UTF_8)));
        }
    }
}
