/*
 * Launches the CyleZa MIDlet in the headless emulator and checks it from outside. Keys and taps
 * are sent through the emulator's display access. Results are read back from private fields by
 * reflection, or by counting pixels of one colour in freshly painted row bands. Each test begins
 * at the title screen through start(), and each helper polls with waitFor until the expected state
 * appears. One test skips the emulator and sets CountTime's total directly to check its
 * formatting.
 */
package cyleza.game.zbigit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;

/**
 * Starts the real CyleZa in MicroEmulator's headless emulator and drives it as a user does. The
 * clock thread reads keys and redraws only every 500 ms, so each step waits for the state it
 * expects, up to a deadline that is short of the title screen's 5 s.
 */
public class CyleZaTest {

  /**
   * Total text of a timer with no play time, leading space included, as GetAllPlayerime returns
   * it; compared with equals, so the space matters.
   */
  private static final String ZERO = " 00:00:00";

  @Before
  public void start() throws Exception {
    System.setProperty("java.awt.headless", "true");
    // The MIDlet class name is passed as an argument, and the waitFor below blocks until its first
    // screen is a SplashScreen.
    Headless.main(new String[] {"--appclassloader", "system", CyleZa.class.getName()});
    waitFor("the title screen", () -> display().getCurrent() instanceof SplashScreen);
  }

  @Test
  public void startShowsTheTitleScreen() throws Exception {
    assertTrue(MIDletBridge.getCurrentMIDlet() instanceof CyleZa);
    // Counts pure white pixels in rows 30 to 139; any match means the title text was drawn.
    assertTrue("title text", pixels(0xffffff, 30, 140) > 0);
  }

  @Test
  public void anyKeyLeavesTheTitleScreen() throws Exception {
    leaveTitleScreen();
  }

  @Test
  public void tapOrFiveSecondsLeaveTheTitleScreen() throws Exception {
    display().pointerPressed(10, 10);
    clockScreen();
    // Relaunches the MIDlet to get the title screen back for the timeout case.
    start();
    // After 3 s the title must still show; the following clockScreen waits up to 4 s more, which
    // covers the 5-second switch.
    Thread.sleep(3000);
    assertTrue(display().getCurrent() instanceof SplashScreen);
    clockScreen();
  }

  @Test
  public void clockScreenShowsTotalsAndHelpAndRedraws() throws Exception {
    leaveTitleScreen();
    waitFor("the totals", () -> pixels(0xffffff, 20, 50) > 0);
    waitFor("the help lines", () -> pixels(0xffffff, 120, 150) > 0);
    // Takes rows 0 to 17 now, then waits until a repaint of the same rows differs.
    final int[] clock = rows(0, 18);
    waitFor("the clock line to change", () -> !Arrays.equals(clock, rows(0, 18)));
  }

  @Test
  public void firstFireStartsPlayerOnesRound() throws Exception {
    CyleZaCanvas canvas = leaveTitleScreen();
    press(canvas, Canvas.FIRE);
    waitFor("play to start", () -> canvas.started && canvas.activeplayer1);
    // Red in rows 60 to 79 must first appear and then vanish.
    waitFor("the banner to show", () -> pixels(0xff0000, 60, 80) > 0);
    waitFor("the banner to blink off", () -> pixels(0xff0000, 60, 80) == 0);
    waitFor("the round time", () -> pixels(0xffffff, 80, 100) > 0);
  }

  @Test
  public void fireDuringPlayPassesTheTurn() throws Exception {
    CyleZaCanvas canvas = leaveTitleScreen();
    playerOnePlaysARound(canvas);
    assertNotEquals(ZERO, total(canvas, "player1"));
    assertEquals(ZERO, total(canvas, "player2"));
    // Player 2 plays just over a second, so its total shows at least one second and leaves ZERO.
    Thread.sleep(1100);
    press(canvas, Canvas.FIRE);
    waitFor("player 1's turn", () -> canvas.activeplayer1);
    assertNotEquals(ZERO, total(canvas, "player2"));
  }

  @Test
  public void downResetsAllTimers() throws Exception {
    CyleZaCanvas canvas = leaveTitleScreen();
    playerOnePlaysARound(canvas);
    press(canvas, Canvas.DOWN);
    // After DOWN stops play, both totals read ZERO, and the next FIRE must hand the first turn to
    // player 1.
    waitFor("play to stop", () -> !canvas.started);
    assertEquals(ZERO, total(canvas, "player1"));
    assertEquals(ZERO, total(canvas, "player2"));
    press(canvas, Canvas.FIRE);
    waitFor("play to start again", () -> canvas.started);
    assertTrue("player 1 starts after a reset", canvas.activeplayer1);
  }

