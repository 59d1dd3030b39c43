/**
 * Holds a tile position and a type; contains tests a pixel point against a 20-pixel box at that
 * tile and reports a hit only for types 1 and 2.
 */
public class Hitbox {

	public int type = 1;
	public int state = 0;

	public int tileX;
	public int tileY;

	public final void setPosition(int posX, int posY)
	{
		tileX = posX;
		tileY = posY;		
	}

	public final void setPositionAndType (int posX, int posY, int collType)
	{
		tileX = posX;
		tileY = posY;
		type = collType;
	}
	
	public final boolean contains (int x, int y)
	{
		// Tile position in pixels
		int dx = (tileX << 3);
		int dy = (tileY << 3);
		
		
		// Shifting by 3 multiplies by 8, so tile (2, 3) puts the corner at (16, 24); a hit needs
		// 16 < x < 36 and 24 < y < 44, and points on the edges miss.
		if ((x > (dx)) && (x < (dx + 20)) &&
				(y > (dy)) && (y < (dy + 20))
				&& ((type == 1) || (type == 2))
			 )
		{
			return true;
		}
		else
		{
			return false;
		}
	}
}
