/**
 * Sets up one 30×31 map: the constructor loads its 930 tile bytes and sets the start point,
 * buildEnemies and buildCollectibles configure the shared static pools that super() has just
 * refilled with fresh objects, and classifyTiles judges the three tile codes that
 * Level.sampleTiles reads.
 */
public class Level1 extends Level {

	public Level1() {
		super();
		loadMap("/data/level1.bin", 930);
		mapWidth = 30;
		mapHeight = 31;
		startX = 79;
		startY = 50;
	}

	public void buildEnemies() {
		plants[0].init(2, 0, 0, 0);
		// With range 90 this shuttle slides from x 5 to x 95 and back along y 211, idling one
		// advance at each end; the entries with range 0 stay disabled.
		plants[1].init(2, 90, 5, 211);
		plants[2].init(0, 90, 115, 211);
		plants[3].init(2, 0, 0, 0);
		movers[0].init(2, 1);
		movers[0].addWaypoint(32, 32);
		movers[0].addWaypoint(32, 112);
		movers[1].init(2, 1);
		movers[1].addWaypoint(64, 0);
		movers[1].addWaypoint(64, 88);
		movers[2].init(2, 5);
		movers[2].addWaypoint(160, 80);
		movers[2].addWaypoint(208, 80);
		movers[2].addWaypoint(208, 128);
		movers[2].addWaypoint(208, 0);
		movers[2].addWaypoint(208, 80);
		movers[2].addWaypoint(160, 80);
		movers[3].init(2, 4);
		movers[3].addWaypoint(96, 140);
		movers[3].addWaypoint(159, 140);
		movers[3].addWaypoint(159, 165);
		movers[3].addWaypoint(96, 165);
		movers[3].addWaypoint(96, 140);
		movers[4].init(0, 3);
		movers[5].init(0, 1);
	}

	public void buildCollectibles() {
		items[0].setPositionAndType(12, 1, 2);
		items[1].setPosition(12, 8);
		items[2].setPosition(1, 5);
		items[3].setPosition(5, 19);
		items[4].setPosition(1, 19);
		items[5].setPosition(27, 27);
		items[6].setPosition(1, 10);
		items[7].setPosition(1, 13);
		items[8].setPosition(27, 8);
		items[9].setPosition(27, 5);
		items[10].setPosition(27, 2);
		items[11].setPosition(1, 27);
		items[12].setPosition(17, 1);
		items[13].setPosition(17, 4);
		items[14].setPosition(17, 7);
		items[15].setPosition(17, 10);
		triggers[0].configure(1, 16, 17);
		triggers[1].configure(3, 24, 22);
	}

	public int classifyTiles(int ta, int tb, int tc) {
		// Returns 0 only when all three codes reach 35: for example 36, 40, 35 gives 0, while 36,
		// 20, 40 gives 1.
		if (ta >= 35 && tb >= 35 && tc >= 35)
			return 0;
		return 1;
	}
}
