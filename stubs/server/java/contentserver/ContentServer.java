// Stand-in for the app's content server (catalogue, download stats, packs and files).
// It is not the real server: it serves whatever sits under its root folder
// (stubs/server/content by default), building the catalogue and the pack zips on the fly.
// Plain JDK only (com.sun.net.httpserver, java.util.zip); Java 8 language level.
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Routes (query strings ignored; for the first two the path prefix may be anything):
 * <ul>
 * <li>GET  .../getdir.php  - catalogue JSON built from the root folder as it is now</li>
 * <li>POST .../setdownload - body {"aId":"..."}; records aId, replies {"status":"success"}</li>
 * <li>GET  .../&lt;Category&gt;/PhotoFrame/&lt;Name&gt;.zip - zip of root/&lt;Category&gt;/&lt;Name&gt;/,
 *     entries "&lt;Name&gt;/&lt;relative path&gt;"</li>
 * <li>GET  .../&lt;Category&gt;/Preview/&lt;Name&gt;.jpg - root/&lt;Category&gt;/&lt;Name&gt;/&lt;Name&gt;.jpg</li>
 * <li>any other GET - the static file root/&lt;decoded path&gt;</li>
 * </ul>
 */
public final class ContentServer {

    private static final Pattern AID = Pattern.compile("\"aId\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

    private final File root;
    private final HttpServer server;
    private final ExecutorService executor;
    private final List<String> downloads = Collections.synchronizedList(new ArrayList<String>());

    private ContentServer(File root, HttpServer server, ExecutorService executor) {
        this.root = root;
        this.server = server;
        this.executor = executor;
    }

    /** Starts serving {@code root} on 127.0.0.1:{@code port} (0 picks a free port, see {@link #getPort()}). */
    public static ContentServer start(File root, int port) throws IOException {
        File canonicalRoot = root.getCanonicalFile();
        HttpServer http = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        final AtomicInteger count = new AtomicInteger();
        ExecutorService pool = Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "content-server-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
        final ContentServer cs = new ContentServer(canonicalRoot, http, pool);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                cs.handle(exchange);
            }
        });
        http.setExecutor(pool);
        http.start();
        return cs;
    }

    /** The port actually bound. */
    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The aId values POSTed to setdownload so far, in arrival order (a snapshot copy). */
    public List<String> downloadStats() {
        synchronized (downloads) {
            return new ArrayList<String>(downloads);
        }
    }

    public static void main(String[] args) throws Exception {
        File root = new File(args.length > 0 ? args[0] : "stubs/server/content");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
        ContentServer cs = start(root, port);
        System.out.println("ContentServer serving " + cs.root + " on http://127.0.0.1:" + cs.getPort() + "/");
        Thread.currentThread().join(); // runs until killed
    }

    // ------------------------------------------------------------------ dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            List<String> segs = decodeSegments(ex.getRequestURI().getRawPath());
            if (segs == null) {
                sendText(ex, 400, "bad path");
                return;
            }
            int n = segs.size();
            String last = n == 0 ? "" : segs.get(n - 1);

            if ("POST".equals(method)) {
                if ("setdownload".equals(last)) {
                    setDownload(ex);
                } else {
                    sendText(ex, 405, "method not allowed");
                }
                return;
            }
            if (!"GET".equals(method)) {
                sendText(ex, 405, "method not allowed");
                return;
            }
            if ("getdir.php".equals(last)) {
                send(ex, 200, "application/json; charset=utf-8",
                        catalogue().getBytes(StandardCharsets.UTF_8));
            } else if (n >= 3 && "PhotoFrame".equals(segs.get(n - 2)) && last.endsWith(".zip")) {
                packZip(ex, segs.get(n - 3), last.substring(0, last.length() - 4));
            } else if (n >= 3 && "Preview".equals(segs.get(n - 2)) && last.endsWith(".jpg")) {
                String name = last.substring(0, last.length() - 4);
                serveFile(ex, safeFile(Arrays.asList(segs.get(n - 3), name, name + ".jpg")));
            } else {
                serveFile(ex, safeFile(segs));
            }
        } catch (RuntimeException e) {
            sendText(ex, 500, "error: " + e);
        } finally {
            ex.close();
        }
    }

    // ------------------------------------------------------------------ routes

    private void setDownload(HttpExchange ex) throws IOException {
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        Matcher m = AID.matcher(body);
        if (m.find()) {
            downloads.add(unescapeJson(m.group(1)));
        }
        send(ex, 200, "application/json; charset=utf-8",
                "{\"status\":\"success\"}".getBytes(StandardCharsets.UTF_8));
    }

    private String catalogue() {
        StringBuilder sb = new StringBuilder("{");
        sb.append("\"StickerCategories\":").append(groupArray("StickerCategories", "StickerCategories", "Sticker"));
        sb.append(",\"ABCCategories\":").append(groupArray("ABCCategories", "ABCCategories", "ABC"));
        sb.append(",\"Backgrounds\":").append(fileArray("Backgrounds", "Background"));
        sb.append(",\"Textures\":").append(fileArray("Textures", "Texture"));
        sb.append(",\"Patterns\":").append(fileArray("Patterns", "Pattern"));
        sb.append(",\"Gradiants\":").append(fileArray("Gradiants", "Gradiant"));
        sb.append(",\"BokehPhotoFrames\":").append(packArray("BokehPhoto", "BokehPhotoFrames"));
        sb.append(",\"PhotoEffects\":").append(packArray("PhotoEffects", "PhotoEffects"));
        return sb.append('}').toString();
    }

    /** [{"key":"C","arrayKey":[{"DirName":"f"},...]},...] for each subfolder C of root/folder. */
    private String groupArray(String folder, String key, String arrayKey) {
        StringBuilder sb = new StringBuilder("[");
        boolean first = true;
        for (File dir : list(new File(root, folder), true)) {
            if (!first) sb.append(',');
            first = false;
            sb.append("{\"").append(key).append("\":").append(quote(dir.getName()))
              .append(",\"").append(arrayKey).append("\":[");
            boolean firstFile = true;
            for (File f : list(dir, false)) {
                if (!firstFile) sb.append(',');
                firstFile = false;
                sb.append("{\"DirName\":").append(quote(f.getName())).append('}');
            }
            sb.append("]}");
        }
        return sb.append(']').toString();
    }

    /** [{"key":"file"},...] for each file of root/folder. */
    private String fileArray(String folder, String key) {
        StringBuilder sb = new StringBuilder("[");
        boolean first = true;
        for (File f : list(new File(root, folder), false)) {
            if (!first) sb.append(',');
            first = false;
            sb.append("{\"").append(key).append("\":").append(quote(f.getName())).append('}');
        }
        return sb.append(']').toString();
    }

    /** [{"key":"Name.zip"},...] for each subfolder Name of root/folder. */
    private String packArray(String folder, String key) {
        StringBuilder sb = new StringBuilder("[");
        boolean first = true;
        for (File d : list(new File(root, folder), true)) {
            if (!first) sb.append(',');
            first = false;
            sb.append("{\"").append(key).append("\":").append(quote(d.getName() + ".zip")).append('}');
        }
        return sb.append(']').toString();
    }

    private void packZip(HttpExchange ex, String category, String name) throws IOException {
        File dir = safeFile(Arrays.asList(category, name));
        if (dir == null || !dir.isDirectory()) {
            sendText(ex, 404, "not found");
            return;
        }
        List<String> rel = new ArrayList<String>();
        collect(dir, "", rel);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        try {
            byte[] buf = new byte[8192];
            for (String r : rel) {
                zip.putNextEntry(new ZipEntry(name + "/" + r));
                InputStream in = new FileInputStream(new File(dir, r));
                try {
                    int k;
                    while ((k = in.read(buf)) > 0) zip.write(buf, 0, k);
                } finally {
                    in.close();
                }
                zip.closeEntry();
            }
        } finally {
            zip.close();
        }
        send(ex, 200, "application/zip", bytes.toByteArray());
    }

    private static void collect(File dir, String prefix, List<String> out) {
        File[] kids = dir.listFiles();
        if (kids == null) return;
        Arrays.sort(kids);
        for (File k : kids) {
            if (k.isDirectory()) {
                collect(k, prefix + k.getName() + "/", out);
            } else if (k.isFile()) {
                out.add(prefix + k.getName());
            }
        }
    }

    private void serveFile(HttpExchange ex, File f) throws IOException {
        if (f == null || !f.isFile()) {
            sendText(ex, 404, "not found");
            return;
        }
        InputStream in = new FileInputStream(f);
        byte[] data;
        try {
            data = readAll(in);
        } finally {
            in.close();
        }
        send(ex, 200, contentType(f.getName()), data);
    }

    // ------------------------------------------------------------------ helpers

    /** Sorted subfolders (dirs=true) or files (dirs=false) of dir, skipping hidden names; empty if missing. */
    private static List<File> list(File dir, boolean dirs) {
        List<File> out = new ArrayList<File>();
        File[] kids = dir.listFiles();
        if (kids == null) return out;
        Arrays.sort(kids);
        for (File k : kids) {
            if (k.getName().startsWith(".")) continue;
            if (dirs ? k.isDirectory() : k.isFile()) out.add(k);
        }
        return out;
    }

    /** root/segs..., or null if any segment could escape the root. */
    private File safeFile(List<String> segs) throws IOException {
        if (segs == null) return null;
        File f = root;
        for (String s : segs) {
            if (s.isEmpty() || s.equals(".") || s.equals("..") || s.indexOf('/') >= 0
                    || s.indexOf('\\') >= 0 || s.indexOf('\0') >= 0) {
                return null;
            }
            f = new File(f, s);
        }
        String c = f.getCanonicalPath();
        if (!c.equals(root.getPath()) && !c.startsWith(root.getPath() + File.separator)) return null;
        return f;
    }

    /** Splits the raw path on '/', percent-decodes each segment (UTF-8); null if malformed or contains "..". */
    private static List<String> decodeSegments(String rawPath) {
        List<String> out = new ArrayList<String>();
        if (rawPath == null) return out;
        for (String raw : rawPath.split("/")) {
            if (raw.isEmpty()) continue;
            String s = percentDecode(raw);
            if (s == null || s.equals("..")) return null;
            out.add(s);
        }
        return out;
    }

    private static String percentDecode(String s) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%') {
                if (i + 2 >= s.length()) return null;
                int hi = Character.digit(s.charAt(i + 1), 16);
                int lo = Character.digit(s.charAt(i + 2), 16);
                if (hi < 0 || lo < 0) return null;
                b.write(hi * 16 + lo);
                i += 2;
            } else {
                byte[] bs = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                b.write(bs, 0, bs.length);
            }
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".json")) return "application/json; charset=utf-8";
        if (n.endsWith(".txt")) return "text/plain; charset=utf-8";
        if (n.endsWith(".zip")) return "application/zip";
        return "application/octet-stream";
    }

    /** A JSON string literal for s. */
    static String quote(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 2).append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\b': sb.append("\\b"); break;
                case '\f': sb.append("\\f"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.append('"').toString();
    }

    private static String unescapeJson(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '\\' || i + 1 >= s.length()) {
                sb.append(c);
                continue;
            }
            char e = s.charAt(++i);
            switch (e) {
                case 'b': sb.append('\b'); break;
                case 'f': sb.append('\f'); break;
                case 'n': sb.append('\n'); break;
                case 'r': sb.append('\r'); break;
                case 't': sb.append('\t'); break;
                case 'u':
                    if (i + 4 < s.length()) {
                        try {
                            sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                            i += 4;
                            break;
                        } catch (NumberFormatException ignored) {
                            // fall through to a literal 'u'
                        }
                    }
                    sb.append('u');
                    break;
                default: sb.append(e); // \" \\ \/
            }
        }
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int k;
        while ((k = in.read(buf)) > 0) b.write(buf, 0, k);
        return b.toByteArray();
    }

    private static void sendText(HttpExchange ex, int code, String text) throws IOException {
        send(ex, code, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        }
    }
}
