/*
 * Loses the last life holding 3000 points, types a name on the entry form and checks where OK puts
 * it in the table and the record.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class HighScoreTest {

    @Test
    public void aBeatingScoreAsksForANameAndOkPutsItInTheTable() {
        Phone phone = Phone.start();
        phone.newGame();
        GameView.score = 3000;
        GameView.lives = 1;
        phone.hold(52, () -> GameView.lives == 0);
        Displayable entry = (Displayable) Phone.get(phone.midlet, "highScoreForm");
        // The form is shown with an empty name before the name is typed.
        phone.fireUntil(() -> phone.current() == entry && "".equals(phone.view.playerName));
        ((TextField) Phone.get(phone.midlet, "nameField")).setString("ACE");
        phone.command("okCommand", entry);
        Phone.waitFor(() -> phone.current() != null && phone.current() == Phone.get(phone.midlet, "highScoresForm"));
        // The default table runs 4000, 3500, 3000, 2500, 2000, so 3000 ties slot 2; the new entry
        // goes above the tie and the old 3000 moves down to slot 3.
        assertEquals("ACE", phone.view.slotNames[2]);
        assertEquals(3000, phone.view.slotScores[2]);
        assertEquals("Anonymous", phone.view.slotNames[3]);
        assertEquals(3000, phone.view.slotScores[3]);
        // The stored name is padded with spaces to nine bytes.
        assertEquals("ACE      ", new String(Phone.record("Lunar"), 26, 9));
    }
}
