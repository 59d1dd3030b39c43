/**
 * Supplies one level's data: the constructor loads a 30-by-31 map and sets the start, buildEnemies
 * configures four plant slots and six movers, buildCollectibles places sixteen items and two
 * triggers, and classifyTiles returns 0 or 1 against a threshold of 35.
 */
public class Level2 extends Level {

	public Level2()
	{
		// The size argument equals mapWidth × mapHeight, 30 × 31 = 930; keep them in step.
		loadMap ("/data/level2.bin", 930);
		
		mapWidth = 30;
		mapHeight = 31;
		
		startX = 80;
		startY = 26;
	}
		
	// Sets up the plants and the jarheads
	public void buildEnemies()
	{
		// Plants 0 and 1 get their own values; plants 2 and 3 share (1, 0, 1, 1).
		plants [0].init (1, 45, 6, 210);
		plants [1].init (2, 45, 150, 210);
		plants [2].init (1, 0, 1, 1);
		plants [3].init (1, 0, 1, 1);
		
		// Setup the jarheads
		movers [0].init (2, 5); movers[0].addWaypoint (80, 210); movers[0].addWaypoint (80, 176); movers[0].addWaypoint (144, 176); movers[0].addWaypoint (144, 210); movers[0].addWaypoint (144, 176); movers[0].addWaypoint (80, 176);
		// As with every mover given waypoints here, the second init argument is one less than the
		// point count: 3 with four points. Mover 5 gets no points.
		movers [1].init (2, 3); movers[1].addWaypoint (13, 170); movers[1].addWaypoint (13, 129); movers[1].addWaypoint (45, 129); movers[1].addWaypoint (13, 129);
		movers [2].init (2, 3); movers[2].addWaypoint (12, 110); movers[2].addWaypoint (12, 31); movers[2].addWaypoint (96, 31); movers[2].addWaypoint (12, 31);
		movers [3].init (2, 1); movers[3].addWaypoint (112, 26); movers[3].addWaypoint (212, 26);
		movers [4].init (2, 3); movers[4].addWaypoint (80, 80); movers[4].addWaypoint (210, 80); movers[4].addWaypoint (210, 150); movers[4].addWaypoint (210, 80);
		movers [5].init (0, 1);
	}
	
	// Places items and triggers
	public void buildCollectibles()
	{
		// Items are defined here
		items [0].setPositionAndType (10, 11, 2);
		// Item 0 alone is given a type (2); the rest are only moved, all inside the 30 × 31 map.
		items [1].setPosition (9, 1);
		items [2].setPosition (5, 8);
		items [3].setPosition (5, 11);
		items [4].setPosition (2, 21);
		items [5].setPosition (5, 16);
		items [6].setPosition (14, 28);
		items [7].setPosition (24, 22);
		items [8].setPosition (27, 22);
		items [9].setPosition (17, 13);
		items [10].setPosition (20, 13);
		items [11].setPosition (27, 8);
		items [12].setPosition (27, 11);
		items [13].setPosition (5, 1);
		items [14].setPosition (21, 1);
		items [15].setPosition (26, 1);
		
		// Triggers are defined here
		triggers [0].configure (3, 15, 9);
		triggers [1].configure(1, 14, 22);
		
		
	}
	
	
	public int classifyTiles (int l, int u, int s)
	{
		int materialLevel;
		
		// Returns 0 only when all three values are at least 35: (35, 40, 50) gives 0, (34, 40, 50)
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
