/*
 * Shows either a full-screen splash image or, once MainMidlet.showPleaseWait is set, a please-wait
 * screen with the downloaded advertisement and a row of boxes in which a small square steps along.
 * A thread started in the constructor moves the square every 500 ms and repaints; hideNotify and
 * showNotify stop and restart that thread. init must run before the please-wait screen is painted,
 * because it sets the font, the wait image and the box positions. Key presses either show the exit
 * canvas or open the advertisement link.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class SplashCanvas
	extends Canvas
	implements Runnable
{
	private int scrollX = 0;
	private int scrollY = 0;
	
	private int dotX = 0;
	private int barY = 0;
	private int barX = 0;
	/**
	 * Provisional value; init recomputes it from the button image height.
	 */
	private int dotY = getHeight() - 20;
	private int dotSpacing = 15;
	private Thread animThread = null;
	private Image waitImage = null;
	private Font font = null;
	MainMidlet midlet = null;
	Image splashImage = null;

	public SplashCanvas()
	{
		try{
			splashImage = Image.createImage("/full-screen-ad.png");
		}
		catch(Exception e){}
		setFullScreenMode(true);
		animThread = new Thread(this);
		animThread.start();
	}
	public final void init(MainMidlet midlet)
	{
		this.midlet = midlet;
		
		// Needs MainMidlet.downwardButtonImage to be loaded already, or this line throws.
		dotY = getHeight() - MainMidlet.downwardButtonImage.getHeight() * 2;

		try
		{
			waitImage = Image.createImage("/pleasewait.png");
		}
		catch (Exception e)
		{
		}
		
		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

		// Puts the square 1 pixel inside the first box, which starts at width/2 - 3*dotSpacing.
		barX = getWidth() / 2 - 3 * dotSpacing + 1;
		barY = dotY + 1;

		
	}

	public final void paint(Graphics graphics)
	{
		if(MainMidlet.showPleaseWait){			
			graphics.drawImage(MainMidlet.innerBackgroundImage, getWidth()/2, getHeight()/2,
				Graphics.HCENTER | Graphics.VCENTER);
			
			graphics.setColor(0xffffff);
			graphics.setFont(font);
			graphics.drawString("Live Cricket Update",getWidth()/2 - 4*dotSpacing,16,Graphics.LEFT | Graphics.TOP);
										
			if (waitImage != null)
			{
				graphics.drawImage(waitImage, getWidth()/2 - 4*dotSpacing, 16 + waitImage.getHeight() + 
					font.getHeight(), Graphics.LEFT | Graphics.TOP);
			}	
			graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
			graphics.drawString("Please Wait...", getWidth() / 2 - 3 * dotSpacing,
				getHeight() / 2,Graphics.LEFT | Graphics.TOP);

			if (MainMidlet.bottomBarImage != null)
			{
				graphics.drawImage(MainMidlet.bottomBarImage, 0 - graphics.getTranslateX() -2,
				getHeight() - MainMidlet.bottomBarImage.getHeight() - graphics.getTranslateY(),
				Graphics.TOP | Graphics.LEFT);
			}
			if (MainMidlet.bottomBarImage != null)
			{
				graphics.drawImage(MainMidlet.bottomBarImage, 0,
				getHeight() - MainMidlet.bottomBarImage.getHeight(),
				Graphics.TOP | Graphics.LEFT);
			}

			if (AdCanvas.adImage != null)
			{
				graphics.setColor(0, 255, 0);
				// The green frame sits 2 pixels outside the ad image, which is centred
				// horizontally and raised three bottom-bar heights from the bottom.
				graphics.drawRect((getWidth() - AdCanvas.adImage.getWidth()) / 2 - 1-1,
					getHeight() - MainMidlet.bottomBarImage.getHeight() * 3 - 1-1,
					AdCanvas.adImage.getWidth() + 1+1, AdCanvas.adImage.getHeight() + 2+1);
				graphics.drawImage(AdCanvas.adImage, (getWidth() - AdCanvas.adImage.getWidth()) / 2,
					getHeight() - MainMidlet.bottomBarImage.getHeight() * 3,
					Graphics.TOP | Graphics.LEFT);
			}
			graphics.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
			graphics.setColor(0);

		

			
			graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
			graphics.drawString("Quit", getWidth() - 7, getHeight() - MainMidlet.downwardButtonImage.getHeight()+ 2-
				graphics.getTranslateY(), Graphics.RIGHT | Graphics.TOP);
			
		

			graphics.setColor(0xffffff);

			// Boxes start at width/2 - 45 and step 8 + 15 = 23 pixels: on a 176-wide screen they
			// fall at 43, 66, 89 and 112, each 8 pixels square, and the square fills the inside of
			// one.
			for (dotX = (getWidth() / 2 - 3 * dotSpacing); dotX < getWidth() / 2 + 3 * dotSpacing;
				 dotX += 8 + dotSpacing)
			{
				graphics.drawRect(dotX, dotY - MainMidlet.bottomBarImage.getHeight() * 2, 8, 8);
			}
			graphics.fillRect(barX, barY - MainMidlet.bottomBarImage.getHeight() * 2, 7, 7);
		}
		else{
			
			graphics.setColor(0xffffff);
			graphics.fillRect(0, 0, getWidth(), getHeight());
			if(splashImage!=null)
				graphics.drawImage(splashImage,(getWidth() - splashImage.getWidth()) / 2,(getHeight() - splashImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
		}
	}


	protected final void keyPressed(int keyCode)
	{		
		switch (keyCode)
		{

		// Raw key codes are compared here, not game actions; -7 shows the exit canvas, and -5
		// opens the ad link, but only after an ad image has been decoded.
		case -7:
			try
			{
				showExitScreen();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			break;
		case -5:
			if (AdCanvas.adImage != null)
			{
				try
				{	
					// off the key-event thread, as openLinkAndExit waits before it exits
					new Thread()
					{
						public final void run()
						{
							openLinkAndExit();
						}
					}.start();
				}
				catch (Exception localException)
				{
				}
			}
			break;
		}


		// Each arrow key shifts scrollX or scrollY by 5 pixels and repaints.
		if (Canvas.UP == getGameAction(keyCode))
		{
			scrollY+=5;
			repaint();
		}

		if (getGameAction(keyCode) == Canvas.DOWN)
		{
			scrollY-=5;
			repaint();
		}

		if (Canvas.LEFT == getGameAction(keyCode))
		{
			scrollX+=5;
			repaint();
		}

		if (getGameAction(keyCode) == Canvas.RIGHT)
		{
			scrollX-=5;
			  
			repaint();
		}

	}
	

	private void showExitScreen()
	{		
		midlet.display.setCurrent(MainMidlet.exitCanvas);
	}

	// The animation ends when the splash is hidden, and starts again when it shows.
	protected final void hideNotify()
	{
		animThread = null;
	}

	protected final void showNotify()
	{
		if (animThread == null)
		{
			animThread = new Thread(this);
			animThread.start();
		}
	}

	public final void run()
	{
		// Loops until hideNotify clears animThread or showNotify replaces it, so the current
		// thread stops after its next sleep.
		do
		{
			try
			{
				// On a 176-wide screen barX goes 44, 67, 90, 113; then 136 exceeds 133 and wraps
				// back to 44, so the square visits the four boxes in turn.
				barX += 8 + dotSpacing;
				if (barX > getWidth() / 2 + 3 * dotSpacing)
				{
					barX = getWidth() / 2 - 3 * dotSpacing + 1;
				}
				Thread.sleep(500L);
				repaint();
			}
			catch (Exception e)
			{
			}
		}
		while (animThread == Thread.currentThread());
	}
	private void openLinkAndExit()
	{
		try
		{

			
			// platformRequest returns true when the MIDlet must exit before the platform can serve
			// the link; only in that case is the app destroyed, after a 30-second wait.
			boolean flag = midlet.platformRequest(MainMidlet.adLink);
			Thread.sleep(30000L);


			if (flag)
			{
				midlet.destroyApp(true);
			}
		}//end try
		catch (Exception e)
		{
		}//end catch
	}
	
}
