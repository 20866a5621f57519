import java.util.Vector;

/**
 * A font drawn from a glyph strip: the glyphs stand side by side in one image, in the order of the
 * glyphs string, each as wide as its entry in the sheet. A character the strip lacks is drawn as a
 * space.
 */
public final class BitmapFont {

        private final short image;
        private final String glyphs;
        private final byte height;
        private final byte[] widths;
        private final int[] offsets;
        private int spacing;

        public BitmapFont(short image, String glyphs, byte height, byte[] sheet) {
                this.image = image;
                this.glyphs = glyphs;
                this.height = height;
                this.widths = sheet;
                offsets = new int[sheet.length];
                for (int i = 1; i < sheet.length; i++) {
                        offsets[i] = offsets[i - 1] + sheet[i - 1];
                }
        }

        public void setSpacing(int spacing) {
                this.spacing = spacing;
        }

        public int getHeight() {
                return height;
        }

        private int glyph(char c) {
                int index = glyphs.indexOf(c);
                return index < 0 ? 0 : index;
        }

        public int stringWidth(String s) {
                int width = 0;
                for (int i = 0; i < s.length(); i++) {
                        width += widths[glyph(s.charAt(i))] + spacing;
                }
                return s.length() == 0 ? 0 : width - spacing;
        }

        public void drawString(GameGraphics g, int x, int y, String s) {
                for (int i = 0; i < s.length(); i++) {
                        int index = glyph(s.charAt(i));
                        g.drawRegion(image, x, y, widths[index], height, -offsets[index], 0);
                        x += widths[index] + spacing;
                }
        }

        /** Anchor 1 centres the text on x; any other anchor starts it there. */
        public void drawStringAnchored(GameGraphics g, int x, int y, String s, byte anchor) {
                if (anchor == 1) {
                        x -= stringWidth(s) / 2;
                }
                drawString(g, x, y, s);
        }

        /**
         * Breaks the text into lines no wider than width: at each '\n' and between words. A word
         * wider than the line stands alone on its own line.
         */
        public String[] wrapText(char[] text, int width) {
                Vector lines = new Vector();
                StringBuffer line = new StringBuffer();
                int start = 0;
                for (int i = 0; i <= text.length; i++) {
                        if (i < text.length && text[i] != ' ' && text[i] != '\n') {
                                continue;
                        }
                        String word = new String(text, start, i - start);
                        if (line.length() > 0
                                        && stringWidth(line.toString() + " " + word) > width) {
                                lines.addElement(line.toString());
                                line.setLength(0);
                        } else if (line.length() > 0) {
                                line.append(' ');
                        }
                        line.append(word);
                        if (i == text.length || text[i] == '\n') {
                                lines.addElement(line.toString());
                                line.setLength(0);
                        }
                        start = i + 1;
                }
                String[] result = new String[lines.size()];
                lines.copyInto(result);
                return result;
        }
}
