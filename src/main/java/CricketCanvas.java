/*
 * Drives the cricket score client's main flow: a full-screen canvas picks an action from
 * menuIndex, then its run method, executed on a new Thread each time, fetches a reply through the
 * shared static feed connection and turns tagged text into screens. The branch run takes depends
 * on fields set beforehand by the constructor, keyPressed, commandAction and onSelect, mainly
 * requestType, fetchLive, loadOnRun, browsing and searchText, so these must be set before a thread
 * starts. A series or match list goes to a LiveScoreCanvas, showResults registers this canvas as
 * that list's listener, and onSelect handles the chosen index. A chosen match starts engine
 * polling and opens a MatchMenu, while static fields such as feed, loadDone, busy and stepBack are
 * shared with other classes.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Ticker;

/**
 * Each new Thread(this) runs run once with the field values current at that moment, and nothing
 * here stops several runs from overlapping.
 */
final class CricketCanvas extends Canvas implements Callback, CommandListener, Runnable {
  private int offsetX = 0;
  
  private int offsetY = 0;
  
  public Font smallFont = null;
  
  public Font largeFont = null;
  
  /**
   * Chooses what FIRE or the Select command does: 1 starts a fetch, 2 does nothing, 3 opens help
   * and 4 credits; run does its work only when it is 1.
   */
  protected int menuIndex = 1;
  
  protected Display display = null;
  
  /**
   * Shared with TickerLoader and other classes; run creates it on first use, so it stays null
   * until the first fetch thread reaches run.
   */
  public static Connection feed = null;
  
  private Form errorForm = null;
  
  private Command quitCommand = null;
  
  private Command okCommand = null;
  
  private Command backCommand = null;
  
  /**
   * ctList through dataList are filled in run from a match-list reply, one entry per tag
   * occurrence in reply order; onSelect and commandAction read ingList, mstatList and idList at
   * the index of the chosen ctList item, so these vectors are read as parallel.
   */
  public Vector ctList = null;
  
  public Vector idList = null;
  
  public Vector isList = null;
  
  public Vector ingList = null;
  
  public Vector bpList = null;
  
  public Vector mstatList = null;
  
  public Vector dataList = null;
  
  /**
   * Billing replies are appended here and this class never clears it, so run's check of element 0
   * reads the BILL value of the first billing reply received.
   */
  public Vector billList = null;
  
  public Vector bmsgList = null;
  
  /**
   * Holds the T1 to T3 series names of a series reply; run empties it before each live series
   * request.
   */
  public Vector seriesList = null;
  
  /**
   * Text of the T tag; onSelect parses it as the engine's refresh interval while that interval is
   * still 0.
   */
  public String title;
  
  public String message = "";
  
  /**
   * A value of Y lets a match pick open the match directly; commandAction sets it once the user
   * accepts the alert built from message.
   */
  public String author = "";
  
  public LiveScoreCanvas listScreen;
  
  /**
   * loadDone and busy are static flags shared with the loading code; run resets both before
   * polling starts, and TickerLoader sets loadDone to true after each brief score fetch.
   */
  public static boolean loadDone = false;
  
  public static boolean busy = false;
  
  protected MatchMenu matchView;
  
  public int selectedIndex;
  
  /**
   * 0 fetches a series, match or billing reply, 1 opens the match at selectedIndex, 2 fetches the
   * schedule of the match at cursor.
   */
  protected int requestType;
  
  private MainMidlet midlet;
  
  public static MainMidlet appMidlet;
  
  protected Command refreshCommand;
  
  private Command detailCommand;
  
  private Command closeCommand;
  
  private Command exitCommand;
  
  private Command selectCommand;
  
  /**
   * fetchLive, loadOnRun, browsing and searchText, tested in that order, pick which request the
   * type 0 branch of run makes.
   */
  protected boolean loadOnRun = true;
  
  public static String mobileNumber = "";
  
  public boolean fetchLive = true;
  
  public String query = "";
  
  public String searchText = null;
  
