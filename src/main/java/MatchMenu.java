/*
 * Builds the menu for one match on a LiveScoreCanvas from the selected entry of
 * MainMidlet.dataStore's parallel lists and sends each selection to a scorecard, summary or
 * commentary screen. The constructor reads the match record and builds the menu straight away.
 * addItem returns item ids, which onSelect compares against the selection. The match summary is
 * fetched in run(), on a thread onSelect starts after setting state to 1. The static
 * CricketCanvas.busy flag decides whether a late result or error may replace the current screen.
 * commandAction handles Back on the summary splash and on error screens.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

public final class MatchMenu implements Callback, CommandListener, Runnable
{

 Display display = null;
 MainMidlet midlet;
 /**
  * Static, so each new MatchMenu replaces the controller that every instance uses.
  */
 public static Connection controller = null;
 private Command backCommand = null;
 private Command errorCommand = null;
 
 /**
  * Item ids returned by addItem. Items that are not added keep the default 0.
  */
 protected int battingCardId;
 protected int bowlingCardId; 
 protected int batting2CardId;
 protected int bowling2CardId;
 protected int inningsSummaryId;
 protected int matchSummaryId;
 protected int commentaryId;
 
 /**
  * Index into dataStore's parallel lists (dataList, bpList, isList, ingList, mstatList) for the
  * match shown.
  */
 static int selectedMatch;
 public String matchData;
 
 private LiveScoreCanvas menu = null;
 /**
  * run() does work only when this is 1, which onSelect sets before starting the thread.
  */
 private int state;


 public MatchMenu(int sel, Display display,MainMidlet m,  Connection controller)
 {
 	this.midlet = m;
 	matchData = ((MainMidlet.dataStore.dataList.elementAt(sel)).toString());
 	this.controller = controller;
 	selectedMatch = sel;
 	this.display = display;
 	init();
 }

 private void init()
 {
 	buildMenu();
 }

 /**
  * Shows the menu again, for example after Back on an error screen, restarting its update thread.
  */
 public final void showMenu()
 {
  menu.finished  = false;
  menu.startUpdateThread();
  display.setCurrent(menu);
  menu.setListener(this);
 }


 public final void refresh()
 {

  // Repaints only while busy is set.
  if(CricketCanvas.busy) {menu.repaint();}
 }

 private void buildMenu()
 {
 String team1=null,team2=null;

    // slot 0 is the ball icon, slots 1..7 belong to the menu items
    Image[] logos = new Image[8];
    // The menu is created before any parsing, so a null matchData still leaves a menu object,
    // though one with no items.
    menu  = new LiveScoreCanvas("Cricket Updates", display);
   	try
   	{
   		logos[0] = Image.createImage("/cricket_ball_new.png");
   		
   		// With no match record, only the ticker text changes and the method returns, so no items
   		// are added and the menu is not shown.
   		if(matchData != null)
   		{
   			team1 = extractBetween("<TEAM1>", "</TEAM1>", matchData);
   			String fileName1 = teamFlagPath(team1) ;
   			logos[1] =  Image.createImage(fileName1);
   			team2 = extractBetween("<TEAM2>", "</TEAM2>", matchData);
   			String fileName2 = teamFlagPath(team2);
   			logos[2] = Image.createImage(fileName2);
   			// A "Y" here adds a second pair of scorecards whose flags come in swapped order: slot
   			// 3 is team 2 and slot 4 is team 1.
   			if(MainMidlet.dataStore.bpList.elementAt(selectedMatch).toString().trim().toUpperCase().equals("Y"))
   			{
   				logos[3] = Image.createImage(fileName2);
   				logos[4] = Image.createImage(fileName1);
   			}
   			
   			// These conditions must match the addItem calls below. An item added with image number
   			// n needs logos[n] set.
   			if(MainMidlet.dataStore.isList.elementAt(selectedMatch).toString().trim().toUpperCase() . equals("T"))
   			{
   				if(MainMidlet.dataStore.ingList.elementAt(selectedMatch).toString().trim().toUpperCase().equals("2"))
   				{
   					logos[5] = Image.createImage("/summary_button.png");
   				}
   				if(MainMidlet.dataStore.mstatList.elementAt(selectedMatch).toString().trim().toUpperCase().equals("Y"))
   				{
   					logos[6] = Image.createImage("/summary_button.png");
   				}
   				logos[7] = Image.createImage("/summary_button.png");
   			}
   			else
   			{
   				if(MainMidlet.dataStore.mstatList.elementAt(selectedMatch).toString().trim().toUpperCase().equals("Y"))
   				{
   					logos[5] = Image.createImage("/summary_button.png");
   				}
   				logos[6] = Image.createImage("/summary_button.png");
   			}
   		}
   		else
   		{
   			try
			{
				LiveScoreCanvas.setTicker("Could not connect to the server...", "", "");
			}catch(Exception e){}
   			return;
   		}
  		// Logos are set before items so each addItem can refer to a filled slot.
  		menu.setLogos(logos);
  		
		// The second argument is the logo slot in logos.
		battingCardId = menu.addItem("Full Batting Scorecard", 1);
		
		bowlingCardId = menu.addItem("Full Bowling Scorecard", 2);
		
		 if(MainMidlet.dataStore.bpList.elementAt(selectedMatch).toString().trim().toUpperCase().equals("Y"))
		 {
		 	// These ids exist only when bpList says "Y"; otherwise onSelect can never match them
		 	// with a non-zero selection.
		 	batting2CardId = menu.addItem("Full Batting Scorecard", 3);
		 	bowling2CardId = menu.addItem("Full Bowling Scorecard", 4);
		 }
    	
    	if(MainMidlet.dataStore.isList.elementAt(selectedMatch).toString().trim().toUpperCase().equals("T"))
    	{
    		if(MainMidlet.dataStore.ingList.elementAt(selectedMatch).toString().trim().toUpperCase().equals("2"))
    		{
    			inningsSummaryId = menu.addItem("1st Innings Summary", 5);
    		}
    		if(MainMidlet.dataStore.mstatList.elementAt(selectedMatch).toString().trim().toUpperCase().equals("Y"))
    		{
    			matchSummaryId = menu.addItem("Match Summary", 6);
    		}
    		commentaryId = menu.addItem("Commentary", 7);
    	}
    	else
    	{
    		if(MainMidlet.dataStore.mstatList.elementAt(selectedMatch).toString().trim().toUpperCase().equals("Y"))
    		{
    			matchSummaryId = menu.addItem("Match Summary", 5);
    		}
    		commentaryId = menu.addItem("Commentary", 6);
    		
    	}
		
		// While busy is set, the menu is built but not shown or given a listener.
		if(!CricketCanvas.busy)
		{
  			menu.startUpdateThread();
    		display.setCurrent(menu);
    		menu.setListener(this);
		}
   	}
   	catch(Exception e)
   	{
   		// Data the menu cannot be built from shows the error screen, as run() does.
   		if(!CricketCanvas.busy)
   		{
   			ScrollTextCanvas error = new ScrollTextCanvas("Could not connect to the server. Sorry for the Inconvinience...", "Message");
   			if(errorCommand == null){errorCommand = new Command("Back", Command.CANCEL, 1);}
   			error.addCommand(errorCommand);
   			error.setCommandListener(this);
   			display.setCurrent(error);
   		}
   	}


 }

 public final void run()
 {
 	// Cleared first so the result can be shown. Back sets busy again, and then the checks below
 	// drop a late reply or error.
 	CricketCanvas.busy = false;
 	String rowText = null;
 	String rowType = null;
 	ScorecardScreen mainSummary = null;
 	ScrollTextCanvas error = null;
 	if(state == 1)
  	{
		String match;
		  if((match = controller.engine.getMatchDetail()) != null )
		  {
		  	 // A usable reply must contain <TICK>, <T> and <F>; anything else shows the error
		  	 // screen.
		  	 if((match.indexOf("<TICK>") != -1) && (match.indexOf("<T>") != -1) && (match.indexOf("<F>") != -1))
		 	 {
		 	 	Vector rowTexts  = new Vector();
		    	Vector rowTypes  = new Vector();
		    	String tick = extractBetween("<TICK>", "</TICK>", match);
		    	String temp1 = match;
		    	// Each pass takes the text of the first <T> and cuts the string after its </T>.
		    	// "<T>a</T><T>b</T>" yields "a", then "b", then ends. ScorecardScreen reads
		    	// rowTypes at every rowTexts index, so each <T> needs a matching <F>.
		    	while(temp1.indexOf("<T>") != -1)
		    	{
		    		rowTexts.addElement(extractBetween("<T>", "</T>", temp1));
		    		int st1= temp1.indexOf("</T>");
		  			int len1 = temp1.length();
		  			String temp=temp1.substring(st1+4, len1);
		  			temp1=temp;
		    	}
		    	String temp2 = match;
		    	while(temp2.indexOf("<F>") != -1)
		    	{
		    		rowTypes.addElement(extractBetween("<F>", "</F>", temp2));
		    		int st2= temp2.indexOf("</F>");
		  			int len2 = temp2.length();
		  			String temp=temp2.substring(st2+4, len2);
		  			temp2=temp;
		    	}
		    	if(!CricketCanvas.busy)
		    	{
		    		// ScorecardScreen handles its own key -7 for leaving the screen.
		    		mainSummary= new ScorecardScreen(tick, rowTexts, rowTypes, "MatchSummary", midlet );
	    			if(backCommand == null){backCommand = new Command("Back", Command.CANCEL, 1);}
	    			display.setCurrent(mainSummary);	
	            }
	    		
			}
			else
		 	{
		 	 	error = new ScrollTextCanvas("Could not connect to the server. Sorry for the Inconvinience...", "Message");
		 	 	if(errorCommand == null){errorCommand = new Command("Back", Command.CANCEL, 1);}
		 	 	error.addCommand(errorCommand);
			    error.setCommandListener(this);
			    if(!CricketCanvas.busy) {display.setCurrent(error);}
		 	}
		 }
		 else
		 {
		 	error = new ScrollTextCanvas("Could not connect to the server. Sorry for the Inconvinience...", "Message");
		 	if(errorCommand == null){errorCommand = new Command("Back", Command.CANCEL, 1);}
		 	error.addCommand(errorCommand);
			error.setCommandListener(this);
			if(!CricketCanvas.busy) {display.setCurrent(error);}
		 }
	}
}

 public final void commandAction(Command command, Displayable s)
 {
    if(command == backCommand)
    {
		// busy is set before resumeMatch so that a summary thread still running drops its result
		// instead of replacing the screen.
		CricketCanvas.busy = true;
		MainMidlet.dataStore.resumeMatch();
    }

	else if(command == errorCommand) {showMenu();}

 }

 /**
  * The ids are checked in order, so the first one equal to sel wins. -1 goes to the results list.
  */
 public final void onSelect(int sel)
 {

  if(sel == battingCardId)
  {
  	ScorecardCanvas2 s = new ScorecardCanvas2(display, midlet, sel );
  	
   	display.setCurrent(s);
   	
  }
  else if(sel == bowlingCardId)
  {
  	ScoreCardCanvas s = new ScoreCardCanvas(display, midlet, sel);
   	display.setCurrent(s);
  }
  else if(sel == batting2CardId)
  {
  	ScorecardCanvas2 s = new ScorecardCanvas2(display, midlet, sel );
  	
   	display.setCurrent(s);
   	
  }
  else if(sel == bowling2CardId)
  {
  	ScoreCardCanvas s = new ScoreCardCanvas(display,midlet, sel);
   	display.setCurrent(s);
  }
  else if(sel == inningsSummaryId)
  {
  	ScorecardCanvas s = new ScorecardCanvas(display,midlet);
   	display.setCurrent(s);
  }else if(sel == matchSummaryId)
  {
  	// Must be set before the thread starts, since run() checks it at once.
  	state = 1;
  	Thread cThread1 = new Thread(this);
  	if(backCommand == null)
  	{
  		backCommand = new Command("Back", Command.CANCEL, 1);
  	}
  	SplashCanvas s = new SplashCanvas();
  	// Back on this splash goes to commandAction, which sets busy so the pending reply is dropped.
  	s.addCommand(backCommand);
  	s.setCommandListener(this);
    display.setCurrent(s);
    s.init(midlet);
    // started after the splash is shown, so a quick reply is not covered by it
    cThread1.start();
  }
   else if(sel == commentaryId)
  {
  	
  	// CommentaryScreen starts its own fetch thread in its constructor.
  	CommentaryScreen s = new CommentaryScreen(display,midlet);
   	display.setCurrent(s);
  
  	
  }
  else if(sel == -1)
  {
  	MainMidlet.dataStore.showResults();
  }
  
 }

 

 /**
  * Returns the trimmed text between the first openTag and the first closeTag. The close tag is
  * searched from the start, not after the open tag. Given "<TEAM1> ind </TEAM1>", it returns
  * "ind", and a missing tag gives "".
  */
 private static String extractBetween(String openTag, String closeTag, String target)
	    {
	        int startPos = 0;
	        int endPos = 0;
	        String s = null;

	        try {
	           startPos = target.indexOf(openTag);
	           endPos = target.indexOf(closeTag);
	           // If the close tag comes before the open tag, substring throws and the catch turns
	           // the result into "". For example, "</A><A>x" with tags <A> and </A> gives "".
	           if (startPos != -1 && endPos != -1) {
	            startPos = startPos + openTag.length();
	            s = target.substring(startPos, endPos).trim();
	           }
	             
	        }
	        catch (Exception e) {
	            s = null;
	        }
	        s = s == null ? "" : s.trim();
	        return s;
	    }
	    
	    /**
	     * Maps a team code to a bundled flag image, ignoring case and surrounding spaces. Some
	     * teams accept several codes, and any unknown code, including "", gives "/BLANK.png".
	     * extractBetween never returns null, so flag is never null when called from buildMenu.
	     */
	    private static String teamFlagPath(String flag)
	{
		
		String shortFlag = flag.toLowerCase().trim();
		if(shortFlag.equals("ind"))
		{
			return "/IND.png";
		}
		else if(shortFlag.equals("aus"))
		{
			return  "/AUS.png";
		}
		else if(shortFlag.equals("pak"))
		{
			return  "/PAK.png";
		}
		else if(shortFlag.equals("zim"))
		{
			return  "/ZIM.png";
		}
		else if(shortFlag.equals("sa"))
		{
			return  "/SA.png";
		}
		else if(shortFlag.equals("eng"))
		{
			return  "/ENG.png";
		}
		else if((shortFlag.equals("wes"))||(shortFlag.equals("wi")))
		{
			return  "/WES.png";
		}
		else if((shortFlag.equals("new"))||(shortFlag.equals("nz")))
		{
			return  "/NEW.png";
		}
		else if((shortFlag.equals("sri"))||(shortFlag.equals("sl")))
		{
			return  "/SRI.png";
		}
		else if(shortFlag.equals("ken"))
		{
			return  "/KEN.png";
		}
		else if((shortFlag.equals("ban"))||(shortFlag.equals("bng"))||(shortFlag.equals("bgld")))
		{
			return  "/BAN.png";
		}
		else if(shortFlag.equals("uae"))
		{
			return  "/UAE.png";
		}
		else if(shortFlag.equals("hnk"))
		{
			return  "/HNK.png";
		}
		else
		{
			return "/BLANK.png";
		}
	}
	    
	    
}
