/*
 * Drives the MIDlet through each user job from start to finish. Each test starts a fresh MIDlet
 * with Phone.start against the shared stub server and steers it with key presses. It waits for the
 * screen it expects, then checks the strings that screen paints, the rows of list screens, static
 * fields of the canvases, and the lines of the server's request log. The helpers seriesList,
 * matchList and menu build on one another, and each begins with a new start. open moves a menu's
 * selection to a row and waits for the screen that row opens, and top finds where a text is
 * painted.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** One test a job of shared/JOBS.md, through the running MIDlet and the stub server. */
public class JobsTest {

    /**
     * Uses the version written in the descriptor, so the version check finds nothing newer and the
     * phone goes on to the series list; null accepts any list screen of that name.
     */
    static LiveScoreCanvas seriesList() throws Exception {
        Phone.start("1.0.0");
        return Phone.waitForList("Select Series", null);
    }

    /**
     * Presses DOWN once per series to pass, so matchList(1) picks the second series, "Asia Cup
     * (Charge Rs 5)" in the stub data. Because the series list object is excluded from the wait,
     * the match list must arrive as a new screen object.
     */
    static LiveScoreCanvas matchList(int series) throws Exception {
        LiveScoreCanvas list = seriesList();
        for (int i = 0; i < series; i++) {
            Phone.game(Canvas.DOWN);
        }
        Phone.game(Canvas.FIRE);
        return Phone.waitForList("Select Match", list);
    }

    /** Opens a match of the first series and waits for its menu. */
    static LiveScoreCanvas menu(int row) throws Exception {
        // Row 0 is the first match of the first series; YES, not FIRE, opens the match from the
        // match list.
        matchList(0);
        for (int i = 0; i < row; i++) {
            Phone.game(Canvas.DOWN);
        }
        Phone.press(Phone.YES);
        return Phone.waitForList("Cricket Updates", null);
    }

    /**
     * Reads the menu's private selectedIndex by reflection after each press and steps toward item
     * from wherever the selection is. For example, selection 4 and item 1 take three UP presses.
     * The opened screen must be a different object from the menu.
     */
    static <T> T open(LiveScoreCanvas menu, int item, Class<T> type) throws Exception {
        while ((Integer) Phone.field(menu, "selectedIndex") < item) {
            Phone.game(Canvas.DOWN);
        }
        while ((Integer) Phone.field(menu, "selectedIndex") > item) {
            Phone.game(Canvas.UP);
        }
        Phone.press(Phone.YES);
        return Phone.waitFor(type, menu);
    }

    /** Paints the current screen and returns the top row of the text given. */
    static int top(String text) throws Exception {
        // Filled rectangles are recorded with a null text, and text.equals(null) is false, so only
        // drawn strings can match; the first match from the top of the paint order wins.
        for (Phone.Drawn d : Phone.paintAll()) {
            if (text.equals(d.text)) {
                return d.top;
            }
        }
        throw new AssertionError(text + " is not drawn");
    }

    @Test
    public void upToDateVersionGoesStraightToTheSeriesList() throws Exception {
        seriesList();
        // Exactly one check-version request is expected, carrying the number, the version passed
        // to Phone.start and the operator.
        assertEquals(1, Phone.requests("/cricketapp/checkversion.asp?mobno=9800000001&version=1.0.0&operator=demo").size());
    }

    @Test
    public void newerVersionShowsTheServersMessageAndNoGoesOnToTheSeriesList() throws Exception {
        Phone.start("0.9.0");
        Phone.waitFor(UpdateCanvas.class, null);
        // The message may be wrapped over several drawn strings, so they are joined with spaces
        // and the trailing soft key labels are cut off before comparing.
        assertEquals("LiveCricket 1.0.0 is out with faster live scores. Download it now?",
                String.join(" ", Phone.screen()).replace(" Yes No", ""));
        Phone.press(Phone.NO);
        assertEquals(Arrays.asList("World Series", "Asia Cup (Charge Rs 5)"), Phone.items(Phone.waitForList("Select Series", null)));
    }

