/*
 * Key 1 at the title starts a new game: after the story and the dialog, level 1 runs with lives
 * and score reset.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NewGameTest {

    @Test
    public void keyOneStartsLevelOneThroughTheStoryAndTheDialog() {
        Phone phone = Phone.start();
        // Lives and score are set to odd values so that the reset to 5 and 0 is seen.
        GameView.lives = 2;
        GameView.score = 99;
        phone.hold(49, () -> phone.number("inputCode") == 0);
        // At least 13 presses of 5 are needed to get through the story and the dialog.
        assertTrue("three story pages and ten of dialog", phone.fireUntil(phone::playing) >= 13);
        assertTrue(phone.get("level") instanceof Level1);
        assertEquals(0, phone.number("levelIndex"));
        assertEquals(5, GameView.lives);
        assertEquals(0, GameView.score);
    }
}
