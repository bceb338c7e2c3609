package unnamed;

/**
 * The order confirmation screen on a 240x320 screen.
 */
public class OrderLayoutSmall extends OrderLayoutLarge {
	public OrderLayoutSmall() {
		scale = 0.5f;
		prefix = ResourcePrefixes.SMALL;
	}
}
