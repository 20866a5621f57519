import javax.microedition.lcdui.Canvas;

/**
 * The round every training shares: intro (0), play (1), a failed round (2), a won round (4), game
 * over (5) and the continue prompt (6), with the overlay at the top and the text box at the bottom.
 * DribbleGame runs its own intro, failed round and prompt keys and hands states 1, 4, 5 and 6 up
 * here; the other trainings run the whole round here through startRound, play and press.
 */
public abstract class GameBase implements ScreenHandler {
   /** The colours of keys 1, 2 and 3: red, green and blue. */
   protected static final int[] COLOURS = new int[]{0xe53935, 0x43a047, 0x1e88e5};
   public static int roundCounter;
   /** The lives a new training starts with. */
   public static int countdown;
   protected GameMidlet midlet;
   protected Resources resources;
   protected int state;
   protected int level;
   protected int lives;
   protected int holdState;
   protected boolean introSoundStarted;
   protected boolean leftPressed;
   protected boolean centerPressed;
   protected boolean rightPressed;
   protected String[] intro;
   private int timer;
   private int litKey;
   private int litTimer;
   int marker;
   int markerStep;
   int zoneStart;
   int zoneWidth;
   int shownKey;

   public GameBase(GameMidlet midlet, Resources resources) {
      this.midlet = midlet;
      this.resources = resources;
      this.level = GameState.progress;
      this.lives = countdown;
   }

   public void initialize() {
   }

   public void clearHeldKey(int key) {
   }

   public void stopSound() {
      SoundManager.stop();
   }

   public void leaveScreen() {
   }

   /** Sets up a round at the level reached, the level it is set to as each intro begins. */
   protected void startRound() {
   }

   /** One tick of play (state 1). */
   protected void play() {
   }

   /** Key 1, 2 or 3 in play, given as 0, 1 or 2. */
   protected void press(int key) {
   }

   public void update() {
      switch(this.state) {
      case 0:
         if(!this.introSoundStarted) {
            this.introSoundStarted = true;
            this.level = GameState.progress;
            this.startRound();
            SoundManager.play(5, false);
         }

         SpriteSheet.updateAnimation(3, true);
         if(++this.timer > 20) {
            this.timer = 0;
            this.introSoundStarted = false;
            this.state = 1;
         }
         break;
      case 1:
         if(this.litTimer > 0) {
            --this.litTimer;
         }

         this.play();
         break;
      case 2:
         if(++this.timer > 10) {
            this.timer = 0;
            this.state = this.lives == 0 ? 5 : 6;
         }
         break;
      // The won round stands for two seconds, then the level reached is saved with the name.
      case 4:
         if(++this.timer > 20) {
            this.timer = 0;
            GameState.progress = this.level + 1;
            this.resources.applyProgress(GameState.progress);
            this.state = 0;
         }
         break;
      case 5:
         if(++this.timer > 20) {
            this.timer = 0;
            this.resources.enterRanking(GameState.playerName, GameState.currentTraining, this.level);
            MenuScreen.slideOffset = (176 - SpriteSheet.frameWidths[289]) / 2;
            this.midlet.setState((byte)7);
         }
      }

   }

   public void keyPressed(int key) {
      switch(this.state) {
      case 1:
         switch(key) {
         case -7:
            MenuScreen.slideOffset = (176 - SpriteSheet.frameWidths[288]) / 2;
            this.midlet.setState((byte)6);
            return;
         case -6:
            this.midlet.setGameStatus((byte)3);
            MenuScreen.slideOffset = (176 - SpriteSheet.frameWidths[281]) / 2;
            SoundManager.playMusic(0, false);
            this.midlet.setState((byte)3);
            return;
         case Canvas.KEY_NUM1:
         case Canvas.KEY_NUM2:
         case Canvas.KEY_NUM3:
            this.press(key - Canvas.KEY_NUM1);
         }
         break;
      // Select or '5' on Yes spends a life and plays the round again from the intro.
      case 6:
         switch(key) {
         case -5:
         case Canvas.KEY_NUM5:
            if(this.holdState == 0) {
               --this.lives;
               this.state = 0;
            } else {
               this.state = 5;
            }
            break;
         case -4:
         case Canvas.KEY_NUM6:
            this.holdState = 1;
            break;
         case -3:
         case Canvas.KEY_NUM4:
            this.holdState = 0;
         }
      }

   }

   /** Lights key 1, 2 or 3, given by its key code, in the overlay for a moment. */
   protected void highlightKey(int key) {
      this.litKey = key;
      this.litTimer = 3;
   }

