/*
 * Opens the menu from the game view and walks it: settings toggles sound, then the score table,
 * help and about, back to the game, and finally exit. Each step waits for the displayed screen,
 * because the MIDlet changes screens on the emulator's own threads.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class MainMenuTest {

    @Test
    public void menuOpensSettingsScoresHelpAboutBackAndExit() {
        Phone phone = Phone.start();
        Command select = (Command) Phone.get(phone.midlet, "selectCommand");
        phone.command("menuCommand", phone.view);
        List menu = (List) Phone.get(phone.midlet, "mainMenu");
        Phone.waitFor(() -> phone.current() == menu);

        // Entry 0 opens the settings; sound starts on, so the first toggle shows Sound OFF.
        phone.choose(menu, 0, select);
        assertEquals("Sound OFF", toggle(phone));
        assertEquals("Sound ON", toggle(phone));
        phone.command("backCommand", phone.current());
        Phone.waitFor(() -> phone.current() == menu);

        // The list's implicit select command works as well as the MIDlet's own.
        phone.choose(menu, 1, List.SELECT_COMMAND);
        Phone.waitFor(() -> phone.current() == Phone.get(phone.midlet, "highScoresForm"));
        Form scores = (Form) phone.current();
        assertEquals(5, scores.size());
        // Each item of the table shows place, name and score; the top default is 4000.
        assertEquals("1. Anonymous\n    4000\n\n", ((StringItem) scores.get(0)).getText());
        phone.command("backCommand", scores);

        // Help and about are menu entries 2 and 3.
        String[] forms = {"helpForm", "aboutForm"};
        for (int i = 0; i < forms.length; i++) {
            Phone.waitFor(() -> phone.current() == menu);
            phone.choose(menu, 2 + i, select);
            Object form = Phone.get(phone.midlet, forms[i]);
            Phone.waitFor(() -> phone.current() == form);
            phone.command("backCommand", phone.current());
        }
        Phone.waitFor(() -> phone.current() == menu);
        // menuBackCommand leaves the menu for the game view.
        phone.command("menuBackCommand", menu);
        Phone.waitFor(() -> phone.current() == phone.view);

        phone.command("menuCommand", phone.view);
        Phone.waitFor(() -> phone.current() == menu);
        // Entry 4 exits: the canvas is dropped and the 75-byte record is written.
        phone.choose(menu, 4, select);
        assertNull("destroyed", Phone.get(phone.midlet, "gameCanvas"));
        assertEquals(75, Phone.record("Lunar").length);
    }

    /* Selects the settings' one entry and returns what it shows then. */
    private static String toggle(Phone phone) {
        Phone.waitFor(() -> phone.current() == Phone.get(phone.midlet, "settingsMenu"));
        List settings = (List) phone.current();
        boolean sound = GameView.soundEnabled;
        phone.choose(settings, 0, List.SELECT_COMMAND);
        assertTrue(GameView.soundEnabled != sound);
        // After a toggle the settings list is built anew, so the wait is for a list other than the
        // one chosen.
        Phone.waitFor(() -> phone.current() != settings && phone.current() == Phone.get(phone.midlet, "settingsMenu"));
        return ((List) phone.current()).getString(0);
    }
}
