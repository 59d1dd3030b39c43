/**
 * Supplies one level's data: the constructor loads a 21-by-51 map and sets the start, buildEnemies
 * configures four plant slots and six movers, buildCollectibles places sixteen items and zeroes
 * both triggers, and classifyTiles returns 0 or 1 against a threshold of 14.
 */
public class Level7 extends Level {

	public Level7()
	{
		// The size argument equals mapWidth × mapHeight, 21 × 51 = 1071; keep them in step.
		loadMap ("/data/level7.bin", 1071);
		
		mapWidth = 21;
		mapHeight = 51;
		
		// startY is 110 against a map height of 51, so the start position is not in tile units.
		startX = 28;
		startY = 110;
	}
	
	// Sets up the plants and the jarheads
	public void buildEnemies()
	{
		plants [0].init (1, 66, 44, 202);
		plants [1].init (2, 128, 0, 362);
		plants [2].init (1, 0, 1, 1);
		plants [3].init (1, 0, 1, 1);
		
		// Setup the jarheads
		movers [0].init (2, 3); movers[0].addWaypoint (0, 155); movers[0].addWaypoint (0, 6);
			// Mover 0 ends its four points back at (0, 6), so the list goes out to (40, 6) and
			// returns. Each mover given waypoints gets one more point than its second init
			// argument; mover 1 gets none.
			movers[0].addWaypoint (40, 6); movers[0].addWaypoint (0, 6);
		movers [1].init (0, 1);
		movers [2].init (2, 3); movers[2].addWaypoint (60, 120); movers[2].addWaypoint (135, 120);
			movers[2].addWaypoint (135, 164); movers[2].addWaypoint (60, 164);
		movers [3].init (2, 3); movers[3].addWaypoint (96, 252); movers[3].addWaypoint (96, 310);
			movers[3].addWaypoint (135, 310); movers[3].addWaypoint (135, 252);
		movers [4].init (2, 3); movers[4].addWaypoint (0, 195); movers[4].addWaypoint (0, 272);
			movers[4].addWaypoint (52, 272); movers[4].addWaypoint (0, 272);
		movers [5].init (0, 0);
	}
	
	// Places items and triggers
	public void buildCollectibles()
	{
		// Items are defined here
		items [0].setPositionAndType (5, 2, 2);
		// Only item 0 is given a type (2); the rest are only moved.
		items [1].setPosition (1, 4);
		items [2].setPosition (1, 11);
		items [3].setPosition (1, 16);
		items [4].setPosition (15, 5);
		items [5].setPosition (12, 15);
		items [6].setPosition (17, 15);
		items [7].setPosition (12, 19);
		items [8].setPosition (17, 19);
		items [9].setPosition (1, 24);
		items [10].setPosition (1, 28);
		items [11].setPosition (1, 32);
		items [12].setPosition (16, 46);
		items [13].setPosition (8, 25);
		items [14].setPosition (13, 25);
		items [15].setPosition (16, 38);		
		
		// Triggers are defined here

		triggers [0].configure (0, 0, 0);
		triggers [1].configure (0, 0, 0);
	}
	
	public int classifyTiles (int l, int u, int s)
	{
		int materialLevel;
		
		// Returns 0 only when all three values are at least 14: (20, 14, 14) gives 0, (20, 14, 13)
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
