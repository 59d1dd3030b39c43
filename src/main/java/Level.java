import java.io.DataInputStream;
import java.io.InputStream;

/* Map geometry + shared entity pool. Subclasses supply tile lookup and seed enemies/items/triggers; base class handles updates and contact tests. */
public abstract class Level {

	/**
	 * Static and shared by every level, so only one level's data is live at a time. Constructing
	 * any Level puts new objects in every pool slot.
	 */
	public static byte[] tiles;
	public static Patroller[] movers = new Patroller[6];
	public static Shuttle[] plants = new Shuttle[4];
	public static Hitbox[] items = new Hitbox[16];
	public static Powerup[] triggers = new Powerup[2];
	public static byte bonusCount;
	public static byte gearCount;
	public static byte mapWidth;
	public static byte mapHeight;
	public static int startX;
	public static int startY;

	/**
	 * Every slot gets a fresh object, so any slot a subclass leaves unconfigured keeps its default
	 * state.
	 */
	public Level() {
		for (int i = 0; i < 6; i++)
			movers[i] = new Patroller();
		for (int i = 0; i < 4; i++)
			plants[i] = new Shuttle();
		for (int i = 0; i < 16; i++)
			items[i] = new Hitbox();
		for (int i = 0; i < 2; i++)
			triggers[i] = new Powerup();
		bonusCount = 0;
		gearCount = 0;
	}

	/* Reads the level's tile map from a classpath resource. */
	public final void loadMap(String path, int size) {
		InputStream raw = this.getClass().getResourceAsStream(path);
		// tiles always gets size bytes. If the resource is missing or shorter, the exception is
		// swallowed and the unread bytes stay zero.
		tiles = new byte[size];
		try {
			new DataInputStream(raw).readFully(tiles, 0, size);
		} catch (Exception ex) {
		}
		try {
			raw.close();
		} catch (Exception ex) {
		}
	}

	public abstract void buildEnemies();
	public abstract void buildCollectibles();

	/* Advances every mover and plant by one step. */
	public static void updateMovers() {
		int i;
		for (i = 0; i < 6; i++)
			movers[i].advance();
		for (i = 0; i < 4; i++)
			plants[i].advance();
	}

	/* Applies the effect of a touched trigger; its type is cleared once used. */
	public static void checkTriggers(int px, int py) {
		for (byte i = 0; i < 2; i++)
			if (triggers[i].contains(px, py)) {
				int t = triggers[i].type;
				if (t == 1) {
					GameView.pauseTicks = 160;
					triggers[i].type = 0;
					GameView.playSound(1);
				} else if (t == 2) {
					// A life trigger is used up only when lives is 4 or less. Otherwise it stays
					// active and is tested again on the next call.
					if (GameView.lives <= 4) {
						GameView.lives++;
						triggers[i].type = 0;
						GameView.livesDirty = 1;
						GameView.playSound(1);
					}
				} else if (t == 3) {
					GameView.gaugeValue = 154;
					triggers[i].type = 0;
					GameView.hudDirty = 1;
					GameView.playSound(1);
				}
			}
	}

	/* Collects touched items: a type-2 item scores 25 and promotes the next type-1 item, others score 10. */
	public static void collectItems(int px, int py) {
		for (byte i = 0; i < 16; i++)
			if (items[i].contains(px, py)) {
				if (items[i].type == 2) {
					// The promotion runs before this item's type is cleared. This item is already
					// type 2, so the search cannot pick it.
					releaseItem();
					GameView.score += 25;
					bonusCount++;
					GameView.gearsDirty = 1;
				} else {
					GameView.score += 10;
					gearCount++;
					GameView.gearsDirty = 1;
				}
				items[i].type = 0;
				GameView.playSound(0);
			}
	}

	public static void releaseItem() {
		// Only the lowest-indexed type-1 item is promoted. With none left, nothing changes.
		for (byte i = 0; i < 16; i++)
			if (items[i].type == 1) {
				items[i].type = 2;
				return;
			}
	}

	/* Returns 1 when the point lies inside an enabled mover or plant. */
	public static byte touchesEnemy(int px, int py) {
		int i;
		int hit = 0;
		for (i = 0; i < 6; i++) {
			Patroller m = movers[i];
			// Edges are exclusive: a mover covers a 22-pixel square, a plant a 16-pixel one. Both
			// loops always run fully, so the result is only 0 or 1.
			if (px > m.posX && px < m.posX + 22 && py > m.posY && py < m.posY + 22 && m.enabled > 0)
				hit = 1;
		}
		for (i = 0; i < 4; i++) {
			Shuttle p = plants[i];
			if (px > p.curX && px < p.curX + 16 && py > p.curY && py < p.curY + 16 && p.enabled > 0)
				hit = 1;
		}
		return (byte) hit;
	}

	public abstract int classifyTiles(int center, int top, int bottom);

	/* Reads the tile at the point and its two neighbours: above and below when vertical is 0, right and left otherwise. */
	public final int sampleTiles(int px, int py, int vertical) {
		byte t0;
		byte t1;
		byte t2;
		if (vertical == 0) {
			// Pixels map to 8-pixel tiles. With mapWidth 30, point (79, 50) reads index 9 + 6 * 30
			// = 189. The point must stay a tile inside the map, or a neighbour read falls off it.
			t0 = tiles[(px >> 3) + (py >> 3) * mapWidth];
			t1 = tiles[(px >> 3) + (py - 8 >> 3) * mapWidth];
			t2 = tiles[(px >> 3) + (py + 8 >> 3) * mapWidth];
		} else {
			t0 = tiles[(px >> 3) + (py >> 3) * mapWidth];
			t1 = tiles[(px + 8 >> 3) + (py >> 3) * mapWidth];
			t2 = tiles[(px - 8 >> 3) + (py >> 3) * mapWidth];
		}
		return classifyTiles(t0, t1, t2);
	}
}
