package unnamed;

/**
 * The registration screen on a 240x320 screen.
 */
public class RegisterLayoutSmall extends RegisterLayoutLarge {
	public RegisterLayoutSmall() {
		scale = 0.5f;
		prefix = ResourcePrefixes.smallScreenPrefix;
	}
}
