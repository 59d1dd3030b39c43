/*
 * Finishes two levels of a game holding 3 lives and 70 points, exits, and starts the MIDlet again;
 * with a record the title shows CONTINUE, and key 2 brings back the stored level, lives and score.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ContinueTest {

    @Test
    public void aNewStartAfterExitResumesTheStoredLevelLivesAndScore() {
        Phone phone = Phone.start();
        phone.newGame();
        GameView.lives = 3;
        GameView.score = 70;
        phone.finishLevel();
        phone.fireUntil(phone::playing);
        phone.finishLevel();
        phone.command("exitCommand", phone.view);

        Phone next = Phone.start();
        assertFalse("2 CONTINUE shows", (Boolean) next.get("startRequested"));
        // Plum at (43,105) is the CONTINUE entry drawn; StartTest sees dark blue there without a
        // record.
        Phone.waitFor(() -> next.pixel(43, 105) == 0xDDA0DD);
        // These are overwritten so the asserts below can only pass if key 2 reads lives and score
        // back from the record.
        GameView.lives = 5;
        GameView.score = 0;
        next.hold(50, () -> next.number("inputCode") == 0);
        next.fireUntil(next::playing);
        assertTrue(next.get("level") instanceof Level2);
        assertEquals(3, GameView.lives);
        assertEquals(70, GameView.score);
    }
}
