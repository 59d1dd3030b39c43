/**
 * Supplies one level's data: the constructor loads a 21-by-51 map and sets the start position,
 * buildEnemies configures four plant slots and six movers, buildCollectibles places sixteen items
 * and two triggers, and classifyTiles returns 0 or 1 against a threshold of 14. The enemy, item
 * and trigger arrays come from the Level base class.
 */
public class Level11 extends Level {

	public Level11()
	{
		// The size argument equals mapWidth × mapHeight, 21 × 51 = 1071; change them together when
		// resizing the map.
		loadMap ("/data/level11.bin", 1071);
		
		mapWidth = 21;
		mapHeight = 51;
		
		startX = 19;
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
		movers [0].init (2, 3); movers[0].addWaypoint (72, 20); movers[0].addWaypoint (72, 64); movers[0].addWaypoint (135, 64); movers[0].addWaypoint (135, 20);
		// Each mover given waypoints here gets one more point than its second init argument: init
		// (2, 3) is followed by four points. Movers 4 and 5 get none.
		movers [1].init (2, 3); movers[1].addWaypoint (72, 96); movers[1].addWaypoint (135, 96); movers[1].addWaypoint (135, 140); movers[1].addWaypoint (72, 140);
		movers [2].init (2, 3); movers[2].addWaypoint (72, 164); movers[2].addWaypoint (72, 208); movers[2].addWaypoint (135, 208); movers[2].addWaypoint (135, 164);
		movers [3].init (2, 3); movers[3].addWaypoint (72, 248); movers[3].addWaypoint (135, 248); movers[3].addWaypoint (135, 292); movers[3].addWaypoint (72, 292);
		movers [4].init (0, 0);
		movers [5].init (0, 0);
	}
	
	// Places items and triggers
	public void buildCollectibles()
	{
		// Items are defined here
		items [0].setPositionAndType (1, 4, 2);
		// Only item 0 is given a type (2); the other fifteen are only moved. All positions stay
		// within the 21 × 51 map, e.g. (17, 37).
		items [1].setPosition (13, 4);
		items [2].setPosition (10, 7);
		items [3].setPosition (17, 7);
		items [4].setPosition (14, 10);
		items [5].setPosition (10, 14);
		items [6].setPosition (17, 14);
		items [7].setPosition (14, 17);
		items [8].setPosition (1, 16);
		items [9].setPosition (10, 20);
		items [10].setPosition (17, 20);
		items [11].setPosition (1, 26);
		items [12].setPosition (10, 26);
		items [13].setPosition (14, 30);
		items [14].setPosition (1, 37);
		items [15].setPosition (17, 37);
		
		// Triggers are defined here
		triggers [0].configure (3, 14, 14);
		triggers [1].configure (3, 14, 36);
	}
	
	public int classifyTiles (int l, int u, int s)
	{
		int materialLevel;
		
		// Returns 0 only when all three values are at least 14: (14, 20, 30) gives 0, while (13,
		// 50, 50) gives 1.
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
