/**
 * Sets up a 33×37 map (1221 tile bytes) with five rectangular patrols, no active shuttles, sixteen
 * items and one live trigger; classifyTiles returns 0 only when every sampled code is at least 41.
 */
public class Level16 extends Level {

	public Level16() {
		super();
		loadMap("/data/level16.bin", 1221);
		mapWidth = 33;
		mapHeight = 37;
		startX = 52;
		startY = 64;
	}

	public void buildEnemies() {
		// Range 0 leaves all four shuttles disabled, so touchesEnemy ignores them and advance only
		// toggles their direction.
		plants[0].init(1, 0, 1, 1);
		plants[1].init(1, 0, 1, 1);
		plants[2].init(1, 0, 1, 1);
		plants[3].init(1, 0, 1, 1);
		movers[0].init(2, 3);
		movers[0].addWaypoint(12, 8);
		movers[0].addWaypoint(96, 8);
		movers[0].addWaypoint(96, 56);
		movers[0].addWaypoint(12, 56);
		movers[1].init(2, 3);
		movers[1].addWaypoint(140, 8);
		movers[1].addWaypoint(224, 8);
		movers[1].addWaypoint(224, 56);
		movers[1].addWaypoint(140, 56);
		movers[2].init(2, 3);
		movers[2].addWaypoint(0, 110);
		movers[2].addWaypoint(22, 110);
		movers[2].addWaypoint(22, 208);
		movers[2].addWaypoint(0, 208);
		movers[3].init(2, 3);
		movers[3].addWaypoint(215, 110);
		movers[3].addWaypoint(239, 110);
		movers[3].addWaypoint(239, 208);
		movers[3].addWaypoint(215, 208);
		movers[4].init(2, 3);
		movers[4].addWaypoint(102, 215);
		movers[4].addWaypoint(140, 215);
		movers[4].addWaypoint(140, 263);
		movers[4].addWaypoint(102, 263);
		// Enabled 0 with capacity 0 and no waypoints: the patroller stays at its fresh position of
		// 0, 0 and never counts as a hit.
		movers[5].init(0, 0);
	}

	public void buildCollectibles() {
		items[0].setPositionAndType(14, 9, 2);
		items[1].setPosition(14, 5);
		items[2].setPosition(7, 1);
		items[3].setPosition(12, 1);
		items[4].setPosition(29, 14);
		items[5].setPosition(29, 18);
		items[6].setPosition(29, 22);
		items[7].setPosition(26, 26);
		items[8].setPosition(1, 13);
		items[9].setPosition(1, 18);
		items[10].setPosition(1, 22);
		items[11].setPosition(4, 26);
		items[12].setPosition(12, 27);
		items[13].setPosition(17, 27);
		items[14].setPosition(12, 33);
		items[15].setPosition(17, 33);
		// Type 0 makes this trigger inert because Powerup.contains requires a positive type, so
		// only the type-2 extra-life trigger at tile (25, 32) can fire.
		triggers[0].configure(0, 0, 0);
		triggers[1].configure(2, 25, 32);
	}

	public int classifyTiles(int ta, int tb, int tc) {
		if (ta >= 41 && tb >= 41 && tc >= 41)
			return 0;
		return 1;
	}
}
