/*
 * Runs the game's front-end screens through the ScreenHandler calls. initialize rebuilds the fonts
 * and box layout and fills the shared menuItems array for the midlet's current state. update runs
 * once per frame: it times the splash and title, scrolls the banner, repeats held keys and loads
 * resources. paint draws the stadium backdrop under the menu-style screens and then the screen
 * itself, and keyPressed sends each key to a per-state handler that moves the cursor or changes
 * state and game status. Fonts, box bounds, slideOffset and backgroundDrawn are static, so
 * paintField, paintStands, paintSlide and paintSoftKeys work from other screens too.
 */
import javax.microedition.lcdui.Canvas;

/**
 * This handler runs the front-end states: the sound prompt (0), splash (1), title (2), main menu
 * (3), settings (4 from the menu, 5 from pause), pause menu (6), ranking (7), help (8), about (9),
 * training help (10), training select (12) and loading (19). All four entry points switch on the
 * midlet state, so a new state needs a case in each.
 */
public final class MenuScreen implements ScreenHandler, Runnable {

        /**
         * Holds the current state and game status; every entry point switches on getState, and the
         * key handlers move between screens with setState and setGameStatus.
         */
        private GameMidlet midlet;
        /**
         * Supplies the ranking names, captain ids and levels, and the saved progress read by
         * Continue; it also records the last training started.
         */
        private Resources saveData;

        /**
         * Made in initialize and shared: titleFont draws prompts and wrapped text, bodyFont the
         * menu rows, nameFont the soft keys and ranking text, and smallFont only sizes the ranking
         * highlight bars.
         */
        public static BitmapFont titleFont;
        public static BitmapFont bodyFont;
        public static BitmapFont nameFont;
        public static BitmapFont smallFont;

        /**
         * Frame counter raised by every update. The splash waits for it to pass 30, the title
         * keeps it below 10 for the blinking prompt, and loading uses it to leave ten frames after
         * the last resource.
         */
        private int tick = 0;

        /**
         * Lines shown by the current screen: menu entries, settings labels, ranking names or
         * wrapped text. initialize, setHelpText and paintTrainingHelp replace it, and the select
         * handlers compare entries by text, so a label change must match their equals checks.
         */
        public static String[] menuItems;

        /**
         * In menus this is the selected index into menuItems. In the scrolling text and ranking
         * screens it is the first line or row shown.
         */
        private int cursor;

        /**
         * Last key pressed, or -9999 after clearHeldKey; update replays it through keyPressed in
         * the ranking, help, about and training help states.
         */
        private int queuedKey;
        /**
         * Frames left before the queued key repeats. keyPressed sets it to 5, and the replayed
         * call sets it to 5 again, so a held key fires every fifth update: 4, 3, 2, 1, 0, then
         * repeat.
         */
        private int keyDelay;

        /**
         * Text box used by paintMenuItems; its width minus 15 is the wrap width passed to
         * titleFont.wrapText.
         */
        public static int boxWidth = 0;
        public static int boxHeight = 0;
        public static int boxX = 0;
        public static int boxY = 0;

        /**
         * Lines the scrolling text box shows, also used as a scroll limit. initialize derives it
         * from the font, but paintRanking sets it to 2, and that value holds until initialize runs
         * again.
         */
        public static int visibleRows;
        /**
         * Index of the first item shown in the three-row lists: main menu, pause menu and training
         * select.
         */
        private int scrollOffset = 0;
        /**
         * Row of the highlight inside those three visible rows, from 0 to 2; the selected item is
         * focusIndex + scrollOffset.
         */
        private int focusIndex = 0;

        /**
         * Tells paint whether the static field is already on screen. It is cleared on construction
         * and when a training is entered, so paintField runs once per visit while paintStands
         * redraws every frame.
         */
        public static boolean backgroundDrawn;
        /**
         * Help page from 0 to 6 while in state 8; initialize resets it to 0 and setHelpText shows
         * the matching text.
         */
        private byte helpPage = 0;

        /**
         * Next resource index to load, from 1 to 66; paintLoading turns it into a percentage and
         * update stops loading at 66.
         */
        public int loadProgress = 1;

        /**
         * X position of the scrolling banner. Key handlers centre it on the next screen's banner
         * frame before changing state, and update moves it two pixels left each frame.
         */
        public static int slideOffset;
        /**
         * Width of the banner frame painted last, stored by paintSlide so that update knows when
         * the banner has scrolled fully off the left edge.
         */
        public static int slideLimit;

        /**
         * Does no work; all timing here is driven by update.
         */
        public final void run() {
        }

        /**
         * Only stores its collaborators and marks the field unpainted; fonts and menu data come
         * later from initialize.
         */
        public MenuScreen(GameMidlet midlet, Resources saveData) {
                this.midlet = midlet;
                this.saveData = saveData;
                backgroundDrawn = false;
        }

        /**
         * Rebuilds the four fonts and the box layout on every call, replacing the static instances
         * other screens share, then fills menuItems for the state already set on the midlet.
         * States without a case here (0, 1, 10, 19 and the title's music-only case) keep whatever
         * menuItems held before.
         */
        public final void initialize() {
                titleFont = new BitmapFont((short) 10, Resources.titleFontGlyphs, (byte) 9,
                                Resources.titleFontSheet);
                bodyFont = new BitmapFont((short) 8, Resources.bodyFontGlyphs, (byte) 13,
                                Resources.bodyFontSheet);
                bodyFont.setSpacing(1);

                nameFont = new BitmapFont((short) 12, Resources.nameFontGlyphs, (byte) 13,
                                Resources.nameFontSheet);
                smallFont = new BitmapFont((short) 9, Resources.bodyFontGlyphs, (byte) 12,
                                Resources.bodyFontSheet);
                smallFont.setSpacing(1);

                // Text box bounds
                boxWidth = 127;
                boxHeight = 62;
                boxX = 18;
                boxY = 58;

                // Each text line takes the font height plus a 2-pixel gap; with a 10-pixel font,
                // 62 / 12 gives 5 visible rows, the remainder being dropped.
                visibleRows = MenuScreen.boxHeight
                                / (MenuScreen.titleFont.getHeight() + 2);

                switch (midlet.getState()) {

                        case 1 :
                                break;

                        case 2 :
                                // Entering the title starts music track 0 with the same
                                // playMusic(0, false) call that leaveScreen and the menu returns
                                // use.
                                SoundManager.playMusic(0, false);
                                break;

                        case 3 :

                                // Game status 3 is set when the pause menu opens Settings or Back
                                // to Title, so a paused game gets Resume Game as the first entry
                                // and the list grows to seven.
                                if (midlet.getGameStatus() == 3) {
                                        menuItems = new String[]{"Resume Game",
                                                        "New Game", "Continue", "High Score",
                                                        "Settings", "Instructions", "About"};
                                        break;
                                }

                                menuItems = new String[]{"New Game", "Continue",
                                                "High Score", "Settings", "Instructions", "About"};

                                break;

                        case 4 :
                        case 5 :
                                // The sound label ends in " On" or " Off" to match the current
                                // setting. handleSoundSettingsKey reads this suffix back to decide
                                // what to apply, so the label text is part of the settings logic.
                                menuItems = new String[2];

                                menuItems[0] = "Sound";

                                if (SoundManager.isSoundOn()) {
                                        menuItems[0] += " On";
                                } else {
                                        menuItems[0] += " Off";
                                }

                                menuItems[1] = "Vibration";

                                menuItems[1] += " N/A";

                                break;

                        case 6 :
                                menuItems = new String[]{"Resume Game", "Settings", "Back to Title"};

                                break;

                        case 7 :
                                // The ranking screen draws at most five rows from these names,
                                // indexed alongside the captain ids and levels.
                                menuItems = saveData.getRankingNames();
                                break;

                        case 8 :
                                // Help always opens on page 0, and this text must match case 0 of
                                // setHelpText so that paging back shows the same first page.
                                helpPage = 0;
                                menuItems = titleFont
                                .wrapText("Follow instructions of each training and press correct keys to train your player."
                                .toCharArray(), boxWidth - 15);
                                break;

                        case 9 :
                                // Builds the credits with getVersion; when the version is unusable
                                // that call gives an empty string, which leaves an empty line
                                // between the title and the credits.
                                StringBuffer about = new StringBuffer();

                                about.append("Brightpixel\nWorld Soccer Training PRO\n");
                                about.append(getVersion() + "\n");
                                about.append("\nProgram by Brightpixel.\n(c) Brightpixel 2006.\nAll Rights Reserved.\nwww.brightpixel.example");

                                menuItems = titleFont.wrapText(about.toString().toCharArray(),
                                                boxWidth - 15);
                                break;

                        case 12 :
                                // Row order is the training index. keyPressed stores the selected
                                // row in GameState.currentTraining, which picks the help text in
                                // paintTrainingHelp and the play state 13 to 17.
                                menuItems = new String[]{"Ball Handling", "Block Slide Tackle",
                                                "Beat the Posts", "Dribbling", "Free Kick"};
                                break;
                }
        }

