/*
 * Starts the game and routes control between screens. startApp builds the save, the canvas and the
 * loader, asks for four images and enters state 0 before the canvas loop begins. Each later
 * setState call swaps the screen that the canvas ticks and sends keys to, either a new MenuScreen
 * or a training, and randomInt serves the trainings' random picks.
 */
import java.util.Random;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start: creates the canvas, the save, the loader and the screen of each state. Every front-end
 * state gets a new MenuScreen; states 13 to 17 play trainings 0 to 4, a new one when the game
 * status is 0 and the kept one otherwise.
 */
public final class GameMidlet extends MIDlet {

        private static final Random random = new Random();

        private GameGraphics canvas;
        private Resources resources;
        private ResourceLoader loader;
        /**
         * screen is what the canvas updates, paints and sends keys to; training keeps the last
         * training built so a later training state can show it again.
         */
        private ScreenHandler screen;
        private GameBase training;
        private byte state;
        private byte gameStatus;

        /** 0 to n - 1. */
        public static int randomInt(int n) {
                // Random.nextInt needs n above zero; randomInt(3) gives 0, 1 or 2.
                return random.nextInt(n);
        }

        protected void startApp() {
                // A later startApp, as after a pause, finds the canvas built and leaves the
                // running game as it is.
                if (canvas != null) {
                        return;
                }
                resources = new Resources();
                canvas = new GameGraphics(this);
                // The loader comes after the canvas because it stores each decoded image in the
                // canvas's image table.
                loader = new ResourceLoader(canvas);
                // What the sound prompt, the splash and the loading screen draw
                loader.loadResource(0);
                loader.loadResource(10);
                loader.loadResource(12);
                loader.loadResource(15);
                // The first screen is set before the canvas is shown and its loop started, so the
                // first tick has a screen to update.
                setState((byte) 0);
                Display.getDisplay(this).setCurrent(canvas);
                canvas.start();
        }

        protected void pauseApp() {
        }

        protected void destroyApp(boolean unconditional) {
                SoundManager.stop();
                // Clearing the loop thread ends the loop at its next check.
                canvas.stop();
        }

        public void exit() {
                destroyApp(true);
                notifyDestroyed();
        }

        public byte getState() {
                return state;
        }

        public void setState(byte state) {
                this.state = state;
                // Every front-end state gets a fresh MenuScreen, so nothing of a menu carries over
                // between visits.
                if (state < 13 || state > 17) {
                        screen = new MenuScreen(this, resources);
                        screen.initialize();
                        return;
                }
                // With gameStatus 3, as set when play is left with the -6 key, the kept training
                // comes back with its level, lives and round as they were.
                if (gameStatus == 0 || training == null) {
                        switch (state) {
                                case 13 :
                                        training = new BallHandlingGame(this, resources);
                                        break;
                                case 14 :
                                        training = new SlideTackleGame(this, resources);
                                        break;
                                case 15 :
                                        training = new BeatPostsGame(this, resources);
                                        break;
                                case 16 :
                                        training = new DribbleGame(this, resources);
                                        break;
                                // Only state 17 reaches here.
                                default :
                                        training = new FreeKickGame(this, resources);
                                        break;
                        }
                }
                screen = training;
        }

        public byte getGameStatus() {
                return gameStatus;
        }

        public void setGameStatus(byte gameStatus) {
                this.gameStatus = gameStatus;
        }

        public ScreenHandler getScreen() {
                return screen;
        }

        public ResourceLoader getResourceLoader() {
                return loader;
        }
}
