/*
 * Runs a lane-dodging minigame on a 176 by 208 screen. The player runs up a scrolling pitch in one
 * of three lanes (center x 79, left x 24, right x 134) while rows of defenders slide down toward
 * them, and the run ends with a shot. update() first steps the game state held in super.state: 0
 * intro, 1 play, 2 tackle or finish, 4 round won, 5 with no lives left, 6 retry prompt. It then
 * steps the player animation state. During play, keyPressed only records a lane request and locks
 * input, and handleSignals turns that request into a sidestep on the next update. updateDefenders
 * scrolls the two background segments and the progress marker, and updateFormations moves the
 * three defender rows and detects tackles. paint layers everything from the same shared fields,
 * and resetRound rebuilds all round state, including the MenuScreen caption box, before every
 * attempt.
 */
import javax.microedition.lcdui.Canvas;

public final class DribbleGame extends GameBase {
   /**
    * Nine sprites form three rows of three. The sprite at index lane + row * 3 belongs to that
    * row, and lanes 0, 1 and 2 sit at x 79, 24 and 134, the same numbering playerLane uses, so a
    * defender shares the player's lane exactly when the lane indices agree.
    */
   private PlayerSprite[] defenders = new PlayerSprite[9];
   /**
    * Two background slots that leapfrog: slot 0 is the lower segment and slot 1 the one above it.
    * segmentType 0 is a plain pitch 210 px tall; 1 is the end segment, 194 px tall.
    */
   private boolean[] segmentActive = new boolean[2];
   private byte[] segmentType = new byte[2];
   private int[] segmentHeight = new int[2];
   private int[] segmentY = new int[2];
   /**
    * Cleared once the end segment is queued, which stops recycling so the end segment stays in
    * slot 1.
    */
   private boolean spawnSegments = true;
   private int segmentsScrolled;
   /**
    * segmentCount is 6 + level, capped at 30. lastSegment, set to segmentCount - 3, is how many
    * recycles happen before the end segment is queued.
    */
   private int segmentCount;
   private int lastSegment;
   private int formationSpacing;
   /**
    * While true, rows that have passed are recycled and new rows can start; updateDefenders clears
    * it near the end of the pitch.
    */
   private boolean spawnFormations;
   /**
    * Per row, state 0 is idle and 1 is moving down the screen. formationY is the row's screen y
    * and is parked at -40 while the row is idle.
    */
   private int[] formationState = new int[3];
   private int[] formationY = new int[3];
   /**
    * 0 intro run, 1 running loop, 2 sidestep to smaller x, 3 sidestep to larger x, 4 shot. It
    * selects which animations update() advances and how paintPlayer draws the player.
    */
   private byte playerAnimState;
   /**
    * 0 center, 1 left, 2 right. It changes as soon as a sidestep starts, while playerX only jumps
    * to the new lane's x when the sidestep animation ends.
    */
   private byte playerLane = 1;
   private int playerX = 0;
   private int goalVariant;
   private int playerAnim;
   private int introTimer = 20;
   /**
    * Rows fall at speed + 2 = 10 px per tick, while the pitch and distance advance by speed - 2 =
    * 6 px per tick.
    */
   private int speed = 8;
   private boolean scrolling;
   private boolean tackled;
   /**
    * Ticks of the fall sequence in state 2 before the round moves to state 5 or 6.
    */
   private int fallTimer = 4;
   /**
    * Index in defenders of the sprite that made the tackle; paint draws it tacklerOffset px lower.
    */
   private int tacklerIndex = -1;
   private int tacklerOffset = 0;
   /**
    * Set when a lane request is accepted or when the last row reaches the player. No further key
    * is taken until a sidestep finishes or handleSignals rejects the request.
    */
   private boolean inputLocked = false;
   private boolean showShot = false;
   private int ballX = 0;
   private int ballY = 0;
   /**
    * x of the 1 px progress line and marker, placed relative to the bar frames, which are
    * right-aligned at x 171.
    */
   private static final int PROGRESS_X = 171 - SpriteSheet.frameWidths[222] + 3;
   /**
    * y of the marker at 0 percent. The fixed top line is drawn 100 px above this, so the marker
    * climbs one pixel per percent.
    */
   private static final int PROGRESS_BOTTOM = 3 + SpriteSheet.imageHeights[29] + 10 + 16 + 100;
   private int progressY;
   private int totalDistance;
   private int distance;
   /**
    * True while row 0 is past the player's y and no tackle has happened; paint then draws that row
    * after the player instead of before.
    */
   private boolean rowInFront = false;
   /**
    * Compared with passedCount to find the final row. Input locks when only one spawned row is
    * left unpassed, and state 2 starts once every spawned row has gone by.
    */
   private int formationsSpawned;
   private int passedCount;
   private boolean earlyTackle = false;
   private int tackleOffset;
   /**
    * Current layout, 0 to 5, kept so nextPattern can choose the following layout from it.
    */
   private byte pattern = -1;
   int difficultyLevel;
   /**
    * Holders for row 0's three sprites while the rows shift during recycling.
    */
   PlayerSprite recycledCenter;
   PlayerSprite recycledLeft;
   PlayerSprite recycledRight;
   /**
    * Number of animation 1 tiles needed to span 176 px, rounded up. For example, a tile 40 px wide
    * gives 176 / 40 = 4, plus 1 for the 16 px remainder, so 5.
    */
   private int columnCount = 176 / SpriteSheet.animationWidths[1] + (176 % SpriteSheet.animationWidths[1] != 0 ? 1 : 0);
   private int[] columnX = new int[columnCount + 1];
   /**
    * Step of the ball's flight during the shot, -1 before it starts. It indexes the four tables
    * below, which each have 11 entries.
    */
   int targetIndex = -1;
   /**
    * Frame of image 31 drawn for the ball at each step.
    */
   private int[] shotFrames = new int[]{0, 0, 1, 2, 2, 318, 316, 316, 316, 316, 316};
   /**
    * Ball x at each step when goalVariant is 1; shotXRight is used when goalVariant is 0. shotY is
    * shared by both.
    */
   private int[] shotXLeft = new int[]{82, 73, 68, 55, 42, 32, 29, 27, 25, 24, 23};
   private int[] shotXRight = new int[]{82, 83, 88, 100, 112, 119, 125, 127, 129, 130, 131};
   private int[] shotY = new int[]{139, 113, 96, 81, 70, 57, 63, 70, 70, 70, 70};