   public void paint(GameGraphics g) {
      switch(this.state) {
      case 0:
         this.paintBanner(g, 1, (byte)0, false);
         this.paintText(g, this.intro[0], this.intro.length > 1 ? this.intro[1] : "");
         break;
      case 2:
         this.paintBanner(g, 0, (byte)0, false);
         break;
      case 4:
         this.paintBanner(g, 1, (byte)0, true);
         this.paintText(g, "Well done!", "Next: LV" + (this.level + 1));
         break;
      case 5:
         this.paintBanner(g, 1, (byte)0, true);
         this.paintText(g, "Game Over", "LV" + this.level);
         break;
      case 6:
         this.paintBanner(g, 1, (byte)0, false);
         g.setColor(0xff7314);
         g.fillRect(this.holdState == 0 ? 55 : 95, 185, 30, 12);
         this.paintText(g, "Continue? Lives " + this.lives, "    Yes        No");
      }

   }

   private void paintText(GameGraphics g, String first, String second) {
      MenuScreen.titleFont.drawString(g, 47, 174, first);
      MenuScreen.titleFont.drawString(g, 47, 186, second);
      g.resetClip();
   }

   /** The top bar: level, the keys 1, 2 and 3 with the lit one, and the lives. */
   protected void paintOverlay(GameGraphics g) {
      SpriteSheet.drawImage(g, 29, 0, 0);
      MenuScreen.titleFont.drawString(g, 4, 6, "LV" + this.level);
      MenuScreen.titleFont.drawString(g, 128, 6, "Lives " + this.lives);

      for(int i = 0; i < 3; ++i) {
         g.resetClip();
         g.setColor(this.litTimer > 0 && this.litKey == Canvas.KEY_NUM1 + i ? 0xff7314 : 0x455a64);
         g.fillRect(64 + i * 17, 3, 14, 14);
         MenuScreen.titleFont.drawString(g, 69 + i * 17, 6, String.valueOf(1 + i));
      }

      g.resetClip();
   }

   /**
    * The text box at the bottom, with the given transform; speaker 1 adds the coach's animation at
    * its left, and a flashing box shows every other two ticks.
    */
   protected void paintBanner(GameGraphics g, int speaker, byte transform, boolean flashing) {
      if(!flashing || this.timer % 4 < 2) {
         g.drawImageTransformed(20, 0, 208 - SpriteSheet.imageHeights[20], transform);
      }

      if(speaker == 1) {
         SpriteSheet.drawAnimation(g, 3, 3, 207 - SpriteSheet.animationHeights[3], 0);
      }

      g.resetClip();
   }

   /** The pitch, scrolled down by offset pixels. */
   protected void paintPitch(GameGraphics g, int offset) {
      for(int y = -1; y < 4; ++y) {
         for(int x = 0; x < 2; ++x) {
            SpriteSheet.drawImage(g, 19, x * SpriteSheet.imageWidths[19], y * SpriteSheet.imageHeights[19] + offset % SpriteSheet.imageHeights[19]);
         }
      }

      g.resetClip();
   }

   /** A marker that sweeps a bar of 100 steps and back, with a green zone and key 1 or 3 to hit in it. */
   protected void newMarker(int step, int width) {
      this.marker = 0;
      this.markerStep = step;
      this.zoneWidth = width;
      this.nextZone();
   }

   private void nextZone() {
      this.zoneStart = GameMidlet.randomInt(100 - this.zoneWidth);
      this.shownKey = GameMidlet.randomInt(2) == 0 ? Canvas.KEY_NUM1 : Canvas.KEY_NUM3;
   }

   protected void updateMarker() {
      this.marker += this.markerStep;
      if(this.marker >= 99 || this.marker <= 0) {
         this.marker = this.marker <= 0 ? 0 : 99;
         this.markerStep = -this.markerStep;
      }

   }

   /**
    * True when the key is the one shown and the marker is in the zone. A hit moves the zone and
    * sends the marker back to the start of the bar.
    */
   protected boolean markerHit(int key) {
      boolean hit = key == this.shownKey && this.marker >= this.zoneStart && this.marker < this.zoneStart + this.zoneWidth;
      if(hit) {
         this.marker = 0;
         this.markerStep = Math.abs(this.markerStep);
         this.nextZone();
      }

      return hit;
   }

   protected void paintMarker(GameGraphics g, int y) {
      g.resetClip();
      g.setColor(0x263238);
      g.fillRect(30, y, 102, 10);
      g.setColor(COLOURS[1]);
      g.fillRect(31 + this.zoneStart, y + 1, this.zoneWidth, 8);
      g.setColor(0xffffff);
      g.fillRect(31 + this.marker, y - 2, 2, 14);
      MenuScreen.bodyFont.drawString(g, 138, y - 2, String.valueOf(this.shownKey - Canvas.KEY_NUM0));
      g.resetClip();
   }
}
