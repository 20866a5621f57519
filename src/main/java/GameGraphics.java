import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The full-screen canvas the game draws on. Every tick the current screen updates and paints into
 * an off-screen image of 176 x 208 that is kept between frames, so what a screen paints once stays.
 * Images are addressed by their resource index. Keys, hide and show go to the current screen.
 */
public final class GameGraphics extends Canvas implements Runnable {

        private static final int TICK_MILLIS = 100;

        private final GameMidlet midlet;
        private final Image buffer = Image.createImage(176, 208);
        private final Graphics graphics = buffer.getGraphics();
        final Image[] images = new Image[66];
        private final Object lock = new Object();
        private volatile Thread loop;

        public GameGraphics(GameMidlet midlet) {
                this.midlet = midlet;
                setFullScreenMode(true);
        }

        public void start() {
                loop = new Thread(this);
                loop.start();
        }

        public void stop() {
                loop = null;
        }

        public void run() {
                while (loop == Thread.currentThread()) {
                        long started = System.currentTimeMillis();
                        tick();
                        repaint();
                        serviceRepaints();
                        long left = TICK_MILLIS - (System.currentTimeMillis() - started);
                        try {
                                Thread.sleep(left > 10 ? left : 10);
                        } catch (InterruptedException e) {
                        }
                }
        }

        /** One frame: the current screen updates, then the screen current after that paints. */
        void tick() {
                synchronized (lock) {
                        midlet.getScreen().update();
                        resetClip();
                        midlet.getScreen().paint(this);
                }
        }

        /** The screen below the game's 208 rows stays black. */
        protected void paint(Graphics g) {
                g.setColor(0);
                g.fillRect(0, 208, getWidth(), getHeight() - 208);
                g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        }

        protected void keyPressed(int keyCode) {
                synchronized (lock) {
                        midlet.getScreen().keyPressed(keyCode);
                }
        }

        protected void keyReleased(int keyCode) {
                synchronized (lock) {
                        midlet.getScreen().clearHeldKey(keyCode);
                }
        }

        protected void hideNotify() {
                synchronized (lock) {
                        midlet.getScreen().stopSound();
                }
        }

        protected void showNotify() {
                synchronized (lock) {
                        midlet.getScreen().leaveScreen();
                }
        }

        public void setColor(int rgb) {
                graphics.setColor(rgb);
        }

        public void setColorRgb(int red, int green, int blue) {
                graphics.setColor(red, green, blue);
        }

        public void fillRect(int x, int y, int width, int height) {
                graphics.fillRect(x, y, width, height);
        }

        public void drawRect(int x, int y, int width, int height) {
                graphics.drawRect(x, y, width, height);
        }

        public void drawLine(int x1, int y1, int x2, int y2) {
                graphics.drawLine(x1, y1, x2, y2);
        }

        public void resetClip() {
                graphics.setClip(0, 0, 176, 208);
        }

        /** Draws the whole image inside the current clip. */
        public void drawImage(int image, int x, int y) {
                graphics.drawImage(images[image], x, y, Graphics.TOP | Graphics.LEFT);
        }

        public int getImageWidth(int image) {
                return images[image].getWidth();
        }

        public int getImageHeight(int image) {
                return images[image].getHeight();
        }

        /**
         * Clips to (x, y, width, height) and draws the image at (x + offsetX, y + offsetY). The clip
         * stays set until the next resetClip.
         */
        public void drawRegion(int image, int x, int y, int width, int height, int offsetX,
                        int offsetY) {
                graphics.setClip(x, y, width, height);
                drawImage(image, x + offsetX, y + offsetY);
        }

        /** Transform 1 mirrors the image left to right; the clip is set to where it is drawn. */
        public void drawImageTransformed(int image, int x, int y, int transform) {
                Image source = images[image];
                graphics.setClip(x, y, source.getWidth(), source.getHeight());
                graphics.drawRegion(source, 0, 0, source.getWidth(), source.getHeight(),
                                transform == 1 ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE, x, y,
                                Graphics.TOP | Graphics.LEFT);
        }
}