   public DribbleGame(GameMidlet midlet, Resources resources) {
      super(midlet, resources);
      // Starts in the intro state with a freshly built round.
      super.state = 0;
      this.resetRound();
   }

   private void resetRound() {
      // Lays out the intro caption box shared through MenuScreen statics. visibleRows is how many
      // lines of font height + 3 fit in 29 px, and boxY centers them below y 170. For example, an
      // 11 px font gives 29 / 14 = 2 rows and boxY = 170 + (29 - 25) / 2 = 172.
      MenuScreen.boxWidth = 127;
      MenuScreen.boxHeight = 29;
      MenuScreen.visibleRows = MenuScreen.boxHeight / (MenuScreen.titleFont.getHeight() + 3);
      MenuScreen.boxX = 47;
      MenuScreen.boxY = 162 + (8 + (MenuScreen.boxHeight - (MenuScreen.visibleRows * MenuScreen.titleFont.getHeight() + 3)) / 2);
      MenuScreen.menuItems = MenuScreen.titleFont.wrapText("Dribbling by the defender swiftly!".toCharArray(), MenuScreen.boxWidth);
      // Two plain segments stacked, with slot 1 exactly one segment height above slot 0.
      this.segmentActive[0] = true;
      this.segmentActive[1] = true;
      this.segmentType[0] = 0;
      this.segmentType[1] = 0;
      this.segmentHeight[0] = 210;
      this.segmentHeight[1] = 210;
      this.segmentY[0] = 0;
      this.segmentY[1] = -210;
      this.spawnSegments = true;
      this.segmentsScrolled = 0;
      // Level 0 gives 6 segments; level 24 and above reach the cap of 30.
      this.segmentCount = 6 + super.level;
      if(this.segmentCount >= 30) {
         this.segmentCount = 30;
      }

      this.lastSegment = this.segmentCount - 3;
      this.formationSpacing = 50;

      for(int i = 0; i < this.columnX.length; ++i) {
         this.columnX[i] = i * SpriteSheet.animationWidths[1];
      }

      // Only row 0 starts active. Rows 1 and 2 wait until the row before them passes
      // formationSpacing.
      this.spawnFormations = true;
      this.formationState[0] = 1;
      this.formationState[1] = 0;
      this.formationState[2] = 0;
      this.formationY[0] = -40;
      this.formationY[1] = -40;
      this.formationY[2] = -40;

      // Fresh sprites each round. i % 3 places them at x 79, 24 and 134 so that index lane + row *
      // 3 lines up with playerLane.
      for(int i = 0; i < this.defenders.length; ++i) {
         this.defenders[i] = new PlayerSprite();
         this.defenders[i].setSpeed(5);
         switch(i % 3) {
         case 0:
            this.defenders[i].setLane(79);
            break;
         case 1:
            this.defenders[i].setLane(24);
            break;
         case 2:
            this.defenders[i].setLane(134);
         }
      }

      // Levels 0 to 4 use difficulty 1, levels 5 to 9 use 1 + GameMidlet.randomInt(2), and level
      // 10 and above use 2. Difficulty 1 picks one-defender layouts 0 to 2; difficulty 2 picks
      // two-defender layouts 3 to 5.
      if(super.level < 15) {
         switch(super.level / 5) {
         case 0:
            this.difficultyLevel = 1;
            break;
         case 1:
            this.difficultyLevel = 1 + GameMidlet.randomInt(2);
            break;
         default:
            this.difficultyLevel = 2;
         }
      } else {
         this.difficultyLevel = 2;
      }

      if(this.difficultyLevel == 1) {
         this.pattern = (byte)GameMidlet.randomInt(3);
      } else {
         this.pattern = (byte)(3 + GameMidlet.randomInt(3));
      }

      // Row 0's sprites, indices 0 to 2, get the first layout; later rows get theirs from
      // nextPattern when they activate.
      this.applyPattern(this.pattern, 0);
      // The player starts in the center lane with the intro run animation 47 and its paired
      // animation 48 restarted.
      this.playerAnimState = 0;
      this.playerLane = 0;
      this.playerX = 79;
      this.scrolling = true;
      this.tackled = false;
      this.fallTimer = 4;
      this.tacklerIndex = -1;
      this.tacklerOffset = 0;
      this.tackleOffset = 0;
      this.inputLocked = false;
      super.leftPressed = false;
      super.centerPressed = false;
      super.rightPressed = false;
      this.showShot = false;
      this.ballX = 0;
      this.ballY = 0;
      this.progressY = PROGRESS_BOTTOM;
      // Pitch length used by the progress bar. At level 0 it is (6 - 2) * 210 + 133 = 973 px.
      this.totalDistance = (this.segmentCount - 2) * 210 + 133;
      this.distance = 0;
      this.rowInFront = false;
      this.formationsSpawned = 1;
      this.passedCount = 0;
      // Selects the animation (68 or 69) that paintBackground draws on the end segment and the
      // shot x table used this round.
      this.goalVariant = GameMidlet.randomInt(2);
      if(this.goalVariant == 0) {
         SpriteSheet.resetAnimation(68);
         SpriteSheet.startAnimation(68);
      } else {
         SpriteSheet.resetAnimation(69);
         SpriteSheet.startAnimation(69);
      }

      this.targetIndex = -1;
      this.earlyTackle = false;
      this.playerAnim = 47;
      SpriteSheet.resetAnimation(this.playerAnim);
      SpriteSheet.startAnimation(this.playerAnim);
      SpriteSheet.resetAnimation(this.playerAnim + 1);
      SpriteSheet.startAnimation(this.playerAnim + 1);
   }

