/*
 * Walks and jets through level 1 to check gear and bonus scoring, then lets one more gear end the
 * level and store progress.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GearsTest {

    @Test
    public void gearsScoreAndTheSixteenthEndsTheLevel() {
        Phone phone = Phone.start();
        phone.newGame();
        phone.hold(54, () -> GameView.score == 10);
        assertEquals(1, Level.gearCount);
        // The gear just taken is switched off, so it cannot score again.
        assertEquals(0, Level.items[1].type);
        phone.hold(50, () -> GameView.score == 35);
        assertEquals(1, Level.bonusCount);
        assertEquals("the bonus passes on", 2, Level.items[2].type);
        // From 14, the single gear taken below (score 35 to 45) is enough to end the level.
        Level.gearCount = 14;
        phone.hold(51, () -> phone.number("levelIndex") == 1);
        assertEquals(45, GameView.score);
        phone.fireUntil(phone::playing);
        assertTrue(phone.get("level") instanceof Level2);
        // Byte 69 of the save buffer holds the level index reached.
        assertEquals("progress stored", 1, ((byte[]) phone.get("saveBuffer"))[69]);
    }
}
