/*
 * Plays Beat the Posts, where a post's colour index c is answered by KEY_NUM1 + c. The first test
 * passes level 0 by pressing each post's key once its y reaches 110, checks that the next level
 * has one post more, then fails that level with wrong keys. The second test sets travelled by hand
 * to show that a key pressed before the post reaches the player is ignored, even when it is the
 * wrong one, and that an unpassed post going by fails the round.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;
import org.junit.Test;

/** Beat the Posts: each post passed by its colour's key as it reaches the player. */
public class BeatPostsTest {

        @Test
        public void roundPassedThenFailedThenContinuedThenGameOver() throws Exception {
                final BeatPostsGame game = (BeatPostsGame) Phone.startTraining(2);
                Phone.whileIn(game, 0);
                assertEquals(4, game.posts.length);
                Phone.play(game, new Runnable() {
                        public void run() {
                                // The driver presses only once the next unpassed post has come
                                // down to y 110; an earlier press would not count.
                                if (game.postY(game.passed) >= 110) {
                                        Phone.canvas.keyPressed(Canvas.KEY_NUM1 + game.posts[game.passed]);
                                }
                        }
                });
                Phone.nextLevel(game);
                assertEquals(5, game.posts.length);
                Phone.play(game, new Runnable() {
                        public void run() {
                                if (game.postY(game.passed) >= 110) {
                                        // Pressing the key one colour over at the player is a
                                        // wrong answer, which fails the round.
                                        Phone.canvas.keyPressed(Canvas.KEY_NUM1 + (game.posts[game.passed] + 1) % 3);
                                }
                        }
                });
                Phone.continueThenGameOver(game);
        }

        @Test
        public void aKeyCountsOnlyAtThePlayerAndAPostLetThroughFails() {
                Phone.offline();
                BeatPostsGame game = new BeatPostsGame(null, null);
                game.state = 1;
                game.startRound();
                game.travelled = 100;
                // The post is not yet at the player, so even this wrong key leaves the round in
                // play.
                game.press((game.posts[0] + 1) % 3);
                assertEquals(1, game.state);
                game.travelled = 110;
                game.press(game.posts[0]);
                assertEquals(1, game.passed);
                // Travelled is moved well past the next unpassed post, so a single play tick finds
                // it let through.
                game.travelled = 60 + 150;
                game.play();
                assertEquals(2, game.state);
        }
}
