/**
 * Supplies one level's data: the constructor loads a 30-by-31 map and sets the start, buildEnemies
 * configures four plant slots and six movers, buildCollectibles places sixteen items and two
 * triggers, and classifyTiles returns 0 or 1 against a threshold of 35.
 */
public class Level4 extends Level {

	public Level4()
	{
		// The size argument equals mapWidth × mapHeight, 30 × 31 = 930; keep them in step.
		loadMap ("/data/level4.bin", 930);
		
		mapWidth = 30;
		mapHeight = 31;
		
		startX = 82;
		startY = 60;
	}

	// Sets up the plants and the jarheads
	public void buildEnemies()
	{
		plants [0].init (1, 38, 80, 170);
		plants [1].init (2, 42, 4, 210);
		plants [2].init (2, 42, 152, 266);
		plants [3].init (1, 0, 1, 1);
		
		// Setup the jarheads
		movers [0].init (2, 1); movers[0].addWaypoint (48, 60); movers[0].addWaypoint (48, 130);
		// Movers 0 to 3 each get two points with init second argument 1, one more point than that
		// argument; movers 4 and 5 get none.
		movers [1].init (2, 1); movers[1].addWaypoint (160, 60); movers[1].addWaypoint (160, 130);
		movers [2].init (2, 1); movers[2].addWaypoint (4, 10); movers[2].addWaypoint (100, 10);
		movers [3].init (2, 1); movers[3].addWaypoint (118, 10); movers[3].addWaypoint (216, 10);
		movers [4].init (0, 0);
		movers [5].init (0, 0);
	}
	
	// Places items and triggers
	public void buildCollectibles()
	{
		// Items are defined here
		items [0].setPositionAndType (14, 7, 2);
		// Column 14 holds a run of items, at rows 7, 4, 1, 14, 17 and 27; only item 0 is given a
		// type.
		items [1].setPosition (14, 4);
		items [2].setPosition (14, 1);
		items [3].setPosition (14, 14);
		items [4].setPosition (14, 17);
		items [5].setPosition (26, 14);
		items [6].setPosition (3, 14);
		items [7].setPosition (26, 21);
		items [8].setPosition (26, 26);
		items [9].setPosition (2, 21);
		items [10].setPosition (2, 26);
		items [11].setPosition (1, 4);
		items [12].setPosition (5, 1);
		items [13].setPosition (22, 1);
		items [14].setPosition (27, 4);
		items [15].setPosition (14, 27);
		
		// Triggers are defined here
		triggers [0].configure (1, 21, 18);
		triggers [1].configure (3, 6, 30);
	}
	
	public int classifyTiles (int l, int u, int s)
	{
		int materialLevel;
		
		// Returns 0 only when all three values are at least 35: (35, 35, 35) gives 0, (35, 35, 34)
		// gives 1.
		if ((l >= 35) && (u >= 35) && (s >= 35))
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
