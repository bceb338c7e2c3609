package unnamed;

/**
 * The registration screen on a 320x480 screen.
 */
public class RegisterLayoutMedium extends RegisterLayoutLarge {
	public RegisterLayoutMedium() {
		scale = 0.67f;
		prefix = ResourcePrefixes.mediumScreenPrefix;
	}
}
