/*
 * Shows one full-screen scrolling list for the screens named "Select Series", "Select Match" and
 * "Cricket Updates", and the screen name chooses its labels, banner and select behaviour. Callers
 * add text/value rows. paint draws the background, a scrolling ticker, a header, the window of
 * rows from firstVisible up to visibleCount, optional logos and an advertisement banner that the
 * constructors download. keyPressed moves the selection, the window and the banner focus. On
 * select it either sets fields on the shared MainMidlet.dataStore and starts it on a thread behind
 * a SplashCanvas, shows a SubscriptionCanvas, opens a link, or calls listener.onSelect. A thread
 * running run() repaints every 20 ms until finished is set, and those repaints move the static
 * ticker that setTicker replaces.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LiveScoreCanvas extends Canvas implements Runnable
{
    private Display display;
    private Font smallFont;
    private Font itemFont;
    private Font tickerFont;
    /**
     * Holds TextValue rows. A row's position is the selection index, and its value field indexes
     * logoImages when logos are set.
     */
    private Vector items;
    private String screenName;
    /**
     * Index of the highlighted row. UP lowers it only while it is above 0 and DOWN raises it only
     * while it is below size-1, so with rows present it stays in 0..size-1. With no rows it stays
     * 0, and a select then fails on elementAt.
     */
    private int selectedIndex;
    /**
     * Left/right step count. paint multiplies it by 3 to get a pixel shift, and only when the
     * widest row is at least as wide as the screen.
     */
    private int horizontalOffset;
    /**
     * Widest row text plus 20 px, measured while the last paint drew its rows. Each vertical move
     * resets it to 0 so the next paint measures it again from the rows it draws.
     */
    private int maxItemWidth;
    /**
     * Ends the repaint loop in run. It is set by a selection through the listener and by
     * hideNotify, and cleared by showNotify.
     */
    public boolean finished;
    Image[] logoImages;
    /**
     * These three strings are static, so every instance shares them and draws whatever setTicker
     * stored last.
     */
    public static String tickerText;
    public static String headerLeft = "";
    public static String headerRight = "";
    Callback listener;
    MainMidlet midlet;
    public boolean fromLive;
    /**
     * While true, paint skips all list drawing. run clears it after its 5 second sleep.
     */
    boolean splashShowing;
    /**
     * 0 is the normal list mode. At 1, the select keys open CricketCanvas.url instead of choosing
     * a row, the selected row keeps the small font and a red border is drawn round the AdCanvas
     * image area. This class only reads it or resets it to 0 on UP.
     */
    int actionState;
    private int scrollY;
    /**
     * Follows the selection row by row. UP lowers it only while it is positive. On "Select Series"
     * and "Select Match" the row whose index equals it gets the logoImage marker.
     */
    private int selectedRow;
    Image logoImage;
    /**
     * firstVisible and visibleCount bound the drawn rows as the half-open index range
     * [firstVisible, visibleCount). visibleCount is an exclusive end, not a count, and the key
     * handlers move both ends together so the window keeps its size.
     */
    private int firstVisible;
    private int visibleCount;
    private int loopIndex;
    /**
     * x positions of the two copies of the ticker text. The second copy is only drawn while the
     * first is leaving the left edge.
     */
    public int tickerX;
    public int tickerX2;
    private int screenHeight;
    private int screenWidth;
    /**
     * paint recomputes both at its end. The key handlers use visibleRows as the window size when a
     * banner exists.
     */
    int listAreaHeight;
    int visibleRows;
    private String adUrl;
    /**
     * Raw advertisement response. loadAdImages cuts the banner images and the link out of it.
     */
    public byte[] adData;
    /**
     * Static, so a banner decoded by one instance shows on every instance until a later download
     * replaces it.
     */
    public static Image adImage;
    protected Connection http;
    /**
     * Only one of these is used per screen: adFocusedMatch on "Select Match" and adFocusedUpdates
     * on "Cricket Updates". While set, the list highlight is hidden and select opens the banner
     * link.
     */
    boolean adFocusedMatch;
    boolean adFocusedUpdates;
    
    /**
     * Builds a canvas with no midlet and monospace ticker fonts, while the row font comes from
     * dataStore. For "Select Match" and "Cricket Updates" it downloads and decodes a banner
     * synchronously, so construction waits on the network. A failed download is swallowed before
     * adImage is cleared, so the earlier static banner stays.
     */
    public LiveScoreCanvas(final String screenName, final Display display) {
        this.selectedIndex = 0;
        this.horizontalOffset = 0;
        this.maxItemWidth = 0;
        this.listener = null;
        this.midlet = null;
        this.fromLive = false;
        this.actionState = 0;
        this.scrollY = 55;
        this.selectedRow = 0;
        this.logoImage = null;
        this.firstVisible = 0;
        this.visibleCount = 4;
        this.tickerX = 0;
        this.tickerX2 = 0;
        this.screenHeight = 0;
        this.screenWidth = 0;
        this.listAreaHeight = 0;
        this.visibleRows = 0;
        this.adUrl = "";
        this.http = null;
        this.adFocusedMatch = false;
        this.adFocusedUpdates = false;
        // Full-screen mode is set before the size is read, so the stored width and height describe
        // the whole display.
        this.setFullScreenMode(true);
        this.screenHeight = this.getHeight();
        this.screenWidth = this.getWidth();
        this.display = display;
        this.items = new Vector();
        this.screenName = screenName;
        this.smallFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        this.tickerFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        this.itemFont = MainMidlet.dataStore.smallFont;
        this.selectedIndex = 0;
        this.finished = false;
        if (LiveScoreCanvas.tickerText == null) {
            LiveScoreCanvas.tickerText = "Live Cricket Updates         Live Cricket Updates         ";
        }
        if (LiveScoreCanvas.headerLeft == null || LiveScoreCanvas.headerLeft == "") {
            LiveScoreCanvas.headerLeft = " ";
        }
        if (LiveScoreCanvas.headerRight == null || LiveScoreCanvas.headerRight == "") {
            LiveScoreCanvas.headerRight = " ";
        }
        // The ticker starts just off the right edge and paint moves it left by one pixel per
        // frame.
        this.tickerX = this.getWidth();
        if (this.screenName.equals("Select Match")) {
            // The request carries the screen size and a slot id, 1 for "Select Match" and 4 for
            // "Cricket Updates". For example, a 240x320 screen asks for advIp +
            // "/advertisement.aspx?&height=320&width=240&id=1".
            this.adUrl = MainMidlet.advIp + "/advertisement.aspx?" + "&height=" + this.getHeight() + "&width=" + this.getWidth() + "&id=" + 1;
            try {
                if (this.http == null) {
                    this.http = new Connection();
                }
                this.adData = CricketDataClient.download(this.adUrl);
                // adImage is cleared only after a successful download, so loadAdImages decides on
                // its own whether a banner exists and sets visibleCount to 5 when none does.
                this.adImage = null;
                this.loadAdImages();
            }
            catch (Exception ex) {}
        }
        if (this.screenName.equals("Cricket Updates")) {
            this.adUrl = MainMidlet.advIp + "/advertisement.aspx?" + "&height=" + this.getHeight() + "&width=" + this.getWidth() + "&id=" + 4;
            try {
                if (this.http == null) {
                    this.http = new Connection();
                }
                this.adData = CricketDataClient.download(this.adUrl);
                this.adImage = null;
                this.loadAdImages();
            }
            catch (Exception ex2) {}
        }
    }
    
    /**
     * Builds a canvas tied to the midlet, loads the "/logo2.png" row marker and records whether it
     * was opened from the live view. When the ad canvas is in display mode 1, has images and is
     * not returning, the canvas starts the thread that first holds a 5 second splash phase. The
     * ticker text is always reset here, and the banner is downloaded as in the other constructor.
     */
    public LiveScoreCanvas(final String screenName, final Display display, final MainMidlet midlet, final boolean fromLive) {
        this.selectedIndex = 0;
        this.horizontalOffset = 0;
        this.maxItemWidth = 0;
        this.listener = null;
        this.midlet = null;
        this.fromLive = false;
        this.actionState = 0;
        this.scrollY = 55;
        this.selectedRow = 0;
        this.logoImage = null;
        this.firstVisible = 0;
        this.visibleCount = 4;
        this.tickerX = 0;
        this.tickerX2 = 0;
        this.screenHeight = 0;
        this.screenWidth = 0;
        this.listAreaHeight = 0;
        this.visibleRows = 0;
        this.adUrl = "";
        this.http = null;
        this.adFocusedMatch = false;
        this.adFocusedUpdates = false;
        this.setFullScreenMode(true);
        this.screenHeight = this.getHeight();
        this.screenWidth = this.getWidth();
        try {
            this.logoImage = Image.createImage("/logo2.png");
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        this.display = display;
        this.items = new Vector();
        this.screenName = screenName;
        this.midlet = midlet;
        this.fromLive = fromLive;
        // Live fetching is turned on exactly when this screen was not opened from the live view.
        MainMidlet.dataStore.fetchLive = (fromLive ? false : true);
        this.smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        this.itemFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.tickerFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // This replaces the small proportional font chosen just above, so rows use the shared
        // dataStore font.
        this.itemFont = MainMidlet.dataStore.smallFont;
        this.selectedIndex = 0;
        this.finished = false;
        // startThread sets splashShowing, so paint draws no list until run clears it.
        if (midlet.adCanvas.displayMode == 1 && AdCanvas.images.size() > 0 && !midlet.adCanvas.returning) {
            this.startThread();
        }
        LiveScoreCanvas.tickerText = "Live Cricket Updates...   Live Cricket Updates...   ";
        if (this.screenName.equals("Select Match")) {
            this.adUrl = MainMidlet.advIp + "/advertisement.aspx?" + "&height=" + this.getHeight() + "&width=" + this.getWidth() + "&id=" + 1;
            try {
                if (this.http == null) {
                    this.http = new Connection();
                }
                this.adData = CricketDataClient.download(this.adUrl);
                this.adImage = null;
                this.loadAdImages();
            }
            catch (Exception ex) {}
        }
        if (this.screenName.equals("Cricket Updates")) {
            this.adUrl = MainMidlet.advIp + "/advertisement.aspx?" + "&height=" + this.getHeight() + "&width=" + this.getWidth() + "&id=" + 4;
            try {
                if (this.http == null) {
                    this.http = new Connection();
                }
                this.adData = CricketDataClient.download(this.adUrl);
                this.adImage = null;
                this.loadAdImages();
            }
            catch (Exception ex2) {}
        }
    }
    
    public final void setListener(final Callback listener) {
        this.listener = listener;
    }
    
    public final void setLogos(final Image[] logoImages) {
        this.logoImages = logoImages;
    }
    
    /**
     * Returns the new row's index, which is the value selectedIndex takes when that row is
     * highlighted.
     */
    public final int addItem(final String text, final int n) {
        this.items.addElement(new TextValue(text, n));
        return this.items.size() - 1;
    }
    
    /**
     * Only the rows are dropped. The selection, window and measured width are kept.
     */
    public final void clearItems() {
        this.items.removeAllElements();
    }
    
    /**
     * The flag is set before the thread starts so run takes the 5 second splash branch.
     */
    private void startThread() {
        this.splashShowing = true;
        new Thread(this).start();
    }
    
    /**
     * Draws everything under a horizontal shift, then the ticker, the header, the row window and
     * the banner. At its end it stores listAreaHeight and visibleRows for the key handlers.
     * maxItemWidth here is the value measured by the previous paint.
     */
    public final void paint(final Graphics graphics) {
        int rowHeight = 0;
        // Rows narrower than the screen never scroll sideways. Otherwise offset 4 gives a 12 px
        // shift.
        int shiftX = (this.screenWidth > this.maxItemWidth) ? 0 : (3 * this.horizontalOffset);
        if (!this.splashShowing) {
            // This clamps the scroll so the widest item's end stays 10 px inside the right edge.
            // With a 240 px screen and 300 px items, shiftX is capped at 70 and horizontalOffset
            // becomes 23.
            if (this.maxItemWidth != 0 && shiftX + this.screenWidth > this.maxItemWidth + 10 && this.screenWidth < this.maxItemWidth) {
                shiftX = this.maxItemWidth - this.screenWidth + 10;
                this.horizontalOffset = shiftX / 3;
            }
            // Everything is shifted left by shiftX, so fixed chrome is drawn at x=shiftX to stay put
            // on screen.
            graphics.translate(-shiftX, 0);
            graphics.drawImage(MainMidlet.innerBackgroundImage, shiftX, 0, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(MainMidlet.topBarImage, shiftX, 0, Graphics.TOP | Graphics.LEFT);
            int tickerHeight = this.tickerFont.getHeight();
            graphics.setFont(this.tickerFont);
            graphics.setColor(33, 102, 175);
            // The blue ticker band is tickerHeight+2 px tall and is widened by shiftX because it
            // starts at translated x 0.
            graphics.fillRect(0, 0, this.screenWidth + shiftX, tickerHeight + 2);
            graphics.setColor(255, 255, 255);
            if (MainMidlet.bottomBarImage != null) {
                graphics.drawImage(MainMidlet.bottomBarImage, shiftX, this.getHeight() - MainMidlet.bottomBarImage.getHeight(), Graphics.TOP | Graphics.LEFT);
            }
            graphics.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
            graphics.setColor(0);
            if (this.screenName.equals("Select Series")) {
                try {
                    // The red border's height comes from AdCanvas image 1 on this screen, 2 on
                    // "Select Match" and 3 on "Cricket Updates". An exception from a shorter image
                    // vector is swallowed, so the border is just skipped.
                    if (AdCanvas.images.size() > 0 && this.actionState == 1) {
                        graphics.setColor(255, 30, 0);
                        graphics.drawRect(0, this.getHeight() - MainMidlet.downwardButtonImage.getHeight() - ((Image)AdCanvas.images.elementAt(1)).getHeight() - 4, this.getWidth(), ((Image)AdCanvas.images.elementAt(1)).getHeight());
                    }
                }
                catch (Exception ex) {}
                graphics.setColor(0, 0, 0);
                graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                // Labels sit at the height of downwardButtonImage above the bottom. Quit or Back
                // is drawn on the right and Select on the left, matching keyPressed's -7 and -6
                // handling.
                graphics.drawString("Quit", shiftX + this.screenWidth - 12, this.getHeight() - MainMidlet.downwardButtonImage.getHeight(), Graphics.TOP | Graphics.RIGHT);
                graphics.drawString("Select", shiftX + 10, this.getHeight() - MainMidlet.downwardButtonImage.getHeight() + 2, Graphics.TOP | Graphics.LEFT);
            }
            else {
                try {
                    if (this.screenName.equals("Select Match") && AdCanvas.images.size() > 0) {
                        if (this.actionState == 1) {
                            graphics.setColor(255, 30, 0);
                            graphics.drawRect(0, this.getHeight() - MainMidlet.downwardButtonImage.getHeight() - ((Image)AdCanvas.images.elementAt(2)).getHeight() - 4, this.getWidth(), ((Image)AdCanvas.images.elementAt(2)).getHeight());
                        }
                    }
                    else if (this.screenName.equals("Cricket Updates") && AdCanvas.images.size() > 0 && this.actionState == 1) {
                        graphics.setColor(255, 30, 0);
                        graphics.drawRect(0, this.getHeight() - MainMidlet.downwardButtonImage.getHeight() - ((Image)AdCanvas.images.elementAt(3)).getHeight() - 4, this.getWidth(), ((Image)AdCanvas.images.elementAt(3)).getHeight());
                    }
                }
                catch (Exception ex2) {}
                graphics.setColor(0, 0, 0);
                graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                graphics.setFont(MainMidlet.dataStore.smallFont);
                graphics.drawString("Back", shiftX + this.screenWidth - 7, this.getHeight() - MainMidlet.downwardButtonImage.getHeight(), Graphics.TOP | Graphics.RIGHT);
                graphics.drawString("Select", shiftX + 8, this.getHeight() - MainMidlet.downwardButtonImage.getHeight() + 2, Graphics.TOP | Graphics.LEFT);
            }
            graphics.setFont(this.tickerFont);
            graphics.setColor(255, 255, 255);
            try {
                // Text wider than half the screen scrolls as two copies. Once the first copy's end
                // reaches mid-screen the second starts at the right edge, and when the first has
                // fully left the second takes its place. With width 240 and text 400, the second
                // copy enters at tickerX -280, and at -400 it is at 120, so tickerX jumps to 120.
                // The exact equality tests depend on each frame moving by exactly one pixel.
                if (graphics.getFont().stringWidth(LiveScoreCanvas.tickerText) > this.getWidth() / 2) {
                    if (this.tickerX < 0 && this.tickerX == -graphics.getFont().stringWidth(LiveScoreCanvas.tickerText)) {
                        this.tickerX = this.tickerX2;
                        graphics.drawString(LiveScoreCanvas.tickerText, this.tickerX, 5, Graphics.TOP | Graphics.LEFT);
                    }
                    else if (this.tickerX <= -(graphics.getFont().stringWidth(LiveScoreCanvas.tickerText) - this.getWidth() / 2)) {
                        if (this.tickerX == -(graphics.getFont().stringWidth(LiveScoreCanvas.tickerText) - this.getWidth() / 2)) {
                            this.tickerX2 = this.getWidth();
                        }
                        graphics.drawString(LiveScoreCanvas.tickerText, this.tickerX2, 5, Graphics.TOP | Graphics.LEFT);
                        graphics.drawString(LiveScoreCanvas.tickerText, this.tickerX, 5, Graphics.TOP | Graphics.LEFT);
                        --this.tickerX2;
                        --this.tickerX;
                    }
                    else {
                        graphics.drawString(LiveScoreCanvas.tickerText, this.tickerX, 5, Graphics.TOP | Graphics.LEFT);
                        --this.tickerX;
                    }
                }
                else if (this.tickerX < 0 && this.tickerX == -graphics.getFont().stringWidth(LiveScoreCanvas.tickerText)) {
                    this.tickerX = this.getWidth();
                    graphics.drawString(LiveScoreCanvas.tickerText, this.tickerX, 5, Graphics.TOP | Graphics.LEFT);
                }
                else {
                    graphics.drawString(LiveScoreCanvas.tickerText, this.tickerX, 5, Graphics.TOP | Graphics.LEFT);
                    --this.tickerX;
                }
            }
            catch (Exception ex3) {}
            // Header and rows start just below the ticker band.
            int y = tickerHeight + 2;
            final int smallHeight = this.smallFont.getHeight();
            graphics.setFont(this.itemFont);
            graphics.setColor(255, 255, 255);
            if (this.screenName.equals("Cricket Updates")) {
                if (LiveScoreCanvas.headerLeft != null || LiveScoreCanvas.headerLeft != "" || LiveScoreCanvas.headerRight != null || LiveScoreCanvas.headerRight != "") {
                    // Only x has been translated so far, so subtracting getTranslateY() leaves y
                    // as it is.
                    graphics.drawString(LiveScoreCanvas.headerLeft + "  " + LiveScoreCanvas.headerRight + "  ", shiftX + 20, y - graphics.getTranslateY(), Graphics.TOP | Graphics.LEFT);
                }
            }
            else {
                graphics.setColor(255, 255, 255);
                graphics.drawString(this.screenName, shiftX + 5, y + 3, Graphics.TOP | Graphics.LEFT);
            }
            graphics.setColor(255, 255, 255);
            y += smallHeight;
            graphics.setFont(this.itemFont);
            rowHeight = this.itemFont.getHeight();
            int itemWidth = 0;
            final int size = this.items.size();
            // This adds to the earlier shift, so the list and the banner are drawn 5 px right and
            // down of their stated coordinates, offset by -shiftX.
            graphics.translate(5, 5);
            // The loop stops at the end of the window, the end of the rows, or the break below
            // once the next row would start under the banner top or below the screen.
            for (this.loopIndex = this.firstVisible; this.loopIndex < size && this.loopIndex < this.visibleCount; ++this.loopIndex) {
                // the highlighted row is the selected one unless the ad banner has the focus
                if (this.screenName.equals("Select Match") ? (this.loopIndex == this.selectedIndex && !this.adFocusedMatch) : (this.screenName.equals("Cricket Updates") ? (this.loopIndex == this.selectedIndex && !this.adFocusedUpdates) : (this.loopIndex == this.selectedIndex))) {
                    graphics.setColor(255, 255, 255);
                    // The 25 px white bar spans screenWidth+shiftX so it covers the visible width
                    // under the translation.
                    graphics.fillRect(0, y + 8, shiftX + this.screenWidth, 25);
                }
                // The selected row is drawn in the large font only in mode 0. The width below is
                // still measured with itemFont.
                graphics.setFont((this.loopIndex == this.selectedIndex && this.actionState == 0) ? MainMidlet.dataStore.largeFont : this.itemFont);
                if (this.screenName.equals("Select Match") ? (this.loopIndex == this.selectedIndex && !this.adFocusedMatch) : (this.screenName.equals("Cricket Updates") ? (this.loopIndex == this.selectedIndex && !this.adFocusedUpdates) : (this.loopIndex == this.selectedIndex))) {
                    graphics.setColor(0, 0, 0);
                }
                else {
                    graphics.setColor(255, 255, 255);
                }
                if (this.screenName.equals("Cricket Updates")) {
                    if (this.logoImages != null) {
                        // Logos are right-aligned at x 15, so they sit just left of the text at x
                        // 20. Each row's value must be a valid index into logoImages.
                        graphics.drawImage(this.logoImages[((TextValue)this.items.elementAt(this.loopIndex)).value], 15, y + 15, Graphics.TOP | Graphics.RIGHT);
                    }
                }
                else if (this.logoImages != null) {
                    graphics.drawImage(this.logoImages[((TextValue)this.items.elementAt(this.loopIndex)).value], 15, y + 10, Graphics.TOP | Graphics.RIGHT);
                }
                if (this.loopIndex == this.selectedRow && (this.screenName.equals("Select Series") || this.screenName.equals("Select Match")) && !this.adFocusedMatch && !this.adFocusedUpdates) {
                    // The marker follows selectedRow, not selectedIndex, and is hidden while
                    // either banner flag is set.
                    graphics.drawImage(this.logoImage, 15, y + 10, Graphics.TOP | Graphics.RIGHT);
                }
                graphics.drawString(((TextValue)this.items.elementAt(this.loopIndex)).text, 20, y + 10, Graphics.TOP | Graphics.LEFT);
                itemWidth = this.itemFont.stringWidth(((TextValue)this.items.elementAt(this.loopIndex)).text) + 20;
                this.maxItemWidth = ((itemWidth > this.maxItemWidth) ? itemWidth : this.maxItemWidth);
                // Each row takes rowHeight+10 px. A 15 px font gives 25 px rows.
                y = y + rowHeight + 10;
                try {
                    if ((LiveScoreCanvas.adImage != null) ? (y > this.screenHeight - LiveScoreCanvas.adImage.getHeight()) : (y > this.screenHeight)) {
                        break;
                    }
                }
                catch (Exception ex4) {}
            }
            // While focused, the banner gets a green outline one pixel outside it. The clip then
            // limits drawing to a band of banner height plus one row above the soft keys, and the
            // banner is centred with its bottom 10 px above the button image's height from the
            // bottom.
            if (this.screenName.equals("Select Match")) {
                if (this.adFocusedMatch) {
                    graphics.setColor(0, 255, 0);
                    if (LiveScoreCanvas.adImage != null) {
                        graphics.drawRect((this.getWidth() - LiveScoreCanvas.adImage.getWidth()) / 2 - 1, this.getHeight() - (MainMidlet.downwardButtonImage.getHeight() + LiveScoreCanvas.adImage.getHeight() + 10) - 1 - 1, LiveScoreCanvas.adImage.getWidth() + 1, LiveScoreCanvas.adImage.getHeight() + 1 + 1);
                    }
                }
                if (LiveScoreCanvas.adImage != null) {
                    graphics.clipRect(0, this.getHeight() - MainMidlet.downwardButtonImage.getHeight() - LiveScoreCanvas.adImage.getHeight() - rowHeight, this.getWidth(), LiveScoreCanvas.adImage.getHeight() + rowHeight);
                    graphics.drawImage(LiveScoreCanvas.adImage, (this.getWidth() - LiveScoreCanvas.adImage.getWidth()) / 2, this.getHeight() - (MainMidlet.downwardButtonImage.getHeight() + LiveScoreCanvas.adImage.getHeight() + 10), Graphics.TOP | Graphics.LEFT);
                }
            }
            if (this.screenName.equals("Cricket Updates")) {
                if (this.adFocusedUpdates) {
                    graphics.setColor(0, 255, 0);
                    if (LiveScoreCanvas.adImage != null) {
                        graphics.drawRect((this.getWidth() - LiveScoreCanvas.adImage.getWidth()) / 2 - 1, this.getHeight() - (MainMidlet.downwardButtonImage.getHeight() + LiveScoreCanvas.adImage.getHeight() + 10) - 1 - 1, LiveScoreCanvas.adImage.getWidth() + 1 + 1, LiveScoreCanvas.adImage.getHeight() + 1 + 1);
                    }
                }
                if (LiveScoreCanvas.adImage != null) {
                    graphics.clipRect(0, this.getHeight() - MainMidlet.downwardButtonImage.getHeight() - LiveScoreCanvas.adImage.getHeight() - rowHeight, this.getWidth(), LiveScoreCanvas.adImage.getHeight() + rowHeight);
                    graphics.drawImage(LiveScoreCanvas.adImage, (this.getWidth() - LiveScoreCanvas.adImage.getWidth()) / 2, this.getHeight() - (MainMidlet.downwardButtonImage.getHeight() + LiveScoreCanvas.adImage.getHeight() + 10), Graphics.TOP | Graphics.LEFT);
                }
            }
        }
        else if (AdCanvas.images.size() > 0) {}
        graphics.setColor(0, 0, 64);
        // This dark line is drawn in every state, including during the splash phase.
        graphics.drawLine(0, this.screenHeight - 1, this.screenWidth + this.maxItemWidth, this.screenHeight - 1);
        graphics.setFont(MainMidlet.dataStore.smallFont);
        graphics.setColor(255, 255, 255);
        // The list area is the height left after the top bar, bottom bar, ticker font and, if
        // present, the banner. For example 320-(40+30+15+50)=185, and with 15 px rows visibleRows
        // is 185/25=7. During the splash rowHeight stays 0, so the divisor is 10.
        this.listAreaHeight = ((LiveScoreCanvas.adImage != null) ? (this.getHeight() - (MainMidlet.topBarImage.getHeight() + MainMidlet.bottomBarImage.getHeight() + this.tickerFont.getHeight() + LiveScoreCanvas.adImage.getHeight())) : (this.getHeight() - (MainMidlet.topBarImage.getHeight() + MainMidlet.bottomBarImage.getHeight() + this.tickerFont.getHeight())));
        this.visibleRows = this.listAreaHeight / (rowHeight + 10);
    }
    
    /**
     * The raw soft-key codes are handled first: -7 as Quit/Back and -6 as Select. After that the
     * game actions UP, DOWN, LEFT, RIGHT and FIRE are checked in turn. One key may match both a
     * raw code and a game action.
     */
    protected final void keyPressed(final int keyCode) {
        switch (keyCode) {
            // Back leaves "Select Series" for the exit screen. On "Select Match" it marks the ad
            // canvas as returning and restarts the data store behind a splash.
            case -7: {
                if (this.screenName.equals("Select Series")) {
                    this.showExitScreen();
                    break;
                }
                if (this.screenName.equals("Select Match")) {
                    this.midlet.adCanvas.returning = true;
                    final SplashCanvas splash = new SplashCanvas();
                    splash.init(this.midlet);
                    this.display.setCurrent(splash);
                    new Thread(MainMidlet.dataStore).start();
                    break;
                }
                if (this.screenName.equals("Cricket Update") && !this.fromLive) {
                    MainMidlet.dataStore.listScreen.clearItems();
                    break;
                }
                // Other screens reload the top-level list: request type 0, load on run, no live
                // fetch.
                MainMidlet.dataStore.fetchLive = false;
                MainMidlet.dataStore.requestType = 0;
                MainMidlet.dataStore.loadOnRun = true;
                final SplashCanvas splash = new SplashCanvas();
                splash.init(this.midlet);
                this.display.setCurrent(splash);
                new Thread(MainMidlet.dataStore).start();
                break;
            }
            case -6: {
                // In mode 1 this only opens CricketCanvas.url, because every branch below requires
                // mode 0.
                if (this.actionState == 1) {
                    try {
                        CricketCanvas.appMidlet.platformRequest(CricketCanvas.url);
                    }
                    catch (Exception ex) {}
                }
                if (this.screenName.equals("Select Series") && this.actionState == 0) {
                    // A series whose text contains "Rs" sets stepBack, which makes the next match
                    // selection report an index one lower to the data store.
                    CricketCanvas.stepBack = (((TextValue)this.items.elementAt(this.selectedIndex)).text.indexOf("Rs") != -1);
                    // Ad level 2 is set only when the midlet's index is at most 1.
                    if (this.midlet.index <= 1) {
                        this.midlet.adCanvas.setLevel(2);
                    }
                    MainMidlet.dataStore.menuIndex = 1;
                    MainMidlet.dataStore.requestType = 0;
                    // The chosen series text becomes the data store's query for the match list
                    // fetched next.
                    MainMidlet.dataStore.query = ((TextValue)this.items.elementAt(this.selectedIndex)).text;
                    final SplashCanvas splash = new SplashCanvas();
                    splash.init(this.midlet);
                    this.display.setCurrent(splash);
                    new Thread(MainMidlet.dataStore).start();
                    break;
                }
                if (this.screenName.equals("Select Match") && this.actionState == 0) {
                    // With the banner focused, select only opens the link, and it does nothing at
                    // all if no banner image is loaded.
                    if (this.screenName.equals("Select Match") && this.adFocusedMatch) {
                        if (LiveScoreCanvas.adImage != null) {
                            this.openLinkAndExit();
                        }
                        break;
                    }
                    MainMidlet.dataStore.menuIndex = 1;
                    MainMidlet.dataStore.requestType = 0;
                    MainMidlet.dataStore.browsing = true;
                    MainMidlet.dataStore.fetchLive = false;
                    MainMidlet.dataStore.loadOnRun = false;
                    // cursor keeps the raw row while selectedIndex is shifted under stepBack, so
                    // row 3 is reported as 2.
                    MainMidlet.dataStore.cursor = this.selectedIndex;
                    if (CricketCanvas.stepBack) {
                        MainMidlet.dataStore.selectedIndex = this.selectedIndex - 1;
                    }
                    else {
                        MainMidlet.dataStore.selectedIndex = this.selectedIndex;
                    }
                    final String text = ((TextValue)this.items.elementAt(this.selectedIndex)).text;
                    // Rows whose text contains "Rs" open a subscription screen instead of a fetch.
                    if (text.indexOf("Rs") != -1) {
                        final SubscriptionCanvas subscriptionCanvas = new SubscriptionCanvas(this.midlet, this.selectedIndex, text);
                        this.midlet.display.setCurrent(subscriptionCanvas);
                        break;
                    }
                    // The last row sets request type 2. Row 0 under stepBack reloads with its own
                    // text as the query and keeps type 0. Any other row uses type 1. With 6 rows,
                    // picking 5 gives 2 and picking 2 gives 1.
                    if (this.selectedIndex == this.items.size() - 1) {
                        MainMidlet.dataStore.requestType = 2;
                    }
                    else if (this.selectedIndex == 0 && CricketCanvas.stepBack) {
                        MainMidlet.dataStore.loadOnRun = true;
                        MainMidlet.dataStore.query = ((TextValue)this.items.elementAt(this.selectedIndex)).text;
                    }
                    else {
                        MainMidlet.dataStore.requestType = 1;
                    }
                    final SplashCanvas splash = new SplashCanvas();
                    splash.init(this.midlet);
                    this.display.setCurrent(splash);
                    new Thread(MainMidlet.dataStore).start();
                    break;
                }
                if (this.actionState == 0) {
                    if (this.screenName.equals("Cricket Updates") && this.adFocusedUpdates) {
                        if (LiveScoreCanvas.adImage != null) {
                            this.openLinkAndExit();
                        }
                        break;
                    }
                    if (this.selectedIndex != -1) {
                        try {
                            this.items.elementAt(this.selectedIndex);
                        }
                        catch (Exception ex2) {}
                    }
                    // listener must have been set through setListener before a select reaches this
                    // branch. finished then stops the repaint loop.
                    this.listener.onSelect(this.selectedIndex);
                    this.finished = true;
                    // Ad level 3 is set only when the midlet exists and its index is 2.
                    if (this.midlet != null && this.midlet.index == 2) {
                        this.midlet.adCanvas.setLevel(3);
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
        // When the banner has focus, up only returns focus to the list without moving the selection.
        if (this.getGameAction(keyCode) == Canvas.UP) {
            if (this.screenName.equals("Select Match")) {
                if (this.adFocusedMatch) {
                    this.adFocusedMatch = false;
                }
                else if (!this.adFocusedMatch) {
                    if (this.selectedIndex > 0) {
                        if (this.actionState == 1) {
                        	this.actionState = 0;
                        }
                        this.maxItemWidth = 0;
                        --this.selectedIndex;
                        this.scrollY -= 34;
                        if (this.selectedRow > 0) {
                            --this.selectedRow;
                        }
                    }
                    if (LiveScoreCanvas.adImage != null) {
                        // With a banner, the window moves back only while the selection is below
                        // size-visibleRows and the window end is above visibleRows.
                        if (this.selectedIndex < this.items.size() - this.visibleRows && this.visibleCount > this.visibleRows) {
                            --this.firstVisible;
                            --this.visibleCount;
                        }
                    }
                    else if (this.selectedIndex < this.items.size() - 5 && this.visibleCount == this.items.size()) {
                        --this.firstVisible;
                        --this.visibleCount;
                    }
                }
            }
            else if (this.screenName.equals("Cricket Updates")) {
                if (this.adFocusedUpdates) {
                    this.adFocusedUpdates = false;
                }
                else if (!this.adFocusedUpdates) {
                    if (this.selectedIndex > 0) {
                        if (this.actionState == 1) {
                        	this.actionState = 0;
                        }
                        this.maxItemWidth = 0;
                        --this.selectedIndex;
                        this.scrollY -= 34;
                        if (this.selectedRow > 0) {
                            --this.selectedRow;
                        }
                    }
                    if (LiveScoreCanvas.adImage != null) {
                        if (this.selectedIndex < this.items.size() - this.visibleRows && this.visibleCount > this.visibleRows) {
                            --this.firstVisible;
                            --this.visibleCount;
                        }
                    }
                    else if (this.selectedIndex < this.items.size() - 5 && this.visibleCount == this.items.size()) {
                        --this.firstVisible;
                        --this.visibleCount;
                    }
                }
            }
            else {
                if (this.selectedIndex > 0) {
                    if (this.actionState == 1) {
                    	this.actionState = 0;
                    }
                    this.maxItemWidth = 0;
                    --this.selectedIndex;
                    this.scrollY -= 34;
                    if (this.selectedRow > 0) {
                        --this.selectedRow;
                    }
                }
                // On other screens the window moves back while the selection is below size-5 and
                // the window end is above 5.
                if (this.selectedIndex < this.items.size() - 5 && this.visibleCount > 5) {
                    --this.firstVisible;
                    --this.visibleCount;
                }
            }
            this.repaint();
        }
        // Past the last item, down moves focus to the banner when one exists.
        if (this.getGameAction(keyCode) == Canvas.DOWN) {
            // maxItemWidth is cleared so the next paint measures again from the rows then drawn.
            if (this.selectedIndex < this.items.size() - 1) {
                this.maxItemWidth = 0;
                ++this.selectedIndex;
                this.scrollY += 34;
                ++this.selectedRow;
            }
            else if (this.screenName.equals("Select Match") && LiveScoreCanvas.adImage != null) {
                this.adFocusedMatch = true;
            }
            else if (this.screenName.equals("Cricket Updates") && LiveScoreCanvas.adImage != null) {
                this.adFocusedUpdates = true;
            }
            if (LiveScoreCanvas.adImage != null) {
                // The window moves forward one row once the selection passes the last row that
                // fits and rows remain past its end. Without a banner that limit is index 4, so
                // with 8 rows and window [0,5), selecting row 5 gives [1,6).
                if (this.selectedIndex > this.visibleRows - 1 && this.visibleCount < this.items.size()) {
                    ++this.firstVisible;
                    ++this.visibleCount;
                }
            }
            else if (this.selectedIndex > 4 && this.visibleCount < this.items.size()) {
                ++this.firstVisible;
                ++this.visibleCount;
            }
            this.repaint();
        }
        // The offset never goes below 0 here. RIGHT has no bound here, and paint clamps the
        // resulting shift.
        if (this.getGameAction(keyCode) == Canvas.LEFT && this.horizontalOffset > 0) {
            --this.horizontalOffset;
            this.repaint();
        }
        if (this.getGameAction(keyCode) == Canvas.RIGHT) {
            ++this.horizontalOffset;
            this.repaint();
        }
        // FIRE mirrors the left soft key, except that the banner check comes before the
        // actionState check.
        if (this.getGameAction(keyCode) == Canvas.FIRE) {
            // FIRE returns after each action so none of the later checks run. A focused banner
            // without an image falls through to the row actions below.
            if (this.screenName.equals("Select Match") && this.adFocusedMatch && LiveScoreCanvas.adImage != null) {
                this.openLinkAndExit();
                return;
            }
            if (this.screenName.equals("Cricket Updates") && this.adFocusedUpdates && LiveScoreCanvas.adImage != null) {
                this.openLinkAndExit();
                return;
            }
            if (this.actionState == 1) {
                try {
                    CricketCanvas.appMidlet.platformRequest(CricketCanvas.url);
                }
                catch (Exception ex3) {}
            }
            if (this.screenName.equals("Select Series") && this.actionState == 0) {
                CricketCanvas.stepBack = (((TextValue)this.items.elementAt(this.selectedIndex)).text.indexOf("Rs") != -1);
                if (this.midlet.index <= 1) {
                    this.midlet.adCanvas.setLevel(2);
                }
                MainMidlet.dataStore.menuIndex = 1;
                MainMidlet.dataStore.requestType = 0;
                MainMidlet.dataStore.query = ((TextValue)this.items.elementAt(this.selectedIndex)).text;
                final SplashCanvas splash = new SplashCanvas();
                splash.init(this.midlet);
                this.display.setCurrent(splash);
                new Thread(MainMidlet.dataStore).start();
                return;
            }
            if (this.screenName.equals("Select Match") && this.actionState == 0) {
                MainMidlet.dataStore.menuIndex = 1;
                MainMidlet.dataStore.requestType = 0;
                MainMidlet.dataStore.browsing = true;
                MainMidlet.dataStore.fetchLive = false;
                MainMidlet.dataStore.loadOnRun = false;
                MainMidlet.dataStore.cursor = this.selectedIndex;
                if (CricketCanvas.stepBack) {
                    MainMidlet.dataStore.selectedIndex = this.selectedIndex - 1;
                }
                else {
                    MainMidlet.dataStore.selectedIndex = this.selectedIndex;
                }
                final String text = ((TextValue)this.items.elementAt(this.selectedIndex)).text;
                // These are the same three request types as on the soft key, with the "Rs" test
                // inverted so the fetch comes first and the subscription screen last.
                if (text.indexOf("Rs") == -1) {
                    if (this.selectedIndex == this.items.size() - 1) {
                        MainMidlet.dataStore.requestType = 2;
                    }
                    else if (this.selectedIndex == 0 && CricketCanvas.stepBack) {
                        MainMidlet.dataStore.loadOnRun = true;
                        MainMidlet.dataStore.query = ((TextValue)this.items.elementAt(this.selectedIndex)).text;
                    }
                    else {
                        MainMidlet.dataStore.requestType = 1;
                    }
                    final SplashCanvas splash = new SplashCanvas();
                    splash.init(this.midlet);
                    this.display.setCurrent(splash);
                    new Thread(MainMidlet.dataStore).start();
                    return;
                }
                final SubscriptionCanvas subscriptionCanvas = new SubscriptionCanvas(this.midlet, this.selectedIndex, text);
                this.midlet.display.setCurrent(subscriptionCanvas);
            }
            else if (this.actionState == 0) {
                if (this.selectedIndex != -1) {
                    try {
                        this.items.elementAt(this.selectedIndex);
                    }
                    catch (Exception ex4) {}
                }
                // As on the soft key, listener must be set. finished stops the repaint loop.
                this.listener.onSelect(this.selectedIndex);
                this.finished = true;
                if (this.midlet != null && this.midlet.index == 2) {
                    this.midlet.adCanvas.setLevel(3);
                }
            }
        }
    }
    
    /**
     * Shows the midlet's shared exit canvas. This path needs the constructor that sets midlet.
     */
    private void showExitScreen() {
        this.midlet.display.setCurrent(MainMidlet.exitCanvas);
    }
    
    /**
     * Starts another run loop and always returns 0. Each call adds a thread, and every such thread
     * stops once finished is set.
     */
    public final int startUpdateThread() {
        new Thread(this).start();
        return 0;
    }
    
    /**
     * With splashShowing set, the thread first waits 5 seconds and repaints without the splash.
     * Both phases run on the same thread.
     */
    public final void run() {
        if (this.splashShowing) {
            try {
                Thread.sleep(5000L);
            }
            catch (InterruptedException ex) {}
            this.splashShowing = false;
            this.repaint();
        }
        // This repaints about every 20 ms, which drives the ticker, and stops once a selection
        // sets finished or the screen is hidden.
        while (!this.finished) {
            try {
                Thread.sleep(20L);
                this.repaint();
            }
            catch (Exception ex2) {}
        }
    }
    
    /**
     * A hidden screen ends its repaint loop, and is started again when it shows, unless the
     * code that showed it has already started it.
     */
    protected final void hideNotify() {
        this.finished = true;
    }
    
    protected final void showNotify() {
        if (this.finished) {
            this.finished = false;
            this.startUpdateThread();
        }
    }
    
    /**
     * The lock is taken on the current ticker string object before the field is replaced. The
     * header strings are assigned outside it. The next paint draws the new text from the old
     * tickerX.
     */
    public static void setTicker(final String tickerText, final String headerLeft, final String headerRight) {
        synchronized (LiveScoreCanvas.tickerText) {
            LiveScoreCanvas.tickerText = tickerText;
        }
        LiveScoreCanvas.headerLeft = headerLeft;
        LiveScoreCanvas.headerRight = headerRight;
    }
    
    /**
     * The app is destroyed only when platformRequest returns true, which in MIDP means the MIDlet
     * must exit before the request can be served. Any failure is swallowed and the app keeps
     * running.
     */
    private void openLinkAndExit() {
        try {
            if (CricketCanvas.appMidlet.platformRequest(MainMidlet.adLink)) {
                this.midlet.destroyApp(true);
            }
        }
        catch (Exception ex) {}
    }
    
    /**
     * Treats the response as text. The link lies between "<imglink>" (9 characters) and
     * "</imglink>". Every "<img>...</img>" range found, up to the 20 the arrays hold, is copied
     * out and decoded. adImage keeps the last image that decodes, and visibleCount becomes 5 when
     * none does.
     */
    private void loadAdImages() {
        try {
            if (this.adData != null) {
                int searchFrom = 0;
                int imageCount = 0;
                final int[] starts = new int[20];
                final int[] ends = new int[20];
                final String text = new String(this.adData);
                MainMidlet.adLink = text.substring(text.indexOf("<imglink>", 0) + 9, text.indexOf("</imglink>", 0));
                while (text.indexOf("<img>", searchFrom) != -1) {
                    // The image starts just after "<img>" (5 characters) and ends at "</img>",
                    // and the search resumes after the closing tag.
                    starts[imageCount] = text.indexOf("<img>", searchFrom) + 5;
                    ends[imageCount] = text.indexOf("</img>", searchFrom);
                    searchFrom = ends[imageCount] + 6;
                    ++imageCount;
                }
                byte[][] imageBytes = null;
                if (imageCount != 0) {
                    imageBytes = new byte[imageCount][];
                }
                // Each range is copied byte by byte from adData into its own array. An image that
                // fails to decode is skipped and does not stop the others.
                for (int i = 0; i < imageCount; ++i) {
                    imageBytes[i] = new byte[ends[i] - starts[i]];
                    int k = 0;
                    for (int j = starts[i]; j < ends[i]; ++j) {
                        imageBytes[i][k] = this.adData[j];
                        ++k;
                    }
                    try {
                        this.adImage = Image.createImage(imageBytes[i], 0, imageBytes[i].length);
                    }
                    catch (Exception ex) {}
                }
            }
        }
        catch (Exception ex2) {}
        if (this.adImage == null) {
            this.visibleCount = 5;
        }
    }
}
