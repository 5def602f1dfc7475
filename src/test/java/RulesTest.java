/*
 * Checks the parsing rules and error paths behind the jobs by giving the running MIDlet replies
 * the stub data does not hold. Most tests reach a screen with JobsTest's helpers, then point one
 * of MainMidlet's static server addresses at a Phone.canned server. That server knows only the
 * needed paths and answers 404 for others. The tests then check the screen or fields that follow.
 * MATCH_LIST and battingCard build such replies, and get reads the shared stub server directly to
 * check its own answers.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;

import org.junit.Test;

/** The rules and error paths the jobs rest on. */
public class RulesTest {

    /**
     * One match between the teams xyz and wi, with innings 1 and state Y; the menu test shows
     * these give a "Match Summary" row and no innings summary.
     */
    private static final String MATCH_ROW = "<ID>7</ID><CT>Canned match</CT><ING>1</ING><BP>N</BP><MSTAT>Y</MSTAT><IS>T</IS>"
            + "<DATA><TEAM1>xyz</TEAM1><TEAM2>wi</TEAM2></DATA>";
    /**
     * A header of T, MSG and AUTH, then the canned match and a "Series Schedule" row with the id
     * S.
     */
    private static final String MATCH_LIST = "<T>1000</T><MSG>m</MSG><AUTH>Y</AUTH>" + MATCH_ROW
            + "<ID>S</ID><CT>Series Schedule</CT><ING>10</ING><BP>N</BP><MSTAT>NA</MSTAT><IS>F</IS><DATA></DATA>";

