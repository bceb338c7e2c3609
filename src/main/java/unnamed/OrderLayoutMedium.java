package unnamed;

/**
 * The order confirmation screen on a 320x480 screen.
 */
public class OrderLayoutMedium extends OrderLayoutLarge {
	public OrderLayoutMedium() {
		scale = 0.67f;
		prefix = ResourcePrefixes.MEDIUM;
	}
}
