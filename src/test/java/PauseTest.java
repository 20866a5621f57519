import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** The pause menu and Back to Title come back to the same round. */
public class PauseTest {

        @Test
        public void pauseAndBackToTitleResumeTheSameRound() throws Exception {
                GameBase game = Phone.startTraining(3);
                Phone.whileIn(game, 0);
                Phone.press(-7);
                assertEquals(6, Phone.midlet.getState());
                Phone.choose("Settings");
                assertEquals(5, Phone.midlet.getState());
                Phone.press(-7);
                assertEquals(6, Phone.midlet.getState());
                Phone.press(-5);
                assertSame(game, Phone.midlet.getScreen());
                assertEquals(1, game.state);
                Phone.press(-7);
                Phone.choose("Back to Title");
                assertEquals(3, Phone.midlet.getState());
                assertEquals("Resume Game", MenuScreen.menuItems[0]);
                Phone.press(-5);
                assertSame(game, Phone.midlet.getScreen());
                // The left soft key in play goes back to the title menu the same way
                Phone.press(-6);
                assertEquals(3, Phone.midlet.getState());
                assertEquals("Resume Game", MenuScreen.menuItems[0]);
                Phone.press(-5);
                assertSame(game, Phone.midlet.getScreen());
        }
}
