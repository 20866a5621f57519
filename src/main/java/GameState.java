/**
 * What the menus and the trainings share about the game being played.
 */
public final class GameState {

        /** The level reached: a training starts at it. */
        public static int progress;
        public static String playerName = "AAA";
        public static int currentTraining;
        public static int startMode;
}
