/*
 * Boots the game and follows it from the sound prompt, state 0, through loading, state 19, to the
 * title, state 2, by counting single ticks. It checks which image slots are filled once loading
 * ends, and that a number key then opens the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import org.junit.Test;

/** The sound prompt, the splash, the loading screen and the title. */
public class StartTest {

        @Test
        public void yesTurnsSoundOnThenLoadsAndAnyKeyOpensTheMenu() throws Exception {
                Phone.boot();
                assertEquals(0, Phone.midlet.getState());
                Phone.press(-6);
                assertTrue(SoundManager.isSoundOn());
                assertEquals(1, Phone.midlet.getState());
                // Thirty ticks after Yes the splash, state 1, gives way to loading.
                Phone.ticks(30);
                assertEquals(19, Phone.midlet.getState());
                Phone.ticks(1);
                assertEquals(66, ((MenuScreen) Phone.midlet.getScreen()).loadProgress);
                // FINISHED stays for ten frames before the title
                Phone.ticks(9);
                assertEquals(19, Phone.midlet.getState());
                Phone.ticks(1);
                assertEquals(2, Phone.midlet.getState());
                // Of slots 0 to 65, each image except those at 16 and 64 is loaded; those two stay
                // null.
                for (int i = 0; i < 66; i++) {
                        assertEquals("image " + i, i != 16 && i != 64, Phone.canvas.images[i] != null);
                }
                Phone.press(Canvas.KEY_NUM2);
                assertEquals(3, Phone.midlet.getState());
        }
}
