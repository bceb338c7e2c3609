package unnamed;

/**
 * The pay-way screen on a 320x480 screen.
 */
public class Layout320x480Builder extends LayoutDefaultBuilder {
	public Layout320x480Builder() {
		scale = 0.67f;
	}

	@Override
	protected String prefix() {
		return ResourcePrefixes.mediumScreen;
	}
}