  String response;
  
  /**
   * Filled once by run from the URL tag of the engine's default reply; while it is empty each run
   * tries again.
   */
  public static String url = "";
  
  /**
   * Index into idList for billing and schedule requests; when stepBack is set, run reads the entry
   * before it.
   */
  public int cursor = 0;
  
  public boolean browsing = false;
  
  /**
   * resumeMode, searchMode and tickerMode record which request produced a billing reply, and so
   * which step run takes after a Y answer.
   */
  private boolean resumeMode = false;
  
  String selectedId = null;
  
  private boolean searchMode = false;
  
  private boolean tickerMode = false;
  
  public static boolean stepBack = false;
  
  /**
   * Starts the first type 0 fetch at once; with the defaults fetchLive and loadOnRun both true,
   * that first request is a series-name lookup. The error form in the catch appears only if the
   * thread cannot start.
   */
  public CricketCanvas(Display display, MainMidlet midlet, String mobileNumber) {
    setFullScreenMode(true);
    this.display = display;
    this.midlet = midlet;
    setMidlet(midlet);
    CricketCanvas.mobileNumber = mobileNumber;
    this.exitCommand = new Command("Exit", Command.CANCEL, 0);
    this.selectCommand = new Command("Select", Command.BACK, 1);
    setCommandListener(this);
    this.seriesList = new Vector();
    this.smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    this.largeFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    try {
      this.requestType = 0;
      (new Thread(this)).start();
    } catch (Exception ex1) {
      try {
        this.errorForm = new Form("Connection Problem !");
        Ticker ticker = new Ticker("Could not connect to the server..Sorry for the Inconvinience...");
        if (this.quitCommand == null)
          this.quitCommand = new Command("Quit", Command.CANCEL, 1); 
        this.errorForm.addCommand(this.quitCommand);
        this.errorForm.setTicker(ticker);
        this.errorForm.setCommandListener(this);
        display.setCurrent(this.errorForm);
      } catch (Exception exception) {}
    } 
  }
  
  private void setMidlet(MainMidlet midlet) {
    appMidlet = midlet;
  }
  
  public final void paint(Graphics graphics) {}
  
  /**
   * Up and down keep menuIndex within 1 to 3, and each press also moves the offset by 5 pixels.
   */
  protected final void keyPressed(int keyCode) {
    if (Canvas.UP == getGameAction(keyCode)) {
      if (this.menuIndex > 1)
        this.menuIndex--; 
      this.offsetY += 5;
      repaint();
    } 
    if (getGameAction(keyCode) == Canvas.DOWN) {
      if (this.menuIndex < 3)
        this.menuIndex++; 
      this.offsetY -= 5;
      repaint();
    } 
    if (Canvas.LEFT == getGameAction(keyCode)) {
      this.offsetX += 5;
      repaint();
    } 
    if (getGameAction(keyCode) == Canvas.RIGHT) {
      this.offsetX -= 5;
      repaint();
    } 
    // FIRE does what the Select command does in commandAction: index 1 starts a type 0 fetch and
    // shows a splash while it runs, and 3 and 4 open help or credits.
    if (getGameAction(keyCode) == Canvas.FIRE) {
      if (this.menuIndex == 1) {
        try {
          this.requestType = 0;
          (new Thread(this)).start();
        } catch (Exception ex1) {
          try {
            this.errorForm = new Form("Connection Problem !");
            Ticker ticker = new Ticker("Could not connect to the server..Sorry for the Inconvinience...");
            if (this.quitCommand == null)
              this.quitCommand = new Command("Quit", Command.CANCEL, 1); 
            this.errorForm.addCommand(this.quitCommand);
            this.errorForm.setTicker(ticker);
            this.errorForm.setCommandListener(this);
            this.display.setCurrent(this.errorForm);
          } catch (Exception exception) {}
        } 
        SplashCanvas sc = new SplashCanvas();
        this.display.setCurrent(sc);
        sc.init(this.midlet);
      } 
      if (this.menuIndex == 3)
        new HelpCreditsCanvas(this.midlet, this.display, "help", 3); 
      if (this.menuIndex == 4)
        new HelpCreditsCanvas(this.midlet, this.display, "cre", 4); 
    } 
  }
  
