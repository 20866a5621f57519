/*
 * Builds a BitmapFont from the title font's glyphs and table, then checks that string widths add
 * up and how wrapText splits text into lines.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** How text is measured and broken into lines. */
public class BitmapFontTest {

        private final BitmapFont font = new BitmapFont((short) 10, Resources.titleFontGlyphs, (byte) 9,
                        Resources.titleFontSheet);

        @Test
        public void widthsAddUpWithSpacingBetweenGlyphs() {
                // 'A' is 6 wide, 'B' 6 and a space 3
                assertEquals(15, font.stringWidth("A B"));
                // With spacing 1, "A B" has three glyphs and so two gaps between them: 15 + 2 =
                // 17.
                font.setSpacing(1);
                assertEquals(17, font.stringWidth("A B"));
                // An empty string measures 0.
                assertEquals(0, font.stringWidth(""));
        }

        @Test
        public void wrapBreaksAtNewlinesAndBetweenWords() {
                // A double newline yields an empty line between the two texts.
                assertArrayEquals(new String[] {"Free Kick:", "", "Press 1 or 3"},
                                font.wrapText("Free Kick:\n\nPress 1 or 3".toCharArray(), 112));
                // The limit is exactly the width of "aaaa bbbb", so those two words fit on the
                // first line and "cccc" goes to the next.
                String[] lines = font.wrapText("aaaa bbbb cccc".toCharArray(), font.stringWidth("aaaa bbbb"));
                assertArrayEquals(new String[] {"aaaa bbbb", "cccc"}, lines);
                // A word wider than the line stands alone
                assertArrayEquals(new String[] {"a", "wwwwwwww", "b"},
                                font.wrapText("a wwwwwwww b".toCharArray(), 20));
        }
}
