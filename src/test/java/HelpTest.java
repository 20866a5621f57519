/*
 * Opens Instructions from the title menu and pages through it: after seven presses of 6 the page
 * starts with "Left Softkey", and -3 brings up "Free Kick:". The test then checks that -2 moves
 * the cursor by one per press and repeats while held. Finally -7 leaves, and About lists the
 * version "V.1.0.0".
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import org.junit.Test;

/** Instructions' seven pages with line scrolling, and About with the JAD's version. */
public class HelpTest {

        @Test
        public void pagesScrollAndAboutShowsTheVersion() throws Exception {
                Phone.toMenu(false);
                Phone.choose("Instructions");
                assertEquals(8, Phone.midlet.getState());
                assertTrue(MenuScreen.menuItems[0].startsWith("Follow instructions"));
                for (int i = 0; i < 7; i++) {
                        Phone.press(Canvas.KEY_NUM6);
                }
                assertTrue(MenuScreen.menuItems[0].startsWith("Left Softkey"));
                Phone.press(-3);
                assertEquals("Free Kick:", MenuScreen.menuItems[0]);
                MenuScreen help = (MenuScreen) Phone.midlet.getScreen();
                Phone.press(-2);
                assertEquals(1, Phone.field(help, "cursor"));
                // A held key repeats every five frames until it is released
                Phone.canvas.keyPressed(-2);
                // The press itself moved the cursor to 2, and five held ticks add one more repeat.
                Phone.ticks(5);
                assertEquals(3, Phone.field(help, "cursor"));
                Phone.canvas.keyReleased(-2);
                // After release, ten ticks leave the cursor where it stopped.
                Phone.ticks(10);
                assertEquals(3, Phone.field(help, "cursor"));
                Phone.press(-7);
                Phone.choose("About");
                assertEquals(9, Phone.midlet.getState());
                assertTrue(java.util.Arrays.asList(MenuScreen.menuItems).contains("V.1.0.0"));
        }
}
