import javax.microedition.lcdui.Canvas;

/**
 * Free Kick: during the run-up the number shown (1 or 3) pressed while the marker is in the green
 * zone adds power. At the ball the kick's power swings between none and the power gained, and 2
 * kicks: inside the band of right power it scores and passes the round, anywhere else it misses and
 * fails it, as does waiting too long. Each level sweeps the marker faster and narrows the band.
 */
public final class FreeKickGame extends GameBase {
   private static final int RUN_UP = 60;
   private static final int RIGHT_POWER = 60;
   private static final int WAIT_TICKS = 60;
   int runTicks;
   int gained;
   int power;
   int powerStep;
   int band;
   int waited;

   public FreeKickGame(GameMidlet midlet, Resources resources) {
      super(midlet, resources);
      super.intro = MenuScreen.titleFont.wrapText("Gain power on the run-up, then kick with 2!".toCharArray(), 127);
   }

   protected void startRound() {
      this.runTicks = 0;
      this.gained = 0;
      this.power = 0;
      this.powerStep = 8;
      this.waited = 0;
      this.band = super.level < 11 ? 30 - 2 * super.level : 8;
      this.newMarker(super.level < 10 ? 4 + super.level : 14, 25);
   }

   protected void play() {
      if(this.runTicks < RUN_UP) {
         ++this.runTicks;
         SpriteSheet.updateAnimation(49, true);
         this.updateMarker();
         return;
      }

      this.power += this.powerStep;
      if(this.power >= this.gained || this.power <= 0) {
         this.power = this.power <= 0 ? 0 : this.gained;
         this.powerStep = -this.powerStep;
      }

      if(++this.waited > WAIT_TICKS) {
         super.state = 2;
      }

   }

   protected void press(int key) {
      this.highlightKey(Canvas.KEY_NUM1 + key);
      SoundManager.play(2, false);
      if(this.runTicks < RUN_UP) {
         if(key != 1 && this.markerHit(Canvas.KEY_NUM1 + key)) {
            this.gained = this.gained < 65 ? this.gained + 35 : 100;
         }
      } else if(key == 1) {
         super.state = this.power >= RIGHT_POWER && this.power < RIGHT_POWER + this.band ? 4 : 2;
      }

   }

   public final void paint(GameGraphics g) {
      this.paintPitch(g, 0);
      g.setColor(0xffffff);
      g.fillRect(38, 30, 100, 4);
      SpriteSheet.drawFrame(g, 31, 0, 84, 120);
      SpriteSheet.drawAnimation(g, 49, 79, 133 + RUN_UP - this.runTicks, 0);
      this.paintOverlay(g);
      if(super.state == 1) {
         g.setColor(0x263238);
         g.fillRect(30, 44, 102, 8);
         g.setColor(COLOURS[1]);
         g.fillRect(31 + RIGHT_POWER, 44, this.band, 8);
         g.setColor(0xffffff);
         g.fillRect(31, 46, this.runTicks < RUN_UP ? this.gained : this.power, 4);
         this.paintMarker(g, 60);
      }

      super.paint(g);
   }
}
