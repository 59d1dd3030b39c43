/**
 * Sets up a 21-column, 51-row map loaded as 21 × 51 = 1071 bytes, arms the shared movers and
 * shuttles, and places the sixteen items and two triggers; classifyTiles reports whether all three
 * sampled tiles reach code 14.
 */
public class Level10 extends Level {

	public Level10() {
		super();
		loadMap("/data/level10.bin", 1071);
		mapWidth = 21;
		mapHeight = 51;
		startX = 19;
		startY = 196;
	}

	public void buildEnemies() {
		// Only this shuttle moves: range 108 carries it from x 0 to x 108 along y 371, while the
		// others have range 0 and stay disabled.
		plants[0].init(2, 108, 0, 371);
		plants[1].init(1, 0, 1, 1);
		plants[2].init(1, 0, 1, 1);
		plants[3].init(1, 0, 1, 1);
		// Capacity 3 with four corners makes a closed loop: after the fourth corner the cursor
		// wraps to 0, and the patroller moves vertically from (24, 56) back to (24, 16).
		movers[0].init(2, 3);
		movers[0].addWaypoint(24, 16);
		movers[0].addWaypoint(111, 16);
		movers[0].addWaypoint(111, 56);
		movers[0].addWaypoint(24, 56);
		movers[1].init(2, 1);
		movers[1].addWaypoint(0, 80);
		movers[1].addWaypoint(135, 80);
		movers[2].init(2, 3);
		movers[2].addWaypoint(41, 122);
		movers[2].addWaypoint(130, 122);
		movers[2].addWaypoint(130, 168);
		movers[2].addWaypoint(41, 168);
		movers[3].init(2, 3);
		movers[3].addWaypoint(41, 208);
		movers[3].addWaypoint(41, 248);
		movers[3].addWaypoint(130, 248);
		movers[3].addWaypoint(130, 208);
		movers[4].init(2, 1);
		movers[4].addWaypoint(0, 304);
		movers[4].addWaypoint(135, 304);
		movers[5].init(0, 1);
	}

	public void buildCollectibles() {
		items[0].setPositionAndType(2, 5, 2);
		items[1].setPosition(5, 1);
		items[2].setPosition(9, 5);
		items[3].setPosition(13, 1);
		items[4].setPosition(17, 5);
		items[5].setPosition(1, 16);
		items[6].setPosition(9, 17);
		items[7].setPosition(16, 16);
		items[8].setPosition(16, 20);
		items[9].setPosition(4, 22);
		items[10].setPosition(1, 29);
		items[11].setPosition(9, 26);
		items[12].setPosition(17, 26);
		items[13].setPosition(17, 37);
		items[14].setPosition(1, 36);
		items[15].setPosition(1, 46);
		triggers[0].configure(3, 9, 13);
		triggers[1].configure(2, 18, 48);
	}

	public int classifyTiles(int ta, int tb, int tc) {
		if (ta >= 14 && tb >= 14 && tc >= 14)
			return 0;
		return 1;
	}
}
