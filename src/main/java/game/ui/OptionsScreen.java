/*
 * Builds a one-row settings screen. The row toggles the vibration byte in a lazily loaded static
 * array, saves it through ImageStore under "settings" and relabels itself.
 */
package game.ui;

/**
 * The settings: vibration on or off. Fire on the row switches it; the setting is saved in the
 * record store as "settings".
 */
public final class OptionsScreen extends BaseScreen {

	/** The settings; slot 1 is the vibration level, 0 for off. */
	private static byte[] settings;

	public OptionsScreen() {
		super();
		title = "C\u1ea5u h\u00ecnh";
		items.addElement(new ActionBase("") {
			public void perform() {
				// Flips slot 1 between 0 and 1; any other stored value, such as 5, becomes 0 on
				// the flip because only 0 turns into 1.
				getSettings()[1] = (byte) (getSettings()[1] == 0 ? 1 : 0);
				try {
					ImageStore.put("settings", String.valueOf(getSettings()[1]));
				} catch (Exception e) {
					e.printStackTrace();
				}
				label = rowLabel();
				DisplayManager.refresh();
			}
		});
		((ActionBase) items.elementAt(0)).label = rowLabel();
	}

	/**
	 * The settings, read from the record store on first use; vibration is on when nothing is saved.
	 */
	public static byte[] getSettings() {
		if (settings == null) {
			settings = new byte[] { 0, 1 };
			final String saved = ImageStore.get("settings");
			if (saved != null && saved.length() > 0) {
				// Only the first character is read, as a digit, so a saved "1" gives 1 and "0"
				// gives 0.
				settings[1] = (byte) (saved.charAt(0) - '0');
			}
		}
		return settings;
	}

	private static String rowLabel() {
		return "Rung: " + (getSettings()[1] == 0 ? "T\u1eaft" : "B\u1eadt");
	}
}
