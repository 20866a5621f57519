/*
 * Plays into a game over in training 3 and checks where the name enters the ranking. A fresh
 * Resources then reads back the saved progress, name, levels and ids. Finally the in-memory state
 * is overwritten and Continue is chosen from the menu, to show that it restores the saved values
 * rather than the ones in memory.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;
import org.junit.Test;

/** Game over enters the ranking; progress and ranking come back from the save. */
public class SaveTest {

        @Test
        public void gameOverEntersTheRankingAndContinueRestoresTheSave() throws Exception {
                GameBase game = Phone.startTraining(3);
                // A won round saves the level reached with the name
                game.state = 4;
                Phone.whileIn(game, 4);
                // Setting holdState to 1 changes what the confirm press at the continue prompt
                // (state 6) does. In continueThenGameOver the same press gives state 0; here it
                // gives game over, state 5.
                game.level = 2;
                game.state = 6;
                game.holdState = 1;
                Phone.press(Canvas.KEY_NUM5);
                assertEquals(5, game.state);
                Phone.until(7);
                // AAA reaches level 2 and ties with LEO. An entry goes only before one it beats,
                // so it lands after LEO and ahead of TOM, and SAM drops out.
                assertArrayEquals(new String[] {"JOE", "MAX", "LEO", "AAA", "TOM"}, MenuScreen.menuItems);

                // What a restart reads back
                Resources restarted = new Resources();
                assertEquals(1, restarted.getSavedProgress());
                assertEquals("AAA", restarted.getSavedName());
                assertArrayEquals(new int[] {4, 3, 2, 2, 1}, restarted.getLevels());
                assertArrayEquals(new int[] {3, 0, 1, 3, 2}, restarted.getCaptainIds());

                // If Continue reached the select with progress 1 and name AAA while these values
                // are set, the values must have come from the save.
                GameState.progress = 0;
                GameState.playerName = "BOB";
                Resources.freshStart = true;
                Phone.press(-7);
                Phone.choose("Continue");
                assertEquals(12, Phone.midlet.getState());
                assertEquals(1, GameState.progress);
                assertEquals("AAA", GameState.playerName);
        }
}