        public final void stopSound() {
                SoundManager.stop();
        }

        /**
         * Calls playMusic(0, false) on leaving any state except the sound prompt, splash, settings
         * opened from pause and the pause menu.
         */
        public final void leaveScreen() {
                switch (midlet.getState()) {
                        case 0 :
                        case 1 :
                        case 5 :
                        case 6 :
                                break;
                        default :
                                SoundManager.playMusic(0, false);
                                break;
                }
        }

        /**
         * Advances the current screen by one frame; keyPressed may be called from here when a held
         * key repeats.
         */
        public final void update() {

                tick += 1;

                switch (midlet.getState()) {
                        case 1 :
                                // tick is not reset when the splash starts, so the frames spent on
                                // the sound prompt also count toward the 30.
                                if (tick > 30) {
                                        midlet.setState((byte) 19);
                                }

                                break;

                        case 2 :
                                //Main Title
                                tick += 1;
                                tick = tick % 10;
                                break;

                        case 3 :
                        case 4 :
                        case 5 :
                        case 6 :
                        case 7 :
                        case 8 :
                        case 9 :
                        case 10 :
                        case 12 :
                                // When the banner is more than its own width past the left edge,
                                // it jumps right by the 176-pixel screen width. For example, with
                                // a 100-pixel banner, -102 becomes 74, exactly where paintSlide
                                // had been drawing the wrapped copy.
                                slideOffset -= 2;

                                if (slideOffset < -slideLimit) {
                                        slideOffset = 176 + slideOffset;
                                }
                                // Only these scrolling screens repeat held keys; menus move one
                                // step per press.
                                if ((midlet.getState() == 7
                                        || midlet.getState() == 9
                                        || midlet.getState() == 8
                                        || midlet.getState() == 10)
                                        && queuedKey != -9999) {
                                        // keyDelay reaches 0 only here, and the replayed
                                        // keyPressed sets it back to 5, so repetition continues
                                        // until clearHeldKey stores -9999.
                                        if (keyDelay > 0) {
                                                keyDelay -= 1;
                                                if (keyDelay == 0) {
                                                        keyPressed(queuedKey);
                                                }
                                        }
                                }
                                // Keeps the crowd animation drawn by paintStands running on every
                                // menu-style screen.
                                blinkSprite();
                                break;

                        case 19 :
                                // While resources remain, the loop below resets tick to 0, so this
                                // fires only ten frames after the last load. The loop still runs
                                // in that frame, but it does nothing once loadProgress is 66.
                                if (tick >= 10) {
                                        midlet.setState((byte) 2);
                                }

                                // Each frame loads for about half a second at most, so the loading
                                // screen repaints between slices.
                                long deadline = System.currentTimeMillis() + 500;

                                // Load resources in slices of at most half a second per frame
                                while (loadProgress < 66) {

                                        tick = 0;
                                        // Indices 16 and 64 are skipped here; 64 is the index that
                                        // Continue later loads through loadRange with the saved
                                        // resource data.
                                        if (!(loadProgress == 16 || loadProgress == 64)) {
                                                midlet.getResourceLoader().loadResource(loadProgress);
                                        }

                                        loadProgress++;

                                        // The time check follows the load and the increment, so
                                        // each frame advances at least one index even when a
                                        // single load takes longer than the deadline.
                                        if (System.currentTimeMillis() >= deadline) break;

                                }

                                break;
                }
        }

        /**
         * Advances animation 83, the crowd tile paintStands repeats, and restarts it when it
         * finishes so it loops. It is static so other screens can animate the same stands.
         */
        public static final void blinkSprite() {

                SpriteSheet.updateAnimation(83, false);
                if (SpriteSheet.isAnimationDone(83)) {
                        SpriteSheet.resetAnimation(83);
                        SpriteSheet.startAnimation(83);
                }
        }

        /**
         * Draws the current state's screen each frame; menu-style states first get the stadium
         * backdrop under them.
         */
        public final void paint(GameGraphics g) {

                // The loading, title, sound prompt and splash screens skip the stadium and paint
                // their own background.
                if (midlet.getState() != 19 && midlet.getState() != 2
                     && midlet.getState() != 0 && midlet.getState() != 1) {

                        if (!backgroundDrawn) {
                                paintField(g);
                                backgroundDrawn = true;
                        }

                        paintStands(g);
                }


                switch (midlet.getState()) {
                        case 0 :
                                paintSoundPrompt(g);
                                break;

                        case 1 :
                                paintSplash(g);
                                break;

                        case 2 :
                                paintTitle(g);
                                break;

                        case 3 :
                                paintMenu(g);
                                break;

                        case 4 :
                        case 5 :
                                paintConfirmMenu(g);
                                break;

                        case 6 :
                                // Banner 7 is frame 288, the same frame the settings screen
                                // centres on when it returns to the pause menu; null hides the
                                // right soft key, matching handlePauseKey, which has no back key.
                                paintSelectMenu(g, 7, null);
                                break;

                        case 12 :
                                // Banner 284 for a new game, 283 for one that goes on
                                paintSelectMenu(g, midlet.getGameStatus() == 0 ? 3 : 2, "Back");
                                break;

                        case 7 :
                                paintRanking(g);
                                break;

                        case 8 :
                                paintHelpPages(g);
                                break;

                        case 9 :
                                paintAbout(g);
                                break;

                        case 10 :
                                paintTrainingHelp(g);
                                break;

                        case 19 :
                                paintLoading(g);
                                break;
                }
        }

        /**
         * Black full screen with the question centred vertically; the Yes and No labels sit over
         * the keys that handleSoundKey maps to -6 (on) and -7 (off).
         */
        private void paintSoundPrompt(GameGraphics g) {

                g.setColor(0);
                g.fillRect(0, 0, 176, 208);
                titleFont.drawStringAnchored(g, 88,
                                (208 - titleFont.getHeight()) >> 1,
                                "Enable Sound?", (byte) 1);
                paintSoftKeys(g, "Yes", "No");

        }

        private void paintSplash(GameGraphics g) {
                g.setColorRgb(255, 255, 255);
                g.fillRect(0, 0, 176, 208);
                // Shift binds more loosely than minus, so each coordinate is (screen size - image
                // size) >> 1, which centres image 0 on the 176 by 208 screen.
                g.drawImage(0, 176
                                - g.getImageWidth(0) >> 1, 208
                                - g.getImageHeight(0) >> 1);
        }

