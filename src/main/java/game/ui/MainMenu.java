/*
 * Fills the list screen with eight main-menu entries, each pairing an id and a title with the
 * action run when chosen.
 */
package game.ui;

public final class MainMenu implements Action {

	MainMenu() {
		super();
	}

	public final void perform() {
		// The ids do not follow the array positions; for example, "Bạn bè" sits at index 1 but has
		// id 5. Ids 0 to 7 each appear once.
		AppMain
				.getListScreen()
				.setItems(
						new MenuItem[] {
								new MenuItem(0, "Bản thân",
										new ShowOwnInfoAction(this, "Chọn")),
								new MenuItem(5, "Bạn bè",
										new ShowFriendsAction(this, "Chọn")),
								new MenuItem(2, "Trò chơi",
										new ShowGamesAction(this, "Chọn")),
								new MenuItem(1, "Tin nhắn",
										new ShowInboxAction(this, "Chọn")),
								new MenuItem(4, "Q.Lý win",
										new ShowAccountAction(this, "Chọn")),
								new MenuItem(3, "Cửa hàng",
										new ShowShopAction(this, "Chọn")),
								new MenuItem(6, "Cấu hình",
										new ShowOptionsAction(this, "Chọn")),
								new MenuItem(7, "Xếp hạng",
										new ShowRankingAction(this, "Chọn")) });

	}
}
