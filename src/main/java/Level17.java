/**
 * Sets up a 33×37 map (1221 bytes) with three back-and-forth movers, two rectangular loops and all
 * shuttles disabled, and places sixteen items and two type-3 triggers that each set the gauge to
 * 154.
 */
public class Level17 extends Level {

	public Level17() {
		super();
		loadMap("/data/level17.bin", 1221);
		mapWidth = 33;
		mapHeight = 37;
		startX = 32;
		startY = 170;
	}

	public void buildEnemies() {
		plants[0].init(1, 0, 1, 1);
		plants[1].init(1, 0, 1, 1);
		plants[2].init(1, 0, 1, 1);
		plants[3].init(1, 0, 1, 1);
		// Capacity 1 with two points gives a ping-pong: the patroller walks down x 48 from y 32 to
		// y 136, then the cursor wraps and it walks back.
		movers[0].init(2, 1);
		movers[0].addWaypoint(48, 32);
		movers[0].addWaypoint(48, 136);
		movers[1].init(2, 1);
		movers[1].addWaypoint(48, 152);
		movers[1].addWaypoint(48, 224);
		movers[2].init(2, 3);
		movers[2].addWaypoint(81, 16);
		movers[2].addWaypoint(188, 16);
		movers[2].addWaypoint(188, 76);
		movers[2].addWaypoint(81, 76);
		movers[3].init(2, 3);
		movers[3].addWaypoint(81, 208);
		movers[3].addWaypoint(188, 208);
		movers[3].addWaypoint(188, 266);
		movers[3].addWaypoint(81, 266);
		movers[4].init(2, 1);
		movers[4].addWaypoint(208, 64);
		movers[4].addWaypoint(208, 192);
		movers[5].init(0, 0);
	}

	public void buildCollectibles() {
		items[0].setPositionAndType(1, 5, 2);
		items[1].setPosition(8, 5);
		items[2].setPosition(1, 11);
		items[3].setPosition(8, 11);
		items[4].setPosition(1, 16);
		items[5].setPosition(8, 16);
		items[6].setPosition(5, 21);
		items[7].setPosition(1, 27);
		items[8].setPosition(8, 27);
		items[9].setPosition(16, 1);
		items[10].setPosition(28, 5);
		items[11].setPosition(23, 10);
		items[12].setPosition(28, 16);
		items[13].setPosition(23, 21);
		items[14].setPosition(28, 27);
		items[15].setPosition(16, 32);
		// On contact this sets GameView.gaugeValue to 154 and clears its type; its box spans x 184
		// to 200 and y 240 to 256, with both ends excluded.
		triggers[0].configure(3, 23, 30);
		triggers[1].configure(3, 5, 15);
	}

	public int classifyTiles(int ta, int tb, int tc) {
		if (ta >= 41 && tb >= 41 && tc >= 41)
			return 0;
		return 1;
	}
}