        private void paintLoading(GameGraphics g) {
                g.setColor(0);
                g.fillRect(0, 0, 176, 208);

                // Integer percentage: loadProgress 33 gives 3300 / 66 = 50, and 66 gives 100,
                // which is also when the text switches to FINISHED.
                int percent = loadProgress * 100 / 66;

                if (loadProgress < 66) {
                    titleFont.drawStringAnchored(g, 88, 104
                            - SpriteSheet.imageHeights[10], "Loading... "
                            + percent + "%", (byte) 1);
                } else {
                    titleFont.drawStringAnchored(g, 88, 104
                            - SpriteSheet.imageHeights[10], "FINISHED", (byte) 1);
                }

                g.resetClip();
                g.setColor(0xffffff);
                // The outline starts at x 36 and the fill 2 pixels inside it at 38, one pixel wide
                // per percent, so 100% fills 100 pixels.
                g.drawRect(36, 108, 103, 9);
                g.fillRect(38, 110, percent, 6);
        }

        /**
         * Centres image 1 on screen; the prompt below it blinks with the tick pattern set in
         * update.
         */
        private void paintTitle(GameGraphics g) {
                SpriteSheet.drawImage(g, 1, (176 - SpriteSheet.imageWidths[1]) / 2,
                                (208 - SpriteSheet.imageHeights[1]) / 2);
                if (tick <= 6) {
                        bodyFont.drawStringAnchored(g, 88, 131,
                                        "Press Any Key", (byte) 1);
                }
        }

        /**
         * Highlights the focused row in two layers: a 120-pixel dark orange bar across the row and
         * a lighter box 12 pixels wider than the label, centred on it.
         */
        private void paintMenu(GameGraphics g) {

                paintSlide(g, 0);

                g.resetClip();
                g.setColor(0xff7314);
                // Rows are bodyFont height + 4 apart from y 61; with an 8-pixel font, focus row 1
                // starts at 61 + 12 + 1 = 74.
                g.fillRect(17,
                                61 + focusIndex
                                                * (bodyFont.getHeight() + 4) + 1, 120,
                                bodyFont.getHeight() + 2);

                g.setColor(0xffa66b);
                // The light box is centred in 120 pixels; a 40-pixel label gives x = 17 + (120 -
                // 40 - 12) / 2 = 51 and width 52.
                g.fillRect(17
                                                + (120
                                                                - bodyFont
                                                                                .stringWidth(menuItems[focusIndex
                                                                                                + scrollOffset]) - 12)
                                                / 2, 61
                                                + focusIndex * (bodyFont.getHeight() + 4) + 1,
                                bodyFont.stringWidth(menuItems[focusIndex + scrollOffset]) + 12,
                                bodyFont.getHeight() + 2);

                // Only three rows fit, starting at the scroll offset
                int rowIndex = 0;
                for (int i = 0; i < menuItems.length; i++) {

                        // Items before scrollOffset are skipped, and drawing stops after three
                        // rows, so rowIndex matches focusIndex for the selected item.
                        if (!(rowIndex < 3 && i >= scrollOffset)) {
                                continue;
                        }

                        bodyFont.drawString(g,
                                        17
                                                        + (119 - bodyFont
                                                                        .stringWidth(menuItems[i])) / 2,
                                        61
                                                        + rowIndex
                                                                        * (bodyFont.getHeight() + 4) + 2,
                                        menuItems[i]);
                        rowIndex += 1;
                }

                // The arrows follow the selection, not the scroll range: up shows unless the first
                // item is selected, down unless the last one is.
                if (focusIndex + scrollOffset > 0) {
                        SpriteSheet.drawFrame(
                                        g,
                                        3, 194,
                                        17
                                                        + (119 - SpriteSheet.frameWidths[194]) / 2,
                                        49);
                }

                if (focusIndex + scrollOffset < menuItems.length - 1) {

                        SpriteSheet.drawFrame(
                                        g,
                                        3, 195,
                                        17
                                                        + (119 - SpriteSheet.frameWidths[195]) / 2,
                                        123 - (3
                                                        + SpriteSheet.frameHeights[195]));
                }

                // The right label is Exit because -7 in handleMenuKey closes the midlet.
                paintSoftKeys(g, "Select", "Exit");
        }

        /**
         * Draws the static stadium parts: dark bands under the roof, side frames, the net strip
         * and the pitch edge lines and fills. It is static and runs only when backgroundDrawn is
         * clear, so whatever it draws must not change between frames.
         */
        public static final void paintField(GameGraphics g) {

                // Bands start at the height of frame 185, the roof tile paintStands repeats along
                // the top, so they begin right under the roof.
                byte top = SpriteSheet.frameHeights[185];

                g.resetClip();

                g.setColor(0x0f1d33);
                g.fillRect(0, top, 176, 1);
                g.setColor(0x040405);
                g.fillRect(0, top + 1, 176, 9);
                g.setColor(0x2c383b);
                g.fillRect(0, top + 1 + 9, 176, 9);

                // Skips the 1-pixel line and the two 9-pixel bands: top + 19.
                int y = top + 1 + 9 + 9;
                SpriteSheet.drawFrame(g, 4, 198, 0, y);
                SpriteSheet.drawFrame(g, 4, 198, 176
                                - SpriteSheet.frameWidths[198], y);
                // netY is the bottom of frame 198; image 58 and the four strips below are placed
                // from it.
                int netY = y + SpriteSheet.frameHeights[198];

                g.resetClip();

                g.drawImage(58, 0, netY);
                g.drawRegion(3, 0, netY - SpriteSheet.frameHeights[193], 4, 6,
                                SpriteSheet.frameX[193] - 11,
                                SpriteSheet.frameY[193]);
                g.drawRegion(3, 4, netY - SpriteSheet.frameHeights[193], 14,
                                6, SpriteSheet.frameX[193] - 1,
                                SpriteSheet.frameY[193]);
                g.drawRegion(3, 157, netY - SpriteSheet.frameHeights[193],
                                15, 6, SpriteSheet.frameX[193],
                                SpriteSheet.frameY[193]);
                g.drawRegion(3, 172, netY - SpriteSheet.frameHeights[193],
                                4, 6, SpriteSheet.frameX[193] - 1,
                                SpriteSheet.frameY[193]);

                // The left frames 189 to 191 and the right frames 186 to 188 sit at the same
                // heights, 36, 54 and 68, the right ones aligned to the screen edge.
                SpriteSheet.drawFrame(g, 3, 189, 0, 36);
                SpriteSheet.drawFrame(g, 3, 190, 0, 54);
                SpriteSheet.drawFrame(g, 3, 191, 0, 68);

                SpriteSheet.drawFrame(g, 3, 186, 176
                                - SpriteSheet.frameWidths[186], 36);
                SpriteSheet.drawFrame(g, 3, 187, 176
                                - SpriteSheet.frameWidths[187], 54);
                SpriteSheet.drawFrame(g, 3, 188, 176
                                - SpriteSheet.frameWidths[188], 68);

                // Four frames along y 36; the lines and fills below span the gap between frame
                // 165's right edge and frame 168's left edge.
                SpriteSheet.drawFrame(g, 2, 165, 9, 36);
                SpriteSheet.drawFrame(g, 2, 166, 73, 36);
                SpriteSheet.drawFrame(g, 2, 167, 135, 36);
                SpriteSheet.drawFrame(g, 2, 168, 167
                                - SpriteSheet.frameWidths[168], 36);
                g.resetClip();
                g.setColor(0x525252);
                g.drawLine(9 + SpriteSheet.frameWidths[165], 36, 167
                                - SpriteSheet.frameWidths[168], 36);
                g.drawLine(74, 123, 136, 123);
                g.setColor(0x000000);
                g.drawLine(9 + SpriteSheet.frameWidths[165], 45, 136, 45);
                // The width 158 - w165 - w168 is (167 - w168) - (9 + w165), the distance between
                // those two frames; with 20-pixel frames it is 118.
                g.fillRect(9 + SpriteSheet.frameWidths[165], 131,
                                158 - SpriteSheet.frameWidths[165]
                                                - SpriteSheet.frameWidths[168], 2);
                g.setColor(0x6e6767);
                g.drawLine(9 + SpriteSheet.frameWidths[165], 123, 73, 123);
                g.setColor(0x262626);
                g.fillRect(9 + SpriteSheet.frameWidths[165], 37,
                                158 - SpriteSheet.frameWidths[165]
                                                - SpriteSheet.frameWidths[168], 8);
                g.fillRect(9 + SpriteSheet.frameWidths[165],
                                124,
                                158 - SpriteSheet.frameWidths[165]
                                                - SpriteSheet.frameWidths[168],
                                7);
                // Fills from the right edge of frame 166 (placed at x 136) to the left edge of
                // frame 168, 79 pixels down from y 45.
                g.fillRect(136 + SpriteSheet.frameWidths[166],
                                45,
                                167
                                                - SpriteSheet.frameWidths[168]
                                                - (136 + SpriteSheet.frameWidths[166]),
                                79);
                SpriteSheet.drawFrame(g, 3, 172, 164 - SpriteSheet.frameWidths[172],
                                54);
        }

