package unnamed;

/**
 * The bound cards screen on a 320x480 screen.
 */
public class LayoutMedium extends LayoutLarge {
	public LayoutMedium() {
		scale = 0.67f;
		prefix = ResourcePrefixes.MEDIUM;
	}
}