    /**
     * Arguments alternate path and body, so an odd count throws ArrayIndexOutOfBoundsException
     * when the last path is read.
     */
    private static Map<String, String> replies(String... pathsAndBodies) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pathsAndBodies.length; i += 2) {
            map.put(pathsAndBodies[i], pathsAndBodies[i + 1]);
        }
        return map;
    }

    @Test
    public void cricketCanvasTellsReplyKindsApart() throws Exception {
        LiveScoreCanvas series = JobsTest.seriesList();
        // An HTML page in place of a match list makes the phone show the Connection Problem form
        // instead of a list.
        MainMidlet.primaryIp = Phone.canned(replies("/cricketapp/newurls1.asp", "<html>Server error</html>"));
        Phone.game(Canvas.FIRE);
        assertEquals("Connection Problem !", Phone.waitFor(Form.class, null).getTitle());

        // matchList starts the MIDlet afresh before the next canned reply is set.
        LiveScoreCanvas matches = JobsTest.matchList(0);
        // The reply names four series, but only the first three become rows.
        MainMidlet.primaryIp = Phone.canned(replies("/cricketapp/seriesname.asp", "<T1>A</T1><T2>B</T2><T3>C</T3><T4>D</T4>"));
        Phone.press(Phone.NO);
        series = Phone.waitForList("Select Series", matches);
        assertEquals(Arrays.asList("A", "B", "C"), Phone.items(series));

        MainMidlet.primaryIp = Phone.canned(replies("/cricketapp/newurls1.asp", MATCH_LIST));
        Phone.game(Canvas.FIRE);
        assertEquals(Arrays.asList("Canned match", "Series Schedule"), Phone.items(Phone.waitForList("Select Match", series)));
    }

    @Test
    public void paidBillingAnswerGoesOnAndReloadsTheSeriesMatches() throws Exception {
        // The reply BILL Y marks the subscription as paid, so YES goes straight on to a match list
        // read from the canned server.
        JobsTest.matchList(1);
        MainMidlet.primaryIp = Phone.canned(replies("/cricketapp/billingurl.asp", "<BILL>Y</BILL><BMSG>Subscribed</BMSG>",
                "/cricketapp/newurls1.asp", MATCH_LIST));
        Phone.press(Phone.YES);
        Phone.waitFor(SubscriptionCanvas.class, null);
        Phone.press(Phone.YES);
        assertEquals(Arrays.asList("Canned match", "Series Schedule"), Phone.items(Phone.waitForList("Select Match", null)));
    }

    @Test
    public void paidSeriesRowsStandForTheMatchBeforeThem() throws Exception {
        LiveScoreCanvas list = JobsTest.matchList(1);
        // Picking the second row of the paid series still leaves dataStore.selectedIndex at 0, and
        // the brief score is requested for match 201.
        Phone.game(Canvas.DOWN);
        Phone.press(Phone.YES);
        LiveScoreCanvas menu = Phone.waitForList("Cricket Updates", null);
        assertEquals(0, MainMidlet.dataStore.selectedIndex);
        Phone.waitUntil("the brief score", () -> !Phone.requests("/cricketapp/newbriefscore.asp?mid=201&").isEmpty());
        assertEquals(Arrays.asList("Full Batting Scorecard", "Full Bowling Scorecard", "Commentary"), Phone.items(menu));

        ScoreCardCanvas bowling = JobsTest.open(menu, 1, ScoreCardCanvas.class);
        Phone.waitUntil("the card", () -> bowling.rowCount != 0);
        // A bowling reply without rows sets rowCount to -1 rather than leaving it at 0, and the
        // card paints "No Data..".
        assertEquals(-1, bowling.rowCount);
        assertTrue(Phone.screen().contains("No Data.."));

        Phone.press(Phone.NO);
        Phone.waitFor(LiveScoreCanvas.class, null);
        Phone.press(Phone.NO);
        list = Phone.waitForList("Select Match", list);
        // Two DOWN presses reach the schedule row of this series, which requests the detail for
        // sid AC.
        Phone.game(Canvas.DOWN);
        Phone.game(Canvas.DOWN);
        Phone.press(Phone.YES);
        Phone.waitFor(ScorecardScreen.class, null);
        assertEquals(1, Phone.requests("/cricketapp/seriesdetail.asp?sid=AC&").size());
    }

    @Test
    public void matchMenuFollowsInningsSummaryAndStateFlagsAndUnknownTeamsGetTheBlankFlag() throws Exception {
        LiveScoreCanvas menu = JobsTest.menu(1);
        // The second stub match has no summaries, so its menu holds three rows.
        assertEquals(Arrays.asList("Full Batting Scorecard", "Full Bowling Scorecard", "Commentary"), Phone.items(menu));

        JobsTest.seriesList();
        MainMidlet.primaryIp = Phone.canned(replies("/cricketapp/newurls1.asp", MATCH_LIST));
        Phone.game(Canvas.FIRE);
        Phone.waitForList("Select Match", null);
        Phone.press(Phone.YES);
        menu = Phone.waitForList("Cricket Updates", null);
        // The canned match gets a "Match Summary" row. Its unknown team xyz still gets a flag
        // image, so neither logo slot is null.
        assertEquals(Arrays.asList("Full Batting Scorecard", "Full Bowling Scorecard", "Match Summary", "Commentary"), Phone.items(menu));
        assertNotNull(menu.logoImages[1]);
        assertNotNull(menu.logoImages[2]);
    }

    /**
     * Builds a reply for 11 batsmen. Math.min(i, 3) - 1 gives out flag Y for batsman 1, N for
     * batsman 2 and NA for batsmen 3 to 11. Only the Y batsman gets a dismissal. Batsman 1 has 12
     * runs from 7 balls and the others 0. Without balls, batsman 5's OP tag is left out.
     */
    private static String battingCard(boolean withBalls) {
        StringBuilder sb = new StringBuilder("<DATA><T1>Canned XI<S>12</S><O>3.1</O><W>1</W><RR>3.79</RR><E></E>");
        String[] os = {"Y", "N", "NA"};
        for (int i = 1; i <= 11; i++) {
            String flag = os[Math.min(i, 3) - 1];
            sb.append("<P").append(i).append(">Bat").append(i).append("</P").append(i).append('>');
            sb.append("<OS").append(i).append('>').append(flag).append("</OS").append(i).append('>');
            if (flag.equals("Y")) {
                sb.append("<OC").append(i).append(">b Bowler</OC").append(i).append('>');
            }
            if (withBalls || i != 5) {
                sb.append("<OP").append(i).append('>').append(i == 1 ? 7 : 0).append("</OP").append(i).append('>');
            }
            sb.append("<RS").append(i).append('>').append(i == 1 ? 12 : 0).append("</RS").append(i).append('>');
        }
        return sb.append("</DATA>").toString();
    }

    @Test
    public void battingCardPadsRowsByOutFlagAndBallsAndFailsWithoutBalls() throws Exception {
        LiveScoreCanvas menu = JobsTest.menu(0);
        MainMidlet.primaryIp = Phone.canned(replies("/cricketapp/newfullscore.asp", battingCard(true)));
        ScorecardCanvas2 card = JobsTest.open(menu, 0, ScorecardCanvas2.class);
        Phone.waitUntil("the card", () -> card.loaded);
        assertEquals("Bat1", card.batsmanNames[0].trim());
        assertEquals("b Bowler      ", card.dismissals[0]);
        // A sent ball count of 7 is shown as "(07)", while 0 is shown as "(0)".
        assertEquals("(07)", card.balls[0]);
        assertEquals("batting       ", card.dismissals[1]);
        assertEquals("(0)", card.balls[1]);
        // Flag N shows as "batting" padded to 14 characters, and NA shows as 14 spaces.
        assertEquals("              ", card.dismissals[2]);
        // The empty E tag gives extras of "0".
        assertEquals("0", card.extras);
        assertTrue(Phone.screen().containsAll(Arrays.asList("Canned XI 12/1 ( 3.1overs )", "12", "(07)")));

        Phone.press(Phone.NO);
        Phone.waitFor(LiveScoreCanvas.class, card);
        // Leaving out one batsman's balls makes the whole card fail: it shows the connection text
        // and loaded stays false.
        MainMidlet.primaryIp = Phone.canned(replies("/cricketapp/newfullscore.asp", battingCard(false)));
        ScorecardCanvas2 broken = JobsTest.open(menu, 0, ScorecardCanvas2.class);
        Phone.waitUntil("the connection text", () -> broken.loadingMessage.startsWith("Could Not Connect"));
        assertTrue(!broken.loaded);
    }

    @Test
    public void lowercaseNWithSpacesAndRepliesWithoutHashAreUpToDate() throws Exception {
        // A version reply in lower case, padded with spaces and ending in CRLF, still counts as up
        // to date.
        Phone.start("1.0.0", Phone.canned(replies("/cricketapp/checkversion.asp", " n \r\n",
                "/cricketapp/seriesname.asp", "<T1>Only</T1>")));
        assertEquals(Collections.singletonList("Only"), Phone.items(Phone.waitForList("Select Series", null)));
        // A series reply whose closing tag is missing yields the single row "No Series".
        Phone.start("1.0.0", Phone.canned(replies("/cricketapp/checkversion.asp", "Y",
                "/cricketapp/seriesname.asp", "<T1>Only")));
        assertEquals("a series name cut short", Collections.singletonList("No Series"), Phone.items(Phone.waitForList("Select Series", null)));
    }

    @Test
    public void commentaryIsSplitAtTildesWithoutATrailingEmptyEntry() throws Exception {
        LiveScoreCanvas menu = JobsTest.menu(1);
        // The trailing tilde adds no third entry, and each entry is followed by an empty wrapped
        // line, giving four lines.
        MainMidlet.commentaryIp = Phone.canned(replies("/cricketscroller/commentry.aspx", "first entry~second entry~"));
        CommentaryScreen commentary = JobsTest.open(menu, 2, CommentaryScreen.class);
        Phone.waitUntil("the commentary", () -> commentary.loaded);
        assertEquals(Arrays.asList("first entry", "", "second entry", ""), commentary.wrappedLines);
    }

    @Test
    public void advertWithoutALinkLeavesNoBanner() throws Exception {
        LiveScoreCanvas series = JobsTest.seriesList();
        // An img tag that holds no PNG leaves adImage null, and the match list then shows 5
        // visible rows.
        MainMidlet.advIp = Phone.canned(replies("/advertisement.aspx", "<img>not a png </img>"));
        Phone.game(Canvas.FIRE);
        LiveScoreCanvas matches = Phone.waitForList("Select Match", series);
        assertNull(LiveScoreCanvas.adImage);
        assertEquals(5, Phone.field(matches, "visibleCount"));
    }

    /**
     * Returns the status code as text for any reply other than 200; otherwise it reads the body
     * byte by byte as ISO-8859-1.
     */
    private static String get(String path) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Phone.server().port() + path).openConnection();
        if (c.getResponseCode() != 200) {
            return c.getResponseCode() + "";
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int b; (b = in.read()) != -1;) {
                out.write(b);
            }
            return out.toString("ISO-8859-1");
        }
    }

    @Test
    public void stubServerServesCommentaryNewestFirstUpToPageSizeAndNothingForUnknownIds() throws Exception {
        // A page size of 2 returns the two newest entries of match 102, joined by a tilde with
        // none at the end.
        assertEquals("32.3 Rabada to Root, no run, defended back to the bowler~32.2 Rabada to Root, FOUR driven through extra cover, fifty up for Root",
                get("/cricketscroller/commentry.aspx?matchid=102&pagesize=2"));
        // An unknown match id and a second bowling request for match 102 both get 404.
        assertEquals("404", get("/cricketapp/newfullscore.asp?mid=999&midp=2&operator=demo"));
        assertEquals("404", get("/cricketapp/newfullbowling1.asp?mid=102&midp=2&operator=demo"));
    }
}