        /**
         * Repaints the upper and lower stands every frame over the field: roof tiles, the straight
         * stand row, a black lower band, five bars and five staggered rows of the animated crowd.
         */
        public static final void paintStands(GameGraphics g) {

            int iter, repeatNum;
            // Straight Curve Roof
            repeatNum = (176 / SpriteSheet.frameWidths[185]) + (176 % SpriteSheet.frameWidths[185] == 0? 0: 1);

            for(iter = 0; iter < repeatNum; iter ++) {
                SpriteSheet.drawFrame(g, 3, 185, iter * SpriteSheet.frameWidths[185], 0);
            }

            // Straight Stands
            repeatNum = (119 / SpriteSheet.frameWidths[192]) + (119 % SpriteSheet.frameWidths[192] == 0? 0: 1);

            for(iter = 0; iter < repeatNum; iter ++) {
                SpriteSheet.drawFrame(g, 3, 192,
                        17 + iter * SpriteSheet.frameWidths[192], 46);
            }

            // Stands shadow

            g.resetClip();
            g.setColor(0x000000);
            // Clears the bottom 68 pixels, from y 140 to the bottom of the screen, before the bars
            // and crowd are drawn.
            g.fillRect(0, 140, 176, 68);

            // Five 13-pixel bars of different widths at y 143, under the first crowd row.
            paintBar(g, 38, 2, 143);
            paintBar(g, 12, 46, 143);
            paintBar(g, 40, 86, 143);
            paintBar(g, 19, 134, 143);
            paintBar(g, 19, 156, 143);

            // Stands
            for(iter = 0; iter < 5; iter ++) {
                // Tiles overlap by 4 pixels and each row starts at a different negative x so the
                // rows stagger; the rows are 12 pixels apart from y 141 to 189, and only the
                // second row needs six tiles.
                SpriteSheet.drawAnimation(g, 83, -5 + (iter * (SpriteSheet.animationWidths[83] - 4)), 141, 0);
            }
            for(iter = 0; iter < 6; iter ++) {
                SpriteSheet.drawAnimation(g, 83, -40 + (iter * (SpriteSheet.animationWidths[83] - 4)), 153, 0);
            }
            for(iter = 0; iter < 5; iter ++) {
                SpriteSheet.drawAnimation(g, 83, -22 + (iter * (SpriteSheet.animationWidths[83] - 4)), 165, 0);
            }
            for(iter = 0; iter < 5; iter ++) {
                SpriteSheet.drawAnimation(g, 83, -10 + (iter * (SpriteSheet.animationWidths[83] - 4)), 177, 0);
            }
            for(iter = 0; iter < 5; iter ++) {
                SpriteSheet.drawAnimation(g, 83, -22 + (iter * (SpriteSheet.animationWidths[83] - 4)), 189, 0);
            }
    }

        /**
         * Draws three bands from dark to light, 4, 7 and 2 pixels high, 13 in all, starting at y.
         */
        public static final void paintBar(GameGraphics g, int w, int x, int y) {
            g.setColor(0x343c2f);
            g.fillRect(x, y, w, 4);
            g.setColor(0x6c6849);
            g.fillRect(x, y + 4, w, 7);
            g.setColor(0x87856e);
            g.fillRect(x, y + 4 + 7, w, 2);
        }

        /**
         * Draws banner frame 281 + index at y 7. The indexes used here are 0 main menu, 2 or 3
         * training select, 4 about, 5 help, 6 settings, 7 pause and 8 ranking, matching the frames
         * the key handlers centre slideOffset on.
         */
        public static final void paintSlide(GameGraphics g, int index) {

            // Stored for update, which wraps slideOffset once it passes minus this width.
            slideLimit = SpriteSheet.frameWidths[281 + index];

            SpriteSheet.drawFrame(g, 18, 281 + index, slideOffset, 7);

            // Draw a second copy so the banner wraps around while scrolling
            if (slideOffset <= 0) {
                // The copy sits one screen width to the right of the first, so the part scrolled
                // off the left reappears from the right.
                SpriteSheet.drawFrame(g, 18, 281 + index, (176 + slideOffset), 7);
            }

        }

        /**
         * Settings screen: two fixed rows selected by cursor with no scrolling, shifted down half
         * a font height within the box. Select toggles the label and Confirm applies it.
         */
        private void paintConfirmMenu(GameGraphics g) {
                paintSlide(g, 6);
                g.resetClip();
                g.setColor(0xff7314);
                // Same row spacing as paintMenu plus half the font height; cursor, not focusIndex,
                // picks the row.
                g.fillRect(
                                17,
                                61 + cursor
                                                * (bodyFont.getHeight() + 4) + 1 + bodyFont.getHeight()/2,
                                120,
                                bodyFont.getHeight() + 2);

                g.setColor(0xffa66b);
                g.fillRect(17
                                                + (120
                                                                - bodyFont.stringWidth(menuItems[cursor]) - 12)
                                                / 2, 61 + cursor
                                                * (bodyFont.getHeight() + 4) + 1 + bodyFont.getHeight()/2, bodyFont
                                                .stringWidth(menuItems[cursor]) + 12, bodyFont.getHeight() + 2);

                // Every item is drawn because the list has exactly two rows.
                for (int i = 0; i < menuItems.length; i++) {
                        bodyFont.drawString(
                                        g,
                                        17
                                                        + (119 - bodyFont
                                                                        .stringWidth(menuItems[i])) / 2,
                                        61
                                                        + i
                                                                        * (bodyFont.getHeight() + 4) + 2 + bodyFont.getHeight()/2,
                                        menuItems[i]);
                }
                if (cursor > 0) {
                        SpriteSheet.drawFrame(
                                        g,
                                        3, 194,
                                        17
                                                        + (119 - SpriteSheet.frameWidths[194]) / 2,
                                        49);
                }

                if (cursor < menuItems.length - 1) {

                        SpriteSheet.drawFrame(
                                        g,
                                        3, 195,
                                        17
                                                        + (119 - SpriteSheet.frameWidths[195]) / 2,
                                        123 - (3
                                                        + SpriteSheet.frameHeights[195]));
                }

                paintSoftKeys(g, "Select", "Confirm");
        }

        /**
         * The same three-row layout as paintMenu, shared by the pause menu and training select;
         * the caller passes the banner index and the right soft-key label.
         */
        private void paintSelectMenu(GameGraphics g, int banner, String right) {
                paintSlide(g, banner);
                g.resetClip();
                g.setColor(0xff7314);
                g.fillRect(17,
                                61 + focusIndex
                                                * (bodyFont.getHeight() + 4) + 1, 120,
                                bodyFont.getHeight() + 2);

                g.setColor(0xffa66b);
                g.fillRect(17
                                                + (119
                                                                - bodyFont.stringWidth(menuItems[focusIndex
                                                                                + scrollOffset]) - 12)
                                                / 2, 61
                                                + focusIndex * (bodyFont.getHeight() + 4) + 1,
                                bodyFont.stringWidth(menuItems[focusIndex + scrollOffset]) + 12,
                                bodyFont.getHeight() + 2);

                int rowIndex = 0;
                for (int i = 0; i < menuItems.length; i++) {

                        if (!(rowIndex < 3 && i >= scrollOffset)) {
                                continue;
                        }

                        bodyFont.drawString(g,
                                        17
                                                        + (119 - bodyFont
                                                                        .stringWidth(menuItems[i])) / 2,
                                                        61
                                                        + rowIndex
                                                                        * (bodyFont.getHeight() + 4) + 2,
                                        menuItems[i]);
                        rowIndex += 1;
                }

                if (focusIndex + scrollOffset > 0) {
                        SpriteSheet.drawFrame(
                                        g,
                                        3, 194,
                                        17
                                                        + (119 - SpriteSheet.frameWidths[194]) / 2,
                                        49);
                }

                if (focusIndex + scrollOffset < menuItems.length - 1) {

                        SpriteSheet.drawFrame(
                                        g,
                                        3, 195,
                                        17
                                                        + (119 - SpriteSheet.frameWidths[195]) / 2,
                                        123 - (3
                                                        + SpriteSheet.frameHeights[195]));
                }

                // A null right label leaves that corner empty.
                paintSoftKeys(g, "Select", right);
        }

