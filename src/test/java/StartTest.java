/*
 * Without a record the title appears with startRequested true, and CONTINUE is drawn dark blue at
 * (43,105) below the plum entry at (43,95).
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void showsTheTitleMenuWithContinueHiddenWithoutARecord() {
        Phone phone = Phone.start();
        Phone.waitFor(() -> phone.current() == phone.view && phone.pixel(60, 20) == 0xF0E68C);
        assertTrue("no record Lunar", (Boolean) phone.get("startRequested"));
        Phone.waitFor(() -> phone.pixel(43, 95) == 0xDDA0DD && phone.pixel(43, 105) == 0x000060);
    }
}
