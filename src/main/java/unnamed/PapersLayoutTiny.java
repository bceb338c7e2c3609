package unnamed;

/**
 * The papers type screen on a 240x320 screen.
 */
public class PapersLayoutTiny extends PapersLayoutLarge {
	public PapersLayoutTiny() {
		scale = 0.5f;
		prefix = ResourcePrefixes.SMALL;
	}
}
