class Powerup {
	public int type;
	public int tileX;
	public int tileY;
	/* Two power-ups a level as type, tile x, tile y; each level places its own in buildCollectibles. */
	private final static byte[] levelPowerups = { 1, 16, 17, 0, 0, 0, 3, 15, 9, 1, 14, 22, 1, 11, 16, 0, 0, 0, 1, 21, 18,
			0, 0, 0, 0, 0, 0, 2, 26, 1, 0, 0, 0, 1, 14, 14, 0, 0, 0, 0, 0, 0, 3, 2, 12, 1, 17, 33, 0, 0, 0, 0, 0, 0, 1,
			9, 13, 2, 18, 48, 3, 14, 14, 3, 14, 36, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3, 24, 29, 0, 0, 0, 3, 16, 26,
			2, 2, 25, 0, 0, 0, 2, 25, 32, 3, 23, 30, 3, 5, 15, 0, 0, 0, 0, 0, 0 };

	public final void configure(int kind, int tx, int ty) {
		type = kind;
		tileX = tx;
		tileY = ty;
	}

	/**
	 * The box spans 16 pixels from tile * 8, with exclusive edges. Tile (16, 17) matches x 129 to
	 * 143 and y 137 to 151. Type 0 never matches.
	 */
	public final boolean contains(int px, int py) {
		return px > tileX * 8 && px < tileX * 8 + 16 && py > tileY * 8 && py < tileY * 8 + 16 && type > 0;
	}
}
