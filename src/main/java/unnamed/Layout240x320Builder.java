package unnamed;

/**
 * The pay-way screen on a 240x320 screen.
 */
public class Layout240x320Builder extends LayoutDefaultBuilder {
	public Layout240x320Builder() {
		scale = 0.5f;
	}

	@Override
	protected String prefix() {
		return ResourcePrefixes.smallScreen;
	}
}