   // Patterns 0-2 put one defender in a lane, patterns 3-5 put two.
   private void applyPattern(byte layout, int first) {
      // first is the row's first sprite index, and offsets 0, 1 and 2 are the center, left and
      // right lanes. Mode 1 shows a defender with sprite 58 and mode 0 hides it. Layouts 0, 1 and
      // 2 fill center, left and right; layouts 3, 4 and 5 leave right, left and center open.
      switch(layout) {
      case 0:
         this.defenders[first].setMode((byte)1);
         this.defenders[first].setSprite(58);
         this.defenders[1 + first].setMode((byte)0);
         this.defenders[first + 2].setMode((byte)0);
         break;
      case 1:
         this.defenders[1 + first].setMode((byte)1);
         this.defenders[1 + first].setSprite(58);
         this.defenders[first].setMode((byte)0);
         this.defenders[first + 2].setMode((byte)0);
         break;
      case 2:
         this.defenders[first + 2].setMode((byte)1);
         this.defenders[first + 2].setSprite(58);
         this.defenders[first].setMode((byte)0);
         this.defenders[first + 1].setMode((byte)0);
         break;
      case 3:
         this.defenders[first].setMode((byte)1);
         this.defenders[first].setSprite(58);
         this.defenders[1 + first].setMode((byte)1);
         this.defenders[1 + first].setSprite(58);
         this.defenders[first + 2].setMode((byte)0);
         break;
      case 4:
         this.defenders[first].setMode((byte)1);
         this.defenders[first].setSprite(58);
         this.defenders[first + 2].setMode((byte)1);
         this.defenders[first + 2].setSprite(58);
         this.defenders[first + 1].setMode((byte)0);
         break;
      case 5:
         this.defenders[1 + first].setMode((byte)1);
         this.defenders[1 + first].setSprite(58);
         this.defenders[first + 2].setMode((byte)1);
         this.defenders[first + 2].setSprite(58);
         this.defenders[first].setMode((byte)0);
      }

   }

   /**
    * Recomputes difficultyLevel with the same level bands as resetRound, then chooses a layout for
    * the row starting at index first and applies it.
    */
   private void nextPattern(int first) {
      if(super.level < 15) {
         switch(super.level / 5) {
         case 0:
            this.difficultyLevel = 1;
            break;
         case 1:
            // On levels 5 to 9 each new row gets 1 or 2 separately, depending on whether a
            // randomInt(2000) draw is below 1000.
            this.difficultyLevel = 1 + (GameMidlet.randomInt(2000) < 1000?1:0);
            break;
         default:
            this.difficultyLevel = 2;
         }
      } else {
         this.difficultyLevel = 2;
      }

      byte next;
      if(this.difficultyLevel == 1) {
         // Rerolls until the draw differs, so the same one-defender layout never comes twice in a
         // row.
         while((next = (byte)GameMidlet.randomInt(3)) == this.pattern) {
            ;
         }

         this.pattern = next;
      } else {
         if(super.level < 15) {
            // Below level 15, layouts 3 and 4 are always followed by 5. After 5, the next layout
            // is 5 when randomInt(1000) exceeds 850 and 3 + randomInt(2) otherwise. After any
            // other layout, 3 + randomInt(3) is used.
            switch(this.pattern) {
            case 3:
            case 4:
               next = 5;
               break;
            case 5:
               next = (byte)(GameMidlet.randomInt(1000) > 850?5:3 + GameMidlet.randomInt(2));
               break;
            default:
               next = (byte)(3 + GameMidlet.randomInt(3));
            }
         } else {
            // From level 15, the layout comes from 3 + randomInt(2) and is rerolled until it
            // differs from the current one.
            while((next = (byte)(3 + GameMidlet.randomInt(2))) == this.pattern) {
               ;
            }
         }

         this.pattern = next;
      }

      this.applyPattern(this.pattern, first);
   }