    @Test
    public void yesOnTheUpdateOpensTheLinkAndExits() throws Exception {
        Phone.start("0.9.0");
        Phone.waitFor(UpdateCanvas.class, null);
        Phone.press(Phone.YES);
        // Phone records each URL the emulator reports opening in Phone.opened. The expected link
        // carries the stub server's port because Phone.start rewrote the descriptor's base URL.
        Phone.waitUntil("the MIDlet to end", () -> !Phone.running());
        assertEquals(Arrays.asList("http://127.0.0.1:" + Phone.server.port() + "/download/LiveCricket.jad"), Phone.opened);
    }

    @Test
    public void seriesListShowsTheServersSeriesTickerAndQuit() throws Exception {
        seriesList();
        List<String> screen = Phone.screen();
        assertTrue(screen.toString(), screen.containsAll(Arrays.asList("Select Series", "World Series", "Asia Cup (Charge Rs 5)", "Quit", "Select")));
        assertTrue(LiveScoreCanvas.tickerText.startsWith("Live Cricket Updates"));
    }

    @Test
    public void quitAsksToExitNoReturnsToTheSeriesListYesEnds() throws Exception {
        LiveScoreCanvas list = seriesList();
        // NO on the series list is its Quit key and opens the exit screen.
        Phone.press(Phone.NO);
        Phone.waitFor(ExitCanvas.class, null);
        assertTrue(Phone.screen().contains("Exit LiveCricket ?"));
        Phone.press(Phone.NO);
        // Excluding the first list object makes the wait accept only a series list shown anew
        // after NO on the exit screen.
        list = Phone.waitForList("Select Series", list);
        assertEquals(2, Phone.items(list).size());
        Phone.press(Phone.NO);
        Phone.waitFor(ExitCanvas.class, null);
        Phone.press(Phone.YES);
        Phone.waitUntil("the MIDlet to end", () -> !Phone.running());
    }

    @Test
    public void matchListHasTheSeriesRowsAndBannerBackReloadsTheSeries() throws Exception {
        LiveScoreCanvas series = seriesList();
        // Records the splash run threads alive now. The wait below then holds until the hidden
        // series list has set finished and no new splash thread is running beside these, so later
        // paints come only from the match list.
        Set<Thread> splashes = Phone.threadsIn("SplashCanvas");
        Phone.game(Canvas.FIRE);
        LiveScoreCanvas list = Phone.waitForList("Select Match", series);
        Phone.waitUntil("the hidden series list and splash to stop repainting",
                () -> series.finished && splashes.containsAll(Phone.threadsIn("SplashCanvas")));
        assertEquals(Arrays.asList("India v Australia, 1st Test", "England v South Africa, 2nd ODI", "Series Schedule"), Phone.items(list));
        // 240 is the screen width given to the emulator, so the banner spans the full width.
        assertEquals(240, LiveScoreCanvas.adImage.getWidth());
        // Three DOWN presses from the first of three rows move past the last row onto the banner,
        // where FIRE opens the advert link.
        for (int i = 0; i < 3; i++) {
            Phone.game(Canvas.DOWN);
        }
        Phone.game(Canvas.FIRE);
        Phone.waitUntil("the advert link", () -> !Phone.opened.isEmpty());
        assertEquals("http://127.0.0.1:" + Phone.server.port() + "/adclick?id=1", Phone.opened.get(0));
        // Counting series requests before pressing back shows that back asks the server again
        // rather than reusing the old list.
        int asked = Phone.requests("/cricketapp/seriesname.asp").size();
        Phone.press(Phone.NO);
        Phone.waitForList("Select Series", null);
        assertEquals(asked + 1, Phone.requests("/cricketapp/seriesname.asp").size());
    }

