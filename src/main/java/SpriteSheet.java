import java.io.IOException;
import java.io.InputStream;

/**
 * The frame and animation tables, read from the resource /sprites.txt, and the image sizes that the
 * loader fills in. A frame is a rectangle of an image: frameX and frameY hold its position in the
 * image negated, so drawing the image at (x + frameX, y + frameY) clipped to the frame's size shows
 * the frame at (x, y). An animation is an image and a list of frames, one frame a tick.
 */
public final class SpriteSheet {

        public static final int[] frameX = new int[320];
        public static final int[] frameY = new int[320];
        public static final int[] frameWidths = new int[320];
        public static final byte[] frameHeights = new byte[320];

        public static final int[] imageWidths = new int[66];
        public static final int[] imageHeights = new int[66];

        public static final int[] animationWidths = new int[84];
        public static final int[] animationHeights = new int[84];
        public static final int[] animationImages = new int[84];
        public static final int[][] animationFrames = new int[84][];

        private static final int[] position = new int[84];
        private static final boolean[] done = new boolean[84];
        private static final boolean[] stopped = new boolean[84];

        static {
                // Each record is a letter and its numbers: "f frame x y width height" or
                // "a animation image frame frame ...".
                InputStream in = SpriteSheet.class.getResourceAsStream("/sprites.txt");
                int[] record = new int[16];
                int count = 0;
                int kind = 0;
                int value = 0;
                boolean inNumber = false;
                try {
                        int c;
                        do {
                                c = in.read();
                                if (c >= '0' && c <= '9') {
                                        value = value * 10 + c - '0';
                                        inNumber = true;
                                        continue;
                                }
                                if (inNumber) {
                                        record[count++] = value;
                                        value = 0;
                                        inNumber = false;
                                }
                                if (c == 'f' || c == 'a' || c == -1) {
                                        store(kind, record, count);
                                        kind = c;
                                        count = 0;
                                }
                        } while (c != -1);
                        in.close();
                } catch (IOException e) {
                }
        }

        private static void store(int kind, int[] record, int count) {
                if (kind == 'f') {
                        frameX[record[0]] = -record[1];
                        frameY[record[0]] = -record[2];
                        frameWidths[record[0]] = record[3];
                        frameHeights[record[0]] = (byte) record[4];
                } else if (kind == 'a') {
                        int[] frames = new int[count - 2];
                        System.arraycopy(record, 2, frames, 0, frames.length);
                        animationImages[record[0]] = record[1];
                        animationFrames[record[0]] = frames;
                        animationWidths[record[0]] = frameWidths[frames[0]];
                        animationHeights[record[0]] = frameHeights[frames[0]];
                }
        }

        public static void drawFrame(GameGraphics g, int image, int frame, int x, int y) {
                g.drawRegion(image, x, y, frameWidths[frame], frameHeights[frame],
                                frameX[frame], frameY[frame]);
        }

        public static void drawImage(GameGraphics g, int image, int x, int y) {
                g.drawRegion(image, x, y, imageWidths[image], imageHeights[image], 0, 0);
        }

        /** Draws the animation's current frame. No caller passes flags other than 0. */
        public static void drawAnimation(GameGraphics g, int animation, int x, int y, int flags) {
                drawFrame(g, animationImages[animation],
                                animationFrames[animation][position[animation]], x, y);
        }

        /** Draws the animation's first frame, whatever its position. */
        public static void drawAnimationStatic(GameGraphics g, int animation, int x, int y, int flags) {
                drawFrame(g, animationImages[animation], animationFrames[animation][0], x, y);
        }

        /** Back to the first frame, held there until startAnimation. */
        public static void resetAnimation(int animation) {
                position[animation] = 0;
                done[animation] = false;
                stopped[animation] = true;
        }

        public static void startAnimation(int animation) {
                stopped[animation] = false;
        }

        /**
         * Moves on one frame. At the end a looping animation starts again; any other stays on its
         * last frame and is done.
         */
        public static void updateAnimation(int animation, boolean loop) {
                if (stopped[animation] || done[animation]) {
                        return;
                }
                if (position[animation] < animationFrames[animation].length - 1) {
                        position[animation]++;
                } else if (loop) {
                        position[animation] = 0;
                } else {
                        done[animation] = true;
                }
        }

        public static boolean isAnimationDone(int animation) {
                return done[animation];
        }

        public static int getAnimationFrame(int animation) {
                return position[animation];
        }
}
