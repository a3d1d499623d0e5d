/*
 * Stand-in for the update server (not part of this repository): a small HTTP server on 127.0.0.1 that answers
 * every request with the update description it was given and remembers the last request line.
 */
package app.update.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class UpdateServer {
    private final ServerSocket socket;
    private volatile String answer;
    private volatile String lastRequest;

    public UpdateServer(String answer) throws IOException {
        this.answer = answer;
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

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getLastRequest() {
        return lastRequest;
    }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
                lastRequest = in.readLine();
                for (String line = in.readLine(); line != null && line.length() > 0; line = in.readLine()) {
                    // headers are not needed
                }
                byte[] body = answer.getBytes("UTF-8");
                OutputStream out = client.getOutputStream();
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + body.length
                        + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
                out.write(body);
                out.flush();
            } catch (IOException e) {
                // the next request is served anyway
            }
        }
    }

    public void close() throws IOException {
        socket.close();
    }
}
