package unnamed;

/**
 * Name prefixes of the skin images for the small (240x320) and medium (320x480) screens; larger
 * screens use the names without prefix.
 */
public class ResourcePrefixes {
	public static final String ldpi = "small_";
	public static final String SMALL = ldpi;
	public static final String smallScreen = ldpi;
	public static final String prefix240x320 = ldpi;
	public static final String smallScreenPrefix = ldpi;

	public static final String hdpi = "medium_";
	public static final String MEDIUM = hdpi;
	public static final String mediumScreen = hdpi;
	public static final String prefix320x480 = hdpi;
	public static final String mediumScreenPrefix = hdpi;

	/** True for a value that was filled in. */
	public static boolean isValid(String value) {
		return value != null && value.trim().length() > 0;
	}
}
