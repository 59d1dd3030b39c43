/**
 * Sets up a 30×31 map (930 bytes) with three configured shuttles, three active patrollers, sixteen
 * items and one gauge trigger, and classifyTiles needs all three codes at 35 or more to return 0.
 */
public class Level6 extends Level {

	public Level6() {
		super();
		loadMap("/data/level6.bin", 930);
		mapWidth = 30;
		mapHeight = 31;
		startX = 62;
		startY = 10;
	}

	public void buildEnemies() {
		// Shuttles 0 to 2 get nonzero ranges, but plants[3] keeps the state that new Shuttle()
		// gave it, with enabled and range both 0, so it stays disabled.
		plants[0].init(1, 28, 24, 32);
		plants[1].init(2, 57, 142, 160);
		plants[2].init(0, 100, 80, 212);
		// With capacity 5 and six points, the patroller goes down x 8 to y 200, right to x 58, up
		// to y 152 and back, left to x 8, then rises to (8, 48) on the wrap.
		movers[0].init(2, 5);
		movers[0].addWaypoint(8, 48);
		movers[0].addWaypoint(8, 200);
		movers[0].addWaypoint(58, 200);
		movers[0].addWaypoint(58, 152);
		movers[0].addWaypoint(58, 200);
		movers[0].addWaypoint(8, 200);
		movers[1].init(2, 3);
		movers[1].addWaypoint(56, 68);
		movers[1].addWaypoint(56, 112);
		movers[1].addWaypoint(104, 112);
		movers[1].addWaypoint(104, 68);
		movers[2].init(2, 3);
		movers[2].addWaypoint(110, 54);
		movers[2].addWaypoint(180, 54);
		movers[2].addWaypoint(180, 92);
		movers[2].addWaypoint(110, 92);
		movers[3].init(0, 0);
		movers[4].init(0, 0);
		movers[5].init(0, 0);
	}

	public void buildCollectibles() {
		items[0].setPositionAndType(12, 1, 2);
		items[1].setPosition(16, 1);
		items[2].setPosition(27, 1);
		items[3].setPosition(1, 0);
		items[4].setPosition(1, 8);
		items[5].setPosition(1, 14);
		items[6].setPosition(1, 21);
		items[7].setPosition(20, 25);
		items[8].setPosition(27, 25);
		items[9].setPosition(6, 14);
		items[10].setPosition(6, 8);
		items[11].setPosition(12, 11);
		items[12].setPosition(19, 19);
		items[13].setPosition(27, 19);
		items[14].setPosition(23, 8);
		items[15].setPosition(27, 8);
		triggers[0].configure(0, 0, 0);
		triggers[1].configure(3, 8, 24);
	}

	public int classifyTiles(int ta, int tb, int tc) {
		if (ta >= 35 && tb >= 35 && tc >= 35)
			return 0;
		return 1;
	}
}
