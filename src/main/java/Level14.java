/**
 * Supplies one level's data: the constructor loads a 33-by-37 map and sets the start, buildEnemies
 * configures four plant slots and six movers, buildCollectibles places sixteen items and two
 * triggers, and classifyTiles returns 0 or 1 against a threshold of 41.
 */
public class Level14 extends Level {

	public Level14()
	{
		// The size argument equals mapWidth × mapHeight, 33 × 37 = 1221; keep them in step.
		loadMap ("/data/level14.bin", 1221);
		
		mapWidth = 33;
		mapHeight = 37;
		
		// startX is 88 against a map width of 33, so the start position is not in tile units.
		startX = 88;
		startY = 30;
	}

	// Sets up the plants and the jarheads
	public void buildEnemies()
	{
		plants [0].init (1, 0, 1, 1);
		plants [1].init (1, 0, 1, 1);
		plants [2].init (1, 0, 1, 1);
		plants [3].init (1, 0, 1, 1);
		
		// Setup the jarheads
		movers [0].init (2, 5); movers[0].addWaypoint (6, 26); movers[0].addWaypoint (6, 160); movers[0].addWaypoint (50, 160); movers[0].addWaypoint (50, 216); movers[0].addWaypoint (6, 216); movers[0].addWaypoint (6, 264);
		// Movers 0 and 1 take six points each with init second argument 5; movers 2 and 3 take
		// four with 3, one more point than that argument in every case. Movers 4 and 5 get none.
		movers [1].init (2, 5); movers[1].addWaypoint (70, 16); movers[1].addWaypoint (70, 190); movers[1].addWaypoint (180, 190); movers[1].addWaypoint (180, 133); movers[1].addWaypoint (148, 133); movers[1].addWaypoint (130, 16);
		movers [2].init (2, 3); movers[2].addWaypoint (176, 16); movers[2].addWaypoint (176, 80); movers[2].addWaypoint (237, 80); movers[2].addWaypoint (237, 16);
		movers [3].init (2, 3); movers[3].addWaypoint (144, 216); movers[3].addWaypoint (144, 264); movers[3].addWaypoint (230, 264); movers[3].addWaypoint (230, 216);
		movers [4].init (0, 0);
		movers [5].init (0, 0);
	}

	// Places items and triggers
	public void buildCollectibles()
	{
		// Items are defined here
		items [0].setPositionAndType (1, 1, 2);
		// Item 0 alone is given a type (2); these fifteen are only moved.
		items [1].setPosition (1, 8);
		items [2].setPosition (1, 15);
		items [3].setPosition (2, 29);
		items [4].setPosition (9, 1);
		items [5].setPosition (9, 8);
		items [6].setPosition (9, 15);
		items [7].setPosition (18, 1);
		items [8].setPosition (18, 10);
		items [9].setPosition (18, 16);
		items [10].setPosition (29, 1);
		items [11].setPosition (29, 18);
		items [12].setPosition (18, 27);
		items [13].setPosition (18, 32);
		items [14].setPosition (28, 32);
		items [15].setPosition (28, 27);
		
		// Triggers are defined here
		triggers [0].configure (3, 24, 29);
		triggers[1].configure (0, 0, 0);
	}

	public int classifyTiles (int l, int u, int s)
	{
		int materialLevel;

		// Returns 0 only when all three values are at least 41: (41, 41, 41) gives 0, (41, 41, 40)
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
