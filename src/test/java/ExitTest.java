/*
 * Exits from play and checks that the MIDlet drops its canvas and leaves a 75-byte record in the
 * store named Lunar.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ExitTest {

    @Test
    public void exitInPlaySavesAndEndsTheMidlet() {
        Phone phone = Phone.start();
        phone.newGame();
        phone.command("exitCommand", phone.view);
        assertNull("destroyed", Phone.get(phone.midlet, "gameCanvas"));
        assertEquals(75, Phone.record("Lunar").length);
    }
}