   /**
    * Advances one tick: the game state first, then the player animation, which sees any state set
    * in the first switch.
    */
   public final void update() {
      switch(super.state) {
      case 0:
         // The intro lasts 20 ticks, looping animation 3 and starting sound 5 once. When it ends,
         // the timer and the sound flag are rearmed for the next intro.
         if(this.introTimer > 0) {
            --this.introTimer;
            if(!super.introSoundStarted) {
               super.introSoundStarted = true;
               SoundManager.play(5, false);
            }

            if(SpriteSheet.isAnimationDone(3)) {
               SpriteSheet.resetAnimation(3);
               SpriteSheet.startAnimation(3);
            } else {
               SpriteSheet.updateAnimation(3, false);
            }
         } else {
            this.introTimer = 20;
            super.introSoundStarted = false;
            SpriteSheet.resetAnimation(3);
            SpriteSheet.startAnimation(3);
            super.state = 1;
         }
         break;
      case 1:
         // Lane requests are applied before rows move, so a sidestep started this tick already
         // exempts the player from the tackle test in updateFormations.
         super.update();
         this.handleSignals();
         this.updateDefenders();
         this.updateFormations();
         break;
      case 2:
         SpriteSheet.updateAnimation(1, false);
         // State 2 without a tackle is the finish. Rows and pitch keep running until
         // updateDefenders reaches the end segment and sets playerAnimState 4, and then the shot
         // plays here.
         if(!this.tackled) {
            if(this.playerAnimState == 4) {
               SpriteSheet.updateAnimation(57, false);
               if(SpriteSheet.getAnimationFrame(57) >= 3) {
                  if(this.goalVariant == 0) {
                     SpriteSheet.updateAnimation(68, false);
                  } else {
                     SpriteSheet.updateAnimation(69, false);
                  }
               }

               // From frame 2 of animation 57, the ball takes one table step per tick. After 11
               // steps targetIndex is held at the last entry so paint keeps drawing it, and the
               // round ends in state 4.
               if(SpriteSheet.getAnimationFrame(57) >= 2) {
                  this.showShot = true;
                  ++this.targetIndex;
                  if(this.targetIndex < this.shotFrames.length) {
                     if(this.goalVariant == 0) {
                        this.ballX = this.shotXRight[this.targetIndex];
                     } else {
                        this.ballX = this.shotXLeft[this.targetIndex];
                     }

                     this.ballY = this.shotY[this.targetIndex];
                  } else {
                     this.targetIndex = this.shotFrames.length - 1;
                     super.state = 4;
                  }
               }
            } else {
               this.updateFormations();
               this.updateDefenders();
            }
         } else if(this.fallTimer > 0) {
            --this.fallTimer;
            if(this.earlyTackle && this.fallTimer > 2) {
               this.tacklerOffset += 4;
            }

            SpriteSheet.updateAnimation(6, false);
            this.ballX += 2;
            this.ballY += 4;
         } else if(super.lives == 0) {
            super.state = 5;
         } else {
            super.state = 6;
         }
         break;
      case 4:
         super.update();
         // The base class signals the end of the win screen by setting state 0; the next level
         // then starts straight in play, skipping the intro.
         if(super.state == 0) {
            ++super.level;
            this.resetRound();
            super.state = 1;
         }
         break;
      case 5:
      // States 5 and 6 leave their screens to the base class, and state 3 does nothing.
      case 6:
         super.update();
      case 3:
      }

      switch(this.playerAnimState) {
      case 0:
         // The intro run advances only during play, so the player stays still through the intro
         // countdown; when it finishes, the running loop 49 takes over.
         if(super.state == 1) {
            SpriteSheet.updateAnimation(this.playerAnim, false);
            SpriteSheet.updateAnimation(this.playerAnim + 1, false);
            if(SpriteSheet.isAnimationDone(this.playerAnim)) {
               this.playerAnimState = 1;
               this.playerAnim = 49;
               SpriteSheet.resetAnimation(this.playerAnim);
               SpriteSheet.startAnimation(this.playerAnim);
               SpriteSheet.resetAnimation(this.playerAnim + 1);
               SpriteSheet.startAnimation(this.playerAnim + 1);
            }
         }
         break;
      case 1:
         SpriteSheet.updateAnimation(this.playerAnim, false);
         SpriteSheet.updateAnimation(this.playerAnim + 1, false);
         // The running loop restarts itself each time it completes.
         if(SpriteSheet.isAnimationDone(this.playerAnim)) {
            this.playerAnimState = 1;
            this.playerAnim = 49;
            SpriteSheet.resetAnimation(this.playerAnim);
            SpriteSheet.startAnimation(this.playerAnim);
            SpriteSheet.resetAnimation(this.playerAnim + 1);
            SpriteSheet.startAnimation(this.playerAnim + 1);
         }
         break;
      case 2:
         SpriteSheet.updateAnimation(this.playerAnim, false);
         SpriteSheet.updateAnimation(this.playerAnim + 1, false);
         // When the sidestep ends, playerX jumps to the lane already stored in playerLane (center
         // 79 or left 24 for this direction), and input is accepted again.
         if(SpriteSheet.isAnimationDone(this.playerAnim)) {
            this.inputLocked = false;
            if(this.playerLane == 0) {
               this.playerX = 79;
            } else {
               this.playerX = 24;
            }

            this.playerAnimState = 1;
            this.playerAnim = 49;
            SpriteSheet.resetAnimation(this.playerAnim);
            SpriteSheet.startAnimation(this.playerAnim);
            SpriteSheet.resetAnimation(this.playerAnim + 1);
            SpriteSheet.startAnimation(this.playerAnim + 1);
         }
         break;
      case 3:
         SpriteSheet.updateAnimation(this.playerAnim, false);
         SpriteSheet.updateAnimation(this.playerAnim + 1, false);
         // Same as the other sidestep, landing on center 79 or right 134.
         if(SpriteSheet.isAnimationDone(this.playerAnim)) {
            this.inputLocked = false;
            if(this.playerLane == 0) {
               this.playerX = 79;
            } else {
               this.playerX = 134;
            }

            this.playerAnimState = 1;
            this.playerAnim = 49;
            SpriteSheet.resetAnimation(this.playerAnim);
            SpriteSheet.startAnimation(this.playerAnim);
            SpriteSheet.resetAnimation(this.playerAnim + 1);
            SpriteSheet.startAnimation(this.playerAnim + 1);
         }
      }

   }

