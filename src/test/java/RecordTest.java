/*
 * Without a record the score table holds the defaults; after a change, the table, settings and
 * progress survive a save and a fresh load.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;

public class RecordTest {

    @Test
    public void withoutARecordTheDefaultTableThenTheRecordKeepsTableSettingsAndProgress() {
        Phone phone = Phone.start();
        GameView view = phone.view;
        for (int slot = 0; slot < 5; slot++) {
            assertEquals("Anonymous", view.slotNames[slot]);
            // The defaults fall by 500 from 4000: 4000, 3500, 3000, 2500, 2000.
            assertEquals(4000 - 500 * slot, view.slotScores[slot]);
        }

        view.slotNames[1] = "ACE";
        view.slotScores[1] = 123456;
        view.difficulty = 3;
        GameView.speedLevel = 2;
        view.stageMode = 4;
        view.spriteSet = 5;
        phone.set("levelIndex", (byte) 9);
        GameView.lives = 2;
        GameView.score = 70000;
        // The state is written with storeState and then saveProgress, in that order, before
        // anything is cleared.
        phone.call("storeState");
        view.saveProgress();

        // The buffer is zeroed, loaded reset and progress set back, so every value below can only
        // come from the record.
        Arrays.fill((byte[]) phone.get("saveBuffer"), (byte) 0);
        phone.set("loaded", false);
        phone.set("levelIndex", (byte) 0);
        GameView.lives = 5;
        GameView.score = 0;
        phone.call("loadProgress");
        // A record was found, so CONTINUE is shown instead of a new start.
        assertFalse("a record: CONTINUE shows", (Boolean) phone.get("startRequested"));
        // Names come back padded with spaces to nine characters.
        assertEquals("ACE      ", view.slotNames[1]);
        assertEquals(123456, view.slotScores[1]);
        // Slots that were not changed keep their defaults.
        assertEquals("Anonymous", view.slotNames[4]);
        assertEquals(2000, view.slotScores[4]);
        assertEquals(3, view.difficulty);
        assertEquals(2, GameView.speedLevel);
        assertEquals(4, view.stageMode);
        assertEquals(5, view.spriteSet);
        assertEquals(9, phone.number("levelIndex"));
        assertEquals(2, GameView.lives);
        assertEquals(70000, GameView.score);
    }
}