  /**
   * Replaces each space with %20 by copying the text before each space, then appends what follows
   * the last space; the two tail branches append the same remainder, skipped only when it is
   * empty. Example: "ab cd" leaves prev 3, and 3 < 4 gives "ab%20cd"; "a " leaves prev 2 against
   * length-1 of 1, giving "a%20"; "" gives "".
   */
  private static String encodeSpaces(String query) {
    int prev = 0;
    String newQuery = "";
    while (query.indexOf(" ", prev) != -1) {
      newQuery = newQuery + query.substring(prev, query.indexOf(" ", prev));
      newQuery = newQuery + "%20";
      prev = query.indexOf(" ", prev) + 1;
    } 
    if (prev < query.length() - 1) {
      newQuery = newQuery + query.substring(prev, query.length());
    } else if (prev == query.length() - 1) {
      newQuery = newQuery + query.substring(prev, query.length());
    } 
    return newQuery;
  }
  
  /**
   * First makes sure the shared feed and url exist, then acts only when menuIndex is 1 and
   * dispatches on requestType; each outcome ends by switching the display to a list, match menu,
   * schedule screen, message or error form.
   */
  public final void run() {
    if (feed == null)
      feed = new Connection(); 
    if (url.equals("")) {
      String u = feed.engine.fetchDefault();
      try {
        // extractTag throws NullPointerException when the URL tags are missing; the catch swallows
        // it and leaves url empty.
        url = extractTag("<URL>", "</URL>", u);
      } catch (Exception ex) {}
    } 
    if (this.menuIndex == 1) {
      if (this.requestType == 0) {
        this.response = null;
        CricketDataClient.mobileNumber = mobileNumber;
        if (this.fetchLive) {
          this.seriesList.removeAllElements();
          this.response = feed.engine.getSeriesName();
        } else if (this.loadOnRun) {
          this.query = encodeSpaces(this.query);
          this.response = feed.engine.getSeriesUrls(this.query);
        } else if (!this.browsing) {
          // A query containing Rs is cut back to the text before its first parenthesis.
          if (this.query.indexOf("Rs") != -1)
            this.query = this.query.substring(0, this.query
                .indexOf("(")); 
          this.response = CricketDataClient.getUnavailable();
        } else if (this.searchText == null || this.searchText.trim().equals("")) {
          // A failed id lookup is only printed, leaving selectedId as it was, and the billing
          // request still goes out with it.
          if (stepBack)
            try {
              this.selectedId = this.idList.elementAt(this.cursor - 1).toString().trim();
            } catch (Exception ex) {
              ex.printStackTrace();
            }  
          if (!stepBack)
            try {
              this.selectedId = this.idList.elementAt(this.cursor).toString().trim();
            } catch (Exception ex) {
              ex.printStackTrace();
            }  
          this.response = feed.engine.getBillingUrl(null, this.selectedId);
          this.searchMode = false;
          this.tickerMode = true;
        } else if (this.searchText != null) {
          this.resumeMode = false;
          this.tickerMode = false;
          this.searchMode = true;
          // Spaces become %20 before the text is passed to the billing request.
          this.searchText = encodeSpaces(this.searchText);
          this.response = feed.engine.getBillingUrl(this.searchText, null);
          stepBack = false;
        } 
        if (this.response != null) {
          if (this.response.indexOf("<ID>") != -1)
            extractTag("<ID>", "</ID>", this.response); 
          // A reply with ID, CT and ING tags is a match list, one with BILL and BMSG is a billing
          // answer, one with T1 is a series list, and anything else shows the connection form.
          if (this.response.indexOf("<ID>") != -1 && this.response
            .indexOf("<CT>") != -1 && this.response
            .indexOf("<ING>") != -1) {
            // Each list is created on first use and emptied, so afterwards it holds only this
            // reply's entries.
            this.loadOnRun = true;
            if (this.ctList == null)
              this.ctList = new Vector(); 
            this.ctList.removeAllElements();
            if (this.idList == null)
              this.idList = new Vector(); 
            this.idList.removeAllElements();
            if (this.isList == null)
              this.isList = new Vector(); 
            this.isList.removeAllElements();
            if (this.ingList == null)
              this.ingList = new Vector(); 
            this.ingList.removeAllElements();
            if (this.bpList == null)
              this.bpList = new Vector(); 
            this.bpList.removeAllElements();
            if (this.mstatList == null)
              this.mstatList = new Vector(); 
            this.mstatList.removeAllElements();
            if (this.dataList == null)
              this.dataList = new Vector(); 
            this.dataList.removeAllElements();
            String temp = this.response;
            if (temp.indexOf("<T>") != -1)
              this.title = extractTag("<T>", "</T>", temp); 
            if (temp.indexOf("<MSG>") != -1)
              this.message = extractTag("<MSG>", "</MSG>", temp); 
            if (temp.indexOf("<AUTH>") != -1)
              this.author = extractTag("<AUTH>", "</AUTH>", temp); 
            // Each loop extracts the first tag pair of the remaining text, then cuts past that
            // closing tag by its length (5 for </ID>, 6 for </ING>, 8 for </MSTAT>, 7 for
            // </DATA>). Example: "<ID>1</ID><ID>2</ID>" yields 1, leaves "<ID>2</ID>", yields 2,
            // leaves "", and the loop stops.
            String temp2;
            for (temp2 = this.response; temp2.indexOf("<ID>") != -1; 
              temp2 = temp2.substring(temp2.indexOf("</ID>") + 5, temp2.length()))
              this.idList.addElement(extractTag("<ID>", "</ID>", temp2)); 
            for (temp2 = this.response; temp2
              .indexOf("<CT>") != -1; 
              temp2 = temp2.substring(temp2.indexOf("</CT>") + 5, temp2.length()))
              this.ctList.addElement(extractTag("<CT>", "</CT>", temp2)); 
            for (temp2 = this.response; temp2
              .indexOf("<ING>") != -1; 
              temp2 = temp2.substring(temp2.indexOf("</ING>") + 6, temp2.length()))
              this.ingList.addElement(extractTag("<ING>", "</ING>", temp2)); 
            for (temp2 = this.response; temp2
              .indexOf("<BP>") != -1; 
              temp2 = temp2.substring(temp2.indexOf("</BP>") + 5, temp2.length()))
              this.bpList.addElement(extractTag("<BP>", "</BP>", temp2)); 
            for (temp2 = this.response; temp2
              .indexOf("<MSTAT>") != -1; 
              temp2 = temp2.substring(temp2.indexOf("</MSTAT>") + 8, temp2.length()))
              this.mstatList.addElement(extractTag("<MSTAT>", "</MSTAT>", temp2)); 
            for (temp2 = this.response; temp2
              .indexOf("<IS>") != -1; 
              temp2 = temp2.substring(temp2.indexOf("</IS>") + 5, temp2.length()))
              this.isList.addElement(extractTag("<IS>", "</IS>", temp2)); 
            for (temp2 = this.response; temp2
              .indexOf("<DATA>") != -1; 
              temp2 = temp2.substring(temp2.indexOf("</DATA>") + 7, temp2.length()))
              this.dataList.addElement(extractTag("<DATA>", "</DATA>", temp2)); 
            this.listScreen = new LiveScoreCanvas("Select Match", this.display, this.midlet, false);
            this.listScreen.clearItems();
            for (int i = 0; i < this.ctList.size(); i++)
              this.listScreen.addItem(this.ctList.elementAt(i).toString().trim(), 0); 
            try {
              this.listScreen.setLogos(new Image[] { MainMidlet.logoImage });
            } catch (Exception ex) {}
            showResults();
          } else if (this.response.indexOf("<BILL>") != -1 && this.response
            .indexOf("<BMSG>") != -1) {
            String temp = this.response;
            if (this.billList == null)
              this.billList = new Vector(); 
            if (this.bmsgList == null)
              this.bmsgList = new Vector(); 
            this.billList.addElement(extractTag("<BILL>", "</BILL>", temp));
            // Each cut starts at the closing tag, so the next extraction searches only from that
            // point on.
            temp = temp.substring(temp.indexOf("</BILL>"), temp.length());
            this.bmsgList.addElement(extractTag("<BMSG>", "</BMSG>", temp));
            temp = temp.substring(temp.indexOf("</BMSG>"), temp.length());
            // Only a Y answer goes on, and any other value leaves the screen unchanged. resumeMode
            // opens the match now, searchMode sets up the list fetch again and tickerMode switches
            // to type 1; in each case a splash follows and run starts again on a new thread with
            // the fields as just set.
            if (this.billList.elementAt(0).toString()
              .equals("Y")) {
              if (this.resumeMode) {
                busy = false;
                loadDone = false;
                CricketDataClient.matchId = this.selectedId;
                feed.engine.startPolling();
                this.resumeMode = false;
                this.matchView = new MatchMenu(this.selectedIndex, this.display, this.midlet, feed);
              } else if (this.searchMode) {
                this.menuIndex = 1;
                this.loadOnRun = true;
                this.requestType = 0;
              } else if (this.tickerMode) {
                this.resumeMode = true;
                this.loadOnRun = false;
                this.requestType = 1;
              } 
              SplashCanvas sc = new SplashCanvas();
              this.display.setCurrent(sc);
              sc.init(this.midlet);
              (new Thread(this)).start();
            } 
          } else if (this.response.indexOf("<T1>") != -1) {
            String temp = this.response;
            try {
              // extractTag throws NullPointerException when a closing tag is missing, so that slot
              // becomes No Series; T2 and T3 are added only when present.
              this.seriesList.addElement(
                  extractTag("<T1>", "</T1>", temp));
            } catch (NullPointerException ex) {
              this.seriesList.addElement("No Series");
            } 
            if (this.response.indexOf("<T2>") != -1)
              try {
                this.seriesList.addElement(
                    extractTag("<T2>", "</T2>", temp));
              } catch (NullPointerException ex) {
                this.seriesList.addElement("No Series");
              }  
            if (this.response.indexOf("<T3>") != -1)
              try {
                this.seriesList.addElement(
                    extractTag("<T3>", "</T3>", temp));
              } catch (NullPointerException ex) {
                this.seriesList.addElement("No Series");
              }  
            this.listScreen = new LiveScoreCanvas("Select Series", this.display, this.midlet, true);
            this.listScreen.clearItems();
            for (int i = 0; i < this.seriesList.size(); i++)
              this.listScreen.addItem(this.seriesList.elementAt(i).toString().trim(), 0); 
            try {
              this.listScreen.setLogos(new Image[] { MainMidlet.logoImage });
            } catch (Exception ex) {}
            showResults();
          } else {
            this.errorForm = new Form("Connection Problem !");
            Ticker ticker = new Ticker("Could not connect to the server..Sorry for the Inconvinience...");
            if (this.quitCommand == null)
              this.quitCommand = new Command("Quit", Command.CANCEL, 1); 
            this.errorForm.addCommand(this.quitCommand);
            this.errorForm.setTicker(ticker);
            this.errorForm.setCommandListener(this);
            this.display.setCurrent(this.errorForm);
          } 
        } else {
          // A null reply from any request shows the same connection form.
          try {
            this.errorForm = new Form(
                "Connection Problem !");
            Ticker ticker = new Ticker(
                "Could not connect to the server..Sorry for the Inconvinience...");
            if (this.quitCommand == null)
              this.quitCommand = new Command("Quit", Command.CANCEL, 1); 
            this.errorForm.addCommand(this.quitCommand);
            this.errorForm.setTicker(ticker);
            this.errorForm.setCommandListener(this);
            this.display.setCurrent(this.errorForm);
          } catch (Exception exception) {}
        } 
      } else if (this.requestType == 1) {
        // Clears the shared flags, points the data client at the chosen match id and starts
        // polling before the MatchMenu is built on the same feed.
        busy = false;
        loadDone = false;
        CricketDataClient.matchId = this.idList.elementAt(this.selectedIndex).toString().trim();
        feed.engine.startPolling();
        this.matchView = new MatchMenu(this.selectedIndex, this.display, this.midlet, feed);
      } else if (this.requestType == 2) {
        busy = false;
        String str = null;
        // stepBack uses the entry before cursor except at cursor 0, which stays on entry 0; cursor
        // 3 gives index 2.
        if (stepBack) {
          if (this.cursor == 0) {
            try {
              CricketDataClient.matchId = this.idList.elementAt(this.cursor).toString().trim();
            } catch (Exception ex) {
              ex.printStackTrace();
            } 
          } else {
            try {
              CricketDataClient.matchId = this.idList.elementAt(this.cursor - 1).toString().trim();
            } catch (Exception ex) {
              ex.printStackTrace();
            } 
          } 
        } else {
          CricketDataClient.matchId = this.idList.elementAt(this.cursor).toString().trim();
        } 
        // A schedule reply needs TICK, T and F tags; every T and F value is collected in order, 4
        // being the length of </T> and </F>.
        if ((str = feed.engine.getSeriesDetail()) != null) {
          if (str.indexOf("<TICK>") != -1 && str.indexOf("<T>") != -1 && str
            .indexOf("<F>") != -1) {
            Vector t = new Vector();
            Vector f = new Vector();
            String tick = 
              extractTag("<TICK>", "</TICK>", str);
            String temp2;
            for (temp2 = str; temp2.indexOf("<T>") != -1; temp2 = temp2.substring(temp2.indexOf("</T>") + 4, temp2.length()))
              t.addElement(extractTag("<T>", "</T>", temp2)); 
            for (temp2 = str; temp2
              .indexOf("<F>") != -1; temp2 = temp2.substring(temp2.indexOf("</F>") + 4, temp2.length()))
              f.addElement(extractTag("<F>", "</F>", temp2)); 
            // busy was set false at the top of this branch, so it is true here only if another
            // thread set the static flag in between, and then no screen is shown.
            if (!busy) {
              try {
                ScorecardScreen sc = new ScorecardScreen(tick, t, f, "SeriesSchedule", this.midlet);
                if (this.backCommand == null)
                  this.backCommand = new Command("Back", Command.CANCEL, 1); 
                this.display.setCurrent(sc);
                return;
              } catch (Exception ex) {}
            } else {
              return;
            } 
          } else {
            // Back on this message reaches commandAction, which returns without changing the
            // screen.
            ScrollTextCanvas sc = new ScrollTextCanvas("Could not connect to the server. Sorry for the Inconvinience...", "Message");
            if (this.backCommand == null)
              this.backCommand = new Command("Back", Command.CANCEL, 1); 
            sc.addCommand(this.backCommand);
            sc.setCommandListener(this);
            this.display.setCurrent(sc);
          } 
        } else {
          ScrollTextCanvas sc = new ScrollTextCanvas("Could not connect to the server. Sorry for the Inconvinience...", "Message");
          if (this.backCommand == null)
            this.backCommand = new Command("Back", Command.CANCEL, 1); 
          sc.addCommand(this.backCommand);
          sc.setCommandListener(this);
          this.display.setCurrent(sc);
        } 
      } 
    } 
  }
  