   /**
    * Handles at most one pending request per tick, checking left, then right, then center. Left
    * and right act only from the center lane, and center only from a side lane. Any other press
    * just unlocks input. playerLane changes now; playerX changes when the sidestep ends in
    * update().
    */
   private void handleSignals() {
      if(super.leftPressed) {
         this.highlightKey(Canvas.KEY_NUM1);
         SoundManager.play(2, false);
         if(this.playerLane == 0) {
            this.playerLane = 1;
            this.playerAnimState = 2;
            this.playerAnim = 51;
            SpriteSheet.resetAnimation(this.playerAnim);
            SpriteSheet.startAnimation(this.playerAnim);
            SpriteSheet.resetAnimation(this.playerAnim + 1);
            SpriteSheet.startAnimation(this.playerAnim + 1);
         } else {
            this.inputLocked = false;
         }

         super.leftPressed = false;
      } else if(super.rightPressed) {
         this.highlightKey(Canvas.KEY_NUM3);
         SoundManager.play(2, false);
         if(this.playerLane == 0) {
            this.playerLane = 2;
            this.playerAnimState = 3;
            this.playerAnim = 54;
            SpriteSheet.resetAnimation(this.playerAnim);
            SpriteSheet.startAnimation(this.playerAnim);
            SpriteSheet.resetAnimation(this.playerAnim + 1);
            SpriteSheet.startAnimation(this.playerAnim + 1);
         } else {
            this.inputLocked = false;
         }

         super.rightPressed = false;
      } else if(super.centerPressed) {
         this.highlightKey(Canvas.KEY_NUM2);
         SoundManager.play(2, false);
         if(this.playerLane == 1) {
            this.playerLane = 0;
            this.playerAnimState = 3;
            this.playerAnim = 54;
            SpriteSheet.resetAnimation(this.playerAnim);
            SpriteSheet.startAnimation(this.playerAnim);
            SpriteSheet.resetAnimation(this.playerAnim + 1);
            SpriteSheet.startAnimation(this.playerAnim + 1);
         } else if(this.playerLane == 2) {
            this.playerLane = 0;
            this.playerAnimState = 2;
            this.playerAnim = 51;
            SpriteSheet.resetAnimation(this.playerAnim);
            SpriteSheet.startAnimation(this.playerAnim);
            SpriteSheet.resetAnimation(this.playerAnim + 1);
            SpriteSheet.startAnimation(this.playerAnim + 1);
         } else {
            this.inputLocked = false;
         }

         super.centerPressed = false;
      }

   }

