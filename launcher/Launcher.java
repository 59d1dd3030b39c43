import org.microemu.app.Main;
import org.microemu.device.ui.EventDispatcher;

/* Starts MicroEmulator at 20 frames a second: GameView's loop has no delay of its own and is paced by serviceRepaints. */
public class Launcher {

	public static void main(String[] args) {
		EventDispatcher.maxFps = 20;
		Main.main(args);
	}
}
