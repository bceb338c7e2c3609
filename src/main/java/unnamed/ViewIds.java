package unnamed;

/**
 * Ids of the title bar buttons that every card-pay screen's layout has.
 */
public class ViewIds {
	public static final int backButtonId = 9001;
	public static final int closeButton = backButtonId;
	public static final int BACK_BUTTON = backButtonId;
	public static final int BACK_BUTTON_ID = backButtonId;
	public static final int helpButton = 9002;
}