   private void updateFormations() {
      for(int row = 0; row < this.formationState.length; ++row) {
         switch(this.formationState[row]) {
         case 0:
            // A new row enters once the row ahead of it has moved far enough.
            if(this.spawnFormations && this.formationY[row - 1] >= this.formationSpacing) {
               this.formationState[row] = 1;
               this.nextPattern(row * 3);
               ++this.formationsSpawned;
            }
            break;
         case 1:
            // With speed 8 a row moves 10 px per tick from -40, so its y runs -30, -20 and so on,
            // reaching 110 after 15 ticks.
            this.formationY[row] += this.speed + 2;

            for(int lane = 0; lane < 3; ++lane) {
               this.defenders[lane + row * 3].advance();
               // A shown defender (mode 1) in the player's lane switches to sprite 63 and mode 2
               // while the row is between y 103 and 138. At 10 px steps that is y 110, 120 or 130,
               // so moving into a lane inside that window still triggers it.
               if(this.formationY[row] >= 103 && this.formationY[row] <= 138 && this.playerLane == lane && this.defenders[lane + row * 3].getMode() == 1) {
                  this.defenders[lane + row * 3].setMode((byte)2);
                  this.defenders[lane + row * 3].setSprite(63);
               }

               // A mode 2 defender in the player's lane tackles while the row is between y 128 and
               // 158, unless the player is mid-sidestep (animation states 2 or 3). For example, a
               // catch at y 150 gives tackleOffset (150 - 128) / 2 = 11, which lowers the fallen
               // player in paintPlayer.
               if(this.formationY[row] >= 128 && this.formationY[row] <= 158 && this.playerLane == lane && this.defenders[lane + row * 3].getMode() == 2 && this.playerAnimState != 2 && this.playerAnimState != 3) {
                  if(this.formationY[row] == 128) {
                     this.earlyTackle = true;
                  } else {
                     this.earlyTackle = false;
                     this.rowInFront = false;
                     this.tackleOffset = (this.formationY[row] - 128) / 2;
                  }

                  // The ball is placed at x playerX + 3 and y 139, and the player's animation is
                  // set back to 47 and reset for the fall.
                  this.tackled = true;
                  this.ballX = this.playerX + 3;
                  this.ballY = 139;
                  this.tacklerIndex = lane + row * 3;
                  super.state = 2;
                  this.playerAnimState = 0;
                  this.playerAnim = 47;
                  SpriteSheet.resetAnimation(this.playerAnim);
               }
            }

            // Past y 133, the player's drawing y, the row is drawn in front of the player. When
            // only one spawned row is left unpassed, input locks so that no new lane request is
            // taken.
            if(this.formationY[row] > 133) {
               if(!this.tackled) {
                  this.rowInFront = true;
               }

               if(this.passedCount == this.formationsSpawned - 1) {
                  this.inputLocked = true;
               }
            }

            // At y 235 the row is past the bottom of the 208 px screen and counts as passed.
            if(this.formationY[row] >= 235 && !this.tackled) {
               this.rowInFront = false;
               ++this.passedCount;
               if(this.spawnFormations) {
                  // Shift the rows up and reuse the first row's sprites as the new last row.
                  this.recycledCenter = this.defenders[0];
                  this.recycledLeft = this.defenders[1];
                  this.recycledRight = this.defenders[2];
                  this.formationState[row] = this.formationState[1 + row];
                  this.formationY[row] = this.formationY[1 + row];

                  for(int i = 0; i < 3; ++i) {
                     this.defenders[i] = this.defenders[i + 3];
                  }

                  this.formationState[1 + row] = this.formationState[row + 2];
                  this.formationY[1 + row] = this.formationY[row + 2];

                  for(int i = 3; i < 6; ++i) {
                     this.defenders[i] = this.defenders[i + 3];
                  }

                  // The freed last slot goes idle at -40. Its sprites are reset to lanes 79, 24
                  // and 134, speed 5 and hidden mode, until nextPattern gives them a layout when
                  // the row activates.
                  this.formationState[row + 2] = 0;
                  this.formationY[row + 2] = -40;
                  this.defenders[6] = this.recycledCenter;
                  this.defenders[7] = this.recycledLeft;
                  this.defenders[8] = this.recycledRight;
                  this.defenders[6].setLane(79);
                  this.defenders[6].setSpeed(5);
                  this.defenders[6].setMode((byte)0);
                  this.defenders[7].setLane(24);
                  this.defenders[7].setSpeed(5);
                  this.defenders[7].setMode((byte)0);
                  this.defenders[8].setLane(134);
                  this.defenders[8].setSpeed(5);
                  this.defenders[8].setMode((byte)0);
               } else {
                  // With spawning stopped, the row is retired instead of recycled. Once every
                  // spawned row has passed, the player is steered back to the center lane, and
                  // state 2 runs the pitch out to the end segment.
                  this.formationState[row] = 0;
                  if(this.formationsSpawned == this.passedCount) {
                     switch(this.playerLane) {
                     case 1:
                        this.playerLane = 0;
                        this.playerAnimState = 3;
                        this.playerAnim = 54;
                        SpriteSheet.resetAnimation(this.playerAnim);
                        SpriteSheet.startAnimation(this.playerAnim);
                        SpriteSheet.resetAnimation(this.playerAnim + 1);
                        SpriteSheet.startAnimation(this.playerAnim + 1);
                        break;
                     case 2:
                        this.playerLane = 0;
                        this.playerAnimState = 2;
                        this.playerAnim = 51;
                        SpriteSheet.resetAnimation(this.playerAnim);
                        SpriteSheet.startAnimation(this.playerAnim);
                        SpriteSheet.resetAnimation(this.playerAnim + 1);
                        SpriteSheet.startAnimation(this.playerAnim + 1);
                     }

                     super.state = 2;
                  }
               }
            }
         }
      }

   }

