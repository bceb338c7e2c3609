package unnamed;

/**
 * The account login screen on a 320x480 screen.
 */
public class LayoutHdpi extends LayoutMdpi {
	public LayoutHdpi() {
		scale = 0.67f;
		prefix = ResourcePrefixes.hdpi;
	}
}
