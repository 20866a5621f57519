/*
 * Declines sound at the prompt, then opens Settings. Select only flips the first item's label
 * while the sound flag stays off. The leaving press applies the label and returns to the main
 * menu, state 3.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** No at the prompt, then Settings: Select flips the label, Confirm applies it. */
public class SettingsTest {

        @Test
        public void selectFlipsTheLabelAndConfirmAppliesIt() throws Exception {
                Phone.toMenu(false);
                assertFalse(SoundManager.isSoundOn());
                Phone.choose("Settings");
                assertEquals(4, Phone.midlet.getState());
                assertEquals("Sound Off", MenuScreen.menuItems[0]);
                Phone.press(-5);
                assertEquals("Sound On", MenuScreen.menuItems[0]);
                // Nothing changes until Confirm
                assertFalse(SoundManager.isSoundOn());
                Phone.press(-7);
                assertTrue(SoundManager.isSoundOn());
                assertEquals(3, Phone.midlet.getState());
        }
}