    @Test
    public void subscriptionYesSendsTheBillingRequestAndStaysUnpaid() throws Exception {
        // The second series is paid, and its match list starts with a row holding the series name;
        // YES on that row opens the subscription screen.
        LiveScoreCanvas list = matchList(1);
        assertEquals(Arrays.asList("Asia Cup (Charge Rs 5)", "Pakistan v Sri Lanka, Final", "Series Schedule"), Phone.items(list));
        Phone.press(Phone.YES);
        Phone.waitFor(SubscriptionCanvas.class, null);
        assertTrue(Phone.screen().containsAll(Arrays.asList("Asia Cup ", "you will be charged Rs 5")));
        Phone.press(Phone.YES);
        Phone.waitUntil("the billing request", () -> !Phone.requests("/cricketapp/billingurl.asp").isEmpty());
        // Spaces in the series name are sent as %20, while the parentheses go out as they are.
        assertEquals("GET /cricketapp/billingurl.asp?mobno=9800000001&bill=Y&series=Asia%20Cup%20(Charge%20Rs%205)&operator=demo",
                Phone.requests("/cricketapp/billingurl.asp").get(0));
        // The pause gives the phone time to act on the billing reply; for this unpaid answer it is
        // expected to stay on the splash.
        Thread.sleep(500);
        assertTrue(Phone.current() instanceof SplashCanvas);
        // press runs keyPressed on this thread, so timing it measures how long the splash's key
        // handler blocks.
        long pressed = System.currentTimeMillis();
        Phone.press(-5);
        assertTrue("FIRE on the splash's banner returns at once", System.currentTimeMillis() - pressed < 5000);
        Phone.waitUntil("the advert link", () -> !Phone.opened.isEmpty());
    }

    @Test
    public void subscriptionNoShowsTheSeriesListAndASeriesPickedThereLoadsItsMatches() throws Exception {
        matchList(1);
        Phone.press(Phone.YES);
        Phone.waitFor(SubscriptionCanvas.class, null);
        // NO on the subscription screen goes back to the series list without any billing request,
        // which the last assertion checks.
        Phone.press(Phone.NO);
        LiveScoreCanvas series = Phone.waitForList("Select Series", null);
        Phone.game(Canvas.FIRE);
        LiveScoreCanvas matches = Phone.waitForList("Select Match", series);
        assertEquals(3, Phone.items(matches).size());
        assertEquals("India v Australia, 1st Test", Phone.items(matches).get(0));
        assertTrue(Phone.requests("/cricketapp/billingurl.asp").isEmpty());
    }

    @Test
    public void openingAMatchShowsItsMenuFlagsTickerAndHeaderBackReloadsTheMatches() throws Exception {
        LiveScoreCanvas menu = menu(0);
        assertEquals(Arrays.asList("Full Batting Scorecard", "Full Bowling Scorecard", "Full Batting Scorecard",
                "Full Bowling Scorecard", "1st Innings Summary", "Match Summary", "Commentary"), Phone.items(menu));
        // Slots 1 and 2 of logoImages hold the two teams' flags; slot 0 is not checked.
        assertNotNull(menu.logoImages[1]);
        assertNotNull(menu.logoImages[2]);
        // The ticker is filled after the menu appears, so its text is waited for.
        Phone.waitUntil("the ticker", () -> LiveScoreCanvas.tickerText.contains("Australia won by 4 wickets"));
        assertEquals("AUS 321/6", LiveScoreCanvas.headerLeft);
        assertEquals("93.2 ov", LiveScoreCanvas.headerRight);
        // The header is drawn as one string: each part is followed by two spaces.
        assertTrue(Phone.screen().contains("AUS 321/6  93.2 ov  "));
        // Six DOWN presses from the first of seven rows select "Commentary", which is drawn only
        // once it scrolls into view.
        for (int i = 0; i < 6; i++) {
            Phone.game(Canvas.DOWN);
        }
        assertTrue("the last item is drawn once selected", Phone.screen().contains("Commentary"));
        Phone.press(Phone.NO);
        Phone.waitForList("Select Match", null);
        // One match-list request comes from the first visit and one from back on the menu.
        assertEquals(2, Phone.requests("/cricketapp/newurls1.asp").size());
    }

