/*
 * Shows one of two full-screen pages, chosen by mode: mode 4 scrolls a fixed list of credit lines
 * up under a fixed two-line header, and mode 3 draws a still block of key help text; other modes
 * paint nothing. The constructor builds the list, adds one command and makes the canvas current.
 * In mode 4, paint and run form a loop: each paint starts a one-step thread when none is pending,
 * and that thread raises scrollY and repaints. The page is left through the command or, in mode 4,
 * once scrollY passes a limit; both show MainMidlet.dataStore.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class HelpCreditsCanvas extends Canvas implements CommandListener, Runnable
{
	Display display = null;
	MainMidlet midlet = null;
	/**
	 * Horizontal shift applied by translate in mode 4; the fills subtract it so they still start
	 * at the screen's left edge.
	 */
	int offsetX = 0;
	/**
	 * Set on each mode-4 paint to the sum of the three font heights, the band the title lines sit
	 * in. Mode 3 also reads it, so there it is 0 unless a mode-4 paint has run on this object.
	 */
	int headerHeight = 0;
	/**
	 * Mode 4: pixels the list has moved up, raised by run. Mode 3: reused as a running line offset
	 * and reset on each paint.
	 */
	int scrollY = 0;
	/**
	 * Field initialisers run before the constructor body, so this is read before full-screen mode
	 * is switched on and can differ from getWidth() afterwards.
	 */
	int screenWidth = getWidth();
	int mode;
	/**
	 * True while a scroll-step thread is pending; paint starts a new one only when this is false.
	 */
	boolean scrolling = false;
        Command actionCommand = null;
        Font bodyFont = null, titleFont = null, listFont = null;
        Vector lines = null;

	public HelpCreditsCanvas(MainMidlet midlet, Display display, String notused, int mode)
	{
                this.setFullScreenMode(true);
		this.midlet = midlet;
		this.display = display;
		this.mode = mode;
                String commandLabel = "Skip";

                // Both labels lead to the same action in commandAction; only the text differs,
                // "Exit" on the help page and "Skip" otherwise.
                if(mode == 3)
                {
                   commandLabel = "Exit";
                }
                actionCommand = new Command(commandLabel, Command.EXIT,0);
                this.addCommand(actionCommand);
                this.setCommandListener(this);
                bodyFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD | Font.STYLE_ITALIC | Font.STYLE_UNDERLINED, Font.SIZE_LARGE);
                titleFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD | Font.STYLE_ITALIC | Font.STYLE_UNDERLINED, Font.SIZE_MEDIUM);
                listFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_ITALIC, Font.SIZE_SMALL);

                // Each element is one row of the list, blanks included as spacers. There are 45
                // elements, and that count also sets when mode 4 leaves (see the check after the
                // drawing loop).
                lines = new Vector();
                lines.addElement("");
                lines.addElement("");
                lines.addElement("CONCEPT");
                lines.addElement("Jordan Vale");
                lines.addElement("");
                lines.addElement("");                
                lines.addElement("DEVELOPING TEAM");
                lines.addElement("");
                lines.addElement("WIRELESS TEAM");
                lines.addElement("Casey");               
                lines.addElement("Robin");
                lines.addElement("Taylor");
                lines.addElement("Morgan");
                lines.addElement("");
                lines.addElement("Team Lead By");
                lines.addElement("Taylor");
                lines.addElement("");
                lines.addElement("WEB TEAM");
                lines.addElement("");
                lines.addElement("Jamie");
                lines.addElement("Riley");
                lines.addElement("Quinn");
                lines.addElement("");
                lines.addElement("Team Lead By");
                lines.addElement("Jamie");
                lines.addElement("");
                lines.addElement("");
                lines.addElement("DESIGNING TEAM");
                lines.addElement("Drew");
                lines.addElement("Avery");
                lines.addElement("Parker");
                lines.addElement("");
                lines.addElement("Team Lead By");
                lines.addElement("Drew");
                lines.addElement("");
                lines.addElement("");
                lines.addElement("Project Co-ordinator");
                lines.addElement("Drew");
                lines.addElement("");
                lines.addElement("");
                lines.addElement("----------xxx----------");
                lines.addElement("");
                lines.addElement("");
                lines.addElement("");
                lines.addElement("");
		// Becoming current triggers the first paint, which in mode 4 starts the scroll loop.
		this.display.setCurrent(this);
	}//constructor

	public final void paint(Graphics g)
	{
		// setting background colour
            if(mode == 4)
            {
                g.setColor(255,255,255);
                g.fillRect(0,0,this.getWidth(),this.getHeight());
		// After the translate below, y 0 is the top of the list area just under this header band.
		headerHeight = bodyFont.getHeight() + titleFont.getHeight() + listFont.getHeight();
	        g.translate(offsetX, headerHeight);

                g.setColor(230,230,230);
                // A light grey panel ten list rows tall sits behind the visible window of the
                // list, roughly centred on the width of the subtitle.
                g.fillRect((screenWidth - (g.getFont().stringWidth("Powered by Bluefin Apps") + 20)) / 2 - offsetX, 0, (listFont.stringWidth("Powered by Bluefin Apps") + 40), listFont.getHeight() * 10);


                // Shifting up by scrollY moves every row together: row i lands on screen at
                // headerHeight + 5 + rowHeight * i - scrollY.
                g.translate(0, -scrollY);
                g.setFont(listFont);
                g.setColor(0,0,150);
                int i;
                for(i = 0; i < lines.size(); i++)
                {
                   final String s =  (String)lines.elementAt(i);

                   // Each row is centred on its own width.
                   g.drawString(s, (screenWidth - g.getFont().stringWidth(s)) / 2, (5 + listFont.getHeight() * i), Graphics.LEFT | Graphics.TOP);
                }
                g.setColor(255,255,255);
                // Both white fills add scrollY back so they land at fixed screen spots: one below
                // the ten-row window, one over the header band. They hide rows that have moved out
                // of the window, and the titles are drawn after them so they stay on top.
                g.fillRect(-offsetX, (listFont.getHeight() * 10) + scrollY, this.getWidth(), this.getHeight());
                g.fillRect(-offsetX, -headerHeight + scrollY, this.getWidth(), headerHeight);
                g.setFont(bodyFont);
                g.setColor(0,0,150);
                g.drawString("Credits", (screenWidth - g.getFont().stringWidth("Credits")) / 2, -headerHeight + 5 + scrollY, Graphics.LEFT | Graphics.TOP);
                g.setFont(titleFont);
                g.drawString("Powered by Bluefin Apps", (screenWidth - g.getFont().stringWidth("Powered by Bluefin Apps")) / 2, -headerHeight + 5 + bodyFont.getHeight() + scrollY, Graphics.LEFT | Graphics.TOP);

                // A paint starts a thread that waits 100 ms, raises scrollY by one and repaints, so
                // the list creeps up one pixel per frame. A paint while a step waits starts none,
                // so one chain of steps runs.
                if(!scrolling)
                {
                    scrolling = true;
                    final Thread t = new Thread(this);
                    t.start();
                }

                // i equals lines.size() after the loop, 45 here, so the page switches once scrollY
                // reaches 451: about 45 seconds at one step per 100 ms sleep, plus paint time. The
                // limit counts 10 pixels per row, whatever the font height.
                if(this.scrollY > i * 10)
                {
                    this.display.setCurrent(MainMidlet.dataStore);
                }
            }
            else if(mode == 3)
            {
                // No scroll thread is started in this mode, so the help text stays still.
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.setColor(225,241,255);
                g.fillRect(0,0,this.getWidth(),this.getHeight());
                g.setColor(0,0,64);
                // The lines below advance scrollY, so each paint starts it again at the top.
                scrollY = 0;

                // Every line is placed by the width of the longest line, so all lines share one
                // left edge and the block as a whole is centred. Rows are spaced by bodyFont's
                // height, not by the height of the font drawn.
                g.drawString("Use the ARROW buttons", (screenWidth - g.getFont().stringWidth("Press JOYSTICK or FIRE or OK")) / 2, -headerHeight + 10 + scrollY, Graphics.LEFT | Graphics.TOP);
                scrollY = scrollY + bodyFont.getHeight();
                g.drawString("or JOYSTICK to scroll", (screenWidth - g.getFont().stringWidth("Press JOYSTICK or FIRE or OK")) / 2, -headerHeight + 10 + scrollY, Graphics.LEFT | Graphics.TOP);
                scrollY = scrollY + bodyFont.getHeight();
                g.drawString("through the page,", (screenWidth - g.getFont().stringWidth("Press JOYSTICK or FIRE or OK")) / 2, -headerHeight + 10 + scrollY, Graphics.LEFT | Graphics.TOP);
                scrollY = scrollY + bodyFont.getHeight();
                g.drawString("or through the options.", (screenWidth - g.getFont().stringWidth("Press JOYSTICK or FIRE or OK")) / 2, -headerHeight + 10 + scrollY, Graphics.LEFT | Graphics.TOP);
                scrollY = scrollY + bodyFont.getHeight();
                g.drawString("Use the \"*\" button ", (screenWidth - g.getFont().stringWidth("Press JOYSTICK or FIRE or OK")) / 2, -headerHeight + 10 + scrollY, Graphics.LEFT | Graphics.TOP);
                scrollY = scrollY + bodyFont.getHeight();
                g.drawString("to tab through views.", (screenWidth - g.getFont().stringWidth("Press JOYSTICK or FIRE or OK")) / 2, -headerHeight + 10 + scrollY, Graphics.LEFT | Graphics.TOP);
                scrollY = scrollY + bodyFont.getHeight();
                g.drawString("Press JOYSTICK or FIRE or OK", (screenWidth - g.getFont().stringWidth("Press JOYSTICK or FIRE or OK")) / 2, -headerHeight + 10 + scrollY, Graphics.LEFT | Graphics.TOP);
                scrollY = scrollY + bodyFont.getHeight();
                g.drawString("to use one option.", (screenWidth - g.getFont().stringWidth("Press JOYSTICK or FIRE or OK")) / 2, -headerHeight + 10 + scrollY, Graphics.LEFT | Graphics.TOP);
                scrollY = scrollY + bodyFont.getHeight();
            }
	}//paint()
        /**
         * Does one scroll step and ends. Continuous scrolling depends on paint starting the next
         * thread once this one is done.
         */
        public final void run()
         {
             try
             {
                 // An interrupted sleep is ignored, and the step then happens early.
                 Thread.sleep(100);
             }
             catch(Exception err)
             {
             }
             scrollY++;
             // The flag is cleared before the repaint so that the next paint can start the
             // following step.
             scrolling = false;
             repaint();
         }

	public final void commandAction(Command command, Displayable disp)
	{
             // Only this command is added, so any command that arrives returns to
             // MainMidlet.dataStore.
             if(command == actionCommand)
             {
                 this.display.setCurrent(MainMidlet.dataStore);
             }
	}//commandAction()
}//end class
