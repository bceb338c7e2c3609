package unnamed;

/**
 * What the card screens have open over their form: the number pad (overlayShown) and the bank
 * panel (panelOpen).
 */
public class BindConfig {
	public static boolean overlayShown;
	public static boolean panelOpen;
}
