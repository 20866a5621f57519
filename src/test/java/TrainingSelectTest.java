/*
 * Walks the training select that New Game opens. It checks that the five training names fill
 * menuItems and that its Back press returns to the menu. It then picks the fourth row, opens that
 * training's help and goes back from it to the select. Starting from there plays that training
 * with three lives.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** New Game leads to the training select, its help, and Start plays the chosen training. */
public class TrainingSelectTest {

        @Test
        public void selectOpensTheHelpWhoseBackReturnsAndStartPlays() throws Exception {
                Phone.toMenu(false);
                Phone.choose("New Game");
                assertEquals(12, Phone.midlet.getState());
                assertArrayEquals(new String[] {"Ball Handling", "Block Slide Tackle", "Beat the Posts",
                                "Dribbling", "Free Kick"}, MenuScreen.menuItems);
                Phone.press(-7);
                assertEquals(3, Phone.midlet.getState());
                Phone.choose("New Game");
                // Three downward presses from the top reach row 3, so currentTraining becomes 3
                // and the help, state 10, opens with the training's name.
                for (int i = 0; i < 3; i++) {
                        Phone.press(-2);
                }
                Phone.press(-5);
                assertEquals(3, GameState.currentTraining);
                assertEquals(10, Phone.midlet.getState());
                assertEquals("Dribbling:", MenuScreen.menuItems[0]);
                Phone.press(-7);
                assertEquals(12, Phone.midlet.getState());
                assertEquals(2, Phone.midlet.getGameStatus());
                // choose works here too because menuItems now holds the training names, and
                // Dribbling needs three downward presses.
                Phone.choose("Dribbling");
                Phone.press(-6);
                // State 16 is 13 plus training 3, the same rule startTraining asserts.
                assertEquals(16, Phone.midlet.getState());
                assertTrue(Phone.midlet.getScreen() instanceof DribbleGame);
                assertEquals(3, ((GameBase) Phone.midlet.getScreen()).lives);
        }
}