        /**
         * Ranking list: two of the five entries from cursor, each with a portrait frame, captain
         * icon and name, the ranking name and a level.
         */
        private void paintRanking(GameGraphics g) {

            // Get captain ids
            int[] captain = saveData.getCaptainIds();
            // captain, level and menuItems are read with the same index, so all three lists need
            // at least five entries for the rows drawn.
            int[] level = saveData.getLevels();

            // Paint Slide
            paintSlide(g, 8);

                // Also overwrites the shared visibleRows used by the text screens; the ranking key
                // handler relies on this value of 2.
                visibleRows = 2;
                // Stops at index 5 whatever the list length; with cursor at its limit of 3, rows 3
                // and 4 are the last pair.
                for(int iter = this.cursor; iter < this.cursor + visibleRows && iter < 5; iter ++) {

                        /* Draw Name Border */
                        g.resetClip();
                        g.setColor(0xff7314);
                        g.fillRect(37,
                                        42 + (77 - SpriteSheet.frameHeights[184] * 2 - 4) / 2 + 1 + smallFont.getHeight() + 2
                                                        + (iter - this.cursor) * (SpriteSheet.frameHeights[184] + 5),
                                        100, smallFont.getHeight() + 2);

                        g.setColor(0xffa66b);
                        g.fillRect(20 + SpriteSheet.frameWidths[184] + 2 + 15 - 6,
                                        42 + (77 - SpriteSheet.frameHeights[184] * 2 - 4) / 2 + 1 + smallFont.getHeight() + 2
                                                        + (iter - this.cursor) * (SpriteSheet.frameHeights[184] + 5),
                                        33, smallFont.getHeight() + 2);

                        // Row baseline: the two rows are centred in the 77 pixels below y 42, then
                        // step by frame 184's height + 5; with a 30-pixel frame and 8-pixel font,
                        // row 0 is at 42 + 6 + 1 + 8 + 2 = 59 and row 1 at 94.
                        int rowY = 42 + (77 - SpriteSheet.frameHeights[184] * 2 - 4) / 2 + 1 + smallFont.getHeight() + 2
                                        + (iter - this.cursor) * (SpriteSheet.frameHeights[184] + 5);

                        /* Draw Ranking Component */
                        SpriteSheet.drawFrame(g, 7, 241 + captain[iter],
                                        20 + SpriteSheet.frameWidths[184] + 2,
                                        rowY - 2 - SpriteSheet.frameHeights[273] - 1);
                        SpriteSheet.drawFrame(g, 7, 273, 20 + SpriteSheet.frameWidths[184] + 2 + 1,
                                        rowY - 2 - SpriteSheet.frameHeights[273]);
                        nameFont.drawString(g, 20 + SpriteSheet.frameWidths[184] + 2 + 1
                                        + SpriteSheet.frameWidths[241] + 3,
                                        rowY - 2 - SpriteSheet.frameHeights[273] - 4,
                                        Resources.captainNames[captain[iter]]);

                        nameFont.drawString(g, 20 + SpriteSheet.frameWidths[184] + 2
                                        + (27 - nameFont.stringWidth(menuItems[iter])) / 2
                                        + 1 + 15 - 3,
                                        rowY, menuItems[iter]);

                        // Levels of 100 or more show as LV99, keeping the label at two digits.
                        nameFont.drawString(g, 20 + SpriteSheet.frameWidths[184] + 2 + 27 + 5 + 15,
                                        rowY,
                                        "LV" + (level[iter] < 100
                                                        ? level[iter] : 99));

                        /* Draw Portrait*/
                        SpriteSheet.drawFrame(g, 3, 184, 20,
                                        46 + (77 - SpriteSheet.frameHeights[184] * 2 - 4) / 2
                                                        + (iter - this.cursor) * (SpriteSheet.frameHeights[184] + 5));
                        // The portrait frame depends on the rank position (174, 176, … 182), not
                        // on the captain, and is centred inside frame 184.
                        SpriteSheet.drawFrame(g, 3, 174 + iter * 2,
                                        20 + (SpriteSheet.frameWidths[184]
                                                        - SpriteSheet.frameWidths[174 + iter * 2]) / 2,
                                        46 + (77 - SpriteSheet.frameHeights[184] * 2 - 4) / 2
                                                        + (iter - this.cursor) * (SpriteSheet.frameHeights[184] + 5)
                                                        + (SpriteSheet.frameHeights[184]
                                                                        - SpriteSheet.frameHeights[174 + iter * 2]) / 2);
                }

                /* Draw Arrow */
                if (this.cursor != 0) {
                        SpriteSheet.drawFrame(g, 3, 194,
                                        136 - (SpriteSheet.frameWidths[194] + 5), 48);
                }

                // With five names the down arrow hides when cursor is 3, the same limit the state
                // 7 key handler uses.
                if (this.cursor != menuItems.length - visibleRows) {

                        SpriteSheet.drawFrame(g, 3, 195,
                                        136 - (SpriteSheet.frameWidths[195] + 5),
                                        123 - (2 + SpriteSheet.frameHeights[195]));
                }

                // Only Back, which returns to the main menu through keyPressed case 7.
                paintSoftKeys(g, null, "Back");

        }

        /**
         * Shared by help (state 8) and about (state 9): about gets banner 4 and no page indicator,
         * help banner 5 with an n/7 indicator.
         */
        private void paintHelpPages(GameGraphics g) {

                if (midlet.getState() == 9) {
                        paintSlide(g, 4);
                } else {
                    paintSlide(g, 5);
                }

                paintMenuItems(g, boxX, boxY, boxWidth, boxHeight);

                // The indicator is laid out from x 130 leftwards, each part placed by subtracting
                // its width first.
                if (midlet.getState() != 9) {
                        // Page indicator, laid out from right to left
                        int textX = 130;

                        // The right arrow shows only when a later page exists (helpPage below 6).
                        if (helpPage < 6) {
                            g.drawRegion(10, textX, 112, 6, 9, -(SpriteSheet.imageWidths[10] - 6), 0);
                        }


                        textX -= titleFont.stringWidth("/7");// divider
                        titleFont.drawString(g, textX, 113, "/7");

                        // helpPage + 1 is added as numbers before the empty string turns it into
                        // text, so page 2 shows "3", not "21".
                        textX -= titleFont.stringWidth(helpPage + 1 + "");// page number
                        titleFont.drawString(g, textX, 113, helpPage + 1 + "");

                        // The left arrow goes 5 pixels left of the page number and shows only
                        // after page 0.
                        textX -= 5;// left arrow

                         if (helpPage > 0) {
                            g.drawRegion(10, textX, 112, 6, 9, -(SpriteSheet.imageWidths[10] - 11), 0);
                         }
                }

                paintSoftKeys(g, null, "Back");
        }

