/*
 * Plays Free Kick in two phases. During the run-up, while runTicks is below 60, pressing the shown
 * key with the marker inside [zoneStart, zoneStart + zoneWidth) builds power. At runTicks 60,
 * pressing 2 with power in [60, 60 + band) scores. The first test passes one level that way, then
 * kicks with no power to fail the next and reach game over. The second test checks the edges of
 * the band.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;
import org.junit.Test;

/** Free Kick: power gained on the run-up, then 2 at the right power. */
public class FreeKickTest {

        @Test
        public void roundPassedThenFailedThenContinuedThenGameOver() throws Exception {
                final FreeKickGame game = (FreeKickGame) Phone.startTraining(4);
                Phone.whileIn(game, 0);
                Phone.play(game, new Runnable() {
                        public void run() {
                                if (game.runTicks < 60 && game.marker >= game.zoneStart
                                                && game.marker < game.zoneStart + game.zoneWidth) {
                                        Phone.canvas.keyPressed(game.shownKey);
                                } else if (game.runTicks == 60 && game.power >= 60 && game.power < 60 + game.band) {
                                        Phone.canvas.keyPressed(Canvas.KEY_NUM2);
                                }
                        }
                });
                Phone.nextLevel(game);
                // A kick without power misses
                Phone.play(game, new Runnable() {
                        public void run() {
                                // No power was built during the run-up, so this kick misses.
                                if (game.runTicks == 60) {
                                        Phone.canvas.keyPressed(Canvas.KEY_NUM2);
                                }
                        }
                });
                Phone.continueThenGameOver(game);
        }

        @Test
        public void onlyAKickInsideTheBandScores() {
                Phone.offline();
                FreeKickGame game = new FreeKickGame(null, null);
                game.state = 1;
                game.startRound();
                game.runTicks = 60;
                // The band's upper end is exclusive, so power at exactly 60 + band fails the
                // round.
                game.power = 60 + game.band;
                game.press(1);
                assertEquals(2, game.state);
                game.state = 1;
                // One below the upper end lies inside the band and wins the round.
                game.power = 59 + game.band;
                game.press(1);
                assertEquals(4, game.state);
        }
}
