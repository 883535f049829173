/*
 * Keeps one player's clock total. StartTime records the current wall-clock time in milliseconds,
 * and StopTime adds the time elapsed since then to a running total, so the player's turns add up.
 * The total and the live time since the last start are both formatted as " HH:MM:SS".
 */
package cyleza.game.zbigit;

import java.util.Date;

public class CountTime {

  public String playername;
  private long starttime;
  private long stoptime;
  private long playertime;

  public String GetAllPlayerime() {
    return GetPlayerTime(playertime);
  }

  public String GetRoundPlayerTime() {
    // Live elapsed time of the current turn. It means something only after StartTime, and the
    // canvas asks for it only while the clock is started.
    return GetPlayerTime(new Date().getTime() - starttime);
  }

  private String GetPlayerTime(long tplayertime) {
    // Worked example: 3725000 ms gives hours 1, minutes 2 and seconds 5, so the result is "
    // 01:02:05". Milliseconds under a second are dropped, and hours above 99 print with more
    // digits.
    long hours = tplayertime / (3600 * 1000);
    long minuts = (tplayertime - (hours * 3600 * 1000)) / (60 * 1000);
    long seconds = (tplayertime - (hours * 3600 * 1000) - (minuts * 60 * 1000)) / (1000);
    String shours;
    String sminuts;
    String sseconds;
    if (hours < 10)
      shours = "0" + Long.toString(hours);
    else
      shours = Long.toString(hours);
    if (minuts < 10)
      sminuts = "0" + Long.toString(minuts);
    else
      sminuts = Long.toString(minuts);
    if (seconds < 10)
      sseconds = "0" + Long.toString(seconds);
    else
      sseconds = Long.toString(seconds);
    return " " + shours + ":" + sminuts + ":" + sseconds;
  }


  void StartTime() {
    starttime = new Date().getTime();
  }

  public String GetTime() {
    return new Date().toString();
  }

  void reset() {
    playertime = 0;
  }

  void StopTime() {
    stoptime = new Date().getTime();
    // Adds rather than assigns, so each start/stop pair adds to the total until reset.
    playertime += (stoptime - starttime);
  }

  void CountTime() {
    playername = "Player 1";
    playertime = 0;
  }
}
