/*
 * Stand-in for the stream host's server (apps.stream-host.example and cdn.stream-host.example),
 * run inside the process of a test or the start: HTTPS on 127.0.0.1:443 with the key store named by
 * javax.net.ssl.trustStore. It serves the stream list from stubs/streaming.dat, artist info built
 * from the artist asked for, a PNG made for each artist, and ICY streams whose titles are taken in
 * turn from stubs/titles.txt.
 */
package streamhost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StreamHost {
    private static final int META_INTERVAL = 1024;
    private static final long STREAM_MILLIS = 120_000;
    private static final AtomicInteger nextTitle = new AtomicInteger();
    private static HttpsServer server;

    /** Starts the server once; a server that another class loader started on the port serves too. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(new FileInputStream(System.getProperty("javax.net.ssl.trustStore")), password);
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        try {
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        } catch (BindException e) {
            return;
        }
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", StreamHost::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String artist = query == null ? "" : URLDecoder.decode(
                query.replaceFirst("^(.*&)?artist=([^&]*).*$|.*", "$2"), StandardCharsets.UTF_8).trim();
        if (path.equals("/apps/public/APP_ID/streams/streaming.dat")) {
            send(exchange, 200, Files.readAllBytes(Paths.get("stubs/streaming.dat")));
        } else if (path.equals("/apps/public/APP_ID/artistinfo") && !artist.isEmpty()) {
            StringBuilder images = new StringBuilder();
            for (String size : new String[] {"small", "medium", "large"}) {
                String url = "https://cdn.stream-host.example/images/artists/"
                        + URLEncoder.encode(artist, StandardCharsets.UTF_8).replace("+", "%20") + "/" + size + ".png";
                images.append(images.length() == 0 ? "" : ",")
                        .append("{\"#text\":").append(JSONObject.quote(url)).append(",\"size\":\"" + size + "\"}");
            }
            send(exchange, 200, ("{\"artist\":{\"name\":" + JSONObject.quote(artist) + ",\"image\":[" + images + "]}}")
                    .getBytes(StandardCharsets.UTF_8));
        } else if (path.matches("/images/artists/[^/]+/\\w+\\.png")) {
            // A square in a colour of the artist's own.
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics graphics = image.getGraphics();
            graphics.setColor(new Color(path.split("/")[3].hashCode() & 0xffffff));
            graphics.fillRect(0, 0, 64, 64);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(exchange, 200, png.toByteArray());
        } else if (path.matches("/apps/streams/\\w+/stream")) {
            stream(exchange);
        } else {
            send(exchange, path.endsWith("artistinfo") ? 400 : 404, new byte[0]);
        }
        exchange.close();
    }

    /** Audio filler and, when asked for, a StreamTitle block after every META_INTERVAL bytes. */
    private static void stream(HttpExchange exchange) throws IOException {
        boolean metadata = "1".equals(exchange.getRequestHeaders().getFirst("Icy-MetaData"));
        List<String> titles = Files.readAllLines(Paths.get("stubs/titles.txt"), StandardCharsets.UTF_8);
        if (metadata) {
            exchange.getResponseHeaders().add("icy-metaint", String.valueOf(META_INTERVAL));
        }
        exchange.sendResponseHeaders(200, 0);
        OutputStream out = exchange.getResponseBody();
        for (long end = System.currentTimeMillis() + STREAM_MILLIS; System.currentTimeMillis() < end; ) {
            out.write(new byte[META_INTERVAL]);
            if (metadata) {
                String title = titles.get(nextTitle.getAndIncrement() % titles.size());
                byte[] text = ("StreamTitle='" + title + "';").getBytes(StandardCharsets.UTF_8);
                byte[] block = new byte[1 + (text.length + 15) / 16 * 16];
                block[0] = (byte) ((block.length - 1) / 16);
                System.arraycopy(text, 0, block, 1, text.length);
                out.write(block);
            }
            out.flush();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
    }
}
