/*
 * Stand-in for the update server (not part of this repository): a small HTTP server on 127.0.0.1 that keeps one
 * release (package, versionCode, description, region) and answers it to the same package asking with a lower
 * versionCode; any other request gets region 0 (no update). It remembers the last request line.
 */
package app.update.server;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class UpdateServer {
    private final ServerSocket socket;
    private final String packageName;
    private final long versionCode;
    private final String description;
    private final String region;
    private volatile String lastRequest;

    /** The release: its package and versionCode, its description (JSON: text, mode, appKey, url) and its region. */
    public UpdateServer(String packageName, long versionCode, String description, String region) throws IOException {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.description = description;
        this.region = region;
        socket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                serve();
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + socket.getLocalPort() + "/update";
    }

    public String getLastRequest() {
        return lastRequest;
    }

    /** The release for a request line "GET /update?package=P&versionCode=N HTTP/1.1", else region 0. */
    private String answer(String requestLine) throws JSONException {
        String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
        Uri uri = Uri.parse(parts.length > 1 ? parts[1] : "/");
        boolean older;
        try {
            older = Long.parseLong(uri.getQueryParameter("versionCode")) < versionCode;
        } catch (NumberFormatException e) {
            older = false;
        }
        if (older && packageName.equals(uri.getQueryParameter("package"))) {
            return new JSONObject(description).put("region", region).toString();
        }
        return new JSONObject().put("region", "0").toString();
    }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
                lastRequest = in.readLine();
                for (String line = in.readLine(); line != null && line.length() > 0; line = in.readLine()) {
                    // headers are not needed
                }
                byte[] body = answer(lastRequest).getBytes("UTF-8");
                OutputStream out = client.getOutputStream();
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + body.length
                        + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
                out.write(body);
                out.flush();
            } catch (IOException | JSONException e) {
                // the next request is served anyway
            }
        }
    }

    public void close() throws IOException {
        socket.close();
    }
}
