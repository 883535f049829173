/*
 * Two-player game clock screen. A background thread redraws every 500 ms: the background image, a
 * scoreboard with the current date and both players' totals, and, while started, a blinking
 * active-player banner and the live round time, then a key-help footer. Each frame also polls the
 * keys through movePad. The first FIRE starts player 1. Each later FIRE stops the running player
 * and starts the other, and DOWN zeroes both totals and returns to the unstarted state.
 */
package cyleza.game.zbigit;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.TiledLayer;

public class CyleZaCanvas extends GameCanvas implements Runnable {

  private int sleepTime = 50;
  boolean activeplayer1 = true;
  boolean started = false;
  /**
   * Flipped every frame, so the banner is drawn on every other 500 ms frame.
   */
  boolean blink = true;
  private CountTime player1 = new CountTime();
  private CountTime player2 = new CountTime();
  private Thread runner;

  public CyleZaCanvas() {
    // False keeps normal key events delivered. The clock itself polls getKeyStates instead.
    super(false);
  }

  public void run() {
    while (true) {
      updateScreen(getGraphics());
      // Keys are polled once per frame, so a FIRE press takes effect up to about half a second
      // later. Its change is drawn on the following frame, because movePad runs after drawing.
      sleep(500);
    }
  }

  public void start() {
    try {
      backgroundTilesImage = Image.createImage("/chess.png");
    } catch (IOException ioe) {
      System.out.println(ioe);
    }
    // startApp runs again after a pause, but one clock thread is enough.
    if (runner == null) {
      runner = new Thread(this);
      runner.start();
    }
  }

  private void createBackground(Graphics g) {
    g.setColor(0);
    g.fillRect(0, 0, getWidth(), getHeight());
    g.drawImage(backgroundTilesImage, 1, 1, g.TOP | g.LEFT);
  }

  private void updateScreen(Graphics g) {
    createBackground(g);
    createScoreboard(g);
    if (started) {
      if (blink) {
        activePlayer(g);
      }
      // Toggled only while started, so after a reset the banner phase continues from wherever it
      // stopped.
      blink = !blink;
      activeRoundTime(g);
    }
    movePad();
    footer(g);
    flushGraphics();
  }

  private void movePad() {
    int keyState = getKeyStates();
    // DOWN takes priority over FIRE when both are reported. It zeroes both totals and makes
    // player 1 the active player again.
    if ((keyState & DOWN_PRESSED) != 0) {
      // The running player is not stopped here. That is harmless because both totals are zeroed
      // and the next FIRE calls StartTime afresh.
      started = false;
      activeplayer1 = true;
      player1.reset();
      player2.reset();
    } else if ((keyState & FIRE_PRESSED) != 0) {
      if (!started) {
        // First FIRE after start-up or reset: only player 1's clock is started, and nothing is
        // stopped.
        player1.StartTime();
        started = true;
      } else if (activeplayer1 == true) {
        // Example: player 1 started at t=0 and FIRE is seen at t=30 s. Player 1's total grows by
        // 30 s, and player 2's clock starts at t=30 s.
        player1.StopTime();
        activeplayer1 = false;
        player2.StartTime();
      } else {
        player2.StopTime();
        activeplayer1 = true;
        player1.StartTime();
      }
    }
  }

  private void createScoreboard(Graphics g) {
    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
    g.setColor(0xffffff);
    // Only the current date text is shown here. GetTime does not depend on the player object.
    g.drawString("Time: " + player1.GetTime(), getWidth() / 2, 0,  g.TOP | g.HCENTER);
    // The y values 18, 55 and 103 separate the scoreboard, the active-player area (60 and 80) and
    // the footer.
    g.drawLine(0, 18, getWidth(), 18);
    g.drawString("Player 1 time: " + player1.GetAllPlayerime(), getWidth() / 2, 20, g.TOP | g.HCENTER);
    g.drawString("Player 2 time: " + player2.GetAllPlayerime(), getWidth() / 2, 35, g.TOP | g.HCENTER);
    g.drawLine(0, 55, getWidth(), 55);
  }

  void sleep(int time) {
    try {
      // An interrupt just shortens this pause, and the redraw loop keeps running.
      Thread.sleep(time);
    } catch (InterruptedException e) {
    }
  }

  private void activePlayer(Graphics g) {
    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
    g.setColor(0xff0000);
    if (activeplayer1) {
      g.drawString("Player 1 now active! ", getWidth() / 2, 60, g.TOP | g.HCENTER);
    }
    else {
      g.drawString("Player 2 now active! ", getWidth() / 2, 60, g.TOP | g.HCENTER);
    }
    g.setColor(0xffffff);
  }

  private void activeRoundTime(Graphics g) {
    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
    if (activeplayer1) {
      g.drawString("Round time: " + player1.GetRoundPlayerTime(), getWidth() / 2, 80, g.TOP | g.HCENTER);
    }
    else {
      g.drawString("Round time: " + player2.GetRoundPlayerTime(), getWidth() / 2, 80, g.TOP | g.HCENTER);
    }
  }

  private void footer(Graphics g) {
    g.drawLine(0, 103, getWidth(), 103);
    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
    g.drawString("CENTER - Action [start/change]", getWidth() / 2, 120, g.TOP | g.HCENTER);
    g.drawString("DOWN - reset all timers", getWidth() / 2, 134, g.TOP | g.HCENTER);
  }



  private Image backgroundTilesImage;
  TiledLayer tileLayer;

}
