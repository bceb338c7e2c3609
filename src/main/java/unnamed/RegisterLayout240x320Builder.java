package unnamed;

/**
 * The card-holder registration screen on a 240x320 screen.
 */
public class RegisterLayout240x320Builder extends RegisterLayoutDefaultBuilder {
	public RegisterLayout240x320Builder() {
		scale = 0.5f;
		prefix = ResourcePrefixes.smallScreen;
	}
}
