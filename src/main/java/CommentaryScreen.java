/*
 * Full-screen canvas that fetches match commentary on its own thread, splits it into entries at
 * '~', wraps each entry into display lines and lists them below the top bar with up and down
 * scrolling. The constructor starts run(), which fills lines and wrappedLines and then sets
 * loaded. Until then, paint shows statusText instead of the text. Every paint also draws
 * LiveScoreCanvas.tickerText as a ticker, and drawTicker ends with repaint(), so painting keeps
 * repeating while the canvas is shown. Key code -7 hands control back through
 * MainMidlet.dataStore.resumeMatch().
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class CommentaryScreen extends Canvas implements Runnable {
    boolean loaded;
    private String statusText;
    private int lineHeight;
    private int lineY = MainMidlet.topBarImage.getHeight() + 10;
    
    /**
     * Raw commentary entries in server order, one per '~'-separated piece.
     */
    Vector lines = new Vector();
    /**
     * Display lines made by wrapText, with an empty string after each entry's lines.
     */
    Vector wrappedLines = new Vector();
    
    
    /**
     * Size of wrappedLines after the last wrapText call; keyPressed uses it to limit scrolling.
     */
    private int lineCount;
    /**
     * Index of the first wrapped line drawn; UP and DOWN keys move it.
     */
    private int topLine = 0;
    
    String pending;
    /**
     * Graphics from the latest paint, kept so paintTicker can draw with it.
     */
    private Graphics g;
    /**
     * Left x of the ticker text; it starts at the right edge and drops by one pixel per frame.
     */
    private int tickerX = 0;
    /**
     * Left x of the second ticker copy, used only when the text is wider than half the screen.
     */
    private int tickerX2 = 0;
    
    CommentaryScreen(Display display, MainMidlet m) {
        setFullScreenMode(true);
        loaded = false;
        statusText = "Loading please wait..";
        lineHeight = Font.getDefaultFont().getHeight();
        tickerX = getWidth();
        new Thread(this).start();
    }
    
    protected final void paint(Graphics g) {

    	// Reset on every paint because the text loop adds lineHeight per line; without it the text
    	// would drift lower each frame.
    	lineY = MainMidlet.topBarImage.getHeight() + 10;
    	
    	g.drawImage(MainMidlet.innerBackgroundImage, 0, 0, Graphics.TOP|Graphics.LEFT);

        if (!loaded) {
        	
           
            g.setColor(255, 255, 255);
            
            g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
			 
			g.drawString("Back", getWidth() - g.getFont().stringWidth("Back") - 5, getHeight() - MainMidlet.downwardButtonImage.getHeight() + 2, Graphics.TOP|Graphics.LEFT);
            
            g.setColor(255, 255, 255);
        		g.drawString(statusText, 20, this.getHeight() - MainMidlet.bottomBarImage.getHeight()-20, Graphics.TOP|Graphics.LEFT);
        }
        else
        {
        	 // Lines past the bottom are drawn as well; the bottom bar drawn afterwards covers
        	 // them.
        	 for (int i = topLine; i< wrappedLines.size(); ++i) 
        	 {
        	 	
        	 	g.setColor(255, 255, 255);
        	 	g.drawString(wrappedLines.elementAt(i).toString(), 10, lineY, Graphics.TOP|Graphics.LEFT);
                lineY += lineHeight;
            }
        }
		if(MainMidlet.bottomBarImage!=null)
		 {
		 	g.drawImage(MainMidlet.bottomBarImage,0,this.getHeight()-MainMidlet.bottomBarImage.getHeight(),Graphics.TOP|Graphics.LEFT);
		 }
		
        g.drawImage(MainMidlet.topBarImage, 0, 0, Graphics.TOP|Graphics.LEFT);
        
        g.setColor(0, 0, 0);
        
    	g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
		 
		g.drawString("Back", getWidth() - g.getFont().stringWidth("Back") - 5, getHeight() - MainMidlet.downwardButtonImage.getHeight() + 2, Graphics.TOP|Graphics.LEFT);   
		
		 	
        
        g.setColor(255, 255, 255);
		 g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
		 	
		g.drawString("Cricket Commentary", 5, 15, Graphics.TOP|Graphics.LEFT);
		// Stored before paintTicker, which reads the field rather than taking a parameter.
		this.g = g;
  		paintTicker();

    }
    
   private void paintTicker() {
        drawTicker(g);    
    }
    
    // scrolls the ticker text across the top bar, wrapping around when it leaves the screen
    private void drawTicker(Graphics g) {
       
        
        // Subtracting the translation keeps the ticker at y = 4 on screen whatever translation the
        // Graphics carries.
        int translateY = g.getTranslateY();
    	
    	g.setColor(255, 255, 255);
    	try
    	{
    		// For text wider than half the screen, a second copy starts at the right edge once
    		// tickerX reaches -(w - width/2). Width 240 and w 400: the copy starts at tickerX = -280,
    		// and when tickerX hits -400, tickerX2 is 120, so tickerX jumps to 120.
    		if(g.getFont().stringWidth(LiveScoreCanvas.tickerText) > (this.getWidth()/2))
    		{
    			if((tickerX < 0) && (tickerX == -g.getFont().stringWidth(LiveScoreCanvas.tickerText)))
    			{
    				tickerX = tickerX2;
    				g.drawString(LiveScoreCanvas.tickerText, tickerX,  4 - translateY, Graphics.TOP|Graphics.LEFT);
    			}
    			else if(tickerX > -(g.getFont().stringWidth(LiveScoreCanvas.tickerText) - this.getWidth()/2))
				{
    				g.drawString(LiveScoreCanvas.tickerText, tickerX,  4 - translateY, Graphics.TOP|Graphics.LEFT);
    				tickerX--;
				}
				else
    			{
    				// The second copy is placed at the right edge only on the exact frame tickerX
    				// crosses the threshold; after that both copies move left together.
    				if(tickerX == -(g.getFont().stringWidth(LiveScoreCanvas.tickerText) - this.getWidth()/2))
    				{
    					tickerX2 = this.getWidth();
    				}
    				g.drawString(LiveScoreCanvas.tickerText, tickerX2,  4 - translateY, Graphics.TOP|Graphics.LEFT);
    				g.drawString(LiveScoreCanvas.tickerText, tickerX,  4 - translateY, Graphics.TOP|Graphics.LEFT);
    				tickerX2--;
    				tickerX--;
    			}
    		}
    		else
    		{
    			// Narrow text restarts from the right edge only once it has fully left the screen
    			// on the left.
    			if((tickerX < 0) && (tickerX == -g.getFont().stringWidth(LiveScoreCanvas.tickerText)))
    			{
    				tickerX = this.getWidth();
    				g.drawString(LiveScoreCanvas.tickerText, tickerX,  4 - translateY, Graphics.TOP|Graphics.LEFT);
    			}
    			else
    			{
    				g.drawString(LiveScoreCanvas.tickerText, tickerX,  4 - translateY, Graphics.TOP|Graphics.LEFT);
    				tickerX--;
    			}
    		}
    	}
    	catch(Exception e)
    	{
    		
    	}
        
        // Asks for the next paint, so the ticker moves one pixel each frame.
        repaint();
    }
    
    public final void run() {
    	
    	
    	try
    	{
    		// A null reply leaves loaded false and shows the connection error text instead.
    		pending = CricketCanvas.feed.engine.getCommentary();
    		if (pending != null) 
    		{
    			
    	
                // entries are separated by '~'
                while (pending.length() > 0)
                {
                	try
                	{
                		// The last entry has no '~' and is added whole. "a~b" adds "a", leaves
                		// "b", then adds "b" and stops; "a~" adds "a" and leaves "", which ends
                		// the loop.
                		if (pending.indexOf("~") == -1)
                    	{
                    		lines.addElement(pending);
                    		break;
                    	}
                    	else
                    	{
                       
            		   		lines.addElement(pending.substring( 0 , pending.indexOf("~")));
            		   		int start = pending.indexOf("~");
            		   		int len = pending.length();
            		   		pending = pending.substring(start + 1, len);
                    	}
                	}
                	catch(StringIndexOutOfBoundsException e)
                	{
                		
                	}
                }
            	for( int i = 0; i < lines.size(); i++ ) 
            	{
            		// Each entry is wrapped to a fixed 150 pixels, not to the screen width.
            		wrapText(lines.elementAt(i).toString(), 150);
                }
            	loaded = true;
            }
    		else
    	    {
    	   	 	loaded=false;
    	   		statusText="Could Not Connect to Server.Please try again";
    	   	}
    		try
    		{
    			// The repaint that shows the result or the error comes only after this two-second
    			// pause.
    			Thread.sleep(2000);
    		}catch(Exception e){}
    		repaint();
    	}
    	catch(Exception e)
    	{
    		
    	}
    }
    
    /**
     * Repeatedly takes the trimmed rest of the text and drops its last word, or its last character
     * when it has no space, until the default font width is at most cutoff. The fitted line is
     * stored, and that many characters are cut from the trimmed text. Example: if "the ball is"
     * fits but "the ball is wide" does not, the line is "the ball is" and " wide" remains for the
     * next pass. Any exception ends wrapping for this entry quietly.
     */
    private void wrapText(String text, int cutoff) {
        int len;
        try {
            while (text.length() > 0) {
                String line = text.trim();
                while ( Font.getDefaultFont().stringWidth( line ) > cutoff ) {
                    if (line.indexOf(" ") != -1) {
                        len = line.lastIndexOf(' ');
                        line = line.substring(0, len).trim();
                    } else {
                        line = line.substring(0, line.length() - 1);
                    }
                }
                wrappedLines.addElement(line);
            	text = text.trim().substring(line.length());
            }
        } catch(Exception e) {
        }
        
        // A blank line separates this entry from the next.
        wrappedLines.addElement("");
        lineCount = wrappedLines.size();
    }
    
  
    
    
    protected final void keyPressed(int key) {
		switch(key)
		{
			// Key code -7 leaves the screen through resumeMatch.
			case -7:
			MainMidlet.dataStore.resumeMatch();
			
			break;
		}
		
		if (Canvas.DOWN == this.getGameAction(key))
		{
			// get number of text lines that will fit above the bottom bar
			int space = getHeight() - 32 - MainMidlet.bottomBarImage.getHeight() - 10;
			int numberOfItems = space / Font.getDefaultFont().getHeight();
			
			// Scrolling down happens only when there are more lines than fit.
			if (lineCount > numberOfItems)
			{
				// topLine stops once the last line is on screen: with 20 lines and 14 that fit, at 6.
				if (topLine < lineCount - numberOfItems)
				{
					topLine++;
				}
			}
			repaint();
		}
		if (Canvas.UP == this.getGameAction(key))
		{
			// UP stops at the first line; topLine never goes below 0.
			if (topLine > 0)
			{
				topLine--;
			}
			
			repaint();
		}
	}
    

}
