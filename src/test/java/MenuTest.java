/*
 * Checks the title menu's six items and its three-row window. focusIndex is the highlight's row
 * within the window and scrollOffset is the first item shown, so the selected item is their sum.
 * Four presses of -2 reach item 4, with row 2 and offset 2. Moving up, the highlight climbs within
 * the window and the window scrolls only once the highlight stands on its top row. -7 then ends
 * the midlet.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The main menu's three-row window and Exit. */
public class MenuTest {

        @Test
        public void theWindowFollowsTheHighlightAndExitEndsTheMidlet() throws Exception {
                Phone.toMenu(false);
                assertArrayEquals(new String[] {"New Game", "Continue", "High Score", "Settings",
                                "Instructions", "About"}, MenuScreen.menuItems);
                MenuScreen menu = (MenuScreen) Phone.midlet.getScreen();
                for (int i = 0; i < 4; i++) {
                        Phone.press(-2);
                }
                assertEquals(2, Phone.field(menu, "focusIndex"));
                assertEquals(2, Phone.field(menu, "scrollOffset"));
                // The up key moves the highlight before the window
                Phone.press(-1);
                assertEquals(1, Phone.field(menu, "focusIndex"));
                assertEquals(2, Phone.field(menu, "scrollOffset"));
                Phone.press(-1);
                Phone.press(-1);
                assertEquals(0, Phone.field(menu, "focusIndex"));
                // The third press of -1 finds the highlight already on row 0, so the window
                // scrolls up instead: item 1 is shown at row 0.
                assertEquals(1, Phone.field(menu, "scrollOffset"));
                Phone.press(-7);
                // After Exit the bridge no longer reports this midlet as the current one.
                assertNotSame(Phone.midlet, MIDletBridge.getCurrentMIDlet());
        }
}
