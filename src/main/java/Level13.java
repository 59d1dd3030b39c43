/**
 * Supplies one level's data: the constructor loads a 33-by-37 map and sets the start, buildEnemies
 * configures four plant slots and six movers, buildCollectibles places sixteen items and two
 * triggers, and classifyTiles returns 0 or 1 against a threshold of 41.
 */
public class Level13 extends Level {

	public Level13()
	{
		// The size argument equals mapWidth × mapHeight, 33 × 37 = 1221; keep them in step.
		loadMap ("/data/level13.bin", 1221);
		
		mapWidth = 33;
		mapHeight = 37;
		
		startX = 5;
		startY = 36;
	}
		
	// Sets up the plants and the jarheads
	public void buildEnemies()
	{
		plants [0].init (1, 0, 1, 1);
		plants [1].init (1, 0, 1, 1);
		plants [2].init (1, 0, 1, 1);
		plants [3].init (1, 0, 1, 1);

		// Setup the jarheads
		movers [0].init (2, 3); movers[0].addWaypoint (0, 10); movers[0].addWaypoint (150, 10); movers[0].addWaypoint (150, 30); movers[0].addWaypoint (0, 30);
		// Movers with waypoints get one more point than their second init argument: 5 with six
		// points here, 3 with four for movers 0 and 3. Movers 4 and 5 get no points.
		movers [1].init (2, 5); movers[1].addWaypoint (210, 10); movers[1].addWaypoint (210, 150); movers[1].addWaypoint (237, 150); movers[1].addWaypoint (237, 72); movers[1].addWaypoint (210, 72); movers[1].addWaypoint (210, 10);
		// Mover 2 lists (72, 37) twice, so its route passes that point going each way.
		movers [2].init (2, 5); movers[2].addWaypoint (96, 64); movers[2].addWaypoint (152, 64); movers[2].addWaypoint (72, 37); movers[2].addWaypoint (72, 66); movers[2].addWaypoint (72, 37); movers[2].addWaypoint (0, 37);
		movers [3].init (2, 3); movers[3].addWaypoint (20, 112); movers[3].addWaypoint (120, 112); movers[3].addWaypoint (120, 170); movers[3].addWaypoint (20, 170);
		movers [4].init (0, 1);
		movers [5].init (0, 0);
	}

	// Places items and triggers
	public void buildCollectibles()
	{
		// Items are defined here
		items [0].setPositionAndType(16, 2, 2);
		// Only item 0 is given a type (2); the rest are only moved, all inside the 33 × 37 map.
		items [1].setPosition(6, 4);
		items [2].setPosition(1, 4);
		items [3].setPosition(29, 5);
		items [4].setPosition(27, 9);
		items [5].setPosition(29, 13);
		items [6].setPosition(26, 20);
		items [7].setPosition(13, 17);
		items [8].setPosition(8, 22);
    items [9].setPosition(2, 17);
    items [10].setPosition(8, 13);
    items [11].setPosition(1, 33);
    items [12].setPosition(23, 32);
    items [13].setPosition(11, 28);
    items [14].setPosition(1, 27);
    items [15].setPosition(20, 24);

		// Triggers are defined here
		triggers [0].configure(2, 6, 28);		
		triggers [1].configure(0, 0, 0);
	}

	public int classifyTiles (int l, int u, int s)
	{
		int materialLevel;

		// Returns 0 only when all three values are at least 41: (41, 50, 60) gives 0, (40, 50, 60)
		// gives 1.
		if ((l >= 41) && (u >= 41) && (s >= 41))
		{
			materialLevel = 0;
		}
		else
		{
			materialLevel = 1;
		}

		return (materialLevel);
	}
}
