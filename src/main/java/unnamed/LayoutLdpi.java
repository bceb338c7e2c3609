package unnamed;

/**
 * The account login screen on a 240x320 screen.
 */
public class LayoutLdpi extends LayoutMdpi {
	public LayoutLdpi() {
		scale = 0.5f;
		prefix = ResourcePrefixes.ldpi;
	}
}