  /**
   * Rebuilds the series list from the stored seriesList without a network request; the refresh
   * command uses it.
   */
  protected final void showSeriesList() {
    this.loadOnRun = true;
    this.listScreen = new LiveScoreCanvas("Select Series", this.display, this.midlet, true);
    this.listScreen.clearItems();
    for (int i = 0; i < this.seriesList.size(); i++)
      this.listScreen.addItem(this.seriesList.elementAt(i).toString().trim(), 0); 
    try {
      this.listScreen.setLogos(new Image[] { MainMidlet.logoImage });
    } catch (Exception ex) {}
    showResults();
  }
  
  /**
   * Gives the trimmed text between the first open tag and the first close tag, so "<T> 5 </T>"
   * yields "5". A close tag ahead of the open tag makes substring throw and yields ""; a missing
   * tag leaves result null, and the final trim, outside the try, throws NullPointerException to
   * the caller.
   */
  private static String extractTag(String tagOpen, String tagClose, String input) {
    String result = null;
    try {
      int start = input.indexOf(tagOpen);
      int end = input.indexOf(tagClose);
      if (start != -1 && end != -1)
        result = input.substring(start + tagOpen.length(), end).trim(); 
    } catch (Exception ex) {
      return "";
    } 
    return result.trim();
  }
  
