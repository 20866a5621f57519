/*
 * Plays Ball Handling through the Phone test driver. The first test starts training 0, passes
 * level 0 by pressing each order's key, then fails level 1 before going through the continue
 * prompt to game over. The second test runs the game offline to measure how long one order waits
 * for an answer.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;
import org.junit.Test;

/** Ball Handling: each order answered by its key in time. */
public class BallHandlingTest {

        @Test
        public void roundPassedThenFailedThenContinuedThenGameOver() throws Exception {
                final BallHandlingGame game = (BallHandlingGame) Phone.startTraining(0);
                Phone.whileIn(game, 0);
                // Level 0 gives five orders, and the next level gives one more.
                assertEquals(5, game.ordersLeft);
                Phone.play(game, new Runnable() {
                        public void run() {
                                Phone.canvas.keyPressed(Canvas.KEY_NUM1 + game.order);
                        }
                });
                Phone.nextLevel(game);
                assertEquals(6, game.ordersLeft);
                // (order + 1) % 3 always picks one of the other two keys, so this press is a wrong
                // answer.
                Phone.press(Canvas.KEY_NUM1 + (game.order + 1) % 3);
                Phone.continueThenGameOver(game);
        }

        @Test
        public void anOrderNotAnsweredInItsTimeFailsTheRound() {
                Phone.offline();
                BallHandlingGame game = new BallHandlingGame(null, null);
                game.state = 1;
                game.startRound();
                // Twenty-four ticks pass without an answer and the round is still in play; the
                // twenty-fifth fails it.
                for (int i = 1; i < 25; i++) {
                        game.play();
                }
                assertEquals(1, game.state);
                game.play();
                assertEquals(2, game.state);
        }
}
