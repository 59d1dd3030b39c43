/**
 * Supplies one level's data: the constructor loads a 21-by-51 map and sets the start, buildEnemies
 * configures three plant slots and six movers, buildCollectibles places sixteen items and two
 * triggers, and classifyTiles returns 0 or 1 against a threshold of 14.
 */
public class Level8 extends Level {

	public Level8()
	{
		// The size argument equals mapWidth × mapHeight, 21 × 51 = 1071; keep them in step.
		loadMap ("/data/level8.bin", 1071);
		
		mapWidth = 21;
		mapHeight = 51;
		
		startX = 48;
		startY = 30;
	}

	// Sets up the plants and the jarheads
	public void buildEnemies()
	{
		plants [0].init (2, 80, 24, 244);
		plants [1].init (1, 26, 0, 306);
		plants [2].init (1, 48, 82, 306);
		
		// Setup the jarheads
		movers [0].init (0, 1);
		// Movers given waypoints get one more point than their second init argument: two points
		// with 1 here, four with 3 for movers 2 and 3. Mover 0 gets none.
		movers [1].init (2, 1); movers[1].addWaypoint (0, 50); movers[1].addWaypoint (135, 50);
		movers [2].init (2, 3); movers[2].addWaypoint (8, 95); movers[2].addWaypoint (115, 95); movers[2].addWaypoint (127, 208); movers[2].addWaypoint (8, 208);
		movers [3].init (2, 3); movers[3].addWaypoint (25, 128); movers[3].addWaypoint (25, 172); movers[3].addWaypoint (103, 172); movers[3].addWaypoint (103, 128);
		movers [4].init (0, 0);
		movers [5].init (0, 0);
	}
	
	// Places items and triggers
	public void buildCollectibles()
	{
		// Items are defined here
		items [0].setPositionAndType (16, 6, 2);
		// Only item 0 is given a type (2); the rest are only moved.
		items [1].setPosition (16, 2);
		items [2].setPosition (9, 6);
		items [3].setPosition (9, 2);
		items [4].setPosition (2, 6);
		items [5].setPosition (2, 2);
		items [6].setPosition (2, 24);
		items [7].setPosition (7, 24);
		items [8].setPosition (13, 24);
		items [9].setPosition (17, 24);
		items [10].setPosition (1, 38);
		items [11].setPosition (14, 38);
		items [12].setPosition (17, 38);
		items [13].setPosition (1, 45);
		items [14].setPosition (16, 45);
		items [15].setPosition (9, 15);
		
		// Triggers are defined here
		triggers [0].configure (3, 14, 16);
		triggers [1].configure (1, 17, 33);
	}

	public int classifyTiles (int l, int u, int s)
	{
		int materialLevel;

		// Returns 0 only when all three values are at least 14: (14, 30, 14) gives 0, (0, 30, 14)
		// gives 1.
		if ((l >= 14) && (u >= 14) && (s >= 14))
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
