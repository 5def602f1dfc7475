/*
 * Stub server: stands in, on 127.0.0.1, for the servers LiveCricket talks to.
 * - The cricket data service (PrimaryIP, and the commentary base) is rebuilt from the plain data
 *   file cricket-data.txt beside this file: every reply is built from that data and the query.
 * - The advert service (AdvIP) is a plain stand-in: a link and one blank PNG banner.
 * - Billing is a plain stand-in that always answers unpaid.
 * Each request line is logged. Start: java stubs/CricketServer.java PORT stubs/cricket-data.txt
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public final class CricketServer {
    /** Every request line served, in order. */
    public final List<String> requestLog = Collections.synchronizedList(new ArrayList<String>());

    private final List<String[]> records = new ArrayList<>();
    private HttpServer http;

    public static void main(String[] args) throws IOException {
        CricketServer server = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("stub server on http://127.0.0.1:" + server.port());
    }

    /** Starts on 127.0.0.1 and the given port (0 takes a free one), with the data file given. */
    public static CricketServer start(int port, String dataFile) throws IOException {
        CricketServer server = new CricketServer();
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                server.records.add(line.split("\\|", -1));
            }
        }
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::handle);
        server.http.setExecutor(Executors.newCachedThreadPool());
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String line = exchange.getRequestMethod() + " " + exchange.getRequestURI();
        requestLog.add(line);
        System.out.println(line);
        byte[] body;
        try {
            body = reply(exchange.getRequestURI().getPath(), query(exchange.getRequestURI().getRawQuery()),
                    exchange.getRequestHeaders().getFirst("Host"));
        } catch (RuntimeException e) {
            body = null;
        }
        // An unknown id or path gets an empty reply, as a missing page would.
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> values = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "ISO-8859-1"));
                }
            }
        }
        return values;
    }

    private byte[] reply(String path, Map<String, String> q, String host) throws IOException {
        String text;
        switch (path) {
            case "/cricketapp/checkversion.asp": text = checkVersion(q.get("version"), host); break;
            case "/cricketapp/seriesname.asp": text = seriesNames(); break;
            case "/cricketapp/newurls1.asp": text = matchList(q.get("series")); break;
            case "/cricketapp/billingurl.asp": text = billing(); break;
            case "/cricketapp/newbriefscore.asp": text = briefScore(q.get("mid")); break;
            case "/cricketapp/newfullscore.asp": text = battingCard(q.get("mid"), 1); break;
            case "/cricketapp/newfullscore1.asp": text = battingCard(q.get("mid"), 2); break;
            case "/cricketapp/newfullbowling.asp": text = bowlingCard(q.get("mid"), 1); break;
            case "/cricketapp/newfullbowling1.asp": text = bowlingCard(q.get("mid"), 2); break;
            case "/cricketapp/inningssummary.asp": text = inningsSummary(q.get("mid")); break;
            case "/cricketapp/matchdetail.asp": text = matchDetail(q.get("mid")); break;
            case "/cricketapp/seriesdetail.asp": text = seriesDetail(q.get("sid")); break;
            case "/cricketscroller/commentry.aspx": text = commentary(q.get("matchid"), q.get("pagesize")); break;
            case "/advertisement.aspx": return advert(Integer.parseInt(q.get("width")), q.get("id"), host);
            default: text = null;
        }
        return text == null ? null : text.getBytes(StandardCharsets.ISO_8859_1);
    }

    // ---- the data file ----

    private List<String[]> rows(String kind, String key) {
        List<String[]> found = new ArrayList<>();
        for (String[] r : records) {
            if (r[0].equals(kind) && (key == null || r[1].equals(key))) {
                found.add(r);
            }
        }
        return found;
    }

    private String[] row(String kind, String key) {
        List<String[]> found = rows(kind, key);
        return found.isEmpty() ? null : found.get(0);
    }

    /** match|id|series|code1|name1|code2|name2|format|state|poll ms|row text|start */
    private String[] match(String id) {
        return row("match", id);
    }

    private String teamName(String[] match, String code) {
        return code.equals(match[3]) ? match[4] : match[6];
    }

    private String otherTeam(String[] match, String code) {
        return code.equals(match[3]) ? match[5] : match[3];
    }

    private String slot(String[] match, String code) {
        return code.equals(match[3]) ? "1" : "2";
    }

    /** One innings of a match, with its totals worked out from the rows. */
    private final class Innings {
        final int number;
        final String team;
        final int extras;
        final List<String[]> batting = new ArrayList<>();
        final List<String[]> bowling = new ArrayList<>();
        int runs;
        int wickets;
        int balls;

        Innings(String[] row) {
            number = Integer.parseInt(row[2]);
            team = row[3];
            extras = Integer.parseInt(row[4]);
            runs = extras;
            for (String[] b : rows("bat", row[1])) {
                if (b[2].equals(row[2])) {
                    batting.add(b);
                    runs += Integer.parseInt(b[7]);
                    wickets += b[4].equals("out") ? 1 : 0;
                }
            }
            for (String[] b : rows("bowl", row[1])) {
                if (b[2].equals(row[2])) {
                    bowling.add(b);
                    balls += ballsOf(b[4]);
                }
            }
        }

        String overs() {
            return balls / 6 + "." + balls % 6;
        }

        String score() {
            return team + " " + runs + "/" + wickets;
        }

        String runRate() {
            return balls == 0 ? "0.00" : String.format(Locale.ROOT, "%.2f", runs * 6.0 / balls);
        }
    }

    private static int ballsOf(String overs) {
        String[] parts = overs.split("\\.");
        return Integer.parseInt(parts[0]) * 6 + (parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
    }

    /** innings|match|number|batting team|extras; null where the match has no such innings. */
    private Innings innings(String matchId, int number) {
        for (String[] r : rows("innings", matchId)) {
            if (Integer.parseInt(r[2]) == number) {
                return new Innings(r);
            }
        }
        return null;
    }

    /** The innings in which a ball has been bowled, in order. */
    private List<Innings> played(String matchId) {
        List<Innings> list = new ArrayList<>();
        for (Innings in = innings(matchId, 1); in != null; in = innings(matchId, in.number + 1)) {
            if (in.balls > 0) {
                list.add(in);
            }
        }
        return list;
    }

    private String matchStatus(String[] match) {
        if (match[8].equals("done")) {
            return "Y";
        }
        return match[8].equals("live") ? "NA" : "Match starts " + match[11];
    }

    // ---- the cricket data service ----

    private String checkVersion(String version, String host) {
        String[] app = row("app", null);
        if (app[1].equals(version)) {
            return "N";
        }
        return "Y#" + app[3] + "#http://" + host + app[2];
    }

    /** series|id|name|price in Rs, 0 for a free series */
    private static String seriesTitle(String[] series) {
        return series[3].equals("0") ? series[2] : series[2] + " (Charge Rs " + series[3] + ")";
    }

    private String seriesNames() {
        StringBuilder sb = new StringBuilder();
        List<String[]> all = rows("series", null);
        for (int i = 0; i < all.size() && i < 3; i++) {
            sb.append("<T").append(i + 1).append('>').append(seriesTitle(all.get(i))).append("</T").append(i + 1).append('>');
        }
        return sb.toString();
    }

    private String matchList(String name) {
        String[] series = null;
        for (String[] s : rows("series", null)) {
            if (s[2].equals(name) || seriesTitle(s).equals(name)) {
                series = s;
            }
        }
        if (series == null) {
            return null;
        }
        List<String[]> matches = new ArrayList<>();
        int poll = Integer.MAX_VALUE;
        for (String[] m : rows("match", null)) {
            if (m[2].equals(series[1])) {
                matches.add(m);
                poll = Math.min(poll, Integer.parseInt(m[9]));
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("<T>").append(matches.isEmpty() ? 30000 : poll).append("</T><MSG>Pick a match for live scores</MSG><AUTH>Y</AUTH>");
        if (!series[3].equals("0")) {
            sb.append("<CT>").append(seriesTitle(series)).append("</CT>");
        }
        for (String[] m : matches) {
            int ing = played(m[1]).size();
            sb.append("<ID>").append(m[1]).append("</ID><CT>").append(m[10]).append("</CT><ING>").append(ing)
                    .append("</ING><BP>").append(ing >= 2 ? "Y" : "N").append("</BP><MSTAT>").append(matchStatus(m))
                    .append("</MSTAT><IS>").append(ing >= 2 ? "T" : "F").append("</IS><DATA><TEAM1>").append(m[3])
                    .append("</TEAM1><TEAM2>").append(m[5]).append("</TEAM2></DATA>");
        }
        sb.append("<ID>").append(series[1]).append("</ID><CT>Series Schedule</CT><ING>10</ING><BP>N</BP>")
                .append("<MSTAT>NA</MSTAT><IS>F</IS><DATA><TEAM1></TEAM1><TEAM2></TEAM2></DATA>");
        return sb.toString();
    }

    private String briefScore(String matchId) {
        String[] m = match(matchId);
        if (m == null) {
            return null;
        }
        List<Innings> done = played(matchId);
        if (done.isEmpty()) {
            return "<TICKER>" + m[10] + " starts " + m[11] + "</TICKER><SCR>" + m[3] + " v " + m[5]
                    + "</SCR><OVR>0.0 ov</OVR>";
        }
        Innings now = done.get(done.size() - 1);
        StringBuilder ticker = new StringBuilder(m[10] + ", " + m[7] + ": ");
        if (m[8].equals("done")) {
            ticker.append(rows("result", matchId).get(0)[3]).append('.');
            for (Innings in : done) {
                ticker.append(' ').append(in.score()).append(" (").append(in.overs()).append(" ov)");
            }
        } else {
            ticker.append(now.score()).append(" (").append(now.overs()).append(" ov), RR ").append(now.runRate()).append('.');
            for (String[] b : now.batting) {
                if (b[4].equals("notout")) {
                    ticker.append(' ').append(b[3]).append(' ').append(b[7]).append("* (").append(b[6]).append(')');
                }
            }
            for (String[] b : now.bowling) {
                if (b[8].equals("Y")) {
                    ticker.append(". ").append(b[3]).append(' ').append(b[4]).append('-').append(b[5]).append('-')
                            .append(b[6]).append('-').append(b[7]);
                }
            }
        }
        return "<TICKER>" + ticker + "</TICKER><SCR>" + now.score() + "</SCR><OVR>" + now.overs() + " ov</OVR>";
    }

    /** bat|match|innings|name|out, notout or dnb|how out|balls|runs */
    private String battingCard(String matchId, int number) {
        String[] m = match(matchId);
        Innings in = m == null ? null : innings(matchId, number);
        if (in == null) {
            return null;
        }
        String tag = "T" + slot(m, in.team);
        StringBuilder sb = new StringBuilder("<DATA><" + tag + ">" + teamName(m, in.team) + "<S>" + in.runs + "</S><O>"
                + in.overs() + "</O><W>" + in.wickets + "</W><RR>" + in.runRate() + "</RR><E>" + in.extras + "</E>");
        for (int i = 1; i <= in.batting.size(); i++) {
            String[] b = in.batting.get(i - 1);
            String os = b[4].equals("out") ? "Y" : b[4].equals("notout") ? "N" : "NA";
            sb.append("<P").append(i).append('>').append(b[3]).append("</P").append(i).append('>');
            sb.append("<OS").append(i).append('>').append(os).append("</OS").append(i).append('>');
            if (os.equals("Y")) {
                sb.append("<OC").append(i).append('>').append(b[5]).append("</OC").append(i).append('>');
            }
            sb.append("<OP").append(i).append('>').append(b[6]).append("</OP").append(i).append('>');
            sb.append("<RS").append(i).append('>').append(b[7]).append("</RS").append(i).append('>');
        }
        return sb.append("</DATA>").toString();
    }

    /**
     * bowl|match|innings|name|overs|maidens|runs|wickets|bowling now Y or N; eleven rows, NA for those
     * who did not bowl. The team name runs up to the first <P1>, so each row starts with its name.
     */
    private String bowlingCard(String matchId, int number) {
        String[] m = match(matchId);
        Innings in = m == null ? null : innings(matchId, number);
        if (in == null) {
            return null;
        }
        String bowlingTeam = otherTeam(m, in.team);
        String tag = "T" + slot(m, bowlingTeam);
        StringBuilder sb = new StringBuilder("<DATA><" + tag + ">" + teamName(m, bowlingTeam));
        for (int i = 1; i <= 11; i++) {
            String[] b = i <= in.bowling.size() ? in.bowling.get(i - 1) : new String[] {"", "", "", "", "", "", "", "", "NA"};
            sb.append("<P").append(i).append('>').append(b[3]).append("</P").append(i).append('>');
            sb.append("<BS").append(i).append('>').append(b[8]).append("</BS").append(i).append('>');
            sb.append("<R").append(i).append('>').append(b[6]).append("</R").append(i).append('>');
            sb.append("<W").append(i).append('>').append(b[7]).append("</W").append(i).append('>');
            sb.append("<M").append(i).append('>').append(b[5]).append("</M").append(i).append('>');
            sb.append("<OB").append(i).append('>').append(b[4]).append("</OB").append(i).append('>');
        }
        return sb.append("</DATA>").toString();
    }

    private static String surname(String name) {
        return name.substring(name.lastIndexOf(' ') + 1);
    }

    /** The top three batsmen of one side and the top three bowlers against it, as display lines. */
    private String inningsSummary(String matchId) {
        String[] m = match(matchId);
        if (m == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder("<T1>" + m[3] + "</T1><T2>" + m[5] + "</T2>");
        for (Innings in : played(matchId)) {
            String bat = "T" + slot(m, in.team);
            String bowl = "T" + slot(m, otherTeam(m, in.team));
            sb.append('<').append(bat).append("SCORE>").append(in.runs).append('/').append(in.wickets).append(" (")
                    .append(in.overs()).append(")</").append(bat).append("SCORE>");
            List<String[]> batsmen = new ArrayList<>(in.batting);
            batsmen.sort(Comparator.comparingInt((String[] b) -> -Integer.parseInt(b[7])));
            List<String[]> bowlers = new ArrayList<>(in.bowling);
            bowlers.sort(Comparator.comparingInt((String[] b) -> -Integer.parseInt(b[7]))
                    .thenComparingInt(b -> Integer.parseInt(b[6])));
            for (int i = 1; i <= 3; i++) {
                String[] b = i <= batsmen.size() ? batsmen.get(i - 1) : null;
                String[] w = i <= bowlers.size() ? bowlers.get(i - 1) : null;
                sb.append('<').append(bat).append("BA").append(i).append('>')
                        .append(b == null ? "" : surname(b[3]) + " " + b[7] + (b[4].equals("notout") ? "*" : ""))
                        .append("</").append(bat).append("BA").append(i).append('>');
                sb.append('<').append(bowl).append("BL").append(i).append('>')
                        .append(w == null ? "" : surname(w[3]) + " " + w[7] + "/" + w[6])
                        .append("</").append(bowl).append("BL").append(i).append('>');
            }
        }
        return sb.toString();
    }

    private static void appendRow(StringBuilder sb, String flag, String text) {
        sb.append("<T>").append(text).append("</T><F>").append(flag).append("</F>");
    }

    /** result|match|B for bold, else plain|text, after a bold score row for each innings */
    private String matchDetail(String matchId) {
        String[] m = match(matchId);
        if (m == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder("<TICK>" + m[10] + "</TICK>");
        for (Innings in : played(matchId)) {
            appendRow(sb, "B", in.score() + " (" + in.overs() + " ov)");
        }
        for (String[] r : rows("result", matchId)) {
            appendRow(sb, r[2], r[3]);
        }
        return sb.toString();
    }

    /** sched|series|B for bold, else plain|text */
    private String seriesDetail(String seriesId) {
        String[] series = row("series", seriesId);
        if (series == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder("<TICK>" + series[2] + " Schedule</TICK>");
        for (String[] r : rows("sched", seriesId)) {
            appendRow(sb, r[2], r[3]);
        }
        return sb.toString();
    }

    /** comm|match|text, oldest first in the file; served newest first, at most pagesize. */
    private String commentary(String matchId, String pageSize) {
        if (match(matchId) == null) {
            return null;
        }
        List<String[]> entries = rows("comm", matchId);
        StringBuilder sb = new StringBuilder();
        int limit = Integer.parseInt(pageSize);
        for (int i = entries.size() - 1; i >= 0 && entries.size() - i <= limit; i--) {
            sb.append(sb.length() == 0 ? "" : "~").append(entries.get(i)[2]);
        }
        return sb.toString();
    }

    // ---- stand-ins: billing and adverts are outside the app ----

    /** Billing stand-in: always unpaid. */
    private static String billing() {
        return "<BILL>N</BILL><BMSG>Not subscribed: billing is not available here</BMSG>";
    }

    /**
     * Advert stand-in: a link and a blank banner of the asked width. The match menu (id 4) gets
     * 120 px, the height at which its window of 4 rows fills a 240x320 screen. The others get
     * 24 px: the splash and the match list (id 1) have a smaller slot, and the cards (2 and 3)
     * would keep their last rows under a taller banner.
     */
    private static byte[] advert(int width, String id, String host) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        int height = id.equals("4") ? 120 : 24;
        BufferedImage banner = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Arrays.fill(((DataBufferInt) banner.getRaster().getDataBuffer()).getData(), 0xC8C8C8);
        ImageIO.write(banner, "png", png);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(("<imglink>http://" + host + "/adclick?id=" + id + "</imglink><img>").getBytes(StandardCharsets.ISO_8859_1));
        out.write(png.toByteArray());
        out.write(("</img>").getBytes(StandardCharsets.ISO_8859_1));
        return out.toByteArray();
    }
}
