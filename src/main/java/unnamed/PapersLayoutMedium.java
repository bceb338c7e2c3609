package unnamed;

/**
 * The papers type screen on a 320x480 screen.
 */
public class PapersLayoutMedium extends PapersLayoutLarge {
	public PapersLayoutMedium() {
		scale = 0.67f;
		prefix = ResourcePrefixes.MEDIUM;
	}
}
