import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.ui.EventDispatcher;

/* Test helper: runs CaptainLunar in MicroEmulator without a window and drives it as a player would. */
class Phone {
    final CaptainLunar midlet;
    final GameView view;

    private Phone(CaptainLunar midlet) {
        this.midlet = midlet;
        this.view = (GameView) get(midlet, "gameCanvas");
    }

    /* Starts the MIDlet (again through the same emulator and record store) and waits for the title. */
    static Phone start() {
        // The MIDlet running before, so the wait below does not take it for the new one.
        Object before = MIDletBridge.getCurrentMIDlet();
        // Headless starts only once per JVM; later starts run the MIDlet again in the same
        // emulator, whose memory record store lasts.
        if (MIDletBridge.getMicroEmulator() == null) {
            EventDispatcher.maxFps = 100;
            Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "--quiet", "CaptainLunar"});
        } else {
            ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        }
        waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof CaptainLunar && MIDletBridge.getCurrentMIDlet() != before);
        Phone phone = new Phone((CaptainLunar) MIDletBridge.getCurrentMIDlet());
        // The canvas reaching 17 tiles across is taken as the title being ready.
        waitFor(() -> phone.number("viewTilesX") == 17);
        return phone;
    }

    /* Key 1 at the title, then 5 through the story and the dialog, until the player rests in level 1. */
    void newGame() {
        hold(49, () -> number("inputCode") == 0);
        fireUntil(this::playing);
        // Tests then begin with the player standing still.
        rest();
    }

    /* Stores progress at the level, as a saved game holds it, and continues it with key 2. */
    void continueAt(int levelIndex) {
        ((byte[]) get("saveBuffer"))[69] = (byte) levelIndex;
        set("startRequested", false);
        // startRequested false offers CONTINUE, so key 2 loads the level written above, record or
        // not.
        hold(50, () -> number("inputCode") == 0);
    }

    /* Counts the level's gears as taken and waits for its score screen. */
    void finishLevel() {
        int next = number("levelIndex") + 1;
        // 16 taken gears end the level.
        Level.gearCount = 16;
        waitFor(() -> number("levelIndex") == next);
    }

    void hold(int key, BooleanSupplier state) {
        view.keyPressed(key);
        waitFor(state);
        view.keyReleased(key);
    }

    /* Presses 5 until the game reaches the state, each press held until the game takes it; returns the presses. */
    int fireUntil(BooleanSupplier state) {
        int presses = 0;
        for (; !state.getAsBoolean(); presses++) {
            // Gives up after 100 presses so a stuck game fails instead of hanging.
            if (presses == 100) {
                throw new AssertionError("100 presses of 5 did not get there");
            }
            view.keyPressed(53);
            // Releasing before the game sees the press would lose it between frames.
            waitFor(() -> !view.fireHeld || state.getAsBoolean());
            view.keyReleased(53);
        }
        return presses;
    }

    /* True while the game loop runs frames. */
    boolean playing() {
        int frame = number("frameCounter");
        pause(60);
        // The counter wraps at 256: from 254 to 1 gives (1 - 254 + 256) % 256 = 3 frames.
        return (number("frameCounter") - frame + 256) % 256 >= 3;
    }

    /* Waits until the player stays at one height for a few frames, and returns it. */
    int rest() {
        // Starts at -1, so the first sample never counts as a repeat.
        int[] last = {-1};
        waitFor(() -> {
            int y = number("playerY");
            boolean same = y == last[0];
            last[0] = y;
            pause(80);
            return same;
        });
        return last[0];
    }

    void choose(List list, int index, Command how) {
        // The MIDlet reads the selection when the command comes, so it is set first.
        list.setSelectedIndex(index, true);
        midlet.commandAction(how, list);
    }

    void command(String name, Displayable on) {
        midlet.commandAction((Command) get(midlet, name), on);
    }

    Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    int pixel(int x, int y) {
        int[] rgb = new int[1];
        ((Image) get("frameImage")).getRGB(rgb, 0, 1, x, y, 1, 1);
        // Drops the alpha byte.
        return rgb[0] & 0xFFFFFF;
    }

    int number(String field) {
        return ((Number) get(field)).intValue();
    }

    Object get(String field) {
        return get(view, field);
    }

    void set(String field, Object value) {
        try {
            field(view, field).set(view, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    void call(String method) {
        try {
            Method m = GameView.class.getDeclaredMethod(method);
            m.setAccessible(true);
            m.invoke(view);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static Object get(Object owner, String field) {
        try {
            return field(owner, field).get(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Object owner, String name) {
        try {
            // Only the owner's own class is searched; fields of its superclasses are not found.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            throw new AssertionError(e);
        }
    }

    /* The first record of the store, as the game wrote it. */
    static byte[] record(String name) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, false);
            // Only the first record is read; with no store, opening throws and the test fails.
            byte[] data = store.enumerateRecords(null, null, false).nextRecord();
            store.closeRecordStore();
            return data;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void waitFor(BooleanSupplier state) {
        // Each wait ends with a failure after 15 seconds, and polls every 2 ms.
        long end = System.currentTimeMillis() + 15000;
        while (!state.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the game did not get there within 15 s");
            }
            pause(2);
        }
    }

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