   /**
    * While scrolling is true, advances the distance and progress marker and moves the two
    * background segments; when the end segment arrives, it stops scrolling and starts the shot.
    */
   private void updateDefenders() {
      if(this.scrolling) {
         if(super.state != 2) {
            this.distance += this.speed - 2;
            // The marker offset is the percent of totalDistance covered, which advances speed - 2
            // = 6 per tick. A percentage of 100 or more is drawn as 99, and in state 2 the marker
            // is pinned at 99.
            this.progressY = PROGRESS_BOTTOM - (this.distance * 100 / this.totalDistance >= 100?99:this.distance * 100 / this.totalDistance);
         } else {
            this.progressY = PROGRESS_BOTTOM - 99;
         }

         for(int i = 0; i < this.segmentActive.length; ++i) {
            // When the lower segment leaves the screen, the upper one moves down and a new one (or the goal) follows.
            if(this.segmentActive[i] && this.spawnSegments && this.segmentY[i] >= 190 && i == 0) {
               // Example at level 0: lastSegment is 3, so three recycles happen. The next shift
               // queues the end segment 194 px above the new lower segment and stops further
               // recycling.
               if(this.segmentsScrolled < this.lastSegment) {
                  this.segmentActive[i] = this.segmentActive[1 + i];
                  this.segmentY[i] = this.segmentY[1 + i];
                  this.segmentActive[1 + i] = true;
                  this.segmentY[1 + i] = -210 + this.segmentY[i];
                  ++this.segmentsScrolled;
               } else {
                  this.segmentActive[i] = this.segmentActive[1 + i];
                  this.segmentY[i] = this.segmentY[1 + i];
                  this.segmentActive[1 + i] = true;
                  this.segmentType[1 + i] = 1;
                  this.segmentHeight[i + 1] = 194;
                  this.segmentY[1 + i] = -194 + this.segmentY[i];
                  this.spawnSegments = false;
               }
            }

            // After the final recycle, any plain segment at y 70 or lower stops new rows from
            // starting.
            if(this.segmentType[i] != 1) {
               this.segmentY[i] += this.speed - 2;
               if(this.segmentsScrolled == this.lastSegment && this.segmentY[i] >= 70) {
                  this.spawnFormations = false;
               }
            } else {
               // The end segment advances the animation 1 tiles and scrolls until its top reaches
               // y -16. Scrolling then stops for good, and the shot animation 57 starts; update()
               // advances it in state 2.
               SpriteSheet.updateAnimation(1, false);
               if(this.segmentY[i] < -16) {
                  this.segmentY[i] += this.speed - 2;
               } else {
                  this.scrolling = false;
                  this.playerAnimState = 4;
                  this.playerAnim = 57;
                  SpriteSheet.resetAnimation(this.playerAnim);
                  SpriteSheet.startAnimation(this.playerAnim);
               }
            }
         }
      }

   }

   /**
    * Draws back to front: pitch, rows behind the player, ball in flight, player, loose ball, row 0
    * when it is in front, overlay, progress bar, then the state's banner or caption.
    */
   public final void paint(GameGraphics g) {
      this.paintBackground(g);

      for(int row = 0; row < this.formationState.length; ++row) {
         // Row 0 is skipped here while rowInFront, because it is drawn after the player; mode 0
         // sprites are hidden.
         if((!this.rowInFront || row != 0) && this.formationState[row] == 1) {
            for(int lane = 0; lane < 3; ++lane) {
               if(this.defenders[lane + row * 3].getMode() != 0) {
                  if(this.tackled && this.tacklerIndex == lane + row * 3) {
                     this.defenders[lane + row * 3].draw(g, this.defenders[lane + row * 3].getFrame(), this.formationY[row] + this.tacklerOffset);
                  } else {
                     this.defenders[lane + row * 3].draw(g, this.defenders[lane + row * 3].getFrame(), this.formationY[row]);
                  }
               }
            }
         }
      }

      if(this.showShot) {
         // targetIndex is at least 0 here, because showShot is set only in the same step that
         // first increments it from -1.
         SpriteSheet.drawFrame(g, 31, this.shotFrames[this.targetIndex], this.ballX, this.ballY);
      }

      this.paintPlayer(g);
      if(this.tackled) {
         SpriteSheet.drawAnimation(g, 6, this.ballX, this.ballY, 0);
      }

      // The row passing the player is drawn over the player.
      if(this.rowInFront) {
         for(int lane = 0; lane < 3; ++lane) {
            if(this.defenders[lane].getMode() != 0) {
               this.defenders[lane].draw(g, this.defenders[lane].getFrame(), this.formationY[0]);
            }
         }
      }

      this.paintOverlay(g);
      this.paintProgressBar(g);
      switch(super.state) {
      case 0:
         this.paintBanner(g, 1, (byte)0, false);

         // Draws as many wrapped caption lines as fit the box set up in resetRound, spaced font
         // height + 3 apart.
         for(int i = 0; i < MenuScreen.visibleRows && i < MenuScreen.menuItems.length; ++i) {
            MenuScreen.titleFont.drawString(g, MenuScreen.boxX, MenuScreen.boxY + i * (MenuScreen.titleFont.getHeight() + 3), MenuScreen.menuItems[i]);
         }
         break;
      case 1:
      case 4:
      case 5:
      case 6:
         super.paint(g);
         return;
      case 2:
         // State 2 falls through to state 3, which adds nothing more.
         this.paintBanner(g, 0, (byte)0, false);
      case 3:
      }

   }

