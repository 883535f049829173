/*
 * Title screen shown before the clock. The constructor makes it the current screen at once. When
 * it becomes visible it schedules a 5-second countdown. A key press, a pointer tap or the
 * countdown firing each call dismiss, which cancels the timer and shows the screen passed in as
 * next.
 */
package cyleza.game.zbigit;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashScreen extends Canvas {

    private Display display;
    private Displayable next;
    private Image backgroundTilesImage;
  
    
    private Timer timer = new Timer();

    public SplashScreen(Display display, Displayable next) {
        this.display = display;
        this.next = next;
        try {
            backgroundTilesImage = Image.createImage("/01010.png");
          } catch (IOException ioe) {
            System.out.println(ioe);
          }         
        // Being constructed is enough to appear. The caller keeps no reference.
        display.setCurrent(this);
        
    }

    protected void keyPressed(int keyCode) {
        dismiss();
    }

    protected void paint(Graphics g) {
        g.setColor(0);
        g.drawImage(backgroundTilesImage, 1, 1, g.TOP | g.LEFT);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
        g.setColor(0xffffff);
        g.drawString("CHESS/Scrable timer", getWidth() / 2, 30, g.TOP | g.HCENTER);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        g.drawString("2 players only", getWidth() / 2, 60, g.TOP | g.HCENTER);
        g.drawLine(0, 80, getWidth(), 80); 
        // Anchored at the bottom, so the text ends just above y=140.
        g.drawString("ver 1.0(playable)", getWidth() / 2, 140,g.BOTTOM | g.HCENTER);
    }

    protected void pointerPressed(int x, int y) {
        dismiss();
    }

    protected void showNotify() {
        // The countdown starts when the screen is shown, not when it is built.
        timer.schedule(new CountDown(this), 5000);
    }

    private void dismiss() {
        // Cancelling discards the pending countdown, so it cannot switch the display again after a
        // key or pointer already has.
        timer.cancel();
        display.setCurrent(next);
    }

    private static class CountDown extends TimerTask {

        private final SplashScreen screen;

        private CountDown(SplashScreen screen) {
            this.screen = screen;
        }

        public void run() {
            // Runs on the timer's thread, not the UI thread.
            screen.dismiss();
        }
    }
}
