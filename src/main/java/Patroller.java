// Enemy that walks a looping list of waypoints.
public class Patroller {
	public int posX;
	public int posY;
	/* Non-zero while touching the patroller costs a life. */
	public int enabled;
	public int visible;
	private int capacity;
	private int cursor;
	private int seqLen;
	private byte alt;
	private byte state;
	private byte idx;
	private int[] xs;
	private int[] ys;
	private final byte RADIUS = 6;

	public Patroller() {
		cursor = 0;
		seqLen = 0;
		alt = 0;
		state = 2;
		idx = 0;
	}

	/**
	 * maxIdx is the last waypoint index, so the arrays hold maxIdx + 1 points. posX and posY are
	 * not reset here.
	 */
	public final void init(int enabledFlag, int maxIdx) {
		cursor = 0;
		seqLen = 0;
		alt = 0;
		state = 2;
		idx = 0;
		visible = enabledFlag;
		capacity = maxIdx;
		enabled = visible;
		xs = new int[capacity + 1];
		ys = new int[capacity + 1];
	}

	/**
	 * The first waypoint is also the start position. Calls past capacity are ignored.
	 */
	public final void addWaypoint(int nx, int ny) {
		if (idx == 0) {
			posX = nx;
			posY = ny;
		}
		if (idx <= capacity) {
			xs[idx] = nx;
			ys[idx++] = ny;
		}
	}

	/* Moves one pixel toward the next waypoint: horizontally when both share a row, otherwise vertically. */
	public final void advance() {
		// Consecutive waypoints must share a row or column. On reaching b the cursor moves on
		// without moving the patroller, so each waypoint costs one still tick.
		int a = cursor;
		int b = (capacity == cursor) ? 0 : cursor + 1;
		if (ys[a] == ys[b]) {
			if (posX < xs[b])
				posX++;
			else if (posX > xs[b])
				posX--;
			else if (cursor < capacity)
				cursor++;
			else
				cursor = 0;
		} else if (posY < ys[b])
			posY++;
		else if (posY > ys[b])
			posY--;
		else if (cursor < capacity)
			cursor++;
		else
			cursor = 0;
	}
}