   /**
    * Fills black, then draws each active segment at its scroll y. A plain segment is a 2 by 4 grid
    * of image 19. The end segment is two rows of animation 1 tiles across columnX, the static
    * animation 8 at its top, and the goalVariant animation at x 79, 95 px below its top.
    */
   private void paintBackground(GameGraphics g) {
      g.setColor(0);
      g.fillRect(0, 0, 176, 208);

      for(int i = 0; i < this.segmentActive.length; ++i) {
         if(this.segmentActive[i]) {
            if(this.segmentType[i] == 0) {
               for(int y = 0; y < 4; ++y) {
                  for(int x = 0; x < 2; ++x) {
                     SpriteSheet.drawImage(g, 19, SpriteSheet.imageWidths[19] * x, SpriteSheet.imageHeights[19] * y + this.segmentY[i]);
                  }
               }
            } else {
               for(int y = 0; y < 2; ++y) {
                  for(int x = 0; x < this.columnX.length; ++x) {
                     SpriteSheet.drawAnimation(g, 1, this.columnX[x], 39 - SpriteSheet.animationHeights[1] * y + this.segmentY[i], 0);
                  }
               }

               SpriteSheet.drawAnimationStatic(g, 8, 0, this.segmentY[i], 0);
               if(this.goalVariant == 0) {
                  SpriteSheet.drawAnimation(g, 68, 79, 95 + this.segmentY[i], 0);
               } else {
                  SpriteSheet.drawAnimation(g, 69, 79, 95 + this.segmentY[i], 0);
               }
            }
         }
      }

   }

   private void paintProgressBar(GameGraphics g) {
      SpriteSheet.drawFrame(g, 28, 220, 171 - SpriteSheet.frameWidths[220], 3 + SpriteSheet.imageHeights[29] + 10);

      for(int i = 0; i < 29; ++i) {
         SpriteSheet.drawFrame(g, 28, 221, 171 - SpriteSheet.frameWidths[221], 3 + SpriteSheet.imageHeights[29] + 10 + SpriteSheet.frameHeights[220] + SpriteSheet.frameHeights[221] * i);
      }

      SpriteSheet.drawFrame(g, 28, 222, 171 - SpriteSheet.frameWidths[222], 3 + SpriteSheet.imageHeights[29] + 10 + SpriteSheet.frameHeights[220] + SpriteSheet.frameHeights[221] * 29);
      g.drawRegion(28, PROGRESS_X, 3 + SpriteSheet.imageHeights[29] + 10 + 16, SpriteSheet.frameWidths[231], 1, SpriteSheet.frameX[231], SpriteSheet.frameY[231]);
      g.drawRegion(28, PROGRESS_X, this.progressY, SpriteSheet.frameWidths[230], 1, SpriteSheet.frameX[230], SpriteSheet.frameY[230]);
   }

   /**
    * Each animation pair is drawn with playerAnim + 1 first and playerAnim on top, at y 133. After
    * a tackle, only playerAnim is drawn, lowered by tackleOffset. During the shot, only animation
    * 57 is drawn.
    */
   private void paintPlayer(GameGraphics g) {
      switch(this.playerAnimState) {
      case 0:
         if(!this.tackled) {
            SpriteSheet.drawAnimation(g, 1 + this.playerAnim, this.playerX, 133, 0);
         }

         SpriteSheet.drawAnimation(g, this.playerAnim, this.playerX, 133 + this.tackleOffset, 0);
         break;
      case 1:
         SpriteSheet.drawAnimation(g, 1 + this.playerAnim, this.playerX, 133, 0);
         SpriteSheet.drawAnimation(g, this.playerAnim, this.playerX, 133, 0);
         break;
      case 2:
         SpriteSheet.drawAnimation(g, 1 + this.playerAnim, this.playerX, 133, 0);
         SpriteSheet.drawAnimation(g, this.playerAnim, this.playerX, 133, 0);
         break;
      case 3:
         SpriteSheet.drawAnimation(g, 1 + this.playerAnim, this.playerX, 133, 0);
         SpriteSheet.drawAnimation(g, this.playerAnim, this.playerX, 133, 0);
         break;
      case 4:
         SpriteSheet.drawAnimation(g, this.playerAnim, this.playerX, 133, 0);
      }

   }

   /**
    * In play, keys 1, 2 and 3 request left, center and right. They are accepted only while the
    * running loop plays and input is unlocked, and each request waits in the base class flags
    * until handleSignals runs on the next update.
    */
   public final void keyPressed(int key) {
      switch(super.state) {
      case 0:
         return;
      case 1:
         if(!this.inputLocked) {
            super.keyPressed(key);
            switch(key) {
            case Canvas.KEY_NUM1:
               if(this.playerAnimState == 1) {
                  super.leftPressed = true;
                  this.inputLocked = true;
               }
               break;
            case Canvas.KEY_NUM2:
               if(this.playerAnimState == 1) {
                  super.centerPressed = true;
                  this.inputLocked = true;
               }
               break;
            case Canvas.KEY_NUM3:
               if(this.playerAnimState == 1) {
                  super.rightPressed = true;
                  this.inputLocked = true;
               }
            }
         }
         break;
      case 2:
         return;
      case 5:
         return;
      case 6:
         switch(key) {
         // In the retry prompt, 4 and 6 (or -3 and -4) set holdState to 0 or 1. Key 5 (or -5) with
         // holdState 0 spends a life and restarts the same level from the intro; with holdState 1
         // it goes to state 5.
         case -5:
         case Canvas.KEY_NUM5:
            if(super.holdState == 0) {
               --super.lives;
               SpriteSheet.resetAnimation(3);
               SpriteSheet.startAnimation(3);
               this.tackled = false;
               this.resetRound();
               super.state = 0;
            } else {
               super.state = 5;
            }
            break;
         case -4:
         case Canvas.KEY_NUM6:
            super.holdState = 1;
            break;
         case -3:
         case Canvas.KEY_NUM4:
            super.holdState = 0;
         }
      }

   }
}
