package unnamed;

/**
 * A row of the papers type list on a 240x320 screen.
 */
public class PapersItemTiny extends PapersItemLarge {
	public PapersItemTiny() {
		scale = 0.5f;
	}
}
