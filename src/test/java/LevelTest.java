/*
 * Tests Level's static state without the emulator: scoring of gears and bonus, powerup effects,
 * enemy touches, tile sampling for open places, and reading a map that arrives in pieces. Each
 * test builds a fresh level part first, since items, triggers, movers and tiles are shared
 * statics; touch aims at the centre of a box.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class LevelTest {

    @Test
    public void gearsScoreOnceAndTheBonusPassesOn() {
        new Level1().buildCollectibles();
        GameView.score = 0;
        // Touching the same gear twice scores 10 only once.
        touch(Level.items[1]);
        touch(Level.items[1]);
        assertEquals(10, GameView.score);
        assertEquals(1, Level.gearCount);
        // Item 0 carries the bonus: 25 more, 10 to 35.
        touch(Level.items[0]);
        assertEquals(35, GameView.score);
        assertEquals(1, Level.bonusCount);
        // Once the bonus is taken, it moves to the first gear still left, item 2.
        assertEquals("the first gear left gets the bonus", 2, Level.items[2].type);
        touch(Level.items[2]);
        // Item 2 now scores as the bonus, 35 to 60, and the bonus moves on to item 3.
        assertEquals(60, GameView.score);
        assertEquals(2, Level.items[3].type);
    }

    @Test
    public void powerupsTakeEffectOnceAndALifeIsRefusedAtFive() {
        new Level1().buildCollectibles();
        GameView.pauseTicks = 0;
        // Trigger 0 is the timer: it sets 160 pause ticks once and then has no effect.
        touch(Level.triggers[0]);
        assertEquals(160, GameView.pauseTicks);
        GameView.pauseTicks = 0;
        touch(Level.triggers[0]);
        assertEquals("the timer is used up", 0, GameView.pauseTicks);

        GameView.gaugeValue = 10;
        // Trigger 1 fills the jetpack gauge from 10 to 154 and switches itself off.
        touch(Level.triggers[1]);
        assertEquals(154, GameView.gaugeValue);
        assertEquals(0, Level.triggers[1].type);

        // Made a type 2 trigger (an extra life) again at tile (3,3).
        Level.triggers[1].configure(2, 3, 3);
        GameView.lives = 5;
        // At 5 lives the life is refused and the trigger stays for later.
        touch(Level.triggers[1]);
        assertEquals(5, GameView.lives);
        assertEquals("a refused life stays", 2, Level.triggers[1].type);
        GameView.lives = 4;
        touch(Level.triggers[1]);
        // At 4 lives the first touch takes the life and the second finds nothing, so lives stay at
        // 5.
        touch(Level.triggers[1]);
        assertEquals(5, GameView.lives);
    }

    @Test
    public void enabledJarheadsAndPlantsAreTouchedDisabledOnesAreNot() {
        // Mover 0 is touched from 33 to 53 on both axes and the plant at (6,212) up to x 20;
        // disabling them clears these touches.
        new Level1().buildEnemies();
        assertEquals(1, Level.touchesEnemy(33, 33));
        assertEquals(1, Level.touchesEnemy(53, 53));
        assertEquals(0, Level.touchesEnemy(32, 40));
        assertEquals(0, Level.touchesEnemy(54, 40));
        assertEquals("plant", 1, Level.touchesEnemy(6, 212));
        assertEquals("plant edge", 0, Level.touchesEnemy(21, 212));
        Level.movers[0].enabled = 0;
        Level.plants[1].enabled = 0;
        assertEquals(0, Level.touchesEnemy(33, 33));
        assertEquals(0, Level.touchesEnemy(6, 212));
    }

    @Test
    public void aPlaceIsOpenOnlyWhenItsThreeTilesAre() {
        // The open tile for each level: 35 for levels 1 to 6, 14 for 7 to 12, 41 for 13 to 18.
        int[] open = {35, 35, 35, 35, 35, 35, 14, 14, 14, 14, 14, 14, 41, 41, 41, 41, 41, 41};
        for (int n = 1; n <= 18; n++) {
            Level level = level(n);
            // A 3x3 map of 8-pixel tiles puts pixel (12,12) in the centre tile, 4.
            Level.mapWidth = 3;
            Level.tiles = new byte[9];
            java.util.Arrays.fill(Level.tiles, (byte) open[n - 1]);
            // With all nine tiles open, sampling returns 0.
            assertEquals("level " + n, 0, level.sampleTiles(12, 12, 0));
            for (int i = 1; i < 9; i += 2) {
                Level.tiles[i] = (byte) (open[n - 1] - 1);
                // One blocked tile at a time: the one above (1) or below (7) the centre is seen
                // with mode 0, the left (3) or right (5) with mode 1, and never the other way
                // round.
                assertEquals("level " + n + " tile " + i, 1, level.sampleTiles(12, 12, i == 1 || i == 7 ? 0 : 1));
                assertEquals("level " + n + " tile " + i, 0, level.sampleTiles(12, 12, i == 1 || i == 7 ? 1 : 0));
                Level.tiles[i] = (byte) open[n - 1];
            }
            // The centre tile is part of the mode 0 sample too.
            Level.tiles[4] = (byte) (open[n - 1] - 1);
            assertEquals("level " + n, 1, level.sampleTiles(12, 12, 0));
        }
    }

    @Test
    public void aMapThatArrivesInPiecesIsReadWhole() throws Exception {
        // a jar hands its resources on in pieces: Level1 is loaded here so that its map comes that way
        ClassLoader jar = new ClassLoader(LevelTest.class.getClassLoader()) {
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (!name.equals("Level1")) {
                    return super.loadClass(name, resolve);
                }
                try {
                    // The compiled class is read from the build output so that this loader, not
                    // the parent, becomes its defining loader.
                    byte[] code = Files.readAllBytes(Paths.get("target/classes/Level1.class"));
                    return defineClass(name, code, 0, code.length);
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
            }

            public InputStream getResourceAsStream(String name) {
                // Each read hands back at most 100 bytes, so the map only comes whole if its
                // reader loops until it has all of it.
                return new FilterInputStream(super.getResourceAsStream(name)) {
                    public int read(byte[] b, int off, int len) throws IOException {
                        return super.read(b, off, Math.min(len, 100));
                    }
                };
            }
        };
        // Constructing Level1 loads its map through this loader, as the assert below expects.
        jar.loadClass("Level1").newInstance();
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/resources/data/level1.bin")), Level.tiles);
    }

    private static Level level(int n) {
        try {
            // Level n is the class named Level followed by n; a reflection failure fails the test.
            return (Level) Class.forName("Level" + n).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void touch(Hitbox gear) {
        // Corner plus 10 is the centre of a gear's 20-pixel box.
        Level.collectItems(gear.tileX * 8 + 10, gear.tileY * 8 + 10);
    }

    private static void touch(Powerup powerup) {
        // Corner plus 8 is the centre of a powerup's 16-pixel box.
        Level.checkTriggers(powerup.tileX * 8 + 8, powerup.tileY * 8 + 8);
    }
}
