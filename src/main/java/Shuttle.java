public class Shuttle {
	private int kind;
	public int curX;
	public int curY;
	public int range;
	private int baseX;
	private int baseY;
	private byte state = 1;
	private int alt = 0;

	public Shuttle() {
	}

	public final void init(int stateInit, int runLen, int sx, int sy) {
		state = 1;
		alt = 0;
		kind = stateInit;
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
			if (range > alt) {
				alt++;
				curX = baseX + alt;
			} else
				state ^= 1;
		} else if (alt > 0) {
			alt--;
			curX = baseX + alt;
		} else
			state ^= 1;
	}

	public int enabled;
}
