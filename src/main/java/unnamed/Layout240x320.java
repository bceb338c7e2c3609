package unnamed;

/**
 * The card payment screen on a 240x320 screen.
 */
public class Layout240x320 extends DefaultLayout {
	public Layout240x320() {
		scale = 0.5f;
		prefix = ResourcePrefixes.prefix240x320;
	}
}