  @Test
  public void exitCommandEndsTheMidlet() throws Exception {
    CyleZaCanvas canvas = leaveTitleScreen();
    // getCommands is not public, so it is fetched with getDeclaredMethod and opened with
    // setAccessible; the first command is assumed to be Exit, and its label is asserted.
    Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
    getCommands.setAccessible(true);
    Command exit = (Command) ((Vector) getCommands.invoke(canvas)).firstElement();
    assertEquals("Exit", exit.getLabel());
    display().commandAction(exit, canvas);
    // Once the MIDlet ends, the emulator's current MIDlet is its Launcher.
    waitFor("the launcher", () -> MIDletBridge.getCurrentMIDlet() instanceof Launcher);
  }

  @Test
  public void totalsFormatAsHoursMinutesSeconds() throws Exception {
    CountTime time = new CountTime();
    Field playertime = CountTime.class.getDeclaredField("playertime");
    playertime.setAccessible(true);
    // 3723500 ms is 3600000 + 120000 + 3000 + 500, that is 1 h 2 min 3.5 s, and the expected "
    // 01:02:03" shows the half second is dropped.
    playertime.setLong(time, 3723500);
    assertEquals(" 01:02:03", time.GetAllPlayerime());
    // 100 h plus 59999 ms gives " 100:00:59", so hours may take three digits and 59.999 s is cut
    // to 59.
    playertime.setLong(time, 100 * 3600 * 1000L + 59999);
    assertEquals(" 100:00:59", time.GetAllPlayerime());
  }

  private static DisplayAccess display() {
    return MIDletBridge.getMIDletAccess().getDisplayAccess();
  }

  private static CyleZaCanvas clockScreen() throws Exception {
    waitFor("the clock screen", () -> display().getCurrent() instanceof CyleZaCanvas);
    return (CyleZaCanvas) display().getCurrent();
  }

  private static CyleZaCanvas leaveTitleScreen() throws Exception {
    // KEY_NUM1 serves as "any key".
    display().keyPressed(Canvas.KEY_NUM1);
    return clockScreen();
  }

  private static void press(Canvas canvas, int gameAction) {
    // getKeyCode turns the game action into the key code this canvas maps it from; a press and a
    // release are both sent.
    int key = canvas.getKeyCode(gameAction);
    display().keyPressed(key);
    display().keyReleased(key);
  }

  /** FIRE, a second's play, FIRE: player 1's round ends and player 2's begins. */
  private static void playerOnePlaysARound(CyleZaCanvas canvas) throws Exception {
    press(canvas, Canvas.FIRE);
    waitFor("play to start", () -> canvas.started);
    Thread.sleep(1100);
    press(canvas, Canvas.FIRE);
    waitFor("player 2's turn", () -> !canvas.activeplayer1);
  }

  private static String total(CyleZaCanvas canvas, String player) throws Exception {
    // The field name given is player1 or player2, each holding that player's CountTime.
    Field field = CyleZaCanvas.class.getDeclaredField(player);
    field.setAccessible(true);
    return ((CountTime) field.get(canvas)).GetAllPlayerime();
  }

  /** Paints the current screen on black, as the phone does, and returns rows top to bottom - 1. */
  private static int[] rows(int top, int bottom) {
    Displayable screen = display().getCurrent();
    Image image = Image.createImage(screen.getWidth(), screen.getHeight());
    Graphics g = image.getGraphics();
    g.setColor(0);
    g.fillRect(0, 0, screen.getWidth(), screen.getHeight());
    display().paint(g);
    // One int per pixel: for rows 60 to 80, twenty rows times the screen width.
    int[] argb = new int[screen.getWidth() * (bottom - top)];
    image.getRGB(argb, 0, screen.getWidth(), 0, top, screen.getWidth(), bottom - top);
    return argb;
  }

  private static long pixels(int rgb, int top, int bottom) {
    // Masking with 0xffffff drops alpha, so only exact RGB matches are counted.
    return Arrays.stream(rows(top, bottom)).filter(pixel -> (pixel & 0xffffff) == rgb).count();
  }

  private static void waitFor(String what, Callable<Boolean> state) throws Exception {
    // The condition is checked before the first sleep, so a state already reached returns at once;
    // otherwise it is polled every 20 ms for up to 4000 ms.
    long deadline = System.currentTimeMillis() + 4000;
    while (!state.call()) {
      assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
      Thread.sleep(20);
    }
  }
}