    @Test
    public void battingCardsShowTeamTotalsAndElevenRowsRightOpensBowlingBackReturns() throws Exception {
        LiveScoreCanvas menu = menu(0);
        ScorecardCanvas2 card = open(menu, 0, ScorecardCanvas2.class);
        Phone.waitUntil("the card", () -> card.loaded);
        List<String> screen = Phone.screen();
        // Dismissals are padded to 14 characters, for example "b Lyon" plus eight spaces.
        assertTrue(screen.toString(), screen.containsAll(Arrays.asList("India 320/10 ( 90.0overs )", "Virat Kohli",
                "b Lyon        ", "102", "(180)", "Mohammed Shami")));
        // Only the not-out batsman's row is drawn in this colour: the "batting" marker, the runs,
        // and the balls in parentheses.
        assertEquals(Arrays.asList("batting       ", "31", "(55)"), Phone.paint(0xFF0000));
        // within reports only the two column labels as sharing rows with the band's fill.
        assertEquals("the column band covers no other text", Arrays.asList("Batsman Name", "R   (B)"), Phone.within(0x404040));
        // RIGHT on the first batting card opens a bowling card that reports inningsIndex 1.
        Phone.game(Canvas.RIGHT);
        assertEquals(1, Phone.waitFor(ScoreCardCanvas.class, null).inningsIndex);
        Phone.press(Phone.NO);
        Phone.waitFor(LiveScoreCanvas.class, null);
        // Menu row 2 is the second innings' batting card.
        ScorecardCanvas2 second = open(menu, 2, ScorecardCanvas2.class);
        Phone.waitUntil("the card", () -> second.loaded);
        assertTrue(Phone.screen().containsAll(Arrays.asList("Australia 321/6 ( 93.2overs )", "Steve Smith")));
        Phone.press(Phone.NO);
        // Back from a card returns the very menu object, not a reloaded menu.
        assertTrue(Phone.waitFor(LiveScoreCanvas.class, null) == menu);
    }

    @Test
    public void bowlingCardsShowWhoBowledLeftOpensBattingBackReturns() throws Exception {
        LiveScoreCanvas menu = menu(0);
        ScoreCardCanvas card = open(menu, 1, ScoreCardCanvas.class);
        // rowCount stays 0 until the bowling reply is read, so a nonzero value marks the load as
        // done.
        Phone.waitUntil("the card", () -> card.rowCount != 0);
        assertEquals(4, card.rowCount);
        assertTrue(Phone.screen().containsAll(Arrays.asList("Bowling Card of Australia", "Mitchell Starc", "22.0", "72", "Nathan Lyon", "112")));
        assertEquals("the column band covers no other text", Arrays.asList("Bowl", "Ovr", "Md", "Wkt", "Rns"), Phone.within(0x404040));
        Phone.game(Canvas.LEFT);
        // LEFT on the bowling card opens a batting card that reports inningsIndex 0.
        assertEquals(0, Phone.waitFor(ScorecardCanvas2.class, null).inningsIndex);
        Phone.press(Phone.NO);
        Phone.waitFor(LiveScoreCanvas.class, null);
        ScoreCardCanvas second = open(menu, 3, ScoreCardCanvas.class);
        Phone.waitUntil("the card", () -> second.rowCount != 0);
        assertTrue(Phone.screen().containsAll(Arrays.asList("Bowling Card of India", "Ravindra Jadeja", "16.2")));
        Phone.press(Phone.NO);
        assertTrue(Phone.waitFor(LiveScoreCanvas.class, null) == menu);
    }