  /**
   * matchView exists only after a type 1 run or a resumed billing answer; before that this call
   * fails on null.
   */
  public final void refreshMatchMenu() {
    this.matchView.refresh();
  }
  
  /**
   * Stops the feed's polling before the list appears, starts the list's own update thread and
   * registers this canvas as its listener.
   */
  public final void showResults() {
    this.listScreen.finished = false;
    LiveScoreCanvas.setTicker("Live Cricket Updates...Live Cricket Updates...", "", "");
    CricketCanvas.feed.stopPolling();
    this.listScreen.startUpdateThread();
    this.display.setCurrent(this.listScreen);
    this.listScreen.setListener(this);
  }
  
  /**
   * Quit and close end the app without returning, so the later checks still run; exit ends it and
   * returns.
   */
  public final void commandAction(Command c, Displayable d) {
    if (c == this.quitCommand || c == this.closeCommand)
      this.midlet.destroyApp(true); 
    if (c == this.exitCommand) {
      this.midlet.destroyApp(true);
      return;
    } 
    // Ok comes from the alert in onSelect: it sets author to Y and subFlag, then fetches the
    // schedule when ING is 10, opens the match when MSTAT is NA or Y in any letter case, and
    // otherwise shows the MSTAT text as a message.
    if (c == this.okCommand) {
      if (this.ingList.elementAt(this.selectedIndex).toString().trim().equals("10")) {
        this.requestType = 2;
        this.author = "Y";
        CricketDataClient.subFlag = true;
        (new Thread(this)).start();
        if (this.backCommand == null)
          this.backCommand = new Command("Back", Command.CANCEL, 1); 
        SplashCanvas sc = new SplashCanvas();
        sc.init(this.midlet);
        sc.addCommand(this.backCommand);
        sc.setCommandListener(this);
        this.display.setCurrent(sc);
      } else if (this.mstatList.elementAt(this.selectedIndex).toString().trim().toUpperCase().equals("NA") || this.mstatList
        .elementAt(this.selectedIndex).toString().trim().toUpperCase().equals("Y")) {
        this.requestType = 1;
        this.author = "Y";
        CricketDataClient.subFlag = true;
        (new Thread(this)).start();
        if (this.backCommand == null)
          this.backCommand = new Command("Back", Command.CANCEL, 1); 
        SplashCanvas sc = new SplashCanvas();
        sc.addCommand(this.backCommand);
        sc.setCommandListener(this);
        this.display.setCurrent(sc);
        sc.init(this.midlet);
      } else {
        ScrollTextCanvas sct = new ScrollTextCanvas(this.mstatList.elementAt(this.selectedIndex).toString().trim(), "Message");
        if (this.backCommand == null)
          this.backCommand = new Command("Back", Command.CANCEL, 1); 
        sct.addCommand(this.backCommand);
        sct.setCommandListener(this);
        this.display.setCurrent(sct);
      } 
    } else {
      if (c == this.backCommand)
        return; 
      if (c == this.refreshCommand) {
        showSeriesList();
      } else if (c == this.detailCommand) {
        // Clearing loadOnRun makes the type 0 branch of run skip the series URL request and fall
        // through to the unavailable or billing requests.
        this.loadOnRun = false;
        (new Thread(this)).start();
        SplashCanvas sc = new SplashCanvas();
        this.display.setCurrent(sc);
        sc.init(this.midlet);
      } else if (c == this.selectCommand) {
        if (this.menuIndex == 1) {
          try {
            this.requestType = 0;
            (new Thread(this)).start();
          } catch (Exception ex1) {
            try {
              this.errorForm = new Form("Connection Problem !");
              Ticker ticker = new Ticker("Could not connect to the server..Sorry for the Inconvinience...");
              if (this.quitCommand == null)
                this.quitCommand = new Command("Quit", Command.CANCEL, 1); 
              this.errorForm.addCommand(this.quitCommand);
              this.errorForm.setTicker(ticker);
              this.errorForm.setCommandListener(this);
              this.display.setCurrent(this.errorForm);
            } catch (Exception exception) {}
          } 
          SplashCanvas sc = new SplashCanvas();
          this.display.setCurrent(sc);
          sc.init(this.midlet);
        } else if (this.menuIndex == 2) {
          return;
        } 
        if (this.menuIndex == 3)
          new HelpCreditsCanvas(this.midlet, this.display, "help", 3); 
        if (this.menuIndex == 4)
          new HelpCreditsCanvas(this.midlet, this.display, "cre", 4); 
      } else {
        return;
      } 
    } 
  }
  
