// Stand-in for the lecture server, which is outside code: serves the files of a folder over HTTP on
// 127.0.0.1, 401 unless the Authorization header equals the given value, 404 for a missing file.
// Run: java stubs/lectureserver/VideoServer.java <folder> <port> <authorization>
package lectureserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class VideoServer {
    /** The headers of each request, in order. */
    public final List<Headers> requests = new CopyOnWriteArrayList<>();
    public final HttpServer server;

    public VideoServer(Path folder, int port, String authorization) throws IOException {
        Path root = folder.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestHeaders());
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            int code = !authorization.equals(exchange.getRequestHeaders().getFirst("Authorization")) ? 401
                    : file.startsWith(root) && Files.isRegularFile(file) ? 200 : 404;
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + code);
            byte[] body = code == 200 ? Files.readAllBytes(file) : new byte[0];
            exchange.sendResponseHeaders(code, code == 200 ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public static void main(String[] args) throws IOException {
        VideoServer videoServer = new VideoServer(Paths.get(args[0]), Integer.parseInt(args[1]), args[2]);
        System.out.println("Serving " + args[0] + " on http://127.0.0.1:" + videoServer.server.getAddress().getPort() + "/");
    }
}
