import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Ball Handling: each order answered by its key in time. */
public class BallHandlingTest {

        @Test
        public void roundPassedThenFailedThenContinuedThenGameOver() throws Exception {
                final BallHandlingGame game = (BallHandlingGame) Phone.startTraining(0);
                Phone.whileIn(game, 0);
                assertEquals(5, game.ordersLeft);
                Phone.play(game, new Runnable() {
                        public void run() {
                                Phone.canvas.keyPressed(49 + game.order);
                        }
                });
                assertEquals(4, game.state);
                Phone.whileIn(game, 4);
                Phone.whileIn(game, 0);
                assertEquals(1, game.level);
                assertEquals(6, game.ordersLeft);
                Phone.press(49 + (game.order + 1) % 3);
                assertEquals(2, game.state);
                Phone.whileIn(game, 2);
                assertEquals(6, game.state);
                Phone.press(53);
                assertEquals(2, game.lives);
                Phone.gameOver(game);
        }

        @Test
        public void anOrderNotAnsweredInItsTimeFailsTheRound() {
                Phone.fonts();
                BallHandlingGame game = new BallHandlingGame(null, null);
                game.state = 1;
                game.startRound();
                for (int i = 1; i < 25; i++) {
                        game.play();
                }
                assertEquals(1, game.state);
                game.play();
                assertEquals(2, game.state);
        }
}
