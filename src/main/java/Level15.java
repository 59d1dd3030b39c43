/**
 * Supplies one level's data: the constructor loads a 33-by-37 map and sets the start, buildEnemies
 * configures four plant slots and six movers, buildCollectibles places sixteen items and two
 * triggers, and classifyTiles returns 0 or 1 against a threshold of 41.
 */
public class Level15 extends Level {

	public Level15()
	{
		// The size argument equals mapWidth × mapHeight, 33 × 37 = 1221; keep them in step.
		loadMap ("/data/level15.bin", 1221);
		
		mapWidth = 33;
		mapHeight = 37;
		
		startX = 28;
		startY = 24;
	}
		
	// Sets up the plants and the jarheads
	public void buildEnemies()
	{
		plants [0].init (1, 0, 1, 1);
		plants [1].init (1, 0, 1, 1);
		plants [2].init (1, 0, 1, 1);
		plants [3].init (1, 0, 1, 1);
		
		// Setup the jarheads
		movers [0].init (0, 1); // ID 0		
		// Each mover that gets waypoints gets one more point than its second init argument: 1 with
		// two points for movers 1, 3 and 4, 3 with four for movers 2 and 5. Mover 0 gets no
		// points.
		movers [1].init (2, 1); // ID 1
		movers [1].addWaypoint (236, 16);
		movers [1].addWaypoint (130, 16);
		movers [2].init (2, 3); // ID 2
		movers [2].addWaypoint (96, 56);
		movers [2].addWaypoint (160, 56);
		movers [2].addWaypoint (160, 104);
		movers [2].addWaypoint (96, 104);		
		movers [3].init (2, 1); // ID 3
		movers [3].addWaypoint (4, 144);
		movers [3].addWaypoint (110, 144);
		movers [4].init (2, 1); // ID 4
		movers [4].addWaypoint (236, 144);
		movers [4].addWaypoint (130, 144);
		movers [5].init (2, 3); // ID 5
		movers [5].addWaypoint (96, 200);
		movers [5].addWaypoint (160, 200);
		movers [5].addWaypoint (160, 248);
		movers [5].addWaypoint (96, 248);		
	}
	
	// Places items and triggers
	public void buildCollectibles()
	{
		// Items are defined here
		items[0].setPositionAndType(16, 30, 2);
		// Many items mirror around column 16, e.g. (12, 25) with (20, 25) and (12, 18) with (20,
		// 18); only item 0 is given a type.
		items[1].setPosition(12, 25);
		items[2].setPosition(20, 25);
		items[3].setPosition(16, 22);
    items[4].setPosition(12, 18);
    items[5].setPosition(20, 18);
    items[6].setPosition(16, 14);
    items[7].setPosition(1, 9);
    items[8].setPosition(12, 10);
    items[9].setPosition(20, 10);
    items[10].setPosition(29, 9);
    items[11].setPosition(16, 6);
    items[12].setPosition(12, 2);
    items[13].setPosition(20, 2);
    items[14].setPosition(1, 29);
    items[15].setPosition(28, 29);
    
    // Triggers are defined here
    triggers [0].configure(3, 16, 26);
    triggers [1].configure(2, 2, 25);
	}
	
	public int classifyTiles (int l, int u, int s)
	{
		int materialLevel;
		
		// Returns 0 only when all three values are at least 41: (50, 45, 41) gives 0, (50, 45, 40)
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