    @Test
    public void inningsSummaryShowsBothTeamsScoresTopBatsmenAndBowlers() throws Exception {
        ScorecardCanvas summary = open(menu(0), 4, ScorecardCanvas.class);
        Phone.waitUntil("the summary", () -> summary.loaded);
        assertTrue(Phone.screen().containsAll(Arrays.asList("1st Innings Summary ", "IND:320/10 (90.0)", "AUS:321/6 (93.2)",
                "Kohli 102", "Gill 88", "Starc 3/72", "Smith 95*", "Jadeja 2/52")));
        assertNotNull(summary.team1Flag);
        assertNotNull(summary.team2Flag);

        Phone.press(Phone.NO);
        LiveScoreCanvas menu = Phone.waitFor(LiveScoreCanvas.class, null);
        // The canned reply gives both teams' scores but only the first batsman, and the second
        // team code is in lower case. The summary must still load and paint what it was given,
        // with the code kept as sent.
        MainMidlet.primaryIp = Phone.canned(Collections.singletonMap("/cricketapp/inningssummary.asp",
                "<T1>ENG</T1><T2>wi</T2><T1SCORE>250/8 (50.0)</T1SCORE><T2SCORE>90/2 (20.0)</T2SCORE><T1BA1>Root 80</T1BA1>"));
        ScorecardCanvas partial = open(menu, 4, ScorecardCanvas.class);
        Phone.waitUntil("the summary", () -> partial.loaded);
        assertTrue("a summary with rows left out still paints",
                Phone.screen().containsAll(Arrays.asList("ENG:250/8 (50.0)", "wi:90/2 (20.0)", "Root 80")));
    }

    @Test
    public void matchSummaryShowsTheServersRowsBackReloadsTheMatches() throws Exception {
        // Row 5 is "Match Summary"; its rows are checked as soon as the screen is current.
        ScorecardScreen summary = open(menu(0), 5, ScorecardScreen.class);
        assertTrue(Phone.screen().containsAll(Arrays.asList("India v Australia, 1st Test", "IND 320/10 (90.0 ov)",
                "AUS 321/6 (93.2 ov)", "Australia won by 4 wickets", "Player of the match: Steve Smith (95 not out)")));
        Phone.press(Phone.NO);
        // Unlike back from a card, back from the match summary leaves the menu and reloads the
        // match list.
        Phone.waitForList("Select Match", null);
        assertFalse(Phone.current() == summary);
    }

    @Test
    public void commentaryShowsEntriesNewestFirstScrollsAndBackReturns() throws Exception {
        LiveScoreCanvas menu = menu(0);
        CommentaryScreen commentary = open(menu, 6, CommentaryScreen.class);
        Phone.waitUntil("the commentary", () -> commentary.loaded);
        // One commentary request is expected, for match 101 with a page size of 10.
        assertEquals(1, Phone.requests("/cricketscroller/commentry.aspx?matchid=101&pagesize=10").size());
        // Joining the wrapped lines lets the test check entry order: 93.2 must come first and 93.1
        // before 90.1, newest first.
        String text = String.join(" ", commentary.wrappedLines);
        assertTrue(text, text.startsWith("93.2 Siraj to Smith, FOUR through cover,"));
        assertTrue(text.indexOf("93.1 Siraj") < text.indexOf("90.1 Shami"));
        String top = Phone.screen().get(0);
        // DOWN scrolls by one wrapped line, so the top drawn string becomes wrappedLines[1]; UP
        // brings back the first top string.
        Phone.game(Canvas.DOWN);
        assertEquals(commentary.wrappedLines.get(1), Phone.screen().get(0));
        Phone.game(Canvas.UP);
        assertEquals(top, Phone.screen().get(0));
        Phone.press(Phone.NO);
        assertTrue(Phone.waitFor(LiveScoreCanvas.class, null) == menu);
    }

    @Test
    public void lastRowOfTheMatchListOpensTheSeriesSchedule() throws Exception {
        matchList(0);
        // Two DOWN presses from the first row reach the third row, "Series Schedule", in the World
        // Series list.
        Phone.game(Canvas.DOWN);
        Phone.game(Canvas.DOWN);
        Phone.press(Phone.YES);
        Phone.waitFor(ScorecardScreen.class, null);
        assertEquals(1, Phone.requests("/cricketapp/seriesdetail.asp?sid=WS&operator=demo").size());
        assertTrue(Phone.screen().containsAll(Arrays.asList("World Series Schedule", "World Series 2026",
                "10 Dec  India v Australia, 1st Test", "22 Dec  Australia v England, 3rd ODI")));
    }

