/*
 * Fills the server screen with five card-game entries, each pairing a title and a numeric id with
 * the action run when chosen.
 */
package game.ui;

public final class CardGameMenu implements Action {

	CardGameMenu() {
		super();
	}

	public final void perform() {
		// All five actions get this menu and the same "Chọn" string; the third and fourth titles
		// come from MessageStrings instead of fixed text.
		AppMain
				.getServerScreen()
				.setItems(
						new CardGameItem[] {
								new CardGameItem("Tiến Lên", 1,
										new OpenTienLenAction(this, "Chọn")),
								new CardGameItem("Phỏm", 0,
										new OpenPhomAction(this, "Chọn")),
								new CardGameItem(MessageStrings.getGameName(), 2,
										new ClearCacheAction(this, "Chọn")),
								new CardGameItem(MessageStrings.getWaitTitle(), 3,
										new ReleaseResourcesAction(this, "Chọn")),
								new CardGameItem("Game khác", 4,
										new OpenPlatformUrlAction(this, "Chọn")) });

	}
}
