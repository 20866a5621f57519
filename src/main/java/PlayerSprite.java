/**
 * A player drawn from an animation of its own, at a fixed lane x. Mode 0 hides it, 1 shows it and
 * 2 marks it tackling. It starts on the running animation 58, and its frame moves on once every
 * speed calls of advance.
 */
public final class PlayerSprite {

        private int speed = 1;
        private int lane;
        private byte mode;
        private int sprite = 58;
        private int frame;
        private int ticks;

        public void setSpeed(int speed) {
                this.speed = speed;
        }

        public void setLane(int x) {
                lane = x;
        }

        public void setMode(byte mode) {
                this.mode = mode;
        }

        public byte getMode() {
                return mode;
        }

        /** Switches to another animation, from its first frame. */
        public void setSprite(int animation) {
                sprite = animation;
                frame = 0;
                ticks = 0;
        }

        public void advance() {
                if (++ticks >= speed) {
                        ticks = 0;
                        frame = (frame + 1) % SpriteSheet.animationFrames[sprite].length;
                }
        }

        public int getFrame() {
                return frame;
        }

        public void draw(GameGraphics g, int frame, int y) {
                SpriteSheet.drawFrame(g, SpriteSheet.animationImages[sprite],
                                SpriteSheet.animationFrames[sprite][frame], lane, y);
        }
}
