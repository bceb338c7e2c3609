package unnamed;

/**
 * The bound-card payment screen on a 240x320 screen.
 */
public class LayoutSmallScreen extends LayoutLargeScreen {
	public LayoutSmallScreen() {
		scale = 0.5f;
		prefix = ResourcePrefixes.smallScreen;
	}
}
