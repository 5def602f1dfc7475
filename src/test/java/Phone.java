import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * Runs the MIDlet as the phone does: the stub server of stubs/ on a free loopback port, a
 * descriptor pointing at it, and MainMidlet in MicroEmulator's Headless phone inside this JVM.
 */
final class Phone {
    static final int YES = -6;
    static final int NO = -7;
    static final String DATA = "stubs/cricket-data.txt";

    static CricketServer server;
    /** The URLs the MIDlet asked the host to open. */
    static final List<String> opened = Collections.synchronizedList(new ArrayList<String>());

    private Phone() {
    }

    /** The stub server shared by the tests, started on first use. */
    static CricketServer server() throws IOException {
        if (server == null) {
            server = CricketServer.start(0, DATA);
            Message.addListener((level, title, text, error) -> {
                if (text != null && text.contains("following URL: ")) {
                    opened.add(text.substring(text.indexOf("following URL: ") + 15));
                }
            });
        }
        return server;
    }

    /** Starts a fresh MIDlet of the given version against the shared stub server. */
    static void start(String version) throws IOException {
        server().requestLog.clear();
        start(version, "http://127.0.0.1:" + server.port());
    }

    /** Starts a fresh MIDlet of the given version whose servers are all at the base URL given. */
    static void start(String version, String base) throws IOException {
        String jad = new String(Files.readAllBytes(Paths.get("LiveCricket.jad")), StandardCharsets.ISO_8859_1)
                .replace("http://127.0.0.1:18080", base)
                .replace("MIDlet-Version: 1.0.0", "MIDlet-Version: " + version);
        Files.write(Paths.get("target/test.jad"), jad.getBytes(StandardCharsets.ISO_8859_1));
        opened.clear();
        // A phone loads the classes anew for each start; here they stay, so the first-start flag is reset.
        MainMidlet.firstLoad = true;
        Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "240", "320",
                "MainMidlet", "--propertiesjad", "target/test.jad"});
    }

    static Displayable current() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
    }

    static boolean running() {
        return MIDletBridge.getCurrentMIDlet() instanceof MainMidlet;
    }

    /** Waits up to ten seconds for the condition. */
    static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; screen is " + current());
            }
            Thread.sleep(50);
        }
    }

    /** Waits for a screen of the type that is not the one given. */
    static <T> T waitFor(Class<T> type, Object notThis) throws Exception {
        return waitForScreen("a new " + type.getName(), type, notThis, null);
    }

    /** Waits for a list screen of that name that is not the one given. */
    static LiveScoreCanvas waitForList(String name, Object notThis) throws Exception {
        return waitForScreen("list " + name, LiveScoreCanvas.class, notThis, name);
    }

    /**
     * Reads the current screen once a check and returns the one that matched, as the phone may
     * move on to another screen at any time.
     */
    private static <T> T waitForScreen(String what, Class<T> type, Object notThis, String listName) throws Exception {
        Object[] seen = new Object[1];
        waitUntil(what, () -> {
            seen[0] = current();
            return type.isInstance(seen[0]) && seen[0] != notThis
                    && (listName == null || listName.equals(field(seen[0], "screenName")));
        });
        return type.cast(seen[0]);
    }

    /** Hands the key to the current screen's keyPressed and returns when it has run. */
    static void press(int keyCode) throws Exception {
        Method keyPressed = Canvas.class.getDeclaredMethod("keyPressed", int.class);
        keyPressed.setAccessible(true);
        keyPressed.invoke(current(), keyCode);
    }

    /** Presses the key of a game action (Canvas.UP, DOWN, LEFT, RIGHT, FIRE). */
    static void game(int action) throws Exception {
        press(((Canvas) current()).getKeyCode(action));
    }

    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The texts of a list screen's rows, in order. */
    static List<String> items(LiveScoreCanvas list) throws Exception {
        List<String> texts = new ArrayList<>();
        for (Object item : (java.util.Vector<?>) field(list, "items")) {
            texts.add(((TextValue) item).text);
        }
        return texts;
    }

    /** Paints the current screen once and returns the strings drawn, in order. */
    static List<String> screen() throws Exception {
        return paint(-1);
    }

    /** Paints the current screen once and returns the strings drawn in the colour given, or all with -1. */
    static List<String> paint(int rgb) throws Exception {
        List<String> drawn = new ArrayList<>();
        for (Drawn d : paintAll()) {
            if (d.text != null && (rgb == -1 || d.rgb == rgb)) {
                drawn.add(d.text);
            }
        }
        return drawn;
    }

    /**
     * Paints the current screen once and returns the strings drawn from their top down to their
     * baseline into a rectangle filled in the colour given, whether drawn before or after it.
     */
    static List<String> within(int rgb) throws Exception {
        List<Drawn> all = paintAll();
        List<String> found = new ArrayList<>();
        for (Drawn d : all) {
            for (Drawn fill : all) {
                if (d.text != null && fill.text == null && fill.rgb == rgb && d.top < fill.bottom && fill.top < d.bottom) {
                    found.add(d.text);
                    break;
                }
            }
        }
        return found;
    }

    /** A string drawn, or a rectangle filled where text is null, with its colour and rows on screen. */
    static final class Drawn {
        final String text;
        final int rgb;
        final int top;
        final int bottom;

        Drawn(String text, int rgb, int top, int bottom) {
            this.text = text;
            this.rgb = rgb;
            this.top = top;
            this.bottom = bottom;
        }
    }

    /**
     * Paints the current screen once and returns what was drawn, in order. The paint runs on the
     * phone's event thread, so that it does not overlap the phone's own repaints.
     */
    static List<Drawn> paintAll() throws Exception {
        List<Drawn> drawn = new ArrayList<>();
        J2SEMutableImage image = new J2SEMutableImage(240, 320);
        Graphics2D g2 = ((BufferedImage) image.getImage()).createGraphics();
        g2.setClip(0, 0, 240, 320);
        Graphics g = new J2SEDisplayGraphics(g2, image) {
            public void drawString(String s, int x, int y, int anchor) {
                int top = getTranslateY() + y;
                drawn.add(new Drawn(s, getColor(), top, top + getFont().getBaselinePosition()));
                super.drawString(s, x, y, anchor);
            }

            public void fillRect(int x, int y, int width, int height) {
                int top = getTranslateY() + y;
                drawn.add(new Drawn(null, getColor(), top, top + height));
                super.fillRect(x, y, width, height);
            }
        };
        FutureTask<Void> paint = new FutureTask<>(() -> MIDletBridge.getMIDletAccess().getDisplayAccess().paint(g), null);
        Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(paint);
        paint.get(10, TimeUnit.SECONDS);
        return drawn;
    }

    /** The threads inside the run method of the class named. */
    static Set<Thread> threadsIn(String className) {
        Set<Thread> found = new HashSet<>();
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().equals(className) && frame.getMethodName().equals("run")) {
                    found.add(thread.getKey());
                }
            }
        }
        return found;
    }

    /** The lines of the request log that hold the text. */
    static List<String> requests(String text) {
        List<String> found = new ArrayList<>();
        synchronized (server.requestLog) {
            for (String line : server.requestLog) {
                if (line.contains(text)) {
                    found.add(line);
                }
            }
        }
        return found;
    }

    /** A server of canned replies, path to body (404 for any other path); returns its base URL. */
    static String canned(Map<String, String> replies) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            String body = replies.get(exchange.getRequestURI().getPath());
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.ISO_8859_1);
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }
}
