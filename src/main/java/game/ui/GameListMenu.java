package game.ui;

public final class GameListMenu implements Action {

	GameListMenu() {
		super();
	}

	public final void perform() {

		// The ids 3, 7, 1 and 5 are the ones the GameLauncher request methods pass to open.
		AppMain
				.getChatScreen()
				.setItems(
						new GameListItem[] {
								new GameListItem(3, "Trò chơi Tiến Lên"),
								new GameListItem(7, "Trò chơi Phỏm"),
								new GameListItem(1, "Trò chơi Caro"),
								new GameListItem(5, "Trò chơi Cờ tướng") });

	}
}
