import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import org.junit.Test;

/** Dribbling: intro, a lane change, the run's end, the continue prompt and a won round. */
public class DribbleTest {

        @Test
        public void runEndsInATackleOrAGoalAndWinsRaiseTheLevel() throws Exception {
                GameBase game = Phone.startTraining(3);
                Phone.whileIn(game, 0);
                assertEquals(1, game.state);
                // The start animation runs before the first lane change is taken
                Phone.ticks(4);
                Phone.press(Canvas.KEY_NUM1);
                assertEquals((byte) 1, Phone.field(game, "playerLane"));
                Phone.whileIn(game, 1);
                assertTrue("tackled or scoring", game.state == 2);
                Phone.whileIn(game, 2);
                // A tackle leads to the continue prompt, a goal to the won round
                assertTrue(game.state == 6 || game.state == 4);
                game.state = 6;
                int lives = game.lives;
                Phone.press(Canvas.KEY_NUM6);
                Phone.press(Canvas.KEY_NUM4);
                Phone.press(Canvas.KEY_NUM5);
                assertEquals(lives - 1, game.lives);
                assertEquals(0, game.state);
                // The new round's player stands upright again
                assertEquals(0, Phone.field(game, "tackleOffset"));
                game.state = 4;
                Phone.whileIn(game, 4);
                assertEquals(1, game.state);
                assertEquals(1, game.level);
                assertEquals(1, GameState.progress);
        }
}
