package unnamed;

/**
 * The bound cards screen on a 240x320 screen.
 */
public class LayoutSmall extends LayoutLarge {
	public LayoutSmall() {
		scale = 0.5f;
		prefix = ResourcePrefixes.SMALL;
	}
}
