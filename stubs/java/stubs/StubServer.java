// Stand-in for the outside servers the app talks to over HTTP: the REST upload server that
// datamanager/UploadFilesToCloud posts multipart file uploads to, and the self-update server
// that update/UpdateScheduler and update/UpdateClient download updateConfig.json and APKs from.
// Runs on localhost only, with the JDK's built-in HttpServer.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
    private static final java.nio.charset.Charset RAW = StandardCharsets.ISO_8859_1; // byte <-> char 1:1

    /** The "code" in the upload reply: 100 is success; 101, 102, 104, 109 are the error codes. */
    public volatile int uploadCode = 100;

    private final HttpServer server;
    private final ExecutorService pool;
    private final File dir;

    private StubServer(HttpServer server, ExecutorService pool, File dir) {
        this.server = server;
        this.pool = pool;
        this.dir = dir;
    }

    /** Binds 127.0.0.1:port (0 picks a free port), serves files under dir and stores uploads in dir/uploads. */
    public static StubServer start(int port, File dir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "StubServer");
            t.setDaemon(true);
            return t;
        });
        StubServer stub = new StubServer(server, pool, dir);
        server.createContext("/", stub::handle);
        server.setExecutor(pool);
        server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            byte[] body = in.readAllBytes();
            String method = ex.getRequestMethod();
            if (method.equals("POST")) {
                upload(ex, body);
            } else if (method.equals("GET")) {
                get(ex);
            } else {
                reply(ex, 405, new byte[0], "text/plain");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, new byte[0], "text/plain");
        } finally {
            ex.close();
        }
    }

    private void get(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        File root = dir.getCanonicalFile();
        File f = new File(root, path).getCanonicalFile();
        boolean ok = f.isFile() && f.getPath().startsWith(root.getPath() + File.separator);
        byte[] data = ok ? Files.readAllBytes(f.toPath()) : new byte[0];
        System.out.println("Server GET: " + path + " " + (ok ? 200 : 404) + " " + data.length);
        reply(ex, ok ? 200 : 404, data, path.endsWith(".json") ? "application/json" : "application/octet-stream");
    }

    /** Parses the multipart/form-data body, saves file parts to dir/uploads, answers {"code":N}. */
    private void upload(HttpExchange ex, byte[] body) throws IOException {
        String path = ex.getRequestURI().getPath();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (b < 0) {
            System.out.println("Server upload: " + path + " no multipart boundary");
            reply(ex, 400, new byte[0], "text/plain");
            return;
        }
        String boundary = "--" + type.substring(b + 9).split(";")[0].trim().replace("\"", "");
        File uploads = new File(dir, "uploads");
        uploads.mkdirs();
        StringBuilder meta = new StringBuilder();
        meta.append("path=").append(path).append('\n')
            .append("query=").append(ex.getRequestURI().getRawQuery()).append('\n')
            .append("username=").append(ex.getRequestHeaders().getFirst("username")).append('\n')
            .append("password=").append(ex.getRequestHeaders().getFirst("password")).append('\n');
        String text = new String(body, RAW);
        String lastFile = null;
        int pos = text.indexOf(boundary);
        while (pos >= 0) {
            int start = pos + boundary.length();
            if (text.startsWith("--", start)) break; // closing delimiter
            int headersEnd = text.indexOf("\r\n\r\n", start);
            int next = text.indexOf("\r\n" + boundary, headersEnd);
            if (headersEnd < 0 || next < 0) break;
            String headers = text.substring(start, headersEnd);
            byte[] data = text.substring(headersEnd + 4, next).getBytes(RAW);
            String name = param(headers, "name");
            String filename = param(headers, "filename");
            if (filename != null) {
                String safe = new File(filename).getName();
                Files.write(new File(uploads, safe).toPath(), data);
                meta.append("file ").append(name).append('=').append(safe).append(' ').append(data.length).append('\n');
                System.out.println("Server upload: " + path + " " + safe + " " + data.length);
                lastFile = safe;
            } else {
                meta.append("field ").append(name).append('=').append(new String(data, StandardCharsets.UTF_8)).append('\n');
            }
            pos = next + 2;
        }
        if (lastFile != null) {
            Files.write(new File(uploads, lastFile + ".meta.txt").toPath(), meta.toString().getBytes(StandardCharsets.UTF_8));
        } else {
            System.out.println("Server upload: " + path + " (no file part) 0");
        }
        reply(ex, 200, ("{\"code\":" + uploadCode + "}").getBytes(StandardCharsets.UTF_8), "application/json");
    }

    /** Value of name="..." in a part's headers (Content-Disposition), or null. */
    private static String param(String headers, String key) {
        int i = headers.indexOf("; " + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 4;
        int e = headers.indexOf('"', s);
        return e < 0 ? null : new String(headers.substring(s, e).getBytes(RAW), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange ex, int status, byte[] data, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }
}
