import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MoversTest {

    /**
     * Each advance moves one pixel toward the current waypoint; the advance after reaching one
     * stays in place while the next leg begins.
     */
    @Test
    public void aPatrollerWalksItsLegsOneAtATimeAndLoops() {
        Patroller jarhead = new Patroller();
        jarhead.init(2, 4);
        jarhead.addWaypoint(0, 0);
        jarhead.addWaypoint(2, 0);
        jarhead.addWaypoint(2, 2);
        jarhead.addWaypoint(0, 2);
        jarhead.addWaypoint(0, 0);
        String path = "";
        for (int i = 0; i < 14; i++) {
            jarhead.advance();
            path += jarhead.posX + "," + jarhead.posY + " ";
        }
        // At the end the two 0,0 entries are the last waypoint and then the first again, so the
        // jarhead stands still twice before moving to 1,0.
        assertEquals("1,0 2,0 2,0 2,1 2,2 2,2 1,2 0,2 0,2 0,1 0,0 0,0 0,0 1,0 ", path);
    }

    @Test
    public void aShuttleRunsItsRangeAndBack() {
        // Starting at x 10, the plant moves one pixel per advance up to 13 and back, standing one
        // advance at each end; y never changes.
        Shuttle plant = new Shuttle();
        plant.init(1, 3, 10, 50);
        String path = "";
        for (int i = 0; i < 9; i++) {
            plant.advance();
            path += plant.curX + " ";
        }
        assertEquals("11 12 13 13 12 11 10 10 11 ", path);
        assertEquals(50, plant.curY);
    }

    @Test
    public void levelThirteensThirdJarheadGoesOnPastItsSecondWaypoint() {
        new Level13().buildEnemies();
        Patroller jarhead = Level.movers[2];
        for (int i = 0; i < 84; i++) {
            jarhead.advance();
        }
        // After 84 advances the third jarhead of level 13 is at (152,37), past its second
        // waypoint.
        assertEquals("152,37", jarhead.posX + "," + jarhead.posY);
    }
}
