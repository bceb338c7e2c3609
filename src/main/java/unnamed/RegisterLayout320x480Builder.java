package unnamed;

/**
 * The card-holder registration screen on a 320x480 screen.
 */
public class RegisterLayout320x480Builder extends RegisterLayoutDefaultBuilder {
	public RegisterLayout320x480Builder() {
		scale = 0.67f;
		prefix = ResourcePrefixes.mediumScreen;
	}
}
