/*
 * MIDlet entry point. It reads server settings from the application descriptor, loads shared
 * images into static fields and, on start, checks for an update on a background thread. The reply
 * picks either the update screen or showSeriesList, which shows a splash and creates an AdCanvas.
 * The static fields (images, dataStore, server addresses, mobile number) are the shared state the
 * other screens read. CommentaryScreen and ScorecardScreen draw topBarImage, bottomBarImage and
 * downwardButtonImage, so these must be loaded before those canvases paint.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class MainMidlet extends MIDlet {


    protected Display display = null;
    
    
    /**
     * Each image field stays null if its own load, or any earlier load in the constructor, throws.
     */
    public static  Image updateImage=null;
    public static  Image rightButtonImage=null;
    public static  Image bottomBarImage=null;
    public static  Image logoImage=null;
    public static  Image notSelectedImage=null;
    public static  Image selectedImage=null;
    public static  Image downwardButtonImage=null;
    public static  Image innerBackgroundImage=null;
    public static  Image topBarImage=null;
    public static Image innerBackgroundImage1=null;
    
    
    
    /**
     * Shared match data store; MatchMenu and the canvases read its lists and call resumeMatch,
     * showResults and its run().
     */
    public static CricketCanvas dataStore;
    public static String mobileNumber="";
    public String appVersion="";
    public int index;

    protected AdCanvas adCanvas = null;

    public static ExitCanvas exitCanvas;
	public static boolean showPleaseWait = false;
    public static boolean firstLoad = true;
    public UpdateCanvas updateScreen = null;


    public static String primaryIp="";
    public static String advIp="";
    public static String commentaryIp="";
    public static String operator="";
    public static String pageSize = "";
    public static String adLink  ="";

    public MainMidlet()
	{
        // connection settings come from the application descriptor
        mobileNumber = getAppProperty("mobno");
        appVersion = getAppProperty("MIDlet-Version");
        primaryIp=getAppProperty("PrimaryIP");
        advIp=getAppProperty("AdvIP");
        commentaryIp=getAppProperty("CommentaryIP");
        operator=getAppProperty("Operator");
        pageSize = getAppProperty("pagesize");
        
         // All loads share one try block, so the first failure skips every later image.
         try {
         	Image.createImage("/red.png");
         	Image.createImage("/grey.png");
         	
         	
			
			
			updateImage=Image.createImage("/update.png");
			
			rightButtonImage=Image.createImage("/rightbutton.png");
			bottomBarImage=Image.createImage("/bottombar.png");
			logoImage=Image.createImage("/logo1.png");
			Image.createImage("/logo2.png");
			
			selectedImage=Image.createImage("/selected.png");
			notSelectedImage=Image.createImage("/notselected.png");
			downwardButtonImage=Image.createImage("/downwardbtn_bg_img.png");
			innerBackgroundImage=Image.createImage("/inner_bg.png");
			innerBackgroundImage1=Image.createImage("/inner_bg1.png");
			Image.createImage("/selected_img.png");
			topBarImage=Image.createImage("/top_bar.png");
			
			
	
		} catch (Exception e) {
			
		}
		 // Created whether or not the images loaded.
		 exitCanvas=new ExitCanvas(this);
    }

    public void startApp() {
        // display is set here, not in the constructor; showSeriesList and the version thread both
        // depend on it.
        display = Display.getDisplay(this);
        updateScreen = new UpdateCanvas(this);
           checkVersion();

    }

 

	
    public final void showSeriesList() {

        SplashCanvas s=new SplashCanvas();
		display.setCurrent(s);
		// init runs after setCurrent, so the splash is current when it starts.
		s.init(updateScreen.getMidlet());
        // adCanvas keeps the AdCanvas, whose thread loads the series list. It is made after
        // the splash is shown, so a quick reply is not covered by the splash.
        adCanvas = new AdCanvas(display, updateScreen.getMidlet(), 1);


    }



    private void checkVersion() {

        // The anonymous thread keeps the enclosing MIDlet in a field so run() can reach its
        // display and screens.
        Thread t = new Thread() {
            private final MainMidlet midlet;

            {
                midlet = MainMidlet.this;
            }

            public final void run() {

               

                String url = primaryIp+"/cricketapp/checkversion.asp?mobno="
                        + mobileNumber
                        + "&version="
                       + midlet.appVersion
                        + "&operator="
                       + operator;
                
                // If fetchText returns null, the series list flow starts, which tells of a server
                // that cannot be reached.
                String result = HttpUtil.fetchText(url);

               

                // "N" means no update; otherwise the text after '#' is the update message
                if (result != null) {
                    // A trimmed "N" or "n", or a reply without '#', skips the update screen. Any
                    // other reply is treated as an update message.
                    if (result.trim().equals("N") || result.trim().equals("n") || result.indexOf("#") == -1) {
                        midlet.showSeriesList();
                    } else {


                        // The message is everything after the first '#'. A reply "Y#New version
                        // available" shows "New version available".
                        midlet.updateScreen.setMessage(result.substring(result.indexOf("#") + 1));
                        midlet.display.setCurrent(midlet.updateScreen);
                    }

                } else {
                    midlet.showSeriesList();
                }
            }
        };
        try {
            // start returns at once; startApp does not wait for the check.
            t.start();
        } catch (Exception e) {
        }
    }



    public void pauseApp() {

    }

    public void destroyApp(boolean unconditional) {
        // Calls notifyDestroyed whatever the unconditional flag says.
        notifyDestroyed();
    }


}
