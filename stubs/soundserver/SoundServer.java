package soundserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the outside pronunciation sound server that PronunciationManager downloads from
 * (its URL is the default of the "pref_key_sound_server" preference). It answers
 * GET <base><word>--_us_1.mp3 with a short audio clip made from the word (a WAV body: one short tone
 * per letter, its pitch taken from the letter), and 404 for a word it can't voice (anything other
 * than letters, '-' and '\'').
 */
public final class SoundServer {
    public static final String SUFFIX = "--_us_1.mp3";
    public static final int RATE = 8000;

    public final HttpServer server;
    public final String base;

    /** Binds 127.0.0.1:port (0 = any free port) and serves the files under the path base ("/sounds/"). */
    public SoundServer(int port, String base) throws IOException {
        this.base = base;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(base, this::handle);
        server.start();
    }

    /** The base URL to put in the preference. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + base;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String name = path.substring(base.length());
        byte[] body = null;
        if ("GET".equals(exchange.getRequestMethod()) && name.endsWith(SUFFIX)) {
            body = clip(URLDecoder.decode(name.substring(0, name.length() - SUFFIX.length()), "UTF-8"));
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", "audio/wav");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** 16-bit mono PCM WAV, 80 ms per letter ('-' and '\'' are short pauses); null if it can't be voiced. */
    public static byte[] clip(String word) {
        if (word.isEmpty()) return null;
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        for (char c : word.toCharArray()) {
            boolean pause = c == '-' || c == '\'';
            if (!pause && !Character.isLetter(c)) return null;
            double freq = 220 + 20 * (Character.toLowerCase(c) % 32);
            int samples = RATE * (pause ? 40 : 80) / 1000;
            for (int i = 0; i < samples; i++) {
                int v = pause ? 0 : (int) (8000 * Math.sin(2 * Math.PI * freq * i / RATE));
                pcm.write(v & 0xff);
                pcm.write((v >> 8) & 0xff);
            }
        }
        byte[] data = pcm.toByteArray();
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        wav.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        le(wav, 36 + data.length, 4);
        wav.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        le(wav, 16, 4);
        le(wav, 1, 2);
        le(wav, 1, 2);
        le(wav, RATE, 4);
        le(wav, RATE * 2, 4);
        le(wav, 2, 2);
        le(wav, 16, 2);
        wav.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        le(wav, data.length, 4);
        wav.writeBytes(data);
        return wav.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) out.write((v >> (8 * i)) & 0xff);
    }

    public static void main(String[] args) throws IOException {
        SoundServer s = new SoundServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089, "/sounds/");
        System.out.println(s.url());
    }
}
