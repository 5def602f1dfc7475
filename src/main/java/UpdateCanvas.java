import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Update canvas composer.
 */
public final class UpdateCanvas  extends Canvas {
    int canvasWidth;
    int canvasHeight;
    Image footerImage;
    private Image updateImage;
    String linkUrl;
    Font textFont;
    /**
     * Static, so every instance shows the most recently wrapped message; wrapText empties it
     * before refilling it.
     */
    public static Vector messageLines=new Vector();
    int textStartY=0;
    MainMidlet midlet;

    public UpdateCanvas(MainMidlet midlet){
        this.midlet = midlet;
        this.setFullScreenMode(true);
        canvasWidth = this.getWidth();
        canvasHeight = this.getHeight();
        textFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        try {
            updateImage = Image.createImage("/update.png");
            // Text starts 10 px below the update image; if the image load throws, textStartY stays
            // 0.
            textStartY = updateImage.getHeight()+10;
            footerImage = Image.createImage("/downwardbtn_bg_img.png");
        } catch (Exception e) {
        }
    }

    public final MainMidlet getMidlet(){
        return midlet;
    }

    protected final void paint(Graphics g) {
        g.drawImage(MainMidlet.innerBackgroundImage,this.getWidth()/2,this.getHeight()/2,Graphics.HCENTER|Graphics.VCENTER);
        g.drawImage(updateImage, 0,0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(footerImage, 0, canvasHeight,Graphics.BOTTOM | Graphics.LEFT);
        g.setColor(0xFFFFFF);
        g.setFont(textFont);

        for (int i = 0; i < messageLines.size(); i++) {
            g.drawString(messageLines.elementAt(i).toString(), (canvasWidth - textFont.stringWidth(messageLines.elementAt(i).toString())) / 2, textStartY+(i * 12), Graphics.TOP | Graphics.LEFT);
        }

        g.setColor(0);
        g.drawString("Yes", 2, canvasHeight -(footerImage.getHeight()) + (footerImage.getHeight() - textFont.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
        g.drawString("No", canvasWidth - 2, canvasHeight - footerImage.getHeight() + (footerImage.getHeight() - textFont.getHeight()) / 2, Graphics.TOP | Graphics.RIGHT);
    }

    /**
     *
     * @param m Sets message to be displayed on this UI
     */
    public final void setMessage(String m){
        // The input must contain '#': without one, indexOf returns -1 and substring throws.
        String message = m.substring(0,m.indexOf("#"));
        linkUrl = m.substring(m.indexOf("#")+1);
        wrapText(message ,canvasWidth-12);
    }

    /**
     * Greedy wrap: trailing words are dropped from the remaining text, or single characters when
     * no space is left, until the trimmed line fits width. E.g. if "Get new version" is too wide,
     * the line becomes "Get new" and the next one starts at "version".
     */
    private void wrapText(String m,int  width) {
        messageLines.removeAllElements();
        String line = null;
        String msg = m;
        while(msg.length()>0){
            line = msg;
            while(textFont.stringWidth(line.trim())>width){
                if(line.trim().indexOf(" ") != -1){
                    line = line.trim().substring(0,line.trim().lastIndexOf(' '));
                }
                else{
                    line = line.trim().substring(0,line.trim().length()-1);
                }
            }
            messageLines.addElement(line.trim());
            msg = msg.trim().substring(line.trim().length());
        }
    }

    public final void keyPressed(int keyCode){
       if(keyCode == -6){
           //Open Link
           openLink();
        }
        else if(keyCode == -7){
            //go back
        	midlet.showSeriesList();

        }
    }

    private void openLink(){
        Thread t = new Thread(){
            // Exits after the request whether or not platformRequest says an exit is needed; if
            // either call throws, the app stays open.
            public final void run() {
                try
                {
                    midlet.platformRequest(linkUrl);
                    midlet.destroyApp(true);
                    //Exit From Application
                }
                catch (Exception e)
                {
                }
            }
        };

        try
        {
            t.start();
        }
        catch (Exception ex)
        {
        }
    }

}
