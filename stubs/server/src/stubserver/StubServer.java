// Stand-in for the clinic app's backend server: http on 127.0.0.1:80 and https on 127.0.0.1:443, plus the calls tests use to start and reset it.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer implements HttpHandler {

    private static final String PING = "http://127.0.0.1/__stub/ping";
    private static final Pattern NAME = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private String seedFile;
    private Backend backend;

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        // Pooled client connections stay usable between test steps.
        System.setProperty("sun.net.httpserver.idleInterval", "3600");
        StubServer handler = new StubServer();
        handler.seedFile = System.getProperty("stub.data", "stubs/server/seed.json");
        handler.backend = Backend.load(handler.seedFile);

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        http.createContext("/", handler);
        http.setExecutor(Executors.newFixedThreadPool(16));
        http.start();

        String keystore = System.getProperty("stub.keystore", "target/stub-server.p12");
        char[] password = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(keystore);
        try {
            ks.load(in, password);
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", handler);
        https.setExecutor(Executors.newFixedThreadPool(16));
        https.start();
        System.out.println("stub server ready: http://127.0.0.1:80 https://127.0.0.1:443 seed " + handler.seedFile);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            Backend.Req req = new Backend.Req();
            req.path = ex.getRequestURI().getPath();
            req.token = ex.getRequestHeaders().getFirst("tokenId");
            parseQuery(ex.getRequestURI().getRawQuery(), req.params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            type = type == null ? "" : type;
            if (type.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(body, type, req);
            } else if (body.length > 0 && (type.isEmpty() || type.toLowerCase().contains("urlencoded"))) {
                parseQuery(new String(body, StandardCharsets.ISO_8859_1), req.params);
            }
            Object answer;
            int status = 200;
            synchronized (this) {
                if (req.path.equals("/__stub/ping")) {
                    answer = Backend.ok().with("server", "stub");
                } else if (req.path.equals("/__stub/reset")) {
                    backend = Backend.load(req.p("data").isEmpty() ? seedFile : req.p("data"));
                    answer = Backend.ok();
                } else {
                    try {
                        answer = backend.handle(req);
                    } catch (Backend.Unauthorized e) {
                        answer = Backend.fail("NO_LOGIN", "请重新登陆");
                        status = 401;
                    }
                }
            }
            if (answer == null) {
                send(ex, 404, "application/json;charset=UTF-8", gson.toJson(Backend.fail("NOT_FOUND", req.path)).getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof Backend.Binary) {
                send(ex, status, ((Backend.Binary) answer).type, ((Backend.Binary) answer).bytes);
            } else {
                send(ex, status, "application/json;charset=UTF-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=UTF-8", gson.toJson(Backend.fail("ERROR", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        if (!head) out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    private static void parseQuery(String query, Map<String, String> params) throws IOException {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Parts as the app writes them: boundary "*****", a text part per field, "fileN" parts with a filename. */
    private static void parseMultipart(byte[] body, String type, Backend.Req req) {
        String boundary = type.substring(type.toLowerCase().indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, blank, start);
            if (headerEnd >= 0 && headerEnd < next) {
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                int end = next >= 2 && body[next - 2] == '\r' && body[next - 1] == '\n' ? next - 2 : next;
                byte[] content = new byte[Math.max(0, end - headerEnd - 4)];
                System.arraycopy(body, headerEnd + 4, content, 0, content.length);
                Matcher name = NAME.matcher(headers);
                if (name.find()) {
                    if (FILENAME.matcher(headers).find()) req.files.put(name.group(1), content);
                    else req.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- for the tests

    private static Process child;

    /** Starts the server in a JVM of its own unless one already answers on 127.0.0.1:80; it stops when this JVM ends. */
    public static synchronized void ensureStarted() {
        if (ping()) return;
        if (child != null && child.isAlive()) child.destroy();
        List<String> cmd = new ArrayList<String>();
        cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith("stub.")) cmd.add("-D" + key + "=" + System.getProperty(key));
        }
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add(StubServer.class.getName());
        File log = new File(System.getProperty("stub.log", "target/stub-server.log"));
        try {
            if (log.getAbsoluteFile().getParentFile() != null) log.getAbsoluteFile().getParentFile().mkdirs();
            final Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log).start();
            child = p;
            Runtime.getRuntime().addShutdownHook(new Thread() {
                @Override
                public void run() {
                    p.destroy();
                }
            });
            long deadline = System.currentTimeMillis() + 30000;
            while (System.currentTimeMillis() < deadline) {
                if (ping()) return;
                if (!p.isAlive()) break;
                Thread.sleep(200);
            }
            p.destroy();
        } catch (IOException e) {
            throw new IllegalStateException("could not start the stub server", e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        throw new IllegalStateException("the stub server did not start, see " + log.getAbsolutePath());
    }

    /** Fresh state: reloads the seed file the server started with. */
    public static void reset() {
        call("http://127.0.0.1/__stub/reset");
    }

    /** Fresh state from another seed file (the next reset() goes back to the usual one). */
    public static void reset(String seedFile) {
        try {
            call("http://127.0.0.1/__stub/reset?data=" + URLEncoder.encode(new File(seedFile).getAbsolutePath(), "UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean ping() {
        try {
            return call(PING).contains("\"stub\"");
        } catch (IllegalStateException e) {
            return false;
        }
    }

    private static String call(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
            c.setConnectTimeout(2000);
            c.setReadTimeout(10000);
            String body = new String(readAll(c.getInputStream()), StandardCharsets.UTF_8);
            if (c.getResponseCode() != 200) throw new IllegalStateException(url + ": " + c.getResponseCode());
            return body;
        } catch (IOException e) {
            throw new IllegalStateException(url + ": " + e, e);
        }
    }
}
