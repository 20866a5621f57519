/*
 * Reads the resource /n.png from the application's jar, decodes it and files it under index n in
 * the canvas's image table and SpriteSheet's size tables. A resource that is missing or fails to
 * read leaves those slots untouched.
 */
import java.io.IOException;
import java.io.InputStream;
import javax.microedition.lcdui.Image;

/**
 * Loads resource n, the image /n.png, into the canvas's image table and its size into SpriteSheet.
 */
public final class ResourceLoader {

        private final GameGraphics canvas;

        public ResourceLoader(GameGraphics canvas) {
                this.canvas = canvas;
        }

        public void loadResource(int index) {
                byte[] data = read(index);
                if (data != null) {
                        register(index, data);
                }
        }

        /** Loads from..to, also keeping each image and its bytes in images and data. */
        public void loadRange(int from, int to, Image[] images, byte[][] data) {
                // Resource i goes to slot i - from, so loadRange(20, 22, ...) fills slots 0 to 2,
                // and both arrays need at least to - from + 1 entries.
                for (int i = from; i <= to; i++) {
                        data[i - from] = read(i);
                        if (data[i - from] != null) {
                                images[i - from] = register(i, data[i - from]);
                        }
                }
        }

        private Image register(int index, byte[] data) {
                // Image.createImage throws IllegalArgumentException when the bytes do not decode,
                // and that passes up to the caller.
                Image image = Image.createImage(data, 0, data.length);
                canvas.images[index] = image;
                SpriteSheet.imageWidths[index] = image.getWidth();
                SpriteSheet.imageHeights[index] = image.getHeight();
                return image;
        }

        private byte[] read(int index) {
                InputStream in = getClass().getResourceAsStream("/" + index + ".png");
                if (in == null) {
                        return null;
                }
                try {
                        byte[] buffer = new byte[1024];
                        byte[] data = new byte[0];
                        int count;
                        // Each chunk grows data by exactly its count, copying what came before; a
                        // 2500-byte file read in full chunks arrives as 1024, 1024 and 452 bytes.
                        while ((count = in.read(buffer)) > 0) {
                                byte[] grown = new byte[data.length + count];
                                System.arraycopy(data, 0, grown, 0, data.length);
                                System.arraycopy(buffer, 0, grown, data.length, count);
                                data = grown;
                        }
                        in.close();
                        return data;
                } catch (IOException e) {
                        return null;
                }
        }
}
