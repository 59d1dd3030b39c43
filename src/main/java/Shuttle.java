/**
 * Slides an enemy horizontally from its base point: each advance moves curX one pixel from baseX
 * toward baseX + range and back, idling one call at each end, while curY stays fixed.
 */
public class Shuttle {
	private int kind;
	public int curX;
	public int curY;
	public int range;
	private int baseX;
	private int baseY;
	private byte state = 1;
	private int offset = 0;

	public Shuttle() {
	}

	public final void init(int kindInit, int runLen, int sx, int sy) {
		state = 1;
		offset = 0;
		kind = kindInit;
		range = runLen;
		baseX = sx;
		baseY = sy;
		curX = baseX;
		curY = baseY;
		/* A zero range leaves the shuttle disabled. */
		enabled = range;
	}

	public final void advance() {
		if (state == 1) {
			if (range > offset) {
				offset++;
				curX = baseX + offset;
			} else
				state ^= 1;
		} else if (offset > 0) {
			offset--;
			curX = baseX + offset;
		} else
			state ^= 1;
	}

	public int enabled;
}
