package cyleza.game.zbigit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class CyleZa extends MIDlet {

  private static CyleZaCanvas cylezaCanvas;
  
  public CyleZa() {
    cylezaCanvas = new CyleZaCanvas();
  }

  public void startApp() {
    Display  display = Display.getDisplay(this);

    // The timer thread starts before the splash appears, so the canvas is already polling and
    // redrawing behind the splash.
    cylezaCanvas.start();
    new SplashScreen(display, cylezaCanvas);
  }


  public void pauseApp() {
  }

  public void destroyApp(boolean unconditional) {
  }

  private Command exitCommand = new Command("Exit", Command.EXIT, 1);
  
}
