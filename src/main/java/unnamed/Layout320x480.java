package unnamed;

/**
 * The card payment screen on a 320x480 screen.
 */
public class Layout320x480 extends DefaultLayout {
	public Layout320x480() {
		scale = 0.67f;
		prefix = ResourcePrefixes.prefix320x480;
	}
}
