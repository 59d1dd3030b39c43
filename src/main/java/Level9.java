/**
 * Sets up a 21×51 map (1071 bytes) with two active shuttles, four active patrollers and sixteen
 * items; both triggers are inert, and classifyTiles returns 0 only when all three codes are 14 or
 * more.
 */
public class Level9 extends Level {

	public Level9() {
		super();
		loadMap("/data/level9.bin", 1071);
		mapWidth = 21;
		mapHeight = 51;
		startX = 60;
		startY = 33;
	}

	public void buildEnemies() {
		plants[0].init(1, 60, 68, 276);
		plants[1].init(1, 60, 120, 50);
		plants[2].init(1, 0, 1, 1);
		plants[3].init(1, 0, 1, 1);
		// Four points with a repeated third: right along y 12 to x 130, down to y 56 and back up,
		// then the wrap sends it left to (5, 12), since both ends share y 12.
		movers[0].init(2, 3);
		movers[0].addWaypoint(5, 12);
		movers[0].addWaypoint(130, 12);
		movers[0].addWaypoint(130, 56);
		movers[0].addWaypoint(130, 12);
		movers[1].init(2, 3);
		movers[1].addWaypoint(0, 96);
		movers[1].addWaypoint(60, 96);
		movers[1].addWaypoint(60, 144);
		movers[1].addWaypoint(0, 144);
		movers[2].init(2, 1);
		movers[2].addWaypoint(5, 188);
		movers[2].addWaypoint(5, 278);
		// Disabled and given no waypoints, so touchesEnemy ignores this patroller.
		movers[3].init(0, 1);
		movers[4].init(2, 3);
		movers[4].addWaypoint(5, 328);
		movers[4].addWaypoint(135, 328);
		movers[4].addWaypoint(135, 371);
		movers[4].addWaypoint(5, 371);
		movers[5].init(0, 0);
	}

	public void buildCollectibles() {
		items[0].setPositionAndType(1, 1, 2);
		items[1].setPosition(6, 1);
		items[2].setPosition(11, 1);
		items[3].setPosition(16, 1);
		items[4].setPosition(1, 12);
		items[5].setPosition(1, 17);
		items[6].setPosition(5, 17);
		items[7].setPosition(17, 24);
		items[8].setPosition(8, 24);
		items[9].setPosition(1, 25);
		items[10].setPosition(1, 33);
		items[11].setPosition(17, 33);
		items[12].setPosition(8, 41);
		items[13].setPosition(17, 41);
		items[14].setPosition(1, 41);
		items[15].setPosition(17, 13);
		triggers[0].configure(0, 0, 0);
		triggers[1].configure(0, 0, 0);
	}

	public int classifyTiles(int ta, int tb, int tc) {
		if (ta >= 14 && tb >= 14 && tc >= 14)
			return 0;
		return 1;
	}
}
