import javax.microedition.lcdui.Canvas;

/**
 * Block Slide Tackle: the player runs to the end of the run while opponents slide in. The number
 * shown (1 or 3) pressed while the marker is in the green zone speeds the run up; any other press
 * of 1 or 3 slows it to the start speed. 2 jumps, and an opponent reached in a jump is passed.
 * Reaching the end passes the round; an opponent reached on the ground fails it. Each level sweeps
 * the marker faster, narrows the zone and adds an opponent.
 */
public final class SlideTackleGame extends GameBase {
   private static final int START_SPEED = 4;
   private static final int JUMP_TICKS = 8;
   int distance;
   int runLength;
   int speed;
   int jumpTimer;
   int[] opponents = new int[0];
   int passed;

   public SlideTackleGame(GameMidlet midlet, Resources resources) {
      super(midlet, resources);
      super.intro = MenuScreen.titleFont.wrapText("Speed up in the green zone, 2 to jump the tackles!".toCharArray(), 127);
   }

   protected void startRound() {
      this.opponents = new int[2 + super.level];
      this.runLength = 300 * (this.opponents.length + 1);
      for(int i = 0; i < this.opponents.length; ++i) {
         this.opponents[i] = 300 * (i + 1);
      }

      this.distance = 0;
      this.speed = START_SPEED;
      this.jumpTimer = 0;
      this.passed = 0;
      this.newMarker(super.level < 10 ? 4 + super.level : 14, super.level < 10 ? 30 - 2 * super.level : 10);
   }

   protected void play() {
      SpriteSheet.updateAnimation(49, true);
      this.updateMarker();
      this.distance += this.speed;
      if(this.jumpTimer > 0) {
         --this.jumpTimer;
      }

      if(this.passed < this.opponents.length && this.distance >= this.opponents[this.passed]) {
         if(this.jumpTimer == 0) {
            super.state = 2;
            return;
         }

         ++this.passed;
      }

      if(this.distance >= this.runLength) {
         super.state = 4;
      }

   }

   protected void press(int key) {
      this.highlightKey(Canvas.KEY_NUM1 + key);
      SoundManager.play(2, false);
      if(key == 1) {
         if(this.jumpTimer == 0) {
            this.jumpTimer = JUMP_TICKS;
         }
      } else if(this.markerHit(Canvas.KEY_NUM1 + key)) {
         this.speed = this.speed < 12 ? this.speed + 2 : 12;
      } else {
         this.speed = START_SPEED;
      }

   }

   public final void paint(GameGraphics g) {
      this.paintPitch(g, this.distance);
      if(this.passed < this.opponents.length) {
         SpriteSheet.drawAnimation(g, 63, 76, 133 - (this.opponents[this.passed] - this.distance), 0);
      }

      SpriteSheet.drawAnimation(g, 49, 79, this.jumpTimer > 0 ? 113 : 133, 0);
      this.paintOverlay(g);
      if(super.state == 1) {
         this.paintMarker(g, 186);
      }

      super.paint(g);
   }
}
