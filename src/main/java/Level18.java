/**
 * Sets up a 33×37 map (1221 bytes) patrolled by four horizontal back-and-forth movers, with every
 * shuttle and both triggers disabled and sixteen items laid out in rows.
 */
public class Level18 extends Level {

	public Level18() {
		super();
		loadMap("/data/level18.bin", 1221);
		mapWidth = 33;
		mapHeight = 37;
		startX = 14;
		startY = 90;
	}

	public void buildEnemies() {
		plants[0].init(1, 0, 1, 1);
		plants[1].init(1, 0, 1, 1);
		plants[2].init(1, 0, 1, 1);
		plants[3].init(1, 0, 1, 1);
		// Capacity 1 means two waypoints, so the patroller moves back and forth along y 32 between
		// x 10 and x 100, one pixel per advance.
		movers[0].init(2, 1);
		movers[0].addWaypoint(10, 32);
		movers[0].addWaypoint(100, 32);
		movers[1].init(2, 1);
		movers[1].addWaypoint(120, 32);
		movers[1].addWaypoint(235, 32);
		movers[2].init(2, 1);
		movers[2].addWaypoint(50, 104);
		movers[2].addWaypoint(235, 104);
		movers[3].init(2, 1);
		movers[3].addWaypoint(10, 168);
		movers[3].addWaypoint(235, 168);
		movers[4].init(0, 1);
		movers[5].init(0, 0);
	}

	public void buildCollectibles() {
		items[0].setPositionAndType(7, 1, 2);
		items[1].setPosition(14, 1);
		items[2].setPosition(23, 1);
		items[3].setPosition(2, 10);
		items[4].setPosition(11, 10);
		items[5].setPosition(19, 10);
		items[6].setPosition(28, 10);
		items[7].setPosition(7, 16);
		items[8].setPosition(15, 16);
		items[9].setPosition(23, 16);
		items[10].setPosition(2, 25);
		items[11].setPosition(11, 25);
		items[12].setPosition(19, 25);
		items[13].setPosition(28, 25);
		items[14].setPosition(7, 32);
		items[15].setPosition(23, 32);
		// Both triggers get type 0, so contains always fails and checkTriggers does nothing on
		// this map.
		triggers[0].configure(0, 0, 0);
		triggers[1].configure(0, 0, 0);
	}

	public int classifyTiles(int ta, int tb, int tc) {
		if (ta >= 41 && tb >= 41 && tc >= 41)
			return 0;
		return 1;
	}
}
