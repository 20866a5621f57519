/**
 * A screen of the game: the midlet hands the canvas's frames, keys, hide and show to the handler
 * of the current state.
 */
public interface ScreenHandler {

        void initialize();

        void update();

        void paint(GameGraphics g);

        void keyPressed(int keyCode);

        void clearHeldKey(int keyCode);

        void stopSound();

        void leaveScreen();
}