  /**
   * Shows the existing MatchMenu, which must already have been created by a type 1 run or a
   * resumed billing answer.
   */
  public final void resumeMatch() {
    this.matchView.showMenu();
  }
  
  /**
   * Takes the chosen list index, with -1 returning to this canvas. While the interval is 0 it is
   * set from title: "45000" gives 45000, while a non-numeric or null title gives 30000. Then ING
   * 10 fetches the schedule, an author of Y opens the match, and otherwise the message alert waits
   * for Ok, which commandAction handles.
   */
  public final void onSelect(int index) {
    this.selectedIndex = index;
    if (feed.engine.refreshInterval == 0L)
      try {
        feed.engine.refreshInterval = Integer.parseInt(this.title);
      } catch (NumberFormatException number) {
        feed.engine.refreshInterval = 30000L;
      }  
    if (index != -1) {
      if (this.ingList.elementAt(index).toString().trim().equals("10")) {
        this.requestType = 2;
        (new Thread(this)).start();
        if (this.backCommand == null)
          this.backCommand = new Command("Back", Command.CANCEL, 1); 
        SplashCanvas splashCanvas = new SplashCanvas();
        splashCanvas.addCommand(this.backCommand);
        splashCanvas.setCommandListener(this);
        this.display.setCurrent(splashCanvas);
        splashCanvas.init(this.midlet);
      } else if (this.author.toUpperCase().equals("Y")) {
        this.requestType = 1;
        (new Thread(this)).start();
        if (this.backCommand == null)
          this.backCommand = new Command("Back", Command.CANCEL, 1); 
        SplashCanvas splashCanvas = new SplashCanvas();
        splashCanvas.addCommand(this.backCommand);
        splashCanvas.setCommandListener(this);
        this.display.setCurrent(splashCanvas);
        splashCanvas.init(this.midlet);
      } else {
        if (this.okCommand == null)
          this.okCommand = new Command("Ok", Command.CANCEL, 2); 
        ScrollTextCanvas alert = new ScrollTextCanvas(this.message.trim(), "Alert");
        alert.addCommand(this.okCommand);
        if (this.backCommand == null)
          this.backCommand = new Command("Back", Command.CANCEL, 1); 
        alert.addCommand(this.backCommand);
        alert.setCommandListener(this);
        this.display.setCurrent(alert);
      }  
    } else {
      this.display.setCurrent(this);
    } 
  }
}
