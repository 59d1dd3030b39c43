/**
 * Sets up a 30×31 map (930 bytes) where all six patrollers and three shuttles are active, with
 * sixteen items, a gauge trigger and an extra-life trigger; classifyTiles returns 0 only when all
 * three codes are at least 35.
 */
public class Level5 extends Level {

	public Level5() {
		super();
		loadMap("/data/level5.bin", 930);
		mapWidth = 30;
		mapHeight = 31;
		startX = 90;
		startY = 78;
	}

	public void buildEnemies() {
		// Range 200 enables this shuttle, and it slides between x 28 and x 228 on y 302, so one
		// out-and-back cycle takes 2 × 200 + 2 = 402 advances.
		plants[0].init(0, 200, 28, 302);
		plants[1].init(2, 68, 55, 256);
		plants[2].init(1, 46, 170, 256);
		plants[3].init(1, 0, 1, 1);
		movers[0].init(2, 1);
		movers[0].addWaypoint(16, 8);
		movers[0].addWaypoint(16, 130);
		// These five points trace an L and back: right to (90, 62), down to (90, 116), up again,
		// left to (39, 62), then one idle tick as it wraps to the identical first point.
		movers[1].init(2, 4);
		movers[1].addWaypoint(39, 62);
		movers[1].addWaypoint(90, 62);
		movers[1].addWaypoint(90, 116);
		movers[1].addWaypoint(90, 62);
		movers[1].addWaypoint(39, 62);
		movers[2].init(2, 4);
		movers[2].addWaypoint(5, 172);
		movers[2].addWaypoint(34, 172);
		movers[2].addWaypoint(34, 212);
		movers[2].addWaypoint(5, 212);
		movers[2].addWaypoint(5, 172);
		movers[3].init(2, 4);
		movers[3].addWaypoint(142, 26);
		movers[3].addWaypoint(210, 26);
		movers[3].addWaypoint(210, 70);
		movers[3].addWaypoint(142, 70);
		movers[3].addWaypoint(142, 26);
		movers[4].init(2, 4);
		movers[4].addWaypoint(139, 90);
		movers[4].addWaypoint(213, 90);
		movers[4].addWaypoint(213, 132);
		movers[4].addWaypoint(139, 132);
		movers[4].addWaypoint(139, 90);
		movers[5].init(2, 4);
		movers[5].addWaypoint(136, 174);
		movers[5].addWaypoint(213, 174);
		movers[5].addWaypoint(213, 212);
		movers[5].addWaypoint(136, 212);
		movers[5].addWaypoint(136, 174);
	}

	public void buildCollectibles() {
		items[0].setPositionAndType(7, 7, 2);
		items[1].setPosition(3, 1);
		items[2].setPosition(3, 4);
		items[3].setPosition(3, 7);
		items[4].setPosition(3, 11);
		items[5].setPosition(3, 14);
		items[6].setPosition(13, 8);
		items[7].setPosition(17, 8);
		items[8].setPosition(23, 11);
		items[9].setPosition(26, 16);
		items[10].setPosition(3, 22);
		items[11].setPosition(0, 22);
		items[12].setPosition(0, 27);
		items[13].setPosition(23, 21);
		items[14].setPosition(27, 21);
		items[15].setPosition(27, 27);
		triggers[0].configure(3, 14, 14);
		// Type 2 grants a life only while lives is 4 or less; otherwise the trigger stays armed.
		triggers[1].configure(2, 27, 1);
	}

	public int classifyTiles(int ta, int tb, int tc) {
		if (ta >= 35 && tb >= 35 && tc >= 35)
			return 0;
		return 1;
	}
}
