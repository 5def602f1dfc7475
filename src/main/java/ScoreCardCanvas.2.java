/*
 * Shows a scrollable bowling card for one innings on a full-screen canvas, with a scrolling
 * ticker, an advert bar and Bat/Bowl tabs. The constructor starts two background threads: run()
 * parses the bowling feed into parallel per-bowler arrays and sets rowCount, and fetchAdData()
 * downloads the advert and decodes it into the shared static adImage. paint() reads those fields
 * on the UI thread, so rowCount 0 means parsing has not finished and -1 means no bowler was found.
 * keyPressed() scrolls by 5 pixels, moves focus to the advert, opens its link or switches to
 * another innings canvas.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class ScoreCardCanvas extends Canvas implements Runnable {
	/**
	 * Selects which innings is read from the feed; it also picks the team tag in run() and, minus
	 * one, the innings shown by openInnings().
	 */
	int inningsIndex;
	String statusText = "";
	/**
	 * Parallel per-bowler columns, all indexed by the same row; run() fills at most 11 of the 12
	 * slots because its loop covers bowlers 1 to 11.
	 */
	String[] bowlerNames = new String[12];
	String[] runs = new String[12];
	String[] wickets = new String[12];
	String[] maidens = new String[12];
	String[] overs = new String[12];
	/**
	 * Holds each bowler's BS value; paint() draws that bowler's stats line in red when it trims to
	 * "Y".
	 */
	String[] flags = new String[12];
	String teamName = "";
	/**
	 * Number of filled rows: 0 while loading, so paint() shows the loading message; -1 when the
	 * feed had no bowler, so paint() shows "No Data..".
	 */
	int rowCount = 0;
	/**
	 * Starts true, so paint() goes straight to the rowCount checks; run() sets it false on a
	 * failure so paint() shows statusText instead.
	 */
	boolean loaded;
	boolean battingMode = false;
	Font bodyFont;
	Font labelFont;
	Font dataFont;
	Display display;
	int scrollX = 0;
	/**
	 * Vertical scroll offset, always zero or negative; DOWN lowers it in steps of 5 and UP only
	 * raises it while it is below zero.
	 */
	int scrollY = 0;
	public Graphics graphics = null;
	MainMidlet midlet;
	Thread loaderThread;

	public ScoreCardCanvas(Display display, MainMidlet midlet, int inningsIndex) {
		this.inningsIndex = inningsIndex;
		setFullScreenMode(true);
		// cardBottom and cardRight fix the end points of the dark line paint() draws along the
		// bottom of the card.
		cardBottom = getHeight();
		cardRight = getWidth() + 100;
		this.display = display;
		this.midlet = midlet;
		loaded = true;
		bodyFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		labelFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		dataFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		// The ticker starts just off the right edge and moves one pixel left on each frame.
		textX = getWidth();

		loaderThread = new Thread(this);
		loaderThread.start();
		// Built only after the loader thread has started, but before fetchAdData() reads it.
		adUrl = MainMidlet.advIp
				+ "/advertisement.aspx?"
				+ "&height=" + getHeight() + "&width=" + getWidth() + "&id=2";
		fetchAdData();
	}

	/**
	 * textX is the x position of the main ticker copy; textX2 is the x position of a second copy
	 * used while the text wraps.
	 */
	private int textX = 0;
	private int textX2 = 0;
	private int cardBottom = 0;
	private int cardRight = 0;
	private String adUrl = "";
	public byte[] responseData;

	/**
	 * Draws the ticker and requests another repaint, so the ticker keeps moving one pixel per
	 * frame while this canvas is shown. Any exception, for example from a null ticker text, skips
	 * the frame.
	 */
	private void drawScrollingText(Graphics g) {
		int translateY = g.getTranslateY();

		g.setColor(0xffffff);
		try {
			// Text wider than half the screen scrolls as two copies. Example, screen 240 and text
			// 400: when textX reaches -280 the right end of the text is at x 120, so a second copy
			// starts at 240. When textX reaches -400, textX2 is at 120, and textX takes that value
			// so the single copy carries on without a jump.
			if (g.getFont().stringWidth(LiveScoreCanvas.tickerText) > getWidth() / 2) {
				if (textX < 0
						&& textX == -g.getFont().stringWidth(
								LiveScoreCanvas.tickerText)) {
					textX = textX2;
					g.drawString(LiveScoreCanvas.tickerText, textX,
							4 - translateY - 2, Graphics.TOP | Graphics.LEFT);
				} else if (textX <= -(g.getFont().stringWidth(
						LiveScoreCanvas.tickerText) - getWidth() / 2)) {
					if (textX == -(g.getFont().stringWidth(
							LiveScoreCanvas.tickerText) - getWidth() / 2)) {
						textX2 = getWidth();
					}
					g.drawString(LiveScoreCanvas.tickerText, textX2, 4
							- translateY - 2, Graphics.TOP | Graphics.LEFT);
					g.drawString(LiveScoreCanvas.tickerText, textX, 4
							- translateY - 2, Graphics.TOP | Graphics.LEFT);
					textX2--;
					textX--;
				} else {
					g.drawString(LiveScoreCanvas.tickerText, textX, 4
							- translateY - 2, Graphics.TOP | Graphics.LEFT);
					textX--;
				}
			} else {
				// Shorter text is drawn as one copy that restarts at the right edge once it has
				// fully left the screen.
				if (textX < 0
						&& textX == -g.getFont().stringWidth(
								LiveScoreCanvas.tickerText)) {
					textX = getWidth();
					g.drawString(LiveScoreCanvas.tickerText, textX, 4
							- translateY - 2, Graphics.TOP | Graphics.LEFT);
				} else {
					g.drawString(LiveScoreCanvas.tickerText, textX, 4
							- translateY - 2, Graphics.TOP | Graphics.LEFT);
					textX--;
				}
			}
		} catch (Exception e) {
		}
		repaint();
	}

	public final void paint(Graphics g) {
		int bs = MainMidlet.updateImage.getHeight();
		// Everything after this is shifted by the scroll offset; subtracting scrollX and scrollY
		// again, as for the background, keeps an item fixed on the screen.
		g.translate(scrollX, scrollY);
		g.drawImage(MainMidlet.innerBackgroundImage1, 0 - scrollX, 0 - scrollY,
				Graphics.TOP | Graphics.LEFT);
		g.setColor(0x00000040);
		g.setFont(labelFont);
		int h = bodyFont.getHeight();

		if (!loaded) {

			g.setColor(255, 255, 255);
			if (statusText.equals("")) {
				g.drawString("Loading please wait..Loading..Please Wait..", 20,
						getHeight() - 20, Graphics.TOP | Graphics.LEFT);
			} else {
				g.drawString(statusText, 20, 40, Graphics.TOP | Graphics.LEFT);
				statusText = "";

			}

		} else {
			int y = bs + h;
			int rowHeight = bodyFont.getHeight();
			g.setFont(bodyFont);
			int i;
			if (rowCount == -1) {
				g.drawString("No Data..", 20, 40, Graphics.TOP | Graphics.LEFT);
			}
			// Reached while run() is still parsing, since loaded starts true; draws only the
			// bottom bar, Back and a loading message, then returns.
			if (rowCount == 0) {
				if (MainMidlet.bottomBarImage != null) {
					g.drawImage(MainMidlet.bottomBarImage,
							0 - g.getTranslateX() - 2, getHeight()
									- MainMidlet.bottomBarImage.getHeight()
									- g.getTranslateY(), Graphics.TOP
									| Graphics.LEFT);
				}
				g.setColor(0, 0, 0);
				g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
				g.drawString("Back", getWidth() - g.getFont().stringWidth("Back")
						- 8, getHeight() - MainMidlet.downwardButtonImage.getHeight()
						+ 1 * 2 - g.getTranslateY(), Graphics.TOP
						| Graphics.LEFT);
				g.setColor(255, 255, 255);
				g.setFont(bodyFont);
				g.drawString("Loading please wait..", 20, getHeight()
						- MainMidlet.bottomBarImage.getHeight()
						- g.getTranslateY() - 20, Graphics.TOP | Graphics.LEFT);
				return;

			}

			// Each bowler takes two stripes of rowHeight: a light blue one with the name and a
			// white one with overs, maidens, wickets and runs in columns that line up with the
			// headings drawn below.
			for (i = 0; i < rowCount; i++) {
				if (i == 0) {
					y += rowHeight;
					y += rowHeight;

					// For the first row, y moves down two rows and back up 12 pixels to place the
					// table just below the heading strip.
					y -= 12;

					g.setColor(0x99ccff);
					g.fillRect(2 - scrollX, y, getWidth(), bodyFont.getHeight());

					g.setColor(0, 0, 0);
					g.setFont(dataFont);
					g.drawString(bowlerNames[i], 10, y + 1, Graphics.TOP
							| Graphics.LEFT);
					y += rowHeight;

					g.setColor(255, 255, 255);
					g.fillRect(2 - scrollX, y, getWidth(), bodyFont.getHeight());
					if (flags[i].trim().equals("Y"))
						g.setColor(255, 0, 0);
					else
						g.setColor(0, 0, 0);
					g.drawString(overs[i], 53, y + 1, Graphics.TOP
							| Graphics.LEFT);

					g.drawString(maidens[i], 92, y + 1, Graphics.TOP
							| Graphics.LEFT);
					g
							.drawString(wickets[i], 123, y + 1, Graphics.TOP
									| Graphics.LEFT);

					// Values above 9 are drawn 5 pixels further left. For example, runs "34" is
					// drawn at x 156 and runs "7" at x 161.
					if (Integer.parseInt(runs[i]) <= 9) {
						g.drawString(runs[i], 161, y + 1, Graphics.TOP
								| Graphics.LEFT);
					} else {
						g.drawString(runs[i], 156, y + 1, Graphics.TOP
								| Graphics.LEFT);
					}

				} else {
					y += rowHeight;
					g.setColor(0x99ccff);
					g.fillRect(2 - scrollX, y, getWidth(), bodyFont.getHeight());

					g.setColor(255, 255, 255);

					g.setColor(0, 0, 0);

					g.drawString(bowlerNames[i], 10, y + 1, Graphics.TOP
							| Graphics.LEFT);
					y += rowHeight;

					g.setColor(255, 255, 255);

					g.fillRect(2 - scrollX, y, getWidth(), bodyFont.getHeight());

					if (flags[i].trim().equals("Y"))
						g.setColor(255, 0, 0);
					else
						g.setColor(0, 0, 0);

					g.drawString(overs[i], 53, y + 1, Graphics.TOP
							| Graphics.LEFT);

					g.drawString(maidens[i], 92, y + 1, Graphics.TOP
							| Graphics.LEFT);
					g
							.drawString(wickets[i], 123, y + 1, Graphics.TOP
									| Graphics.LEFT);
					if (Integer.parseInt(runs[i]) <= 9)

					{
						g.drawString(runs[i], 161, y + 1, Graphics.TOP
								| Graphics.LEFT);
					} else {
						g.drawString(runs[i], 156, y + 1, Graphics.TOP
								| Graphics.LEFT);

					}
				}

			}

			// The top bar and headings are drawn after the rows, so rows scrolled upward pass
			// under them.
			g.drawImage(MainMidlet.topBarImage, 0 - scrollX, 0 - scrollY,
					Graphics.TOP | Graphics.LEFT);
			h = bodyFont.getHeight();

			g.setFont(bodyFont);

			g.setColor(0x00404040);
			g.fillRect(0 - scrollX, 0 - scrollY
					+ MainMidlet.topBarImage.getHeight() - 4, getWidth(),
					g.getFont().getHeight() + 5);
			// Moves the headings and everything drawn after them down 4 pixels.
			g.translate(0, 4);
			g.setFont(labelFont);

			g.setColor(0xffffff);
			g.drawString("Bowl", 10, 0 - scrollY + MainMidlet.topBarImage.getHeight() - 7,
					Graphics.TOP | Graphics.LEFT);
			g.drawString("Ovr", 53, 0 - scrollY + MainMidlet.topBarImage.getHeight() - 7,
					Graphics.TOP | Graphics.LEFT);
			g.drawString("Md", 91, 0 - scrollY + MainMidlet.topBarImage.getHeight() - 7,
					Graphics.TOP | Graphics.LEFT);
			g.drawString("Wkt", 121, 0 - scrollY + MainMidlet.topBarImage.getHeight() - 7,
					Graphics.TOP | Graphics.LEFT);
			g.drawString("Rns", 155, 0 - scrollY + MainMidlet.topBarImage.getHeight() - 7,
					Graphics.TOP | Graphics.LEFT);

			g.setFont(bodyFont);
			g.setColor(255, 255, 255);
			g.drawString("Bowling Card of " + teamName, 5 - scrollX, 0
					- scrollY + MainMidlet.updateImage.getHeight() - 11,
					Graphics.TOP | Graphics.LEFT);
			g.setColor(0x00, 0x00, 0x40);
			g.drawLine(0 - scrollX, 0 - scrollY + cardBottom - 1,
					cardRight, 0 - scrollY + cardBottom - 1);

			int translateY = g.getTranslateY();
			// one read of the shared advert, which a loader thread may clear while this paints
			Image adImage = ScoreCardCanvas.adImage;

			if (adImage != null) {
				// draw the ads bar.
				g.setColor(255, 255, 255);
				// Subtracting translateY undoes the vertical scroll, so the advert bar stays just
				// above the bottom button image. The white fill reaches the bottom of the screen.
				g.fillRect(0, getHeight()
						- MainMidlet.downwardButtonImage.getHeight() + 1
						- translateY - adImage.getHeight() - 2, getWidth(),
						getHeight());
				if (adFocused) {

					g.setColor(0, 255, 0);

					// The green focus frame sits 2 pixels outside the advert image on each side.
					g.drawRect((getWidth() - adImage.getWidth()) / 2 - 1
								- 1, getHeight()
								- MainMidlet.downwardButtonImage.getHeight() + 1
								- translateY - adImage.getHeight() - 2 - 1 - 1,
								adImage.getWidth() + 1 + 1, adImage
										.getHeight()
										+ 2 + 1);
				}

				g.drawImage(adImage, (getWidth() - adImage.getWidth()) / 2,
						getHeight() - MainMidlet.downwardButtonImage.getHeight() + 1
								- translateY - adImage.getHeight() - 2,
						Graphics.TOP | Graphics.LEFT);
			}
			if (MainMidlet.downwardButtonImage != null) {
				g.drawImage(MainMidlet.downwardButtonImage, 0, getHeight()
						- MainMidlet.downwardButtonImage.getHeight() + 1 - translateY,
						Graphics.TOP | Graphics.LEFT);
				g.setColor(0, 0, 0);
				g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
				g.drawString("Back", getWidth() - g.getFont().stringWidth("Back")
						- 8, getHeight() - MainMidlet.downwardButtonImage.getHeight()
						+ 1 * 2 - g.getTranslateY(), Graphics.TOP
						| Graphics.LEFT);
			}

			g.setFont(bodyFont);

			// Chooses which tab gets the selected image: the left "Bat" tab when battingMode is
			// true, otherwise the right "Bowl" tab, which is the only case that also draws the
			// ticker.
			if (battingMode) {
				if (MainMidlet.selectedImage != null) {
					g.drawImage(MainMidlet.selectedImage, -10 - scrollX,
							getHeight() - MainMidlet.selectedImage.getHeight()
									- translateY, Graphics.TOP | Graphics.LEFT);
					g.setColor(255, 255, 255);

					g.drawString("Bat", 3 - scrollX + 7, getHeight()
							- MainMidlet.selectedImage.getHeight() - translateY
							+ 1, Graphics.TOP | Graphics.LEFT);
				}

				if (MainMidlet.notSelectedImage != null) {
					g.drawImage(MainMidlet.notSelectedImage,
							MainMidlet.selectedImage.getWidth() - 20 - scrollX,
							getHeight() - MainMidlet.selectedImage.getHeight()
									- translateY, Graphics.TOP | Graphics.LEFT);
					g.setColor(255, 255, 255);
					g.drawString("Bowl", MainMidlet.notSelectedImage
							.getWidth()
							- 5 - scrollX + 3, getHeight()
							- MainMidlet.selectedImage.getHeight() - translateY
							+ 1, Graphics.TOP | Graphics.LEFT);

				}
			} else {
				if (MainMidlet.notSelectedImage != null) {
					g.drawImage(MainMidlet.notSelectedImage, -10 - scrollX,
							getHeight()
									- MainMidlet.notSelectedImage.getHeight()
									- translateY, Graphics.TOP | Graphics.LEFT);
					g.setColor(0, 0, 0);
					g.drawString("Bat", 3 - scrollX + 7, getHeight()
							- MainMidlet.notSelectedImage.getHeight()
							- translateY + 1, Graphics.TOP | Graphics.LEFT);

				}

				if (MainMidlet.selectedImage != null) {
					g.drawImage(MainMidlet.selectedImage,
							MainMidlet.notSelectedImage.getWidth() - 20 - scrollX,
							getHeight() - MainMidlet.selectedImage.getHeight()
									- translateY, Graphics.TOP | Graphics.LEFT);
					g.setColor(255, 255, 255);
					g.drawString("Bowl", MainMidlet.notSelectedImage
							.getWidth()
							- 5 - scrollX + 3, getHeight()
							- MainMidlet.selectedImage.getHeight() - translateY
							+ 1, Graphics.TOP | Graphics.LEFT);

				}

				g.setColor(255, 255, 255);
				// Stores the Graphics so drawTicker() can pass it to drawScrollingText().
				this.graphics = g;
				drawTicker();
			}
		}
	}

	private void drawTicker() {
		drawScrollingText(graphics);
	}

	protected final void keyPressed(int keyCode) {
		switch (keyCode) {
		// Key code -7 asks the shared data store to resume the match.
		case -7:
			MainMidlet.dataStore.resumeMatch();
			break;
		}

		if (Canvas.UP == getGameAction(keyCode) && (scrollY < 0)) {
			scrollY += 5;
			adFocused = false;
			repaint();
		}

		if (getGameAction(keyCode) == Canvas.DOWN) {
			int adHeight = adImage != null ? adImage.getHeight() : 0;
			// Estimates the card height as two stripes per bowler, plus two update-image heights
			// and two font heights, plus the scroll offset. For example, 5 rows, font 16 and image
			// 30 give 160 + 60 + 32 = 252; on a 320-pixel screen with a 50-pixel advert, 252 is
			// not above 270, so focus moves to the advert.
			if (((rowCount * 2 * bodyFont.getHeight()) + MainMidlet.updateImage
					.getHeight()
					* 2 + bodyFont.getHeight() * 2 + scrollY) > getHeight()
					- adHeight) {
				scrollY -= 5;
				repaint();
			} else if (adImage != null) {
				adFocused = true;
				repaint();

			}
		}
		if (Canvas.LEFT == getGameAction(keyCode)) {
			// battingMode is cleared before openInnings() so that its check passes and a new
			// canvas opens for the previous innings.
			battingMode = false;
			repaint();
			openInnings();
			battingMode = true;
		}

		if (getGameAction(keyCode) == Canvas.RIGHT) {
			// RIGHT returns here, before the FIRE check.
			return;
		}

		if (getGameAction(keyCode) == Canvas.FIRE && adImage != null && adFocused) {
			openPlatformLink();
		}
	}

	private void openInnings() {
		if (!battingMode) {
			ScorecardCanvas2 sc = new ScorecardCanvas2(display, midlet,
					inningsIndex - 1);
			display.setCurrent(sc);
		}
	}

	boolean adFocused = false;

	/**
	 * Runs on the loader thread. Bowlers whose BS value is "NA" are skipped, so rowCount counts
	 * only the rest. A null extracted value throws inside the try block, which sets the error text
	 * and loaded to false.
	 */
	public final void run() {
		String data = extractBetween("<DATA>", "</DATA>",
				CricketCanvas.feed.engine.getFullBowling(inningsIndex));
		// Innings 1 takes the team name from the T2 tag; every other innings takes it from T1.
		if (inningsIndex != 1) {
			teamName = extractBetween("<T1>", "<P1>", data);

		} else {
			teamName = extractBetween("<T2>", "<P1>", data);

		}

		try {
			for (int i = 1; i <= 11; i++) {
				if (!extractBetween("<BS" + i + ">", "</BS" + i + ">", data)
						.equals("NA")) {

					bowlerNames[rowCount] = extractBetween("<P" + i + ">", "</P"
							+ i + ">", data);
					// A three-character name gets one trailing space.
					if (bowlerNames[rowCount].length() == 3) {
						bowlerNames[rowCount] = bowlerNames[rowCount] + " ";
					}

					runs[rowCount] = extractBetween("<R" + i + ">", "</R" + i
							+ ">", data);
					wickets[rowCount] = extractBetween("<W" + i + ">", "</W"
							+ i + ">", data);
					maidens[rowCount] = extractBetween("<M" + i + ">", "</M"
							+ i + ">", data);
					overs[rowCount] = extractBetween("<OB" + i + ">", "</OB"
							+ i + ">", data);
					flags[rowCount] = extractBetween("<BS" + i + ">", "</BS" + i
							+ ">", data);
					rowCount++;
				}
			}

			// no bowlers in the feed: show "No Data.."
			if (rowCount == 0) {
				rowCount = -1;

			}
			loaded = true;
			if (data == null)
				loaded = false;
			repaint();
		} catch (Exception e) {
			loaded = false;
			statusText = "Could Not Connect to Server.Please try again";
			repaint();

		}
	}

	// Returns the trimmed text between startText and the next endText, or null.
	private static String extractBetween(String startText, String endText,
			String thisString) {
		int startIndex = 0;

		int length = startText.length();
		String dataValue = null;

		try {
			startIndex = thisString.indexOf(startText);
			int endIndex = thisString.indexOf(endText, startIndex);

			if (startIndex != -1 && endIndex != -1) {
				dataValue = thisString.substring(startIndex + length, endIndex)
						.trim();
			}
		} catch (Exception e) {
		}

		return dataValue;
	}

	/**
	 * Downloads the advert on its own thread. adImage is cleared only after the download returns,
	 * then rebuilt from the response; any exception ends the thread with no advert change beyond
	 * that.
	 */
	private void fetchAdData() {
		Thread t = new Thread() {
			public final void run() {
				try {
					if (loader == null) {
						loader = new Connection();

					}
					responseData = CricketDataClient.download(adUrl);
					adImage = null;
					parseAdImages();
				} catch (Exception e) {

					return;
				}
			}
		};

		try {
			t.start();

		} catch (Exception e) {
		}

	}

	protected Connection loader = null;

	/**
	 * A true result from platformRequest means the MIDlet must exit before the request can be
	 * handled, so the app is destroyed.
	 */
	private void openPlatformLink() {
		try {
			boolean handled = CricketCanvas.appMidlet
					.platformRequest(MainMidlet.adLink);
			if (handled)
				midlet.destroyApp(true);

		} catch (Exception e) {
		}
	}

	/**
	 * Static, so every instance shares the last decoded advert; paint() and keyPressed() check it
	 * for null.
	 */
	public static Image adImage = null;

	/**
	 * Sets the advert link from the imglink tags, then records start and end offsets of each img
	 * block; 5 and 6 are the lengths of the opening and closing img tags. The offsets are taken
	 * from the decoded string and used on the raw bytes. Each block is decoded in turn, so adImage
	 * ends as the last one that decodes.
	 */
	protected final void parseAdImages() {
		try {
			if (responseData != null) {
				String data = "";
				int i = 0;
				int startPointer = 0;
				int[] startPoints = new int[20];
				int[] endPoints = new int[20];

				data = new String(responseData);
				MainMidlet.adLink = data.substring(data.indexOf(
						"<imglink>", 0) + 9, data.indexOf("</imglink>", 0));

				while (data.indexOf("<img>", startPointer) != -1) {
					startPoints[i] = data.indexOf("<img>", startPointer) + 5;
					endPoints[i] = data.indexOf("</img>", startPointer);
					startPointer = endPoints[i] + 6;
					i++;
				}

				byte[][] imagesArray = null;
				if (i != 0)
					imagesArray = new byte[i][];
				for (int j = 0; j < i; j++) {
					int k = 0;
					imagesArray[j] = new byte[endPoints[j] - startPoints[j]];
					for (int l = startPoints[j]; l < endPoints[j]; l++) {
						imagesArray[j][k++] = responseData[l];
					}
					try {
						adImage = Image.createImage(imagesArray[j], 0,
								imagesArray[j].length);

					} catch (Exception e) {
					}

				}

			}

		} catch (Exception e) {

		}
	}


}
