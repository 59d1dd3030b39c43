/*
 * Loses a life to a jarhead and the rest to end the game, then continues at level 13 and opens its
 * floor so a fall costs a life.
 */
import org.junit.Test;

public class HazardsTest {

    @Test
    public void jarheadsAndLowFallsCostLivesAndTheLastEndsTheGame() {
        Phone phone = Phone.start();
        phone.newGame();
        phone.hold(52, () -> phone.number("playerX") + 12 < 86);
        Phone.waitFor(() -> GameView.lives == 4);
        // the level restarts, after a short grace
        Phone.waitFor(() -> GameView.pauseTicks > 0 && phone.number("playerX") >= Level.startX - 4);

        // With one life left the next hit ends the game and brings back the title with
        // startRequested.
        GameView.lives = 1;
        phone.hold(52, () -> GameView.lives == 0);
        phone.fireUntil(() -> (Boolean) phone.get("startRequested") && phone.view.gameState == 0);

        phone.continueAt(12);
        phone.fireUntil(phone::playing);
        // The huge timer keeps enemies still, so only the fall can cost the life.
        GameView.pauseTicks = 100000;
        for (int row = 0; row < Level.mapHeight; row++) {
            for (int col = 0; col < 5; col++) {
                // Tile 41 is open in levels 13 to 18 (see LevelTest), so the first five columns
                // lose their ground.
                Level.tiles[row * Level.mapWidth + col] = 41;
            }
        }
        Phone.waitFor(() -> GameView.lives == 4);
    }
}
