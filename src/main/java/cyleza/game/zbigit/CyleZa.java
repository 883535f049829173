/*
 * Entry point of the application. The constructor builds the clock canvas with an Exit command and
 * this object as its listener. startApp starts the canvas's redraw thread and shows a splash
 * screen, which later hands the display to the canvas. Exit ends the application.
 */
package cyleza.game.zbigit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class CyleZa extends MIDlet implements CommandListener {

  private static CyleZaCanvas cylezaCanvas;
  
  public CyleZa() {
    cylezaCanvas = new CyleZaCanvas();
    cylezaCanvas.addCommand(exitCommand);
    cylezaCanvas.setCommandListener(this);
  }

  public void startApp() {
    Display  display = Display.getDisplay(this);

    cylezaCanvas.start();
    new SplashScreen(display, cylezaCanvas);
  }


  public void pauseApp() {
  }

  public void destroyApp(boolean unconditional) {
  }

  public void commandAction(Command c, Displayable d) {
    if (c == exitCommand) {
      destroyApp(true);
      notifyDestroyed();
    }
  }

  /**
   * Field initializers run before the constructor body, so this is non-null when the constructor
   * adds it.
   */
  private Command exitCommand = new Command("Exit", Command.EXIT, 1);
  
}
