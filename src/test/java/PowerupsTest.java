/*
 * Moves each powerup of level 1 onto the player: the timer freezes the jarheads, and the jetpack
 * refills a draining gauge.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PowerupsTest {

    @Test
    public void timerFreezesEnemiesAndJetpackRefillsOnce() {
        Phone phone = Phone.start();
        phone.newGame();
        putAtPlayer(phone, Level.triggers[0]);
        Phone.waitFor(() -> Level.triggers[0].type == 0);
        assertTrue(GameView.pauseTicks > 100);
        // With the timer running, jarhead 1 keeps its height while the player settles.
        int y = Level.movers[1].posY;
        phone.rest();
        assertEquals("the jarheads stand still", y, Level.movers[1].posY);
        phone.view.keyPressed(50);
        // Jetting drains the gauge below 80 before the jetpack is placed, so the refill can be
        // seen.
        Phone.waitFor(() -> GameView.gaugeValue < 80);
        putAtPlayer(phone, Level.triggers[1]);
        Phone.waitFor(() -> Level.triggers[1].type == 0);
        assertTrue(GameView.gaugeValue > 120);
    }

    private static void putAtPlayer(Phone phone, Powerup powerup) {
        // The tile is one less than the one holding the player's corner plus 12, so that point
        // lies strictly inside the 16-pixel box: player x 40 gives tile 5, box 40 to 56, point 52.
        powerup.tileY = (phone.number("playerY") + 12) / 8 - 1;
        powerup.tileX = (phone.number("playerX") + 12) / 8 - 1;
    }
}
