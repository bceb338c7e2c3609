package unnamed;

/**
 * A row of the papers type list on a 320x480 screen.
 */
public class PapersItemMedium extends PapersItemLarge {
	public PapersItemMedium() {
		scale = 0.67f;
	}
}
