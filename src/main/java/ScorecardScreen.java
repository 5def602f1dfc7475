/*
 * Full-screen canvas that lists rows of text under a title. A row's font depends on its type flag
 * ("B" or other) and on screenType ("SeriesSchedule" or "MatchSummary"). The constructor measures
 * the widest row and the title once. paint draws the rows from firstRow downward, then the top
 * bar, title and bottom bar over them. keyPressed scrolls rows up and down, shifts text sideways
 * within maxTextWidth and, for SeriesSchedule, moves a long title so its end shows. Key -7 on
 * either screen type sets dataStore fields and reloads through a splash and a new thread running
 * MainMidlet.dataStore.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ScorecardScreen extends Canvas {

	/**
	 * Row text and row type are paired by index; rowCount comes from rowTexts.
	 */
	private Vector rowTexts = null;
    private Vector rowTypes = null;
    private String title;
    private String screenType;
    private int rowCount;
    private int selectedRow = 0;
    private int firstRow = 0;
    private int scrollX = 0;
    private int maxTextWidth=0;
    private int xOffset = 0;
    private int titleWidth=0;
    private int maxScroll=0;
	MainMidlet midlet = null;
	private boolean scrolledRight = false;
	
    public ScorecardScreen(String title, Vector rowTexts, Vector rowTypes, String Type, MainMidlet m)
    {
    	
    	this.setFullScreenMode(true);
    	this.midlet = m;
        this.title = title;
        this.rowTexts = rowTexts;
        this.rowTypes = rowTypes;
		this.screenType = Type;
		rowCount = rowTexts.size();
		// Both branches measure with the same bold medium font, so maxTextWidth is the widest
		// trimmed row whatever its type.
		for(int i = 0; i < rowCount; i++)
        {
        	if(rowTypes.elementAt(i).toString().trim().toUpperCase().equals("B"))
        	{
        		
            	if(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD  , Font.SIZE_MEDIUM).stringWidth(rowTexts.elementAt(i).toString().trim()) > maxTextWidth)
        		{
                	maxTextWidth = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD  , Font.SIZE_MEDIUM).stringWidth(rowTexts.elementAt(i).toString().trim());
                }
            }
            else
            {
            	if(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD  , Font.SIZE_MEDIUM).stringWidth(rowTexts.elementAt(i).toString().trim()) > maxTextWidth)
        		{
                	maxTextWidth = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD  , Font.SIZE_MEDIUM).stringWidth(rowTexts.elementAt(i).toString().trim());
                }
            	
            }
        }
        // Includes 20 pixels of margin; keyPressed derives maxScroll from it.
        titleWidth = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD  , Font.SIZE_MEDIUM).stringWidth(title)+20;
    	
    	
    }
    
    public final void paint(Graphics g)
    {
    	g.drawImage(MainMidlet.innerBackgroundImage,getWidth()/2,getHeight()/2,Graphics.HCENTER|Graphics.VCENTER);
    	g.setColor(33, 102, 175);
    	int y = MainMidlet.topBarImage.getHeight() + 10;
    	boolean colourFlag = true;
    	int gap=20;
    	// Everything after this is shifted by (5, 10). The top bar, bottom bar and Back label
    	// subtract that offset to stay aligned with the screen.
    	g.translate(5, 10);
        for(int i = firstRow; i < rowCount; i++)
        {
        	
        	g.setColor(255, 255, 255);
        	if(rowTypes.elementAt(i).toString().trim().toUpperCase().equals("B"))
           	{
           		// == compares references, which matches here when the caller passes a string
           		// literal, since Java interns literals; keyPressed uses equals instead.
           		if(screenType=="SeriesSchedule")
           		{
           			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD  , Font.SIZE_MEDIUM ));
           		}
           		else if(screenType=="MatchSummary")
           		{
           			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD | Font.STYLE_UNDERLINED, Font.SIZE_MEDIUM ));
           		}
	            
	            xOffset = 0;
            }
            else
            {
            	if(screenType=="SeriesSchedule")
           		{
            		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_UNDERLINED  , Font.SIZE_MEDIUM ));
	            	xOffset = 0;
            	}
            	else if(screenType=="MatchSummary")
           		{
            		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD  , Font.SIZE_MEDIUM ));
	            	xOffset = 0;
            	}
            }
            
        	// BASELINE anchoring puts each row's baseline at y. Rows are 20 pixels apart and shift
        	// left by scrollX.
        	g.drawString(rowTexts.elementAt(i).toString().trim(), 5 - scrollX+ xOffset, y, Graphics.BASELINE | Graphics.LEFT);
        	colourFlag = !colourFlag;
        	y+=gap;
      	}
    	
    	// Drawn after the rows so it covers any row that scrolled up under it.
    	g.drawImage(MainMidlet.topBarImage, -5, -10, Graphics.TOP|Graphics.LEFT);
    	if(screenType=="SeriesSchedule")
        {
        	// Moves only the title left by maxScroll, and the next translate restores the offset.
        	g.translate(-maxScroll, 0);
		
			g.setColor(255, 255, 255);
            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD , Font.SIZE_MEDIUM ));
            g.drawString(title, 0, -8, Graphics.TOP | Graphics.LEFT);
			g.translate(maxScroll, 0);
        }
        else
        {
			g.setColor(255, 255, 255);
           	g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM ));
           	g.drawString(title, (getWidth() / 2)-5, -8 , Graphics.TOP | Graphics.HCENTER);
        }
    	
		g.setColor(  27, 27, 27);
		// Dark strip behind the bottom bar; its -5 cancels the earlier x translation.
		g.fillRect(-5, getHeight() - 30 - 10, getWidth(), 30);
		
          	if(MainMidlet.bottomBarImage!=null)
			 {
			 	g.drawImage(MainMidlet.bottomBarImage,0-g.getTranslateX()-2,this.getHeight()-MainMidlet.bottomBarImage.getHeight()-g.getTranslateY(),Graphics.TOP|Graphics.LEFT);
			 }
			g.setColor(0, 0, 0);
			
			
	    	g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
			g.drawString("Back", getWidth() - g.getFont().stringWidth("Back") - 8 -g.getTranslateX(), getHeight() - MainMidlet.downwardButtonImage.getHeight() + 2 -g.getTranslateY(), Graphics.TOP|Graphics.LEFT);
    	
    }
    
    protected final  void keyPressed(int key) {
		switch(key)
		{
			case -7:
			if(screenType.equals("SeriesSchedule") || screenType.equals("MatchSummary"))
			{
				
				// These fields are set before the thread starts, since run() of dataStore reads
				// them.
				MainMidlet.dataStore.fetchLive = false;
		    	
				MainMidlet.dataStore.requestType = 0;
				
				MainMidlet.dataStore.loadOnRun = true;
				
				SplashCanvas s = new SplashCanvas();
				s.init(midlet);
				midlet.display.setCurrent(s);
				new Thread(MainMidlet.dataStore).start();
			}
			
			break;
		}
		switch (getGameAction(key))
		{
			
			case Canvas.UP:
			if(firstRow > 0)
	    		{
	    			firstRow--;
	    		}
	    		if(selectedRow > 0)
	    		{
	    			selectedRow--;
	    		}
	    		repaint();
			break;
			case Canvas.DOWN:
			
			// Visible rows are counted as (height - 32 - bottom bar height) / 21. For a height of
			// 320 and a 40-pixel bar, that is 248 / 21 = 11 rows, so with 30 rows firstRow stops
			// at 19.
			if(firstRow < rowCount - (this.getHeight() - 32 - MainMidlet.bottomBarImage.getHeight()) / 21){firstRow++;}
		    if(selectedRow < rowCount -1){selectedRow++;}
		    repaint();
			break;
			case Canvas.LEFT:
			// scrollX moves in steps of 5 from 0, so "> 4" keeps it from going below 0.
			if(scrollX > 4)
    		{
    			scrollX = scrollX - 5;
    			repaint();
    		}
			break;
			case Canvas.RIGHT:	
			// Stops once the widest row fits. At width 240 and maxTextWidth 300, the last step
			// goes from 60 to 65, because 65 + 240 is not below 305.
			if((scrollX + getWidth()) < ((maxTextWidth + 5))){scrollX = scrollX+5;repaint();}
			
			break;
		}
		
		
		
		// shift a long title so its end becomes visible
		if (Canvas.RIGHT == this.getGameAction(key))
		{
			if(!scrolledRight)
			{
				// Computed once per rightward shift until LEFT clears it. A title narrower than
				// the screen gives a negative value, which moves the title right.
				maxScroll=titleWidth-getWidth();
				scrolledRight = true;
			}
			repaint();
		}
		if (Canvas.LEFT == this.getGameAction(key))
		{
			if(scrolledRight)
			{
				maxScroll=0;
				scrolledRight = false;
			}
			repaint();
		}
	}
    
    
}
