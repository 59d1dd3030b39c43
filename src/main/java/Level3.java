/**
 * Sets up a 30×31 map (930 bytes) with three active shuttles, two ping-pong and two looping
 * patrols, sixteen items, a pause trigger and an extra-life trigger; classifyTiles returns 0 only
 * when all three codes are 35 or more.
 */
public class Level3 extends Level {

	public Level3() {
		super();
		loadMap("/data/level3.bin", 930);
		mapWidth = 30;
		mapHeight = 31;
		startX = 96;
		startY = 70;
	}

	public void buildEnemies() {
		plants[0].init(1, 80, 115, 74);
		plants[1].init(1, 103, 97, 212);
		plants[2].init(1, 55, 10, 212);
		plants[3].init(1, 0, 1, 1);
		movers[0].init(2, 1);
		movers[0].addWaypoint(140, 9);
		movers[0].addWaypoint(210, 9);
		// Capacity 4 with five points, where the last repeats the first, closes the loop itself:
		// the final wrap from (140, 120) to the identical first point takes one idle tick.
		movers[1].init(2, 4);
		movers[1].addWaypoint(140, 120);
		movers[1].addWaypoint(140, 165);
		movers[1].addWaypoint(215, 165);
		movers[1].addWaypoint(215, 120);
		movers[1].addWaypoint(140, 120);
		movers[2].init(2, 1);
		movers[2].addWaypoint(40, 10);
		movers[2].addWaypoint(40, 76);
		movers[3].init(2, 4);
		movers[3].addWaypoint(16, 172);
		movers[3].addWaypoint(16, 120);
		movers[3].addWaypoint(48, 120);
		movers[3].addWaypoint(48, 172);
		movers[3].addWaypoint(16, 172);
		movers[4].init(0, 0);
		movers[5].init(0, 0);
	}

	public void buildCollectibles() {
		items[0].setPositionAndType(11, 1, 2);
		items[1].setPosition(8, 1);
		items[2].setPosition(26, 2);
		items[3].setPosition(27, 10);
		items[4].setPosition(17, 10);
		items[5].setPosition(1, 9);
		items[6].setPosition(5, 15);
		items[7].setPosition(1, 15);
		items[8].setPosition(6, 22);
		items[9].setPosition(21, 27);
		items[10].setPosition(24, 27);
		items[11].setPosition(26, 21);
		items[12].setPosition(26, 15);
		items[13].setPosition(23, 15);
		items[14].setPosition(18, 15);
		items[15].setPosition(1, 2);
		// Type 1 sets GameView.pauseTicks to 160 when touched, then clears itself.
		triggers[0].configure(1, 11, 16);
		triggers[1].configure(2, 3, 36);
	}

	public int classifyTiles(int ta, int tb, int tc) {
		if (ta >= 35 && tb >= 35 && tc >= 35)
			return 0;
		return 1;
	}
}
