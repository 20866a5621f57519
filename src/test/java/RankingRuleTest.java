/*
 * Checks where enterRanking places a new entry among the five shipped ones. It goes before the
 * first entry whose level it beats and pushes out the last, or is left out when it beats none.
 */
import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** Where a game over's entry goes in the ranking. */
public class RankingRuleTest {

        @Test
        public void anEntryGoesBeforeTheFirstItBeatsAndOneThatBeatsNoneIsLeftOut() throws Exception {
                Phone.boot();
                Resources save = new Resources();
                // A last argument of 0 beats none of the shipped levels, so the names stay as
                // shipped.
                save.enterRanking("NEW", 4, 0);
                assertArrayEquals(new String[] {"JOE", "MAX", "LEO", "TOM", "SAM"}, save.getRankingNames());
                save.enterRanking("TOP", 4, 9);
                assertArrayEquals(new String[] {"TOP", "JOE", "MAX", "LEO", "TOM"}, save.getRankingNames());
                assertArrayEquals(new int[] {9, 4, 3, 2, 1}, save.getLevels());
        }
}
