import static org.junit.Assert.assertEquals;

import java.io.FileWriter;
import java.lang.reflect.Field;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Boots the game in MicroEmulator's headless device inside the test JVM, started as the JAD starts
 * it, and drives it through the canvas: the canvas's loop is stopped so that each tick runs when a
 * test asks for it. Each test class runs in a JVM of its own.
 */
final class Phone {

        static GameMidlet midlet;
        static GameGraphics canvas;

        static void boot() throws Exception {
                FileWriter jad = new FileWriter("target/test.jad");
                jad.write("MIDlet-Name: Soccer Training\nMIDlet-Version: 1.0.0\n"
                                + "MIDlet-1: Soccer Training,,GameMidlet\n");
                jad.close();
                Headless.main(new String[] {"--appclassloader", "system", "--propertiesjad",
                                "target/test.jad", "GameMidlet"});
                for (int i = 0; i < 100 && canvas == null; i++) {
                        Thread.sleep(100);
                        midlet = (GameMidlet) MIDletBridge.getCurrentMIDlet();
                        if (midlet != null && Display.getDisplay(midlet).getCurrent() instanceof GameGraphics) {
                                canvas = (GameGraphics) Display.getDisplay(midlet).getCurrent();
                        }
                }
                canvas.stop();
                Thread.sleep(300);
        }

        /** Boots and answers the sound prompt, then goes on to the main menu. */
        static void toMenu(boolean sound) throws Exception {
                boot();
                press(sound ? -6 : -7);
                until(2);
                press(Canvas.KEY_NUM5);
                assertEquals(3, midlet.getState());
        }

        /** Moves down to the main menu's item and selects it. */
        static void choose(String item) {
                for (int i = 0; !MenuScreen.menuItems[i].equals(item); i++) {
                        press(-2);
                }
                press(-5);
        }

        /** New Game, the training's row in the select, then Start in its help. */
        static GameBase startTraining(int training) throws Exception {
                toMenu(false);
                choose("New Game");
                for (int i = 0; i < training; i++) {
                        press(-2);
                }
                press(-5);
                press(-6);
                assertEquals(13 + training, midlet.getState());
                return (GameBase) midlet.getScreen();
        }

        /** What a training's rules need when it runs without the emulator: fonts, and level 0. */
        static void offline() {
                GameState.progress = 0;
                MenuScreen.titleFont = new BitmapFont((short) 10, Resources.titleFontGlyphs, (byte) 9,
                                Resources.titleFontSheet);
                MenuScreen.bodyFont = MenuScreen.titleFont;
        }

        /** Plays the training's round with the player's moves until it is won or failed. */
        static void play(GameBase training, Runnable player) {
                for (int i = 0; i < 3000 && training.state == 1; i++) {
                        player.run();
                        canvas.tick();
                }
        }

        /** After a won round: the next round's intro runs at the next level. */
        static void nextLevel(GameBase training) {
                assertEquals(4, training.state);
                whileIn(training, 4);
                whileIn(training, 0);
                assertEquals(1, training.level);
        }

        /**
         * After a failed round: the continue prompt, Yes with a life fewer, then a round on the last
         * life that fails by itself: game over, then the ranking.
         */
        static void continueThenGameOver(GameBase training) {
                assertEquals(2, training.state);
                whileIn(training, 2);
                assertEquals(6, training.state);
                press(Canvas.KEY_NUM5);
                assertEquals(2, training.lives);
                assertEquals(0, training.state);
                gameOver(training);
        }

        private static void gameOver(GameBase training) {
                training.lives = 0;
                whileIn(training, 0);
                play(training, new Runnable() {
                        public void run() {
                        }
                });
                whileIn(training, 2);
                assertEquals(5, training.state);
                until(7);
        }

        static void press(int key) {
                canvas.keyPressed(key);
                canvas.keyReleased(key);
                canvas.tick();
        }

        static void ticks(int count) {
                for (int i = 0; i < count; i++) {
                        canvas.tick();
                }
        }

        static void until(int state) {
                for (int i = 0; i < 500 && midlet.getState() != state; i++) {
                        canvas.tick();
                }
                assertEquals(state, midlet.getState());
        }

        /** Ticks while the training's round is in the given state. */
        static void whileIn(GameBase training, int state) {
                for (int i = 0; i < 3000 && training.state == state; i++) {
                        canvas.tick();
                }
        }

        static Object field(Object owner, String name) throws Exception {
                Field field = owner.getClass().getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
        }
}
