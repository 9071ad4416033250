// Stand-in for the remote sites the importers read (stubs/sites, see README): no real site is reached.
package sites;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the remote sites the importers read (Kickstarter, Kicktraq, Indiegogo, Patreon with
 * its Algolia search, and the maker's sponsored list). It serves on 127.0.0.1 ports 80 and 443,
 * routes on the Host header, and renders every answer on request from stubs/sites/data.tsv:
 * lists honour their category, sort and page, searches filter by their words, and anything not in
 * the data answers 404. Deadlines are day offsets from today.
 */
public class Sites {
    static final String ALGOLIA_APP_ID = "TFSITES";
    static final String ALGOLIA_KEY = "tfsites-search-key";
    static final int PAGE_SIZE = 6;

    private static boolean started = false;

    /** Starts the stand-in once; a port already taken means it is up. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
            http.createContext("/", Sites::handle);
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(tls()));
            https.createContext("/", Sites::handle);
            https.setExecutor(Executors.newCachedThreadPool());
            https.start();
        } catch (BindException taken) {
            // another class loader of this JVM started it already
        } catch (Exception e) {
            throw new IllegalStateException("sites stand-in failed to start", e);
        }
        started = true;
    }

    private static SSLContext tls() throws Exception {
        // The server's certificate and key are read from the file and password that this JVM names
        // as its trust store, not from any real site.
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    // ---- data ----

    static final class Project {
        String platform, slug, category, title, blurb, currency;
        long raised, goal, backers;
        int days;

        int percent() {
            return (int) (raised * 100 / goal);
        }

        boolean matches(String words) {
            for (String word : words.toLowerCase(Locale.US).split("[ +]+")) {
                if (!(title + " " + blurb).toLowerCase(Locale.US).contains(word)) {
                    return false;
                }
            }
            return true;
        }
    }

    static final class Profile {
        String platform, id, name;
        List<String> backed;
    }

    static List<Project> projects = new ArrayList<>();
    static List<Profile> profiles = new ArrayList<>();
    static List<String> sponsored = new ArrayList<>();

    static {
        try {
            for (String line : Files.readAllLines(Paths.get("stubs/sites/data.tsv"), StandardCharsets.UTF_8)) {
                String[] f = line.split("\t");
                if (f[0].equals("project")) {
                    Project p = new Project();
                    p.platform = f[1];
                    p.slug = f[2];
                    p.category = f[3];
                    p.title = f[4];
                    p.blurb = f[5];
                    p.raised = Long.parseLong(f[6]);
                    p.goal = Long.parseLong(f[7]);
                    p.currency = f[8];
                    p.days = Integer.parseInt(f[9]);
                    p.backers = Long.parseLong(f[10]);
                    projects.add(p);
                } else if (f[0].equals("profile")) {
                    Profile p = new Profile();
                    p.platform = f[1];
                    p.id = f[2];
                    p.name = f[3];
                    p.backed = Arrays.asList(f[4].split(","));
                    profiles.add(p);
                } else if (f[0].equals("sponsored")) {
                    sponsored.add(f[1]);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The three reward tiers that every project page offers; the first is sold out. */
    static final String[] PERK_NAMES = {"Early bird", "Backer edition", "Deluxe edition"};

    /**
     * Reward amounts come from the goal rather than from a creator: goal / 2000, goal / 500 and
     * goal / 100, each at least 1. For example, a goal of 50,000 gives 25, 100 and 500, and a goal
     * of 1,000 gives 1, 2 and 10.
     */
    static long perkAmount(Project p, int tier) {
        return Math.max(1, p.goal / new long[] {2000, 500, 100}[tier]);
    }

    static List<Project> select(String platform, String category, String words) {
        List<Project> found = new ArrayList<>();
        for (Project p : projects) {
            if (p.platform.equals(platform) && (category == null || p.category.equals(category))
                    && (words == null || p.matches(words))) {
                found.add(p);
            }
        }
        return found;
    }

    static Project find(String platform, String slug) {
        for (Project p : projects) {
            if (p.platform.equals(platform) && p.slug.equals(slug)) {
                return p;
            }
        }
        return null;
    }

    static Profile profile(String platform, String id) {
        for (Profile p : profiles) {
            if (p.platform.equals(platform) && p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    static List<Project> page(List<Project> list, int page, int size) {
        int from = Math.min(list.size(), Math.max(0, page - 1) * size);
        return list.subList(from, Math.min(list.size(), from + size));
    }

    static final Comparator<Project> BY_BACKERS = (a, b) -> Long.compare(b.backers, a.backers);
    static final Comparator<Project> BY_RAISED = (a, b) -> Long.compare(b.raised, a.raised);
    static final Comparator<Project> NEWEST = (a, b) -> Integer.compare(b.days, a.days);
    static final Comparator<Project> ENDING = Comparator.comparingInt(p -> p.days);

    static List<Project> live(List<Project> list) {
        list.removeIf(p -> p.days < 0);
        return list;
    }

    static String date(int days, String pattern) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(pattern, Locale.US).format(day.getTime());
    }

    static String ordinalDate(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        int d = day.get(Calendar.DAY_OF_MONTH);
        String suffix = (d % 10 == 1 && d != 11) ? "st" : (d % 10 == 2 && d != 12) ? "nd" : (d % 10 == 3 && d != 13) ? "rd" : "th";
        return new SimpleDateFormat("MMM", Locale.US).format(day.getTime()) + " " + d + suffix + " " + day.get(Calendar.YEAR);
    }

    static String money(long amount, String currency) {
        // Only GBP and EUR get their own symbol. Any other currency code prints a plain dollar
        // sign with whole units, so 1234 CAD shows as $1,234.
        return (currency.equals("GBP") ? "£" : currency.equals("EUR") ? "€" : "$") + String.format(Locale.US, "%,d", amount);
    }

    static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String json(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static String og(String title, String image, String description) {
        return "<meta property=\"og:title\" content=\"" + esc(title) + "\">"
                + "<meta property=\"og:image\" content=\"" + esc(image) + "\">"
                + (description == null ? "" : "<meta property=\"og:description\" content=\"" + esc(description) + "\">");
    }

    static String image(String host, String slug) {
        return "http://" + host + "/img/" + slug.replaceAll("[^a-z0-9]+", "-") + ".png";
    }

    // ---- routing ----

    static final class Answer {
        int status = 200;
        String type = "text/html; charset=utf-8";
        byte[] body;

        Answer(String text) {
            body = text.getBytes(StandardCharsets.UTF_8);
        }
    }

    static void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "").toLowerCase(Locale.US);
            String path = exchange.getRequestURI().getRawPath().replaceAll("/+", "/");
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            byte[] request = readAll(exchange.getRequestBody());
            answer = route(host, URLDecoder.decode(path, "UTF-8"), query, exchange, new String(request, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            answer = new Answer("error: " + e);
            answer.status = 500;
        }
        if (answer == null) {
            answer = new Answer("not found");
            answer.status = 404;
        }
        exchange.getResponseHeaders().set("Content-Type", answer.type);
        exchange.sendResponseHeaders(answer.status, answer.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer.body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int read; (read = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    static Answer route(String host, String path, Map<String, String> q, HttpExchange exchange, String body) {
        if (path.startsWith("/img/") && path.endsWith(".png")) {
            Answer png = new Answer("");
            png.type = "image/png";
            png.body = placeholder(path);
            return png;
        }
        path = path.endsWith("/") && path.length() > 1 ? path.substring(0, path.length() - 1) : path;
        switch (host) {
            case "www.kickstarter.com":
                return Kickstarter.route(path, q);
            case "www.kicktraq.com":
                return Kicktraq.route(path, q);
            case "www.indiegogo.com":
            case "indiegogo.com":
                return Indiegogo.route(path, q);
            case "www.patreon.com":
                return Patreon.route(path, q);
            case "tfsites-dsn.algolia.net":
                return Patreon.algolia(path, exchange, body);
            case "www.quatelor.com":
                if (path.equals("/techfunder/recommended")) {
                    Answer list = new Answer(String.join("\n", sponsored) + "\n");
                    list.type = "text/plain; charset=utf-8";
                    return list;
                }
                return null;
            default:
                return null;
        }
    }

    /** A 48x48 PNG of one solid circle, its colour taken from the path. */
    static byte[] placeholder(String path) {
        // Every image is this generated circle in place of a real picture. Its colour is the low
        // 24 bits of the path's hash, so the same path always gives the same colour.
        int rgb = path.hashCode();
        int size = 48;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                boolean inside = (x - 23.5) * (x - 23.5) + (y - 23.5) * (y - 23.5) <= 400;
                raw.write(inside ? (rgb >> 16) & 0xff : 255);
                raw.write(inside ? (rgb >> 8) & 0xff : 255);
                raw.write(inside ? rgb & 0xff : 255);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            packed.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(png, "IHDR", new byte[] {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", packed.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(name, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }
}
