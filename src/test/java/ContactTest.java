/*
 * Checks the touch boxes of a gear and a powerup: a point counts as inside only strictly between
 * the tile corner and that corner plus the box size, and never once the type is 0.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ContactTest {

    @Test
    public void aGearIsTouchedInsideItsTwentyPixelsWhileItIsThere() {
        Hitbox gear = new Hitbox();
        // Tile (2,3) puts the corner at (16,24), so x 17 to 35 and y 25 to 43 are inside, while
        // 16, 36, 24 and 44 lie on the edges and are outside.
        gear.setPositionAndType(2, 3, 2);
        assertTrue(gear.contains(17, 25));
        assertTrue(gear.contains(35, 43));
        assertFalse(gear.contains(16, 30));
        assertFalse(gear.contains(36, 30));
        assertFalse(gear.contains(20, 24));
        assertFalse(gear.contains(20, 44));
        gear.type = 0;
        assertFalse(gear.contains(20, 30));
    }

    @Test
    public void aPowerupIsTouchedInsideItsSixteenPixelsWhileItIsThere() {
        Powerup powerup = new Powerup();
        // The type comes first here: tile (2,3) gives corner (16,24), and the 16-pixel box spans x
        // 17 to 31 and y 25 to 39.
        powerup.configure(3, 2, 3);
        assertTrue(powerup.contains(17, 25));
        assertTrue(powerup.contains(31, 39));
        assertFalse(powerup.contains(16, 30));
        assertFalse(powerup.contains(32, 30));
        assertFalse(powerup.contains(20, 24));
        assertFalse(powerup.contains(20, 40));
        powerup.type = 0;
        assertFalse(powerup.contains(20, 30));
    }
}