        /**
         * Rewraps the selected training's help into menuItems on every paint, so while in state 10
         * the text always follows GameState.currentTraining. The texts equal help pages 1 to 5 of
         * setHelpText, one page number higher than the training index.
         */
        private void paintTrainingHelp(GameGraphics g) {
            paintSlide(g, 5);

            switch (GameState.currentTraining) {
                case 0:
                    menuItems = titleFont.wrapText(("Ball Handling:\n\nFollow  the orders of the moves while" +
                            " the player plays excellent balls.\n\n1: R\n2: G\n3: B").toCharArray(),
                            boxWidth - 15);
                    break;
                case 1:
                    menuItems = titleFont.wrapText(("Block Slide Tackle:\n\nPress 1 or 3 at green zone according to" +
                            " the number shown to accelerate.\nPress 2 to jump over the opponents.").toCharArray(),
                            boxWidth - 15);
                    break;
                case 2:
                    menuItems = titleFont.wrapText(("Beat the Posts:\n\nPass the colour posts.\n\n1: Pass the Red Post\n2:" +
                            " Pass the Green Post\n3: Pass the Blue Post").toCharArray(),
                            boxWidth - 15);
                    break;
                case 3:
                    menuItems = titleFont.wrapText(("Dribbling:\n\nDribble at opponents and the player will finish the goal.\n\n1: Move to the left\n2:" +
                            " Move to the middle\n3: Move to the right").toCharArray(),
                            boxWidth - 15);
                    break;
                case 4:
                    menuItems = titleFont.wrapText(("Free Kick:\n\nPress 1 or 3 at green zone according to" +
                            " the number shown to accelerate & gain full power.\nPress 2 at the right power to kick when you reach the ball.").toCharArray(),
                            boxWidth - 15);
                    break;
            }
            // Scrolled by cursor and visibleRows like the help pages; handleTrainingKey moves the
            // cursor.
            paintMenuItems(g, boxX, boxY, boxWidth, boxHeight);
            paintSoftKeys(g, "Start", "Back");
        }

        /**
         * Training help keys: Back returns to training select, Select starts the training, and up
         * and down scroll the text.
         */
        private void handleTrainingKey(int keyCode) {
            switch (keyCode) {
                    case -7 :
                            // Returns with status 2 and banner 283, the same setup Continue uses,
                            // so training select shows the continuing banner.
                            midlet.setGameStatus((byte) 2);
                            slideOffset = (176 - SpriteSheet.frameWidths[283]) / 2;
                            GameState.startMode = 2;
                            midlet.setState((byte) 12);
                            break;

                    case -6 :
                    case -5 :
                    case Canvas.KEY_NUM5 :
                            // Cleared so the field is painted again when a menu screen next
                            // appears.
                            backgroundDrawn = false;

                            GameBase.roundCounter = 0;
                            GameBase.countdown = 3;

                            // Records the chosen training in saveData before play begins.
                            saveData.setLastTraining(GameState.currentTraining);

                            // Training n goes to play state 13 + n with status 0 and the music
                            // stopped; an index outside 0 to 4 changes nothing further.
                            switch (GameState.currentTraining) {
                                    case 0:
                                            midlet.setGameStatus((byte) 0);
                                            SoundManager.stop();
                                            midlet.setState((byte) 13);
                                            break;
                                    case 1:
                                            midlet.setGameStatus((byte) 0);
                                            SoundManager.stop();
                                            midlet.setState((byte) 14);
                                            break;
                                    case 2:
                                            midlet.setGameStatus((byte) 0);
                                            SoundManager.stop();
                                            midlet.setState((byte) 15);
                                            break;

                                    case 3:
                                            midlet.setGameStatus((byte) 0);
                                            SoundManager.stop();
                                            midlet.setState((byte) 16);
                                            break;
                                    case 4:
                                            midlet.setGameStatus((byte) 0);
                                            SoundManager.stop();
                                            midlet.setState((byte) 17);
                                            break;
                            }
                            break;

                    case -1:
                    case Canvas.KEY_NUM2:
                            // Scrolling stays between 0 and menuItems.length - visibleRows; text
                            // shorter than the box never scrolls.
                            if (this.cursor > 0) {
                                    this.cursor -= 1;
                            }
                            break;
                    case -2:
                    case Canvas.KEY_NUM8:
                            if (this.cursor < menuItems.length - visibleRows) {
                                    this.cursor += 1;
                            }
                            break;
                    default :
                            break;
            }

        }

        /**
         * Delegates to paintHelpPages, which checks for state 9 to pick the about banner and omit
         * the page indicator.
         */
        private void paintAbout(GameGraphics g) {
            paintHelpPages(g);
        }

        /**
         * Draws visibleRows lines from cursor, each titleFont height + 2 below the last; with 5
         * rows and 9 lines, cursor can reach 4.
         */
        private void paintMenuItems(GameGraphics g, int x, int y, int w, int h) {
                for (int i = this.cursor; i < this.cursor + visibleRows
                                && i < menuItems.length; i++) {
                        titleFont.drawString(g, x + 4,
                                        y + (i - this.cursor) * (titleFont.getHeight() + 2), menuItems[i]);
                }

                // The up arrow shows when lines are hidden above, the down arrow when more lines
                // follow below the last visible row.
                if (this.cursor > 0) {
                    g.drawRegion(10, 72, 49, 9, 6, -(SpriteSheet.imageWidths[10] - 19), 0);
                }

                if (this.cursor < menuItems.length - visibleRows) {
                    g.drawRegion(10, 72, 114, 9, 6, -(SpriteSheet.imageWidths[10] - 27), 0);
                }

        }

        /**
         * Soft-key labels over image 15 at the bottom corners; the right one uses the image with
         * transform 1. A null label draws nothing on that side.
         */
        public static final void paintSoftKeys(GameGraphics g, String left, String right) {

            if (left != null) {
                SpriteSheet.drawImage(g, 15,
                        0,
                        208 - SpriteSheet.imageHeights[15]);

                // Centres the label in the image width: a 40-pixel image and a 20-pixel label give
                // x = (40 - 20 - 1) / 2 = 9.
                nameFont.drawString(g,
                                (SpriteSheet.imageWidths[15] - nameFont.stringWidth(left) - 1) / 2,
                                208 - nameFont.getHeight() - 1,
                                left);
            }
            if (right != null) {
                g.drawImageTransformed(15,
                                176 - SpriteSheet.imageWidths[15],
                                208 - SpriteSheet.imageHeights[15],
                                1);
                // The same centring inside the right image plus 2 pixels: 176 - 40 + 9 + 2 = 147
                // for the same sizes.
                nameFont.drawString(g,
                                (176
                                                - SpriteSheet.imageWidths[15] + ((SpriteSheet.imageWidths[15] - nameFont
                                                                .stringWidth(right) - 1) / 2)) + 2,
                                (208 - nameFont.getHeight() - 1),
                                right);
            }

        }

        /**
         * The key code is ignored, so releasing any key stops the repeat; update checks for -9999.
         */
        public final void clearHeldKey(int keyCode) {
            queuedKey = -9999;
        }

