/*
 * Downloads an advertisement on a background thread and keeps the decoded picture in the static
 * adImage, which SplashCanvas draws. The constructor calls startLoad, which builds the request URL
 * from the canvas size and starts run on a new thread. On first use, run creates the Connection,
 * and on the first load in the whole application it also fetches the series name. It then sets
 * shared MainMidlet state (menu depth, showPleaseWait, dataStore), downloads the ad bytes and
 * hands them to parseAdImages. parseAdImages stores the link in MainMidlet.adLink and decodes each
 * embedded image.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class AdCanvas
	extends Canvas
	implements CommandListener, Runnable 
{
	MainMidlet midlet = null;
	private Command exitCommand = null;
	protected int state = 0;
	int displayMode = 0;
	boolean returning = false;
	boolean closed = false;

	private Image placeholderImage = null; 

	
	private String adUrl = "";
	/**
	 * Static, so every instance shares it; run replaces it with an empty Vector and paint reads it
	 * in state 1.
	 */
	protected static Vector images = null;

	protected Connection fetcher = null; 
	protected Display display = null; 
	
	static int  counter = 0;    
    boolean loaded;
    public byte  responseData[];
	/**
	 * SplashCanvas reads this both to draw the ad and to decide whether key code -5 opens
	 * MainMidlet.adLink.
	 */
	public static Image adImage = null;
	
	public AdCanvas(Display display, MainMidlet midlet, int state)
	{
		this.midlet = midlet;
		this.state = state;
		this.display = display;
		
		exitCommand = new Command("Exit", Command.EXIT, 0);
		setFullScreenMode(true);
		
		// Every AdCanvas issues its own request, on a thread started before the constructor
		// returns.
		startLoad(state);

	} 

	public final void setState(int state)
	{
		this.state = state;
	}

	// the menu depth is kept in midlet.index
	public final void setLevel(int level)
	{
		midlet.index = level;
	}

	protected final void startLoad(int stateId)
	{
		this.state = stateId;

		// The query carries the canvas size: a 176 by 208 canvas gives
		// ...?&height=208&width=176&id=1.
		adUrl = MainMidlet.advIp + "/advertisement.aspx?" 
			+ "&height=" + getHeight() + "&width=" + getWidth() + "&id=1";
		
		Thread adThread = new Thread(this); 
		adThread.start(); 
	}
	
	// parses the link and the <img> blocks of the advertisement response
	private void parseAdImages()
	{
		try {
			if (responseData != null) {

				int searchFrom = 0, imageCount = 0;
				int starts[] = new int[20];
				int ends[] = new int[20];
				
				// The offsets found below are positions in this String but are used as byte
				// offsets into responseData, so they line up only when the default encoding maps
				// each byte to one char.
				String text = new String(responseData); 
				
				// If the link tags are missing, indexOf returns -1, substring throws, and the
				// outer catch skips all image parsing.
				MainMidlet.adLink = text.substring(text.indexOf("<imglink>", 0) + 9, 
						text.indexOf("</imglink>", 0));
				// Each pass records one block: for "<img>AB</img>" at offset 0, start is 5 (past
				// the 5-char open tag), end is 7, and the search resumes at 13, past the 6-char
				// close tag.
				while (text.indexOf("<img>", searchFrom) != -1) {
					starts[imageCount] = text.indexOf("<img>", searchFrom) + 5;
					ends[imageCount] = text.indexOf("</img>", searchFrom);
					searchFrom = ends[imageCount] + 6;
					imageCount++;
				}//end while

				byte imageData[][] = null;
				if (imageCount != 0) {
					imageData = new byte[imageCount][];
				}//end if
				// Each block that decodes overwrites adImage, so the last decodable one is kept; a
				// block that fails to decode is skipped.
				for (int i = 0; i < imageCount; i++) {
					imageData[i] = new byte[ends[i] - starts[i]];
					int k = 0;
					for (int j = starts[i]; j < ends[i]; j++) {
						imageData[i][k] = responseData[j];
						k++;
					}
					
					try {
						
						adImage = Image.createImage(imageData[i], 0, imageData[i].length);
						
					} catch (Exception oee) {
					}//end catch
				}//end for						
			
			}


		} catch (Exception e) {
		
		}
	}
	/**
	 * Replaces every space with %20 by copying the text between spaces: "a b" gives "a%20b", "a "
	 * gives "a%20", and an empty string stays empty.
	 */
	private static String encodeSpaces(String str)
	{
		int currentIndex = 0;	
		String encodedStr = "";
		String encodedData = "";

		while (str.indexOf(" ", currentIndex) != -1)
		{
			encodedStr = new StringBuffer().append(encodedStr).append(str.substring(currentIndex, 
				str.indexOf(" ", currentIndex))).append("%20").toString();
			
			currentIndex = str.indexOf(" ", currentIndex) + 1;
		}

		// These branches append whatever follows the last space; when the string ends in a space,
		// currentIndex equals the length and nothing is left to add.
		if (currentIndex >= str.length() - 1)
		{
			if (currentIndex == str.length() - 1)
			{
				encodedStr = new StringBuffer().append(encodedStr).append(str.substring(
					currentIndex, str.length())).toString();
				encodedData = encodedStr;
			}
			else
			{
				encodedData = encodedStr;
			}
		}
		else
		{
			encodedStr = new StringBuffer().append(encodedStr).append(str.substring(
				currentIndex, str.length())).toString();
			encodedData = encodedStr;
		}
		return encodedData;
	}

	/**
	 * Returns the trimmed text between the first tag1 and the first tag2, e.g. "<T1> Cup </T1>"
	 * gives "Cup". A missing tag gives "", and a tag2 placed before tag1 makes substring throw,
	 * which also yields "".
	 */
	private static String extractBetween (String tag1, String tag2, String src)
	{
		int index = 0, index1= 0; 
		tag1 = tag1.trim();
		tag2 = tag2.trim();
		String msg = "";
		
		try{

			index = src.indexOf(tag1);
			index1 = src.indexOf(tag2);
			if (index != -1 && index1 != -1)
			{
				msg = src.substring(index + tag1.length(), index1).trim();
				
			}//end if
		}//end try
		catch (Exception e)
		{
			return "";
		}//end catch
		return msg.trim();
	}

	
	public final void paint(Graphics g)
	{
		if(state == 0 && placeholderImage != null)
		{				
			g.setColor(0xffffff);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.drawImage(placeholderImage,(getWidth() - placeholderImage.getWidth()) / 2,(getHeight() - placeholderImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
		}
		else if(state == 1 && images != null)
		{
			g.setColor(0xffffff);
			g.fillRect(0, 0, getWidth(), getHeight());				
			for(int index = 0; index < images.size(); index++)
			{
				// Every image goes to the same spot, 34 pixels above the bottom edge, so later
				// entries cover earlier ones.
				g.drawImage((Image)images.elementAt(index),0,getHeight() - 34, Graphics.TOP | Graphics.LEFT);
			}
		}
	}
	
	public final void commandAction(Command cmd, Displayable s)
	{
	
	}
 
	public final void run()
	{
		try
		{ 
			
			if(fetcher == null)
			{
				fetcher = new Connection();			
			}
			// firstLoad is static and cleared right after this block, so the block runs once per
			// application, not once per canvas.
			if (MainMidlet.firstLoad)
			{		
			
				String result=fetcher.engine.getSeriesName();
			
				if (result != null && result.indexOf("<T1>") != -1)
				{
		
					encodeSpaces(extractBetween("<T1>", "</T1>", result));
				
				}
				MainMidlet.firstLoad = false;
				adUrl = MainMidlet.advIp + "/advertisement.aspx?" 
					+ "&height=" + getHeight() + "&width=" + getWidth() + "&id=1";
		
			}//end if
		
		
			// Writes the menu depth through the same field that setLevel writes.
			midlet.index = 3;

			// Switches SplashCanvas to its please-wait screen.
			MainMidlet.showPleaseWait = true;
			images = new Vector();
			// Created before the download, so MainMidlet.dataStore is already set if the download
			// throws; the polling task in CricketDataClient calls refreshMatchMenu on it.
			MainMidlet.dataStore = new CricketCanvas(display, midlet, MainMidlet.mobileNumber);
			// download returns null on a failed request, and parseAdImages treats null as no ad.
			responseData = CricketDataClient.download(adUrl);
			parseAdImages();
			

		}
		catch(Exception e)
		{			
			e.printStackTrace();
		}
	}
}
