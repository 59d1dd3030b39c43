import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StoryTest {

    @Test
    public void dialogBeforeLevelThirteenBackdropsAndCreditsAfterTheLast() {
        Phone phone = Phone.start();
        // Progress byte 11 continues at level 12, which uses backdrop 2.
        phone.continueAt(11);
        phone.fireUntil(phone::playing);
        assertTrue(phone.get("level") instanceof Level12);
        assertEquals("BG2", 2, phone.number("backdropIndex"));
        phone.finishLevel();
        // Finishing level 12 shows a score screen and a dialog before level 13, more than 10
        // presses in all.
        assertTrue("score screen and dialog", phone.fireUntil(phone::playing) > 10);
        assertTrue(phone.get("level") instanceof Level13);
        assertEquals("BG3", 3, phone.number("backdropIndex"));
        phone.rest();
        // Level 13 starts with the view at the left edge of the map.
        assertEquals("no column left of the map", 0, phone.number("cameraX"));
        // The view is scrolled down before the level ends, so level 14 starting at cameraY 0 shows
        // a reset.
        phone.hold(54, () -> phone.number("cameraY") > 100);
        phone.finishLevel();
        phone.fireUntil(phone::playing);
        assertEquals("level 14 starts with the view at the top", 0, phone.number("cameraY"));

        // Index 17 is the last level: finishing it shows credits and then the high score form,
        // since 5000 beats the table.
        phone.set("levelIndex", (byte) 17);
        GameView.score = 5000;
        phone.finishLevel();
        Object entry = Phone.get(phone.midlet, "highScoreForm");
        assertTrue("two pages of credits", phone.fireUntil(() -> phone.current() == entry) >= 2);
    }
}