    @Test
    public void serverDownShowsTheCardsConnectionTextAndTheConnectionProblemForm() throws Exception {
        // Runs on a separate server so that stopping it leaves the shared server up for other
        // tests.
        CricketServer own = CricketServer.start(0, Phone.DATA);
        Phone.start("1.0.0", "http://127.0.0.1:" + own.port());
        LiveScoreCanvas series = Phone.waitForList("Select Series", null);
        Phone.game(Canvas.FIRE);
        Phone.waitForList("Select Match", series);
        Phone.press(Phone.YES);
        LiveScoreCanvas menu = Phone.waitForList("Cricket Updates", null);
        // The server is stopped only after the menu has loaded, so the first request to fail is
        // the card's.
        own.stop();
        ScorecardCanvas2 card = open(menu, 0, ScorecardCanvas2.class);
        Phone.waitUntil("the connection text", () -> Phone.screen().contains("Could Not Connect to Server.Please try again"));
        // Back from the failed card reaches the menu. Back again tries to reload the match list
        // and, with no server, shows the Connection Problem form.
        Phone.press(Phone.NO);
        Phone.waitFor(LiveScoreCanvas.class, card);
        Phone.press(Phone.NO);
        Form form = Phone.waitFor(Form.class, null);
        assertEquals("Connection Problem !", form.getTitle());
        assertEquals("Could not connect to the server..Sorry for the Inconvinience...", form.getTicker().getString());

        // A start while this server is still down goes straight to the form. Excluding the old
        // form requires a new Form object.
        Phone.start("1.0.0", "http://127.0.0.1:" + own.port());
        assertEquals("a start with the server down", "Connection Problem !", Phone.waitFor(Form.class, form).getTitle());
    }

    @Test
    public void helpAndCreditsOpenFromTheCricketCanvasAndReturnToIt() throws Exception {
        seriesList();
        CricketCanvas store = MainMidlet.dataStore;
        // The CricketCanvas kept in MainMidlet.dataStore is made current directly through the
        // Display.
        Display.getDisplay(MIDletBridge.getCurrentMIDlet()).setCurrent(store);
        Phone.waitFor(CricketCanvas.class, null);
        // Two DOWN presses and FIRE on the CricketCanvas open the help text.
        Phone.game(Canvas.DOWN);
        Phone.game(Canvas.DOWN);
        Phone.game(Canvas.FIRE);
        HelpCreditsCanvas help = Phone.waitFor(HelpCreditsCanvas.class, null);
        assertTrue(Phone.screen().containsAll(Arrays.asList("Use the ARROW buttons", "to use one option.")));
        // Painting twice and comparing where the same line is drawn shows the help does not move
        // between repaints.
        assertEquals("a repaint draws the help in the same place", top("Use the ARROW buttons"), top("Use the ARROW buttons"));
        // Calls the help screen's command handler directly with its own actionCommand to go back.
        help.commandAction(help.actionCommand, help);
        Phone.waitFor(CricketCanvas.class, null);
        // Sets menuIndex directly to select credits without stepping through the menu.
        store.menuIndex = 4;
        Phone.game(Canvas.FIRE);
        HelpCreditsCanvas credits = Phone.waitFor(HelpCreditsCanvas.class, null);
        assertTrue(Phone.screen().containsAll(Arrays.asList("Credits", "CONCEPT", "----------xxx----------")));
        // Pushing scrollY past ten rows per line puts the text beyond its end. One paint is then
        // enough for credits to hand the display back to the CricketCanvas.
        credits.scrollY = credits.lines.size() * 10 + 1;
        Phone.screen();
        Phone.waitFor(CricketCanvas.class, null);
    }
}
