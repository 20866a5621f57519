import javax.microedition.lcdui.Canvas;

/**
 * Ball Handling: orders R, G and B come one at a time, and each must be answered with its key (1,
 * 2 or 3) before its time runs out. Answering the round's run of orders passes it; a wrong key or
 * the time running out fails it. Each level adds an order and takes a tick off each order's time.
 */
public final class BallHandlingGame extends GameBase {
   int order;
   int ordersLeft;
   int timeLeft;
   private int orderTime;

   public BallHandlingGame(GameMidlet midlet, Resources resources) {
      super(midlet, resources);
      super.intro = MenuScreen.titleFont.wrapText("Follow the orders: 1 for R, 2 for G, 3 for B!".toCharArray(), 127);
   }

   protected void startRound() {
      this.ordersLeft = 5 + super.level;
      this.orderTime = super.level < 15 ? 25 - super.level : 10;
      this.nextOrder();
   }

   private void nextOrder() {
      this.order = GameMidlet.randomInt(3);
      this.timeLeft = this.orderTime;
   }

   protected void play() {
      SpriteSheet.updateAnimation(49, true);
      if(--this.timeLeft <= 0) {
         super.state = 2;
      }

   }

   protected void press(int key) {
      this.highlightKey(Canvas.KEY_NUM1 + key);
      if(key != this.order) {
         super.state = 2;
      } else if(--this.ordersLeft == 0) {
         SoundManager.play(2, false);
         super.state = 4;
      } else {
         SoundManager.play(2, false);
         this.nextOrder();
      }

   }

   public final void paint(GameGraphics g) {
      this.paintPitch(g, 0);
      SpriteSheet.drawAnimation(g, 49, 79, 133, 0);
      g.resetClip();
      if(super.state == 1) {
         g.setColor(COLOURS[this.order]);
         g.fillRect(68, 60, 40, 40);
         MenuScreen.bodyFont.drawString(g, 84, 73, "RGB".substring(this.order, this.order + 1));
         g.resetClip();
         g.setColor(0xffffff);
         g.fillRect(68, 104, 40 * this.timeLeft / this.orderTime, 4);
         MenuScreen.titleFont.drawString(g, 4, 40, this.ordersLeft + " left");
      }

      this.paintOverlay(g);
      super.paint(g);
   }
}
