/*
 * Asks the user to confirm a subscription plan whose name and price are cut from the given text,
 * then routes through a splash screen. The left soft key continues by running the shared data
 * store on a new thread; the right soft key shows the series list instead. LEFT and RIGHT shift
 * the text labels so a line wider than the screen can be read.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class SubscriptionCanvas extends Canvas
{

	public SubscriptionCanvas( MainMidlet midlet, int row, String text )
	{
		scrolled=false;
	
		setFullScreenMode( true );
		this.midlet = midlet;
		this.row = row;
		planInfo = text;

		try
		{
			// Price runs from "Rs" up to, but not including, the last character; the name runs up
			// to "(Charge". Example: "Gold (Charge Rs 10)" gives "Rs 10" and "Gold ". If a marker
			// is missing the exception is ignored and the field stays null.
			price = planInfo.substring( planInfo.indexOf("Rs"), planInfo.length() - 1 );
			planName = planInfo.substring( 0, planInfo.indexOf("(Charge") );
		}
		catch( Exception e )
		{
		}

		label1 = "you are not subscribed for";
		label2 = planName;
		label3 = "you will be charged "+ price;
		label4 = "Do you want to subscribe?";

		label1W = Font.getDefaultFont().stringWidth( label1 );
		label2W = Font.getDefaultFont().stringWidth( label2 );
		label3W = Font.getDefaultFont().stringWidth( label3 );
		label4W = Font.getDefaultFont().stringWidth( label4 );
		// Width of the widest label plus 20 pixels; RIGHT uses it to pick the scroll distance.
		itemW = maxOfFour( label1W, label2W, label3W, label4W ) + 20;
	}

	protected final void paint( Graphics g )
	{
		g.drawImage( MainMidlet.innerBackgroundImage, 0, 0, Graphics.TOP|Graphics.LEFT );

		g.drawImage( MainMidlet.bottomBarImage, 0, getHeight() - MainMidlet.bottomBarImage.getHeight(),Graphics.TOP|Graphics.LEFT );

		g.setColor( 0, 0, 0 );
		g.setFont( Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM ) );
		// The soft key labels are drawn before the translate, so they do not move when the labels
		// scroll.
		g.drawString( "Yes", 12, getHeight() - 20, Graphics.TOP|Graphics.LEFT );
		g.drawString( "No", getWidth() - 15, getHeight() - 20, Graphics.TOP|Graphics.RIGHT );

		g.translate( -scrollX, 0 );
		g.setColor( 255, 255, 255 );
		g.setFont( Font.getDefaultFont() );
		g.drawString( label1, 10, 25, Graphics.TOP|Graphics.LEFT );
		g.drawString( label2, 10, 55, Graphics.TOP|Graphics.LEFT );
		g.drawString( label3, 10, 85, Graphics.TOP|Graphics.LEFT );
		g.drawString( label4, 10, 115, Graphics.TOP|Graphics.LEFT );
	}

	/**
	 * Returns the largest of four widths. For example, (120, 150, 90, 150) gives 150.
	 */
	private static int maxOfFour( int a, int b, int c, int d )
	{
		if( a > b )
		if( a > c )
			if( a > d )
				return a;
			else
				return d;
		else if( c > d )
			return c;
		else
			return d;
		else if( b > c )
		if( b > d )
			return b;
		else if( c > d )
			return c;
		else
			return d;
		else if( c > d )
			return c;
		else
			return d;
	}

	protected final void keyPressed( int keyCode )
	{
		switch( keyCode  )
		{
			case -7: // SF2
				midlet.adCanvas.closed = true;

				// Closes the advert canvas and sets its state before the series list is requested.
				midlet.adCanvas.setState( 1 );

				SplashCanvas splashCanvas = new SplashCanvas();
				splashCanvas.init( midlet );

				midlet.display.setCurrent( splashCanvas );

				MainMidlet.dataStore.showSeriesList();
				break;

			case -6: // SF1
				// The plan text is passed on as the search text only for row 0 when
				// CricketCanvas.stepBack is set; otherwise the search text is cleared.
				if( row == 0 && CricketCanvas.stepBack )
				{
					MainMidlet.dataStore.searchText = planInfo;
				}
				else
				{
					MainMidlet.dataStore.searchText = null;
				}

				splashCanvas = new SplashCanvas();
				splashCanvas.init( midlet );

				midlet.display.setCurrent( splashCanvas );

				new Thread( MainMidlet.dataStore ).start();

				break;
		}

		if ( Canvas.RIGHT == getGameAction(keyCode) )
		{
			if( !scrolled )
			{
				// Scrolls once by the overflow. For example, itemW 280 on a 240-pixel screen
				// shifts the labels 40 pixels left; if itemW is smaller than the screen, the value
				// is negative and the labels shift right.
				scrollX= itemW - getWidth();
				scrolled=true;
			}

			repaint();
		}

		if ( Canvas.LEFT == getGameAction( keyCode ) )
		{
			if( scrolled )
				{
				scrollX= 0;
				scrolled=false;
				}
			repaint();
		}
	}

	private MainMidlet midlet;
	private int row;
	private String planInfo;
	private String planName;
	private String price;
	private String label1;
	private String label2;
	private String label3;
	private String label4;
	private int scrollX = 0;
	private boolean scrolled = false;
	private int itemW;
	private int label1W;
	private int label2W;
	private int label3W;
	private int label4W;
}