        /**
         * Handles a key for the current state; update also calls it to repeat a held key.
         */
        public final void keyPressed(int keyCode) {

                // Remember the key so that holding it repeats after a short delay
                queuedKey = keyCode;
                keyDelay = 5;


            switch (midlet.getState()) {
                case 0 :
                        handleSoundKey(keyCode);
                        break;

                case 1 :
                        break;

                case 2 :

                        // Any key leaves the title; the main menu banner is centred first, e.g. a
                        // 100-pixel frame gives x 38.
                        slideOffset = (176 - SpriteSheet.frameWidths[281]) / 2;

                        midlet.setState((byte) 3);
                        break;

                case 3 :
                        handleMenuKey(keyCode);

                        break;

                case 4 :
                case 5 :
                        handleSoundSettingsKey(keyCode);
                        break;

                case 6 :
                        handlePauseKey(keyCode);
                        break;

                case 7 :

                        switch (keyCode) {
                                case -7 :

                                        slideOffset = (176 - SpriteSheet.frameWidths[281]) / 2;
                                        midlet.setState((byte) 3);

                                        break;
                                case -2:
                                case Canvas.KEY_NUM8:
                                        // Ranking cursor: with visibleRows at 2 from paintRanking,
                                        // the limit is 3, showing entries 3 and 4 last.
                                        if (cursor < 5 - visibleRows) {
                                                cursor += 1;
                                        }
                                        break;
                                case -1:
                                case Canvas.KEY_NUM2:
                                        if (cursor > 0) {
                                                cursor -= 1;
                                        }
                                        break;
                                default :
                                        break;
                        }

                        break;
                case 8 :
                case 9 :

                        handleHelpKey(keyCode);

                        // Back and scrolling work in both help and about; only help pages left and
                        // right.
                        if (midlet.getState() != 9) {
                                switch (keyCode) {
                                case -4 :
                                case Canvas.KEY_NUM6 :

                                        // Seven help pages exist, numbered by helpPage 0 to 6.
                                        // They must match the "/7" shown in the page indicator and
                                        // the cases of setHelpText.
                                        if (helpPage < 6) {
                                                helpPage += 1;
                                                // setHelpText also puts cursor back to 0, so each
                                                // page starts at its first line.
                                                setHelpText(helpPage);
                                            }

                                        break;

                                case -3 :
                                case Canvas.KEY_NUM4 :

                                        if (helpPage > 0) {
                                                helpPage -= 1;
                                                setHelpText(helpPage);
                                            }
                                        break;
                                default :
                                        break;
                                }
                        }
                    break;
                case 10 :

                    handleTrainingKey(keyCode);
                    break;

                case 12 :
                        // Select opens the chosen training's help, Back the main menu; up and
                        // down move as in the pause menu.
                        if (keyCode == -6 || keyCode == -5 || keyCode == Canvas.KEY_NUM5) {
                                // cursor is focusIndex + scrollOffset as kept by handlePauseKey,
                                // so the selected row is the training index.
                                GameState.currentTraining = cursor;
                                // Centres frame 286, banner 5, which paintTrainingHelp draws.
                                slideOffset = (176 - SpriteSheet.frameWidths[286]) / 2;
                                midlet.setState((byte) 10);
                        } else if (keyCode == -7) {
                                slideOffset = (176 - SpriteSheet.frameWidths[281]) / 2;
                                midlet.setState((byte) 3);
                        } else {
                                handlePauseKey(keyCode);
                        }
                        break;

               }
        }

        /**
         * Pages 1 to 5 repeat the training texts in training order and page 6 lists the soft keys;
         * a page outside 0 to 6 keeps the old text.
         */
        private void setHelpText(byte page) {
                switch (page) {
                case 0 :
                        menuItems = titleFont
                        .wrapText("Follow instructions of each training and press correct keys to train your player."
                        .toCharArray(), boxWidth - 15);
                        break;
                    case 1:
                            menuItems = titleFont.wrapText(("Ball Handling:\n\nFollow  the orders of the moves while" +
                                    " the player plays excellent balls.\n\n1: R\n2: G\n3: B").toCharArray(),
                                    boxWidth - 15);
                            break;
                        case 2:
                            menuItems = titleFont.wrapText(("Block Slide Tackle:\n\nPress 1 or 3 at green zone according to" +
                                    " the number shown to accelerate.\nPress 2 to jump over the opponents.").toCharArray(),
                                    boxWidth - 15);
                            break;
                        case 3:
                            menuItems = titleFont.wrapText(("Beat the Posts:\n\nPass the colour posts.\n\n1: Pass the Red Post\n2:" +
                                    " Pass the Green Post\n3: Pass the Blue Post").toCharArray(),
                                    boxWidth - 15);
                            break;
                        case 4:
                            menuItems = titleFont.wrapText(("Dribbling:\n\nDribble at opponents and the player will finish the goal.\n\n1: Move to the left\n2:" +
                                    " Move to the middle\n3: Move to the right").toCharArray(),
                                    boxWidth - 15);
                            break;
                        case 5:
                            menuItems = titleFont.wrapText(("Free Kick:\n\nPress 1 or 3 at green zone according to" +
                                    " the number shown to accelerate & gain full power.\nPress 2 at the right power to kick when you reach the ball.").toCharArray(),
                                    boxWidth - 15);
                            break;
                        case 6:
                            menuItems = titleFont.wrapText("Left Softkey: Back to Title\nRight Softkey: Pause Menu".toCharArray(),
                                    boxWidth - 15);
                            break;
                }
                // Runs for every page, so a new page always starts at its top line.
                cursor = 0;
        }

        /**
         * Right soft key (No) turns sound off and left (Yes) turns it on; both go on to the
         * splash, and any other key is ignored.
         */
        private void handleSoundKey(int keyCode) {
                switch (keyCode) {
                        case -7 :
                                SoundManager.setSoundOn(false);
                                midlet.setState((byte) 1);
                                break;
                        case -6 :
                                SoundManager.setSoundOn(true);
                                midlet.setState((byte) 1);
                                break;
                        default :
                                break;
                }
        }

        /**
         * Main menu keys: Exit closes the midlet, Select acts on the selected entry, and up and
         * down move the three-row window.
         */
        private void handleMenuKey(int keyCode) {

                switch (keyCode) {
                        case -7 :
                                midlet.exit();
                                break;

                        case -6 :
                        case -5 :
                        case Canvas.KEY_NUM5 :
                                // Chosen by label text, so entries from either menu list work, but
                                // a renamed entry needs the same change here.
                                String item = menuItems[this.cursor];

                                if (item.equals("Resume Game")) {
                                        // Resume returns to play state 13 + currentTraining with
                                        // status 2 and the field marked for repainting.
                                        backgroundDrawn = false;
                                        midlet.setGameStatus((byte) 2);
                                        SoundManager.stop();

                                        switch (GameState.currentTraining) {
                                                case 0:
                                                        midlet.setState((byte) 13);
                                                        break;
                                                case 1:
                                                        midlet.setState((byte) 14);
                                                        break;
                                                case 2:
                                                        midlet.setState((byte) 15);
                                                        break;
                                                case 3:
                                                        midlet.setState((byte) 16);
                                                        break;
                                                case 4:
                                                        midlet.setState((byte) 17);
                                                        break;
                                        }

                                } else if (item.equals("New Game")) {

                                    // On a fresh start the progress, name and training are reset,
                                    // and status 0 makes training select show banner 284;
                                    // otherwise it reopens with status 2 and banner 283.
                                    if (Resources.freshStart) {
                                        slideOffset = (176 - SpriteSheet.frameWidths[284]) / 2;

                                        GameState.progress = 0;
                                        GameState.playerName = "AAA";

                                        GameState.currentTraining = 0;

                                        midlet.setGameStatus((byte) 0);

                                        SoundManager.stop();
                                        midlet.setState((byte) 12);

                                    } else {

                                        GameState.startMode = 2;
                                        slideOffset = (176 - SpriteSheet.frameWidths[283]) / 2;
                                        midlet.setGameStatus((byte) 2);
                                        midlet.setState((byte) 12);

                                    }

                                } else if (item.equals("Continue")) {

                                    SoundManager.stop();

                                    // A saved progress of -1 counts as nothing to continue, and it
                                    // returns early so startMode is left unchanged.
                                    if (saveData.getSavedProgress() == -1) {
                                            /*Cannot continue */
                                            Resources.freshStart = false;
                                            slideOffset = (176 - SpriteSheet.frameWidths[284]) / 2;
                                            midlet.setGameStatus((byte) 0);
                                            midlet.setState((byte) 12);
                                        return;
                                    }

                                    slideOffset = (176 - SpriteSheet.frameWidths[283]) / 2;

                                    // Saved progress, name and the resource at index 64 are
                                    // applied only once, while freshStart is still set; later
                                    // Continue picks just reopen training select.
                                    if (Resources.freshStart) {

                                            Resources.freshStart = false;

                                            GameState.progress = saveData.getSavedProgress();
                                            GameState.playerName = saveData.getSavedName();

                                            saveData.applyProgress(GameState.progress);

                                            midlet.getResourceLoader().loadRange(64, 64, Resources.savedResource, Resources.savedResourceData);
                                    }

                                    GameState.startMode = 2;

                                    midlet.setGameStatus((byte) 2);

                                    midlet.setState((byte) 12);

                                } else if (item.equals("High Score")) {

                                    // Each screen's banner is frame 281 + its paintSlide index:
                                    // 289 ranking, 287 settings, 286 help, 285 about.
                                    slideOffset = (176 - SpriteSheet.frameWidths[289]) / 2;
                                    midlet.setState((byte) 7);

                                } else if (item.equals("Settings")) {
                                    slideOffset = (176 - SpriteSheet.frameWidths[287]) / 2;
                                    midlet.setState((byte) 4);

                                } else if (item.equals("Instructions")) {
                                    slideOffset = (176 - SpriteSheet.frameWidths[286]) / 2;
                                    midlet.setState((byte) 8);

                                } else if (item.equals("About")) {
                                    slideOffset = (176 - SpriteSheet.frameWidths[285]) / 2;
                                    midlet.setState((byte) 9);

                                }
                                break;

                        case -1:
                        case Canvas.KEY_NUM2:

                                // Moving above row 0 scrolls the window up one item instead, if it
                                // is not already at the top.
                                focusIndex -= 1;

                                if (focusIndex < 0) {
                                        focusIndex = 0;
                                        if (scrollOffset != 0) {
                                                scrollOffset -= 1;
                                        }
                                }
                                this.cursor = focusIndex + scrollOffset;
                                break;
                        case -2:
                        case Canvas.KEY_NUM8:

                                focusIndex += 1;
                                if (focusIndex > 2) {

                                        focusIndex = 2;

                                        // The window stops once its third row shows the last item;
                                        // with 7 entries, scrollOffset stops at 4 and cursor at 6.
                                        if (scrollOffset + 3 < menuItems.length) {
                                                scrollOffset += 1;
                                        }
                                }

                                this.cursor = focusIndex + scrollOffset;
                                break;
                        default :
                                break;
                }
        }

