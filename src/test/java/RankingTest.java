/*
 * Opens High Score from the menu and checks that the ranking's five names replace the shared
 * menuItems list. It then steps the private cursor with key presses and reads it by reflection. A
 * final press leaves for the main menu, state 3.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** High Score: the five shipped entries, two rows at a time, and Back. */
public class RankingTest {

        @Test
        public void showsTheFiveEntriesAndScrollsThemTwoAtATime() throws Exception {
                Phone.toMenu(false);
                Phone.choose("High Score");
                assertEquals(7, Phone.midlet.getState());
                assertArrayEquals(new String[] {"JOE", "MAX", "LEO", "TOM", "SAM"}, MenuScreen.menuItems);
                MenuScreen ranking = (MenuScreen) Phone.midlet.getScreen();
                // Five downward presses over five entries leave the cursor at 3, not at 5.
                for (int i = 0; i < 5; i++) {
                        Phone.press(-2);
                }
                assertEquals(3, Phone.field(ranking, "cursor"));
                // One press the other way brings it back by one, from 3 to 2.
                Phone.press(-1);
                assertEquals(2, Phone.field(ranking, "cursor"));
                Phone.press(-7);
                assertEquals(3, Phone.midlet.getState());
        }
}
