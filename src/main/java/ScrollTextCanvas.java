/*
 * Shows a long text as word-wrapped lines under a title bar and scrolls it one line per UP or DOWN
 * key. The constructor splits the text once, measuring with the small plain proportional font.
 * paint then draws the lines from scrollOffset downward.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ScrollTextCanvas
	extends Canvas
{
	private String[] lines;
	private int lineCount;
	private int cursor = 0;
	private int scrollOffset = 0;
	 private String title;

	public ScrollTextCanvas(String text, String title)
	{
		setFullScreenMode(true);
		this.title = title;
		int canvasWidth = getWidth();
		Font currentFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		// each line holds at least one character, so there are at most this many
		lines = new String[text.length() + 1];
		for (int i = 0; i < lines.length; i++)
		{
			lines[i] = "";
		}
		char[] textChars = text.toCharArray();
		int textLength = text.trim().length();

		// A line may be up to the canvas width minus this margin: 146 pixels on a 176-wide screen,
		// 90 on a 120-wide one, and 85 on a 110-wide one.
		int widthMargin = 30;
		if (canvasWidth < 120)
		{
			widthMargin = 25;
		}
		int currentLineIndex = 0;
		int lineStartIndex = 0;
		for (int charIndex = 0; charIndex < textLength; charIndex++)
		{
			lines[currentLineIndex] = new StringBuffer().append(lines[
				currentLineIndex]).append(text.charAt(charIndex)).toString();
			if (currentFont.stringWidth(lines[currentLineIndex].trim()) >
			    canvasWidth - widthMargin)
			{
				// step back to the last space so the line breaks between words; a line without
				// one breaks at the character that did not fit
				int breakIndex = charIndex;
				for (; charIndex > lineStartIndex && textChars[charIndex] != ' '; charIndex--)
				{
				}
				if (charIndex == lineStartIndex)
				{
					charIndex = breakIndex;
				}
				// The break character, either a space or the character that overflowed, becomes
				// the first character of the next stored line.
				lines[currentLineIndex] = text.substring(lineStartIndex, charIndex);

				currentLineIndex++;
				lineStartIndex = charIndex;
			}
		}
		// The last line takes all the remaining text, including any trailing whitespace the loop
		// did not visit.
		lines[currentLineIndex] = text.substring(lineStartIndex, text.length());
		lineCount = (currentLineIndex + 1);
		// Indents only the first line, by one space.
		lines[0] = new StringBuffer().append(" ").append(lines[0]).toString();
	}

	protected final void paint(Graphics graphics)
	{
		

		graphics.setColor(224, 255, 255);
		graphics.fillRect(0, 0, getWidth(), getHeight());


		graphics.setColor(0, 0, 127);
		// Baselines start at 28, below the 16-pixel title bar, and step 16 pixels per line; lines
		// past the bottom edge are clipped.
		int yPosition = 28;

		graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));

		for (int lineIndex = scrollOffset; lineIndex < lineCount; lineIndex++)
		{

			graphics.setColor(0, 0, 127);
			graphics.drawString(lines[lineIndex], 5, yPosition, Graphics.BASELINE | Graphics.LEFT);
			yPosition += 16;
		}
		 // The title bar is drawn last so that it covers any text scrolled beneath it.
		 graphics.setColor(0, 0, 127);
		    graphics.fillRect(0, 0,getWidth(), 16);
		    graphics.setColor(216, 224, 158);
		    	graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
		    graphics.drawString(title,getWidth()/2,0,Graphics.TOP | Graphics.HCENTER);

	}

	protected final void keyPressed(int keyCode)
	{
		switch (getGameAction(keyCode))
		{
		case Canvas.UP:
			if (scrollOffset > 0)
			{
				scrollOffset--;
			}
			if (cursor > 0)
			{
				cursor--;
			}
			repaint();
			break;

		case Canvas.DOWN:
			// Scrolling stops once the last line is in view: with height 208, (208-16)/16 gives 12
			// rows, so 20 lines allow offsets up to 8.
			if (scrollOffset < lineCount - (getHeight() - 16) / 16)
			{
				scrollOffset++;
			}
			if (cursor < lineCount - 1)
			{
				cursor++;
			}
			repaint();
			break;
		}

	}


}
