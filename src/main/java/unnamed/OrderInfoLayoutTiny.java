package unnamed;

/**
 * The order details screen on a 240x320 screen.
 */
public class OrderInfoLayoutTiny extends OrderInfoLayoutLarge {
	public OrderInfoLayoutTiny() {
		scale = 0.5f;
		prefix = ResourcePrefixes.SMALL;
	}
}
