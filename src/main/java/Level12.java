/**
 * Supplies one level's data: the constructor loads a 21-by-51 map and sets the start, buildEnemies
 * configures four plant slots and six movers, buildCollectibles places sixteen items and zeroes
 * both triggers, and classifyTiles returns 0 or 1 against a threshold of 14.
 */
public class Level12 extends Level {

	public Level12()
	{
		// The size argument equals mapWidth × mapHeight, 21 × 51 = 1071; keep them in step.
		loadMap ("/data/level12.bin", 1071);
		
		mapWidth = 21;
		mapHeight = 51;
		
		// startX is 22 against a map width of 21, so the start position is not given in tiles.
		startX = 22;
		startY = 30;
	}

	// Sets up the plants and the jarheads
	public void buildEnemies()
	{
		// Plant 0 is the only slot here given values other than (1, 0, 1, 1).
		plants [0].init (1, 150, 10, 374);
		plants [1].init (1, 0, 1, 1);
		plants [2].init (1, 0, 1, 1);
		plants [3].init (1, 0, 1, 1);

		// Setup the jarheads
		movers [0].init (2, 5); movers[0].addWaypoint (5, 53); movers[0].addWaypoint (5, 30); movers[0].addWaypoint (130, 30); movers[0].addWaypoint (130, 53); movers[0].addWaypoint (130, 30); movers[0].addWaypoint (5, 30);
		// As for mover 0, the second init argument is one less than the waypoint count: 5 with six
		// points. These routes repeat points, e.g. (0, 104) and (0, 190) appear twice, so the list
		// walks a leg out and back.
		movers[1].init (2, 5); movers[1].addWaypoint (50, 190); movers[1].addWaypoint (0, 190); movers[1].addWaypoint (0, 104); movers[1].addWaypoint (50, 104); movers[1].addWaypoint (0, 104); movers[1].addWaypoint (0, 190);
		movers[2].init (2, 5); movers[2].addWaypoint (85, 190); movers[2].addWaypoint (135, 190); movers[2].addWaypoint (135, 104); movers[2].addWaypoint (85, 104); movers[2].addWaypoint (135, 104); movers[2].addWaypoint (135, 190);
		movers[3].init (2, 1); movers[3].addWaypoint (3, 232); movers[3].addWaypoint (3, 320);
		movers[4].init (2, 3); movers[4].addWaypoint (80, 240); movers[4].addWaypoint (135, 240); movers[4].addWaypoint (135, 280); movers[4].addWaypoint (80, 280);
		// Mover 5 alone starts with 1 as its first init argument; the others with waypoints use 2.
		movers[5].init (1, 3); movers[5].addWaypoint (72, 328); movers[5].addWaypoint (135, 328); movers[5].addWaypoint (135, 375); movers[5].addWaypoint (72, 375);
	}

	// Places items and triggers
	public void buildCollectibles()
	{
		// Items are defined here
		items [0].setPositionAndType (14, 41, 2);
		// Item 0 alone is given a type (2); the rest are only moved.
		items [1].setPosition (17, 41);
		items [2].setPosition (1, 33);
		items [3].setPosition (1, 29);
		items [4].setPosition (13, 34);
		items [5].setPosition (17, 34);
		items [6].setPosition (14, 30);
		items [7].setPosition (1, 22);
		items [8].setPosition (17, 21);
		items [9].setPosition (4, 17);
		items [10].setPosition (9, 17);
		items [11].setPosition (10, 13);
		items [12].setPosition (17, 13);
		items [13].setPosition (1, 6);
		items [14].setPosition (9, 3);
		items [15].setPosition (17, 1);

		// Triggers are defined here
		triggers [0].configure (0, 0, 0);
		triggers [1].configure (0, 0, 0);
	}

	public int classifyTiles (int l, int u, int s)
	{
		int materialLevel;

		// Returns 0 only when all three values are at least 14: (14, 14, 14) gives 0, (14, 13, 20)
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
