/*
 * Runs Block Slide Tackle twice, once through the emulator and once offline. The full run jumps
 * each opponent in time to pass the round. It then stands still at the next level, which has three
 * opponents, until the round fails and reaches game over. The offline run calls press and play
 * directly to trace speed changes and when an opponent counts as passed.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;
import org.junit.Test;

/** Block Slide Tackle: speed up in the zone, jump the opponents, reach the end. */
public class SlideTackleTest {

        @Test
        public void roundPassedThenFailedThenContinuedThenGameOver() throws Exception {
                final SlideTackleGame game = (SlideTackleGame) Phone.startTraining(1);
                Phone.whileIn(game, 0);
                Phone.play(game, new Runnable() {
                        public void run() {
                                // Jumps only when no jump is running and the next opponent is at
                                // most four speeds ahead, for example 16 at speed 4. KEY_NUM2 is
                                // the same key as press(1) below, since press takes the key minus
                                // KEY_NUM1.
                                if (game.passed < game.opponents.length && game.jumpTimer == 0
                                                && game.opponents[game.passed] - game.distance <= game.speed * 4) {
                                        Phone.canvas.keyPressed(Canvas.KEY_NUM2);
                                }
                        }
                });
                Phone.nextLevel(game);
                assertEquals(3, game.opponents.length);
                // Running into an opponent on the ground
                Phone.play(game, new Runnable() {
                        public void run() {
                        }
                });
                Phone.continueThenGameOver(game);
        }

        @Test
        public void theShownKeyInTheZoneSpeedsUpAndAnOpponentIsPassedOnlyInAJump() {
                Phone.offline();
                // The null arguments work only because offline has already set the fonts and level
                // 0.
                SlideTackleGame game = new SlideTackleGame(null, null);
                game.state = 1;
                game.startRound();
                game.marker = game.zoneStart;
                game.press(game.shownKey - Canvas.KEY_NUM1);
                assertEquals(6, game.speed);
                // The zone has moved on: the same press now misses and slows the run
                game.marker = (game.zoneStart + game.zoneWidth) % 100;
                game.press(game.shownKey - Canvas.KEY_NUM1);
                assertEquals(4, game.speed);
                game.distance = game.opponents[0] - 4;
                game.press(1);
                game.play();
                assertEquals(1, game.passed);
                assertEquals(1, game.state);
                // Clearing jumpTimer puts the runner back on the ground. The same gap of 4 that
                // was passed in the jump now fails the round, state 2.
                game.jumpTimer = 0;
                game.distance = game.opponents[1] - 4;
                game.play();
                assertEquals(2, game.state);
        }
}
