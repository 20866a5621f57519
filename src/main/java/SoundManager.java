/*
 * Plays sounds on two channels, one for music and one for effects, each holding at most one
 * Player. playMusic and play close the channel's current player before starting a new one from the
 * resource. While sound is off, start returns null, and close skips null, so the channels simply
 * stay empty. Any Throwable from loading, creating or starting a player also yields null, so a
 * failure leaves that channel silent while the game keeps running.
 */
import java.io.InputStream;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays sound n, the resource /sn.wav, through MMAPI while sound is on. One player runs the music
 * and one the effects; a player that fails leaves the game silent and running.
 */
public final class SoundManager {

        private static boolean soundOn;
        private static Player music;
        private static Player effect;

        public static boolean isSoundOn() {
                return soundOn;
        }

        /** Turning sound off silences what plays. */
        public static void setSoundOn(boolean on) {
                soundOn = on;
                if (!on) {
                        stop();
                }
        }

        public static void playMusic(int id, boolean loop) {
                close(music);
                music = start(id, loop);
        }

        public static void play(int id, boolean loop) {
                close(effect);
                effect = start(id, loop);
        }

        public static void stop() {
                close(music);
                close(effect);
                // Both channels are cleared, so the next playMusic or play has nothing left over
                // to close.
                music = null;
                effect = null;
        }

        private static Player start(int id, boolean loop) {
                if (!soundOn) {
                        return null;
                }
                try {
                        InputStream in = SoundManager.class.getResourceAsStream("/s" + id + ".wav");
                        Player player = Manager.createPlayer(in, "audio/x-wav");
                        // In MMAPI a loop count of -1 repeats without end, and 1 plays the sound
                        // once.
                        player.setLoopCount(loop ? -1 : 1);
                        player.start();
                        return player;
                } catch (Throwable e) {
                        return null;
                }
        }

        private static void close(Player player) {
                if (player != null) {
                        try {
                                player.close();
                        } catch (Throwable e) {
                        }
                }
        }
}