        /**
         * Settings keys: Select flips only the sound label, and Confirm compares that label with
         * the actual setting, applies any difference and returns to the main menu (state 4) or the
         * pause menu (state 5).
         */
        private void handleSoundSettingsKey(int keyCode) {
                switch (keyCode) {
                case -7 :
                        boolean on = SoundManager.isSoundOn();

                        // on holds the setting read before this change, so the label decides the
                        // new value.
                        if (!on && menuItems[0].endsWith(" On")) {
                                    SoundManager.setSoundOn(true);
                            } else if (on && menuItems[0]
                                            .endsWith(" Off")) {
                                    SoundManager.setSoundOn(false);
                            }

                            switch (midlet.getState()) {
                                case 4 :

                                    // Music is started again only when sound went from off to on.
                                    if (!on && menuItems[0].endsWith(" On")) {
                                            SoundManager.playMusic(0, false);
                                    }
                                    slideOffset = (176 - SpriteSheet.frameWidths[281]) / 2;
                                    midlet.setState((byte) 3);
                                    break;
                                case 5 :
                                        // Centres frame 288, the pause banner, before returning to
                                        // the pause menu.
                                        slideOffset = (176 - SpriteSheet.frameWidths[288]) / 2;
                                        midlet.setState((byte) 6);
                                        break;
                            }

                        break;

                case -6 :
                case -5 :
                case Canvas.KEY_NUM5 :

                        // Row 1 (vibration) has no action.
                        if (this.cursor == 0) {
                                if (menuItems[0].endsWith(" Off")) {
                                        menuItems[0] = "Sound On";
                                } else {
                                        menuItems[0] = "Sound Off";
                                }
                        } else if (this.cursor == 1) {
                        }
                        break;

                case -1:
                case Canvas.KEY_NUM2:
                        if (this.cursor > 0) {
                                this.cursor -= 1;
                        }
                        break;
                case -2:
                case Canvas.KEY_NUM8:
                        // Keeps cursor on one of the two rows.
                        if (this.cursor < menuItems.length - 1) {
                                this.cursor += 1;
                        }
                        break;
                default :
                        break;
                }
        }

        /**
         * Pause menu keys; training select also sends its up and down keys here, since it handles
         * select itself.
         */
        private void handlePauseKey(int keyCode) {
                switch (keyCode) {
                        case -6 :
                        case -5 :
                        case Canvas.KEY_NUM5 :

                                // Matched by label text, like the main menu handler.
                                String item = menuItems[this.cursor];

                                if (item.equals("Resume Game")) {

                                    backgroundDrawn = false;
                                    midlet.setGameStatus((byte) 2);
                                    SoundManager.stop();

                                    switch (GameState.currentTraining) {
                                            case 0:
                                                    midlet.setState((byte) 13);
                                                    break;
                                            case 1:
                                                    midlet.setState((byte) 14);
                                                    break;
                                            case 2:
                                                    midlet.setState((byte) 15);
                                                    break;
                                            case 3:
                                                    midlet.setState((byte) 16);
                                                    break;

                                            case 4:
                                                    midlet.setState((byte) 17);
                                                    break;
                                    }

                                } else if (item.equals("Settings")) {

                                    slideOffset = (176 - SpriteSheet.frameWidths[287]) / 2;
                                    // Status 3 marks the game as paused, which makes initialize
                                    // put Resume Game at the top of the main menu.
                                    midlet.setGameStatus((byte) 3);
                                    midlet.setState((byte) 5);


                                } else if (item.equals("Back to Title")) {

                                    // Goes to the main menu (state 3), not the title screen,
                                    // keeping the paused status and starting menu music.
                                    slideOffset = (176 - SpriteSheet.frameWidths[281]) / 2;
                                    midlet.setGameStatus((byte) 3);
                                    SoundManager.playMusic(0, false);
                                    midlet.setState((byte) 3);

                                }
                                break;

                        case -1:
                        case Canvas.KEY_NUM2:

                                focusIndex -= 1;

                                if (focusIndex < 0) {
                                        focusIndex = 0;

                                        if (scrollOffset != 0) {
                                                scrollOffset -= 1;
                                        }
                                }

                                this.cursor = focusIndex + scrollOffset;

                                break;
                        case -2:
                        case Canvas.KEY_NUM8:

                                focusIndex += 1;
                                if (focusIndex > 2) {

                                        focusIndex = 2;

                                        if (scrollOffset + 3 < menuItems.length) {
                                                scrollOffset += 1;
                                        }
                                }

                                this.cursor = focusIndex + scrollOffset;

                                break;
                        default :
                                break;
                }
        }

        /**
         * Back returns to the main menu; up and down scroll between 0 and menuItems.length -
         * visibleRows, and a text shorter than the box never scrolls.
         */
        private void handleHelpKey(int keyCode) {
                switch (keyCode) {
                    case -7 :

                            slideOffset = (176 - SpriteSheet.frameWidths[281]) / 2;
                            midlet.setState((byte) 3);
                            break;
                        case -2:
                        case Canvas.KEY_NUM8:
                            if (cursor < menuItems.length - visibleRows) {
                                    cursor += 1;
                            }
                            break;
                        case -1:
                        case Canvas.KEY_NUM2:
                            if (cursor > 0) {
                                    cursor -= 1;
                            }
                            break;

                        default :
                                break;
                }
        }

        /**
         * Reads the MIDlet-Version application property and returns it with a "V." prefix, or an
         * empty string when it is missing, blank, shorter than two characters or has no dot as its
         * second character.
         */
        private String getVersion() {

                String version = midlet.getAppProperty("MIDlet-Version");

                if (version == null) {
                        return "";
                }

                // A single-digit major version is required: "1.0.2" gives "V.1.0.2", while "10.1"
                // fails because its second character is '0'.
                if (version.trim().equals("") || version.length() < 2
                                || version.charAt(1) != '.') {
                        return "";
                }

                return "V." + version;
        }

}
