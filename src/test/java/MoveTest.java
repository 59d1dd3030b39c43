/*
 * Walks right until the view scrolls, jets upward until the fuel gauge is empty, lands back on the
 * same ledge, and refuels once the key is released.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MoveTest {

    @Test
    public void walksJetsWhileThereIsFuelAndLandsOnSolidTiles() {
        Phone phone = Phone.start();
        phone.newGame();
        int ground = phone.number("playerY");
        phone.hold(54, () -> phone.number("playerX") >= Level.startX + 6);
        // The view keeps the player 48 pixels from its left edge.
        assertEquals("the view follows", phone.number("playerX") - 48, phone.number("cameraX"));
        phone.view.keyPressed(50);
        Phone.waitFor(() -> phone.number("playerY") < ground - 20);
        Phone.waitFor(() -> GameView.gaugeValue <= 0);
        assertEquals("no fuel: he falls back onto the ledge", ground, phone.rest());
        phone.view.keyReleased(50);
        // 154 is the full gauge, the same value the jetpack powerup gives.
        Phone.waitFor(() -> GameView.gaugeValue == 154);
    }
}
