package unnamed;

/**
 * The bound-card payment screen on a 320x480 screen.
 */
public class LayoutMediumScreen extends LayoutLargeScreen {
	public LayoutMediumScreen() {
		scale = 0.67f;
		prefix = ResourcePrefixes.mediumScreen;
	}
}
