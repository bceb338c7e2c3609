package unnamed;

/**
 * The order details screen on a 320x480 screen.
 */
public class OrderInfoLayoutMedium extends OrderInfoLayoutLarge {
	public OrderInfoLayoutMedium() {
		scale = 0.67f;
		prefix = ResourcePrefixes.MEDIUM;
	}
}
