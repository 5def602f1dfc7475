/*
 * Shows one innings' batting scorecard with a scrolling ticker, an optional advert and Bat/Bowl
 * tabs. The constructor starts two threads: run fetches the innings feed, parses tagged fields
 * into the per-batsman arrays and sets loaded, while startAdLoad fills the shared static
 * advertImage. Until loaded is true, paint shows a loading or error message; after that it draws
 * eleven two-line rows shifted by scrollY. Headers, advert, footer, tabs and ticker undo that
 * shift so they stay fixed on screen. keyPressed scrolls within scrollLimit, focuses and opens the
 * advert, and switches screens.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final  class ScorecardCanvas2 extends Canvas implements Runnable {


    /**
     * Indexed by batsmanCount: run fills slots 0 to 10, one per <P1>..<P11> block, and paint reads
     * those same eleven slots.
     */
    String[] batsmanNames = new String[12];
    /**
     * Holds either OC text padded to 14 characters, a padded "batting" marker for a not-out
     * batsman, or blanks; paint trims it to pick the row layout.
     */
    String[] dismissals = new String[12];
    String[] runs = new String[12];
    /**
     * Balls faced in parentheses, e.g. "(07)"; paint never draws the value "(0)".
     */
    String[] balls = new String[12];
    String[] outFlags = new String[12];
    /**
     * Shown while loaded is false; run replaces it with a connection-error text when the fetch or
     * parse fails.
     */
    String loadingMessage = "Loading please wait..";
    String teamName; //stores TeamName

    String score; //store Score  Value
    String overs; //store Overs
    String wickets;
    String extras;
    int batsmanCount=0;
    /**
     * Written by the fetch thread and read by paint; while it is false, paint stays on the loading
     * branch.
     */
    boolean loaded; //stores Loading Status
    Font boldFont, plainFont, labelFont;
    Display display;
    /**
     * scrollY is zero or negative; each DOWN press moves the content up by one bold line less a
     * pixel.
     */
    int scrollX=0,scrollY=0;
    MainMidlet midlet;
    /**
     * Scrollable pixels still left below; starts at 28 bold lines minus the screen height and
     * shrinks by one line per DOWN press.
     */
    private int scrollLimit= 0;
    private boolean scrolledUp = false;
    private int rowOffset = 0;
    /**
     * Chooses which tab image is highlighted; it is false only during the RIGHT-key hand-off to
     * the next screen.
     */
    private boolean battingTab =true;
    /**
     * Holds the Graphics of the current paint so drawTicker can pass it on; it is only meaningful
     * during that paint.
     */
    public Graphics graphics = null;
    int inningsIndex;
    /**
     * x of the leading ticker copy; it starts at the screen width so the text enters from the
     * right edge.
     */
    private int textOffset =0;
    /**
     * x of the trailing ticker copy that follows once the leading copy's end passes mid-screen.
     */
    private int textWrapOffset =0;
    private int screenHeight = 0;
    private int lineWidth = 0;
    int headerOffset = 12;
    int columnX = 40;
    private String advertUrl ="";

    public ScorecardCanvas2(Display display,MainMidlet midlet,int inningsIndex) {
         this.inningsIndex = inningsIndex;
         this.setFullScreenMode(true);
         screenHeight = getHeight();
         lineWidth = getWidth()+100;
         this.display = display;
         this.midlet = midlet;
         this.loaded=false;
         labelFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
         boldFont= Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
         plainFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
         new Thread(this).start();
         // 28 bold lines stand for the content height; e.g. a 16 px font on a 320 px screen gives
         // 448 - 320 = 128 px of scroll.
         scrollLimit = (3 * boldFont.getHeight()) + (25 * boldFont.getHeight());
         scrollLimit -= this.getHeight();
         textOffset = this.getWidth();
         // The query carries the canvas height, the width and id 3; it is built before startAdLoad
         // reads it on another thread.
         advertUrl = MainMidlet.advIp+"/advertisement.aspx?"+"&height=" + this.getHeight() + "&width=" + this.getWidth() + "&id=" + 3;
         startAdLoad();
    }

    /**
     * Moves the ticker one pixel left per call, and the repaint at the end keeps paint running as
     * an animation loop. Text wider than half the screen gets a second copy. Example: width 240,
     * text 400. When textOffset reaches -280, textWrapOffset becomes 240. When textOffset reaches
     * -400, the copy is at 120, and textOffset takes that value over.
     */
    private   void drawMarquee(Graphics g) {
        // Subtracting the translation pins the ticker 4 px below the screen top whatever the
        // scroll.
        int i = g.getTranslateY();
		g.setColor(0xFFFFFF);
		try {
            if (g.getFont().stringWidth(LiveScoreCanvas.tickerText) > this.getWidth() / 2) {
                // The leading copy has fully left the screen, so it continues from the trailing
                // copy's position instead of jumping back to the right edge.
                if (this.textOffset < 0 && textOffset == -g.getFont().stringWidth(LiveScoreCanvas.tickerText)) {
                    this.textOffset = this.textWrapOffset;
                    g.drawString(LiveScoreCanvas.tickerText, this.textOffset, 4 - i, Graphics.TOP | Graphics.LEFT);
                } else if (this.textOffset <= -(g.getFont().stringWidth(LiveScoreCanvas.tickerText) - this.getWidth() / 2)) {
                    // Hit once, as the offset crosses the threshold; this launches the trailing
                    // copy from the right edge.
                    if (this.textOffset == -(g.getFont().stringWidth(LiveScoreCanvas.tickerText) - this.getWidth() / 2)) {
                        textWrapOffset = this.getWidth();
                    }
                    g.drawString(LiveScoreCanvas.tickerText, this.textWrapOffset, 4 - i, Graphics.TOP | Graphics.LEFT);
                    g.drawString(LiveScoreCanvas.tickerText, this.textOffset, 4 - i, Graphics.TOP | Graphics.LEFT);
                    textWrapOffset--;
                    textOffset--;
                } else {
                    g.drawString(LiveScoreCanvas.tickerText, this.textOffset, 4 - i, Graphics.TOP | Graphics.LEFT);
                    textOffset--;
                }
            } else {
                // Short text: a single copy jumps back to the right edge once it is completely off
                // the left edge.
                if (this.textOffset < 0 && textOffset == -g.getFont().stringWidth(LiveScoreCanvas.tickerText)) {
                    this.textOffset = this.getWidth();
                    g.drawString(LiveScoreCanvas.tickerText, this.textOffset, 4 - i, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawString(LiveScoreCanvas.tickerText, this.textOffset, 4 - i, Graphics.TOP | Graphics.LEFT);
                    textOffset--;
                }
            }
		} catch (Exception e) {

		}
            // Runs even when drawing threw, so frames keep being scheduled.
            repaint();
	}

    /**
     * Order matters: the rows come first, then the top bar covers them so scrolled rows slide
     * underneath. Header, advert, footer and tabs follow, and the ticker comes last.
     */
    public final void paint(Graphics g) {

        int startCount=0;
       
        // After this translate, drawing at (0 - scrollX, 0 - scrollY) lands at the screen origin,
        // as the background does here.
        g.translate(scrollX,scrollY);
        g.drawImage(MainMidlet.innerBackgroundImage1,0-scrollX,0-scrollY, Graphics.TOP | Graphics.LEFT);

        g.setColor(0x000040);
        g.setFont(labelFont);
        int y1=0;

        y1=y1+boldFont.getHeight();

        // Until run sets loaded, only the footer, the Back label and loadingMessage are drawn.
        if(!loaded)
        {
            if(MainMidlet.bottomBarImage != null)
                g.drawImage(MainMidlet.bottomBarImage,0-g.getTranslateX()-2,this.getHeight()-MainMidlet.bottomBarImage.getHeight()-g.getTranslateY(), Graphics.TOP | Graphics.LEFT);
            g.setColor(0x000000);
            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            g.drawString("Back", this.getWidth() - g.getFont().stringWidth("Back") - 5 - g.getTranslateX() - 8, this.getHeight() - MainMidlet.downwardButtonImage.getHeight() + 2 - g.getTranslateY(), Graphics.TOP | Graphics.LEFT);
            g.setColor(255,255,255);
            g.drawString(loadingMessage,20,this.getHeight()-MainMidlet.bottomBarImage.getHeight()-g.getTranslateY()-20, Graphics.TOP | Graphics.LEFT);
            return;
        }


        int y2= y1+ 2*labelFont.getHeight();
        int x=10;
        g.setFont(plainFont);
        
        g.setColor(0x24568e);

        int y3=y2-5;
        // Top of the first row: one bold line plus two label lines, minus 5, plus 18; each row
        // also subtracts its own 5.
        int y4=y3+18;
        // Eleven rows, each two label-font lines tall: the name on the first line; dismissal, runs
        // and balls on the second.
        for (int i = 0; i < 11; i++){
            int lineHeight = boldFont.getHeight();

            // A not-out batsman gets red dismissal text, and his runs are always drawn, even "0".
            if (dismissals[i].trim().equals("batting")){
                g.setColor(0x99CCFF);
            g.fillRect(2 - scrollX, y4+rowOffset - 5, this.getWidth(), boldFont.getHeight());
                        
            g.setColor(0x000000);
            g.drawString(batsmanNames[i], x, y4 - 5, Graphics.TOP | Graphics.LEFT);

                g.setColor(0xFFFFFF);
            g.fillRect(2 - scrollX, y4+1+lineHeight - 5, this.getWidth(), boldFont.getHeight());

            g.setColor(0xFF0000);
            g.drawString(dismissals[i], x + 6, (y4 + 1 + lineHeight) - 5, Graphics.TOP | Graphics.LEFT);
           
            // For "0" the digit tests below are skipped, so zero is drawn here at the one-digit x.
            if (runs[i].equals("0"))
                g.drawString(runs[i], columnX+130 + 2 + 0 - 50, (y4 + 1 + lineHeight) - 5, Graphics.TOP | Graphics.LEFT);

            // right-align runs by number of digits
            if(!runs[i].equals("0"))
            {
            	// With columnX 40 the runs x is 122 for 1 to 9, 118 for 10 to 99 and 116 for 100
            	// or more, shifting left as digits grow.
            	if(Integer.parseInt(runs[i])<=9)
                	g.drawString(runs[i], columnX+130 + 2 + 0 - 50, (y4 + 1 + lineHeight) - 5, Graphics.TOP | Graphics.LEFT);
            	if(Integer.parseInt(runs[i])>=10 && Integer.parseInt(runs[i])<=99)
            		g.drawString(runs[i], columnX+126 + 2 + 0 - 50, (y4 + 1 + lineHeight) - 5, Graphics.TOP | Graphics.LEFT);
            	if(Integer.parseInt(runs[i])>=100 )
            		g.drawString(runs[i], columnX+124 + 2 + 0 - 50, (y4 + 1 + lineHeight) - 5, Graphics.TOP | Graphics.LEFT);
            }

            if(!balls[i].trim().equals("(0)")){
                // Balls column at x 134 here, two pixels right of the 132 used for other rows.
                g.drawString(balls[i], columnX+4+138 + 2 + 0 - 50, (y4 + 1 + lineHeight) - 5, Graphics.TOP | Graphics.LEFT);
            }
            }
            else {
                g.setColor(0x99CCFF);
            g.fillRect(2 - scrollX, y4+rowOffset - 5, this.getWidth(), boldFont.getHeight());

                        g.setColor(0xFFFFFF);
            g.fillRect(2 - scrollX, y4+1+lineHeight - 5, this.getWidth(), boldFont.getHeight());
            
            g.setColor(0x000000);
            g.drawString(batsmanNames[i], x, y4 + 1 - 5, Graphics.TOP | Graphics.LEFT);

            g.setColor(0x0);
            g.drawString(dismissals[i], x + 6, (y4 + 1 + lineHeight) - 5, Graphics.TOP | Graphics.LEFT);
           
            // For out or yet-to-bat rows, a zero score is drawn only if a ball was faced, so rows
            // for batsmen who never faced stay blank.
            if(runs[i].equals("0") && !balls[i].trim().equals("(0)")){
             g.drawString(runs[i], columnX+130 + 2 + 0 - 50, (y4 + 1 + lineHeight) - 5, Graphics.TOP | Graphics.LEFT);
            }

             if(!runs[i].trim().equals("0")){
            	 if(Integer.parseInt(runs[i])<=9)
                 	g.drawString(runs[i], columnX+130 + 2 + 0 - 50, (y4 + 1 + lineHeight) - 5, Graphics.TOP | Graphics.LEFT);
             	if(Integer.parseInt(runs[i])>=10 && Integer.parseInt(runs[i])<=99)
             		g.drawString(runs[i], columnX+126 + 2 + 0 - 50, (y4 + 1 + lineHeight) - 5, Graphics.TOP | Graphics.LEFT);
             	if(Integer.parseInt(runs[i])>=100 )
             		g.drawString(runs[i], columnX+124 + 2 + 0 - 50, (y4 + 1 + lineHeight) - 5, Graphics.TOP | Graphics.LEFT);
             }

            if(!balls[i].trim().equals("(0)")){
                g.drawString(balls[i], columnX+2+138 + 2 + 0 - 50, (y4 + 1 + lineHeight) - 5, Graphics.TOP | Graphics.LEFT);
            }
            }
            // Move past both lines of this row.
            y4 += 2*labelFont.getHeight();
        }

        // Drawn after the rows so rows scrolled upward pass beneath it.
        g.drawImage(MainMidlet.topBarImage, 0-scrollX , 0-scrollY, Graphics.TOP | Graphics.LEFT);

        int headerHeight = boldFont.getHeight();

        g.setFont(boldFont);

        g.setColor(0x336699);
        g.setColor(0x165CA9);
        g.setColor(0xFFFFFF);

        if(teamName != null || score != null || wickets != null || overs != null){

        	// The header sits updateImage's height below the screen top; -scrollY keeps it fixed
        	// while the content scrolls.
        	g.drawString(teamName+" "+score+"/"+wickets+" ("+" "+overs + "overs )" , 2, MainMidlet.updateImage.getHeight()-scrollY, Graphics.TOP | Graphics.LEFT);
        }

        g.setColor(0x000040);
        g.drawLine(0-scrollX,screenHeight-1-scrollY,lineWidth,screenHeight-1-scrollY);
        g.setColor(0x404040);
        // Column-header band at 2 × updateImage height - font height + headerOffset - 5, kept
        // fixed on screen by -scrollY.
        g.fillRect(0-scrollX,(2*(MainMidlet.updateImage.getHeight()) - g.getFont().getHeight()+headerOffset-scrollY)-5,this.getWidth(),g.getFont().getHeight()+5);

        // Shifts all later drawing 4 px down, so the header text sits inside the band and i below
        // includes these 4 px.
        g.translate(0, 4);
        g.setColor(0xffffff);
        g.setFont(labelFont);
        g.drawString("Batsman Name", x, (2*(MainMidlet.updateImage.getHeight()) - g.getFont().getHeight()+headerOffset-scrollY)-5, Graphics.TOP | Graphics.LEFT);
        g.drawString("R   (B)", columnX+80 + 0, (2*(MainMidlet.updateImage.getHeight()) - g.getFont().getHeight()+headerOffset-scrollY)-5, Graphics.TOP | Graphics.LEFT);
        g.setFont(boldFont);

        // i is scrollY + 4; subtracting it places the advert, footer and tabs relative to the
        // screen bottom.
        int i = g.getTranslateY();
        // One read of the shared advert, which a loader thread may clear while this paints.
        Image advertImage = ScorecardCanvas2.advertImage;
        if(advertImage!=null){
            g.setColor(0xffffff);
            // White backing from just above the advert to the screen bottom; the advert sits
            // directly above the footer bar.
            g.fillRect(0,this.getHeight()-MainMidlet.downwardButtonImage.getHeight()+1-i-advertImage.getHeight()-2,this.getWidth(),this.getHeight());
            // Green outline, shown once DOWN has used up the scroll and moved focus onto the
            // advert.
            if(adFocused){
                g.setColor(0x00FF00);
                g.drawRect(((this.getWidth()-advertImage.getWidth())/2)-1-1,this.getHeight()-MainMidlet.downwardButtonImage.getHeight()+1-i-advertImage.getHeight()-2-1-1,advertImage.getWidth()+1+1,advertImage.getHeight()+2+1);
            }
            g.drawImage(advertImage,(this.getWidth()-advertImage.getWidth())/2,this.getHeight()-MainMidlet.downwardButtonImage.getHeight()+1-i-advertImage.getHeight()-2, Graphics.TOP | Graphics.LEFT);
        }
        
        if(MainMidlet.downwardButtonImage != null){
            g.drawImage(MainMidlet.downwardButtonImage, 0, this.getHeight()-MainMidlet.downwardButtonImage.getHeight()+1-i, Graphics.TOP | Graphics.LEFT);
            g.setColor(0x000000);
            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            g.drawString("Back",this.getWidth()-g.getFont().stringWidth("Back")-8, this.getHeight()-MainMidlet.downwardButtonImage.getHeight()+2-g.getTranslateY(), Graphics.TOP | Graphics.LEFT);
        }

        g.setFont(boldFont);

        // The images swap between the Bat and Bowl labels; while battingTab is true the
        // highlighted image sits behind Bat.
        if(battingTab){
        	 if(MainMidlet.selectedImage !=null){
                 g.drawImage(MainMidlet.selectedImage,-10-scrollX,this.getHeight()-MainMidlet.selectedImage.getHeight()-i, Graphics.TOP | Graphics.LEFT);
                 g.setColor(255, 255, 255);
                 g.drawString("Bat",3-scrollX+ 7 ,  this.getHeight()-MainMidlet.selectedImage.getHeight()-i+1, Graphics.TOP | Graphics.LEFT);
             }
        	  if(MainMidlet.notSelectedImage!=null){
        		   g.drawImage(MainMidlet.notSelectedImage,MainMidlet.selectedImage.getWidth()-20-scrollX,this.getHeight()-MainMidlet.selectedImage.getHeight()-i, Graphics.TOP | Graphics.LEFT);
                   g.setColor(0x000000);
                   g.drawString("Bowl", MainMidlet.selectedImage.getWidth()-5 -scrollX+4, this.getHeight()-MainMidlet.selectedImage.getHeight()-i+1, Graphics.TOP | Graphics.LEFT);
        	  }
          }
          else {
              if(MainMidlet.selectedImage !=null){
                 g.drawImage(MainMidlet.notSelectedImage,-10-scrollX,this.getHeight()-MainMidlet.selectedImage.getHeight()-i, Graphics.TOP | Graphics.LEFT);
                 g.setColor(255, 255, 255);
                 g.drawString("Bat",3-scrollX+ 7 ,  this.getHeight()-MainMidlet.selectedImage.getHeight()-i+1, Graphics.TOP | Graphics.LEFT);
              }
              if(MainMidlet.notSelectedImage!=null){
            g.drawImage(MainMidlet.selectedImage,MainMidlet.notSelectedImage.getWidth()-20-scrollX,this.getHeight()-MainMidlet.selectedImage.getHeight()-i, Graphics.TOP | Graphics.LEFT);
            g.setColor(0x000000);
            g.drawString("Bowl", MainMidlet.notSelectedImage.getWidth()-5 -scrollX+4, this.getHeight()-MainMidlet.selectedImage.getHeight()-i+1, Graphics.TOP | Graphics.LEFT);
              }
          }

        // The ticker is drawn last, with boldFont still set, so it overlays everything else.
        this.graphics = g;
        this.drawTicker();
        g.setColor(0xFFFFFF);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));

    }

    private  void drawTicker(){
    	drawMarquee(graphics);
    }
   
    protected final void keyPressed(int keyCode) {

    	// Right soft key
    	 switch (keyCode) {
         // The right soft key resumes the match view; there is no return, so the game-action
         // checks below still run for this code.
         case -7:
             MainMidlet.dataStore.resumeMatch();
               break;

    }
        // Undoes one DOWN step (scrollY back by a line less a pixel, limit back by a line) and
        // drops advert focus; scrolledUp and scrollY < 0 stop it at the top.
        if(Canvas.UP == getGameAction(keyCode) && scrolledUp && scrollY<0){
            scrollY = scrollY + boldFont.getHeight()-1;
            scrollLimit = scrollLimit + boldFont.getHeight();
            if(advertImage != null)
                adFocused = false;
            repaint();
        }
        if(getGameAction(keyCode)== Canvas.DOWN){
            // Stop threshold is 3, or 3 minus the advert height so the content can scroll further
            // past the advert. E.g. 16 px font, 320 px screen, no advert: a limit of 128 allows 8
            // presses, ending at scrollY -120 and limit 0.
            int sc =3;
            if(advertImage!= null)
                sc = 3 - advertImage.getHeight();
            if(scrollLimit>sc){
                scrollY = scrollY - boldFont.getHeight()+1;
                scrolledUp = true;
                scrollLimit = scrollLimit - boldFont.getHeight();
                repaint();
            }
            else if(advertImage != null){
                adFocused = true;
                repaint();
            }
        }

        int key = getGameAction(keyCode);
        // battingTab is cleared so openNextScreen proceeds, then set back so this canvas shows the
        // Bat tab if it is displayed again.
        if(key == Canvas.RIGHT){
           battingTab = false;
           repaint();
           openNextScreen();
           battingTab = true;
        }
        else if(getGameAction(keyCode)== Canvas.FIRE && adFocused){
            openPlatformLink();
        }
    }

    /**
     * Shows the scorecard for the next innings index; does nothing unless the RIGHT key cleared
     * battingTab.
     */
    private  void openNextScreen(){
        if(!battingTab){
            ScoreCardCanvas scr= new ScoreCardCanvas(display,midlet,this.inningsIndex+1);
            display.setCurrent(scr);
        }
    }
    
    /**
     * Thread.
     */
    public final void run() {
    	
    	String message = null;
    	
    	try	{
    		
    		// Blocking fetch on this thread; paint keeps showing loadingMessage until it returns.
    		message = CricketCanvas.feed.engine.getFullScore(this.inningsIndex);
    		
    		if(message!=null){
    			
    			// All later tag searches run only inside the <DATA> block.
    			message = extractTag ("<DATA>", "</DATA>",message);
    			
                // The team name is the text from <T1> or <T2> up to the first <S>; innings 0 uses
                // <T1> and any other index uses <T2>.
                if(this.inningsIndex != 0)
                    this.teamName = extractTag ("<T2>", "<S>", message);
                else 
                    this.teamName = extractTag ("<T1>", "<S>", message);
                
                this.score = extractTag ("<S>", "</S>", message);
                this.overs = extractTag ("<O>", "</O>", message);
                this.wickets = extractTag ("<W>", "</W>",message);
                this.extras = extractTag("<E>", "</E>", message);
                if(this.extras == null || this.extras.equals(""))
                    this.extras = "0";
                
    		}
    		else {
    		    loaded=false;
    		    loadingMessage = "Could Not Connect to Server.Please try again";
    		    this.repaint();
    		}

    	} catch (Exception e){
    	    // A failed fetch leaves message null, so the player loop below also throws and ends in
    	    // its catch with the error text.
    	    loaded=false;
    	    this.repaint();
    	}
    	
    	String startTag=null,stopTag=null;
        int i = 0;
        try{
            // Tags are numbered 1 to 11 while batsmanCount starts at 0; the closing > keeps <P1>
            // from matching inside <P10> or <P11>.
            for (i = 1; i <= 11; i++) {
                startTag = "<P" + i + ">";
                stopTag = "</P" + i + ">";
                batsmanNames[batsmanCount] =extractTag (startTag,stopTag,message); //extracting Batsman names

                if(batsmanNames[batsmanCount].length()==3){
                    batsmanNames[batsmanCount] = batsmanNames[batsmanCount]+" ";
                }

                startTag= "<OS" + i + ">";
                stopTag= "</OS" + i + ">";

                outFlags[batsmanCount] = extractTag (startTag,stopTag,message);//extracting outFlag

                // Y reads the OC dismissal and pads it to 14 characters, e.g. a 9-character text
                // gains 5 spaces; N stores the padded "batting" marker and NA stores blanks.
                if(outFlags[batsmanCount].equals("Y")){
                    startTag = "<OC" + i + ">";
                    stopTag = "</OC" + i + ">";

                    dismissals[batsmanCount] = extractTag (startTag,stopTag,message); // extracting Dismissals

                    int count = 14-(dismissals[batsmanCount].length());
                    for(int k=0;k<count;k++){
                        dismissals[batsmanCount] = dismissals[batsmanCount]+" ";  // Formatting by Adding Space
                    }
                }

                else if(outFlags[batsmanCount].equals("N")){ // player is not out
                    dismissals[batsmanCount] = "batting       ";
                }
                else if(outFlags[batsmanCount].equals("NA")){  //player has not batted
                    dismissals[batsmanCount] = "              "; // Formatting by Adding Space
                }

                startTag = "<OP" + i + ">";
                stopTag = "</OP" + i + ">";
                balls[batsmanCount] = extractTag (startTag,stopTag,message); // extracting the no. of balls faced

                // Single-digit counts get a leading zero, then every count gets parentheses: "7"
                // becomes "(07)", "23" becomes "(23)" and "0" becomes "(0)". A missing or
                // non-numeric OP value throws here.
                if(!balls[batsmanCount].trim().equals("0")){
                    if(Integer.parseInt(balls[batsmanCount].trim())<=9)
                        balls[batsmanCount] = "0"+balls[batsmanCount]; //Formatting by Adding one Zero
                }

                balls[batsmanCount] = "("+balls[batsmanCount]+")"; // Formatting by Adding braces

                startTag= "<RS" + i + ">";
                stopTag= "</RS" + i + ">";

                runs[batsmanCount] = extractTag (startTag,stopTag,message); // extracting the no. of Runs Scored

                // Unlike the other fields, a missing RS tag is allowed and stored as "0".
                if(runs[batsmanCount]==null){  //Formatting...If the RUN field is empty.PUTTING O
                    runs[batsmanCount] = "0";
                }

                batsmanCount++;

            }
            // Reached only after all eleven blocks have parsed.
            loaded=true;
            if(message==null)
            	loaded=false;
                
            this.repaint();
            	
          }catch(Exception e)
            {
            	// Any missing field aborts the loop with the earlier slots already filled, but
            	// loaded stays false, so paint shows the error text.
            	loaded=false;
            	loadingMessage = "Could Not Connect to Server.Please try again";
            	this.repaint();
            }
        }
    
    
    
    /**
     * Returns the trimmed text between start and stop in source, or null if either is missing.
     */
    private static String extractTag(String start, String stop, String source){

        String value ="";

        int startPos , stopPos;

        // Uses the first occurrence of each tag, e.g. ("<S>", "</S>", "<S> 145 </S>") gives "145".
        // A null source, or a stop tag before the start tag, throws inside the try and yields
        // null.
        try{
            startPos = source.indexOf(start);
            stopPos = source.indexOf(stop);

            if(startPos != -1 && stopPos != -1){
                value = source.substring(startPos+start.length(),stopPos).trim();
            }
            else{
                return null;
            }


        }catch(Exception e){
            return null;
        }

        return value;
    }

    /**
     * Parses imageData: the text between <imglink> and </imglink> becomes MainMidlet.adLink, then
     * each <img>...</img> payload is copied out and decoded, and the last one that decodes becomes
     * advertImage.
     */
    protected final void loadImages()
    {
        try
        {
            final int maxLengthImages=20;
            if(imageData == null)
                return;
            String total=null;
            int startposition[] = new int[maxLengthImages];
            int endPosition[] = new int[maxLengthImages];
            int i=0,k=0,imageCount=0;
            byte[][] image = null;
            total = new String(imageData);
            // Offsets found in the decoded String are used to index the raw bytes, so they line up
            // only when each byte decodes to one character.
            int linkStart = total.indexOf("<imglink>",0);
            int linkStop = total.indexOf("</imglink>",0);
            // 9 is the length of "<imglink>". If a link tag is missing, substring throws and the
            // outer catch ends loading with no advert.
            MainMidlet.adLink = total.substring(linkStart +9,linkStop);

            // The position arrays hold 20 blocks; a 21st overflows them, and the outer catch ends
            // loading before any image is decoded.
            while(total.indexOf("<img>", i) != -1)
            {
                startposition[imageCount]=total.indexOf("<img>",i)+5; //to find the start position of data and the length of <img> is 5
                endPosition[imageCount]=total.indexOf("</img>", i); // to find the end position of data
                i=endPosition[imageCount]+6; // continue searching after the closing </img> tag
                imageCount++; // total number of images
            }

            if(imageCount!=0)
            {
                image = new byte[imageCount][];
            }
            for(i=0;i<imageCount;i++)
            {
                // Copying stops before endPosition, where "</img>" starts.
                image[i] = new byte[endPosition[i]-startposition[i]];  // to store total number of bytes for each image

                k=0;  // to load the data from imageData to image[i].

                for (int j = startposition[i]; j < endPosition[i];j++)  // takes total number of bytes from startPosition to endPosition
                {                                                         // because the data starts from that point.
                    image[i][k] = imageData[j];

                    k++;
                }

                try
                {
                    // Each successful decode replaces the previous image; a payload that fails to
                    // decode is skipped.
                    advertImage = Image.createImage(image[i], 0, image[i].length);
                }
                catch (Exception e)
                {}
            }

        } catch (Exception e)
        {
        }
    }
    /**
     * In MIDP, platformRequest returns true when the suite must exit before the request is served,
     * so the app is destroyed only in that case; exceptions are swallowed.
     */
    private  void openPlatformLink(){
        try {
            final String link = MainMidlet.adLink;
            boolean isHandled =  CricketCanvas.appMidlet.platformRequest(link);
            if(isHandled){
                midlet.destroyApp(true);
            }
        } catch (Exception e) {
        	 
        }
    }

    /**
     * Static, so every scorecard instance shares one advert; paint reads it through a local copy.
     */
    public static Image advertImage = null;
    protected Connection client = null;
    public byte[] imageData;
    /**
     * Set when DOWN reaches the end of the scroll with an advert present; UP clears it.
     */
    boolean adFocused = false;
    /**
     * Background download; on any failure advertImage stays null and paint lays out without an
     * advert. The frame loop driven by the ticker's repaint shows a new image once it is set.
     */
    private void startAdLoad(){
        Thread t =new Thread(){

            public final void run() {
                try {
                    if (client == null)
                        client = new Connection();
                    imageData = CricketDataClient.download(advertUrl);
                    // Clearing it first drops any advert left by an earlier instance before the
                    // new data is decoded.
                    advertImage = null;
                    loadImages();
                } catch (Exception e) {
                }
            }
        };
        try {
            t.start();
        } catch (Exception ex) {
        }
    }
}
