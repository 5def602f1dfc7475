/*
 * Full-screen exit prompt. paint draws the inner background first, then the bottom bar if one is
 * loaded, black Yes/No labels in the lower corners and a white question near the top. keyPressed
 * reacts only to the two raw soft-key codes and ignores every other key.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Exit confirmation: Yes destroys the app, No returns to the series list.
 */
public final class ExitCanvas extends Canvas {

    private MainMidlet midlet;
    
    public ExitCanvas(MainMidlet midlet){
        this.midlet = midlet;
        setFullScreenMode(true);
    }
    protected final void paint(Graphics g) {
        g.drawImage(MainMidlet.innerBackgroundImage, 0,0, Graphics.TOP | Graphics.LEFT);
        if(MainMidlet.bottomBarImage != null)
            g.drawImage(MainMidlet.bottomBarImage, 0,this.getHeight()-MainMidlet.bottomBarImage.getHeight(), Graphics.TOP | Graphics.LEFT);
        g.setColor(0);  
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        g.drawString("Yes", 5, this.getHeight()-20, Graphics.TOP | Graphics.LEFT);
        g.drawString("No", this.getWidth()-5, this.getHeight()-20, Graphics.TOP | Graphics.RIGHT);

        g.setColor(255, 255, 255);
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE));
        g.drawString("Exit LiveCricket ?", 10, 70, Graphics.TOP | Graphics.LEFT);

    }
        /**
     * @param keyCode key code pressed on this UI
     */
    protected final void keyPressed(int keyCode) {
        // Raw key codes are compared, not game actions: -6 pairs with the left-corner Yes label
        // and -7 with the right-corner No label.
        if (keyCode == -6) {
           midlet.destroyApp(true);
        }else if(keyCode == -7) {
        	 MainMidlet.dataStore.showSeriesList();
        }
    }

}
