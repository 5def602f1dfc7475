/*
 * Fetches a first-innings summary on a background thread and, once it is parsed, draws it as two
 * team blocks, each with a flag, a score and three batting and three bowling lines, under a title
 * bar and a rotating ticker. The constructor starts run, which reads tagged text from
 * CricketCanvas.feed.engine and fills the string fields through extractBetween; paint shows
 * statusText until loaded turns true. Each loaded paint draws the ticker, and drawTicker calls
 * repaint, so the screen keeps redrawing. Key code -7 calls MainMidlet.dataStore.resumeMatch;
 * arrow keys only repaint.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class ScorecardCanvas extends Canvas implements Runnable, CommandListener
{
     /**
      * Shown until loading ends; run replaces it with an error message on failure.
      */
     String statusText = "Loading.Please Wait..";
     /**
      * Set only by run; it chooses between the status text and the scorecard in paint.
      */
     boolean loaded;

     Font titleFont, headerFont, smallFont;
     /**
      * Shift for the whole page; the fixed bars subtract these so they stay at set screen
      * positions.
      */
     int offsetX = 0;
     int offsetY = 0;

     /**
      * Counts ticker draws between one-character rotations.
      */
     int scrollTick = 0;
     int maxTextWidth = 0;

     MainMidlet midlet;

     /**
      * Filled by run from tagged fields; each is "" when its tag is missing.
      */
     String team1Code;
     String team2Code;

     String team1Score;
     String team2Score;

     /**
      * Team 1's batting lines; paint pairs each with the same-numbered team-2 bowling line.
      */
     String team1Batsman1;
     String team1Batsman2;
     String team1Batsman3;

     String team1Bowler1;
     String team1Bowler2;
     String team1Bowler3;

     String team2Batsman1;
     String team2Batsman2;
     String team2Batsman3;

     String team2Bowler1;
     String team2Bowler2;
     String team2Bowler3;

     /**
      * Worked out again on every loaded paint from the team codes.
      */
     String team1FlagPath;
     String team2FlagPath;

     Image team1Flag;
     Image team2Flag;

    /**
     * The Graphics of the paint in progress, kept so refreshTicker can hand it to drawTicker.
     */
    public Graphics currentGraphics = null;
    /**
     * Read after full-screen mode is set, so these match the full-screen size.
     */
    private int screenHeight = 0;
    private int screenWidth = 0;

    public ScorecardCanvas(Display display, MainMidlet midlet)
     {
        setFullScreenMode(true);
         screenHeight = getHeight();
         screenWidth = getWidth();
         this.midlet = midlet;
         loaded = false;

         titleFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
         smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
         headerFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

         // The fetch runs off the UI thread; until it sets loaded, paint shows statusText.
         new Thread(this).start();
     }

     private void drawTicker(final Graphics g)
     {
         g.setColor(22, 92, 169);

         g.setColor(255, 255, 255);
         g.setFont(headerFont);

         // With the loaded-branch translate of offsetY + 10 + smallFont height, this y puts the
         // ticker at screen row 16 whatever the font or offset.
         g.drawString(LiveScoreCanvas.tickerText, 0, (4 - offsetY - smallFont.getHeight() + 2), Graphics.LEFT | Graphics.TOP);

         // rotate the ticker text by one character every few frames
         if (scrollTick > 10) {
             LiveScoreCanvas.tickerText = LiveScoreCanvas.tickerText.substring(1)+ LiveScoreCanvas.tickerText.substring(0,1);
             scrollTick = 0;
         }
         scrollTick++;
         // A repaint requested from inside paint keeps frames coming, and that is what animates
         // the ticker.
         repaint();
     }

     public final void paint(Graphics g)
     {
         int textYpos;
         g.translate(offsetX, offsetY);

         // The background and bottom bar are drawn in every state.
         g.drawImage(MainMidlet.innerBackgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

         g.setFont(titleFont);

         // draw the bottom title
         g.drawImage(MainMidlet.bottomBarImage, 0, this.getHeight() - MainMidlet.bottomBarImage.getHeight(), Graphics.TOP | Graphics.LEFT);

         g.setColor(255, 255, 255);
         g.setFont(titleFont);
         textYpos = titleFont.getHeight();
         
         if(!loaded)
         {
             g.drawString(statusText, 20, 40, Graphics.LEFT | Graphics.TOP);
         }
         else
         {
             try
             {
                 // Flags are looked up and decoded on every paint. If an image fails to load, the
                 // exception is swallowed and the previous flag reference is drawn.
                 team1FlagPath = flagPath(team1Code);
                 team2FlagPath = flagPath(team2Code);

                 team1Flag = Image.createImage(team1FlagPath);
                 team2Flag = Image.createImage(team2FlagPath);
             }
             catch (Exception err)
             {
             }


              g.drawImage(MainMidlet.topBarImage, 0, 0, Graphics.TOP | Graphics.LEFT);

              //adjust for the top notification bar
              g.translate(0, 10 + smallFont.getHeight());
             

              g.setFont(titleFont);
               g.setColor(255, 255, 255);
               // The white panel behind team 1's block, at a fixed y in the shifted space.
               g.fillRect(5 - offsetX, 35, (screenWidth - 7), 40);

               textYpos += 5;
               
               g.setColor(36, 86, 142);
               //draw the team name
               g.setColor(153, 0, 102);
               // Team 1's block pairs its batting lines at x 12 with team 2's bowling lines at x
               // 100.
               g.drawImage(team1Flag, 10, textYpos - 7, Graphics.TOP | Graphics.LEFT);
               g.setFont(titleFont);
               g.drawString(team1Code + ":" + team1Score, 12 + 10, textYpos - 7, Graphics.LEFT | Graphics.TOP);

               textYpos += smallFont.getHeight();
               g.setColor(0, 0, 0);

               g.drawString(team1Batsman1, 12, textYpos, Graphics.LEFT | Graphics.TOP);
               g.drawString(team2Bowler1, 100, textYpos, Graphics.LEFT | Graphics.TOP);

               textYpos += smallFont.getHeight();
               g.drawString(team1Batsman2, 12, textYpos, Graphics.LEFT | Graphics.TOP);
               g.drawString(team2Bowler2, 100, textYpos, Graphics.LEFT | Graphics.TOP);

               textYpos += smallFont.getHeight();
               g.drawString(team1Batsman3, 12, textYpos, Graphics.LEFT | Graphics.TOP);
               g.drawString(team2Bowler3, 100, textYpos, Graphics.LEFT | Graphics.TOP);

               textYpos += smallFont.getHeight();              
               g.setColor(0, 0, 54);

               // Two row steps with nothing drawn leave a gap before team 2's block.
               textYpos += smallFont.getHeight();
               

               //switch team
               g.setColor(255, 255, 255);               
               // The second panel is placed from where team 1's rows ended, so it follows their
               // height.
               g.fillRect(5 - offsetX, textYpos + 35 , (screenWidth - 7) , 40);               
               textYpos += 5;
               
               g.setColor(153, 0, 102);
               g.drawImage(team2Flag, 10, textYpos, Graphics.TOP | Graphics.LEFT);
               g.setFont(titleFont);
               g.drawString(team2Code + ":" + team2Score, 12 + 10, textYpos, Graphics.LEFT | Graphics.TOP);

               textYpos += smallFont.getHeight();
               g.setColor(0, 0, 0);
               // Team 2's rows sit 20 pixels lower than its heading, and its bowlers are at x 105.
               g.drawString(team2Batsman1, 12, textYpos + 20, Graphics.LEFT | Graphics.TOP);
               g.drawString(team1Bowler1, 105, textYpos + 20, Graphics.LEFT | Graphics.TOP);

               textYpos += smallFont.getHeight();
               g.drawString(team2Batsman2, 12, textYpos + 20, Graphics.LEFT | Graphics.TOP);
               g.drawString(team1Bowler2, 105, textYpos + 20, Graphics.LEFT | Graphics.TOP);

               textYpos += smallFont.getHeight();
               g.drawString(team2Batsman3, 12, textYpos + 20, Graphics.LEFT | Graphics.TOP);
               g.drawString(team1Bowler3, 105, textYpos + 20, Graphics.LEFT | Graphics.TOP);

               g.setColor(0, 0, 54);
               // textYpos is reused here as the title bar's height.
               textYpos = titleFont.getHeight();

                 g.setFont(titleFont);
                 g.setColor(33, 102, 175);
                 // Subtracting offsetY, 10 and smallFont's height cancels every translate so far,
                 // so the bar starts at screen row 0.
                 g.fillRect(-offsetX, -offsetY - 10 - smallFont.getHeight(), screenWidth, textYpos);
                  g.setColor(255, 255, 255);
                 g.drawString("1st Innings Summary ", 5 - offsetX, -offsetY - 10 - smallFont.getHeight(), Graphics.LEFT | Graphics.TOP);                          

               //Draw a dividing line at the end
               g.setColor(0, 0, 64);
               // The same cancellation puts the divider on the bottom screen row, screenHeight -
               // 1.
               g.drawLine(-offsetX, -offsetY + screenHeight - 1 - 10 - smallFont.getHeight(), screenWidth, -offsetY + screenHeight - 1 - 10 - smallFont.getHeight());

               this.currentGraphics = g;
               // Drawing the ticker after the title bar keeps it on top of the bar.
               refreshTicker();

         }
         g.setColor(0, 0, 0);
         g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
         // Drawn in every state. Subtracting getTranslateY() removes whatever translate is active
         // (larger when loaded), so the label sits at a fixed spot above the bottom edge, set by
         // the downward-button image's height.
         g.drawString("Back", (0 + this.screenWidth) - 7, this.getHeight() - MainMidlet.downwardButtonImage.getHeight() + 2 - g.getTranslateY(), Graphics.TOP | Graphics.RIGHT);
     }
    private void refreshTicker(){
         this.drawTicker( this.currentGraphics);
     }


     public final void commandAction(Command command, Displayable d)
     {
       
        
     }

     protected final void keyPressed(int keyCode)
     {
        switch (keyCode)
        {
            // This key calls resumeMatch and then still goes through the arrow checks below.
            case -7:
                MainMidlet.dataStore.resumeMatch();
                break;
        }

        boolean renderScreen = false;
        final int gameAction = getGameAction(keyCode);

        // No arrow key changes any offset here; each only asks for a redraw.
        if(Canvas.LEFT == gameAction)
        {
            renderScreen = true;
        }

        if(gameAction == Canvas.RIGHT)
        {
            renderScreen = true;
        }

        if(Canvas.UP == gameAction)
        {
            renderScreen = true;
        }

        if(gameAction == Canvas.DOWN)
        {
            renderScreen = true;
        }

        if (renderScreen)
        {
            repaint();
        }

        
     }

     public final void run()
     {
         try
         {
             // A null result is handled the same way as an exception: an error message, and loaded
             // stays false.
             String rawData = CricketCanvas.feed.engine.getInningsSummary();

             if (rawData != null)
             {
                 team1Code = extractBetween("<T1>", "</T1>", rawData);
                 team2Code = extractBetween("<T2>", "</T2>", rawData);

                 team1Score = extractBetween("<T1SCORE>", "</T1SCORE>", rawData);
                 team2Score = extractBetween("<T2SCORE>", "</T2SCORE>", rawData);

                 team1Batsman1 = extractBetween("<T1BA1>", "</T1BA1>", rawData);
                team1Batsman2 = extractBetween("<T1BA2>", "</T1BA2>", rawData);
                 team1Batsman3 = extractBetween("<T1BA3>", "</T1BA3>", rawData);

                 team1Bowler1 = extractBetween("<T1BL1>", "</T1BL1>", rawData);
                 team1Bowler2 = extractBetween("<T1BL2>", "</T1BL2>", rawData);
                team1Bowler3 = extractBetween("<T1BL3>", "</T1BL3>", rawData);

                team2Batsman1 = extractBetween("<T2BA1>", "</T2BA1>", rawData);
                 team2Batsman2 = extractBetween("<T2BA2>", "</T2BA2>", rawData);
                team2Batsman3 = extractBetween("<T2BA3>", "</T2BA3>", rawData);

                 team2Bowler1 = extractBetween("<T2BL1>", "</T2BL1>", rawData);
                 team2Bowler2 = extractBetween("<T2BL2>", "</T2BL2>", rawData);
                team2Bowler3 = extractBetween("<T2BL3>", "</T2BL3>", rawData);

                 // loaded is set only after every field has been filled.
                 loaded = true;
                 maxTextWidth *= 3;
                 repaint();
             }
             else
             {
                 loaded = false;
                 statusText = "Could Not Connect to Server.Please try again";
                 repaint();
             }
         }
         catch (Exception err)
         {
                 loaded = false;
                 statusText = "Could Not Connect to Server.Please try again";
                 repaint();
         }
     }

     /**
      * Matches codes in any letter case after trimming, and some teams accept several codes;
      * unknown or empty codes map to the blank image. Example: " NZ " becomes "nz" and gives
      * "/NEW.png".
      */
     private static String flagPath(String code)
     {
         code = code.toLowerCase().trim();

         if(code.equals("ind"))
         {
             return "/IND.png";
         }
         else if(code.equals("aus"))
         {
             return "/AUS.png";
         }
         else if(code.equals("pak"))
         {
             return "/PAK.png";
         }
         else if(code.equals("zim"))
         {
             return "/ZIM.png";
         }
         else if(code.equals("sa"))
         {
             return "/SA.png";
         }
         else if(code.equals("eng"))
         {
             return "/ENG.png";
         }
         else if(code.equals("wes") || code.equals("wi"))
         {
             return "/WES.png";
         }
         else if(code.equals("new") || code.equals("nz"))
         {
             return "/NEW.png";
         }
         else if(code.equals("sri") || code.equals("sl"))
         {
             return "/SRI.png";
         }
         else if(code.equals("ken"))
         {
             return "/KEN.png";
         }
         else if(code.equals("ban") || code.equals("bng") || code.equals("bgld"))
         {
             return "/BAN.png";
         }
         else if(code.equals("uae"))
         {
             return "/UAE.png";
         }
         else if(code.equals("hnk"))
         {
             return "/HNK.png";
         }
         else
         {
             return "/BLANK.png";
         }
     }

     /**
      * Uses the first occurrence of each tag. A missing tag leaves the value "", so paint draws
      * nothing for it and a missing team code gets the blank flag. An end tag found before the
      * begin tag makes substring throw, and the result is also "". The widest value in smallFont
      * is kept in maxTextWidth.
      */
     private String extractBetween(String beginTag, String endTag, String rawData)
     {
         int beginTagOffset = 0, endTagOffset = 0;
         String value = "";

         try
         {
             beginTagOffset = rawData.indexOf(beginTag);
             endTagOffset = rawData.indexOf(endTag);
             // Example: for "<T1>IND</T1>" the begin tag is at 0 and the end tag is at 7, so
             // substring(4, 7) gives "IND".
             if(beginTagOffset != -1 && endTagOffset != -1)
             value = rawData.substring(beginTagOffset + beginTag.length(), endTagOffset).trim();

             if(maxTextWidth < smallFont.stringWidth(value))
             {
                 maxTextWidth = smallFont.stringWidth(value);
             }

         }
         catch(Exception err)
         {
         }
         
        return value;
     }
}
