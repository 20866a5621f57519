import javax.microedition.lcdui.Canvas;

/**
 * Beat the Posts: red, green and blue posts come down at the player, and each is passed with its
 * key (1 red, 2 green, 3 blue) while it is at the player. Passing every post passes the round; a
 * wrong key or a post let through fails it. Each level adds a post, and every other level they
 * come faster.
 */
public final class BeatPostsGame extends GameBase {
   private static final int AT_PLAYER = 110;
   private static final int PAST_PLAYER = 150;
   int[] posts = new int[0];
   int passed;
   int travelled;
   private int speed;

   public BeatPostsGame(GameMidlet midlet, Resources resources) {
      super(midlet, resources);
      super.intro = MenuScreen.titleFont.wrapText("Pass the posts: 1 red, 2 green, 3 blue!".toCharArray(), 127);
   }

   protected void startRound() {
      this.posts = new int[4 + super.level];
      for(int i = 0; i < this.posts.length; ++i) {
         this.posts[i] = GameMidlet.randomInt(3);
      }

      this.passed = 0;
      this.travelled = 0;
      this.speed = super.level < 16 ? 4 + super.level / 2 : 12;
   }

   /** Post i stands 60 pixels above the one before it. */
   int postY(int i) {
      return this.travelled - 60 * i;
   }

   protected void play() {
      SpriteSheet.updateAnimation(49, true);
      this.travelled += this.speed;
      if(this.postY(this.passed) > PAST_PLAYER) {
         super.state = 2;
      }

   }

   protected void press(int key) {
      this.highlightKey(Canvas.KEY_NUM1 + key);
      if(this.postY(this.passed) < AT_PLAYER) {
         return;
      }

      if(key != this.posts[this.passed]) {
         super.state = 2;
      } else if(++this.passed == this.posts.length) {
         SoundManager.play(2, false);
         super.state = 4;
      } else {
         SoundManager.play(2, false);
      }

   }

   public final void paint(GameGraphics g) {
      this.paintPitch(g, this.travelled);
      for(int i = this.passed; i < this.posts.length; ++i) {
         g.setColor(COLOURS[this.posts[i]]);
         g.fillRect(82, this.postY(i), 12, 24);
      }

      SpriteSheet.drawAnimation(g, 49, 79, 133, 0);
      this.paintOverlay(g);
      super.paint(g);
   }
}
