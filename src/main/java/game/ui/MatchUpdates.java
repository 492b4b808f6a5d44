/*
 * Applies incoming match events to the shared GameState held by GameLauncher and to AppMain's
 * local player. setupBoard creates that state if absent and must run first, because every other
 * handler dereferences GameLauncher.getGameState() without a null check. Most handlers drop an
 * event whose tableId or roundId differ from the state's. onPieceMoved and onPointsChanged also
 * require DisplayManager.isGameActive, though onPointsChanged applies the local player's own
 * changes regardless. onRoundStarted may answer the server with a message of type 53.
 */
package game.ui;

import java.util.Vector;

public final class MatchUpdates {
    public static void setupBoard(byte tableId, byte roundId, int currentPlayer,
            int turnIndex, Vector players) {
        // Sitting down from the room screen closes its wait message; a table already shown keeps its dialog.
        if (!DisplayManager.isCurrent(GameLauncher.getGameState())) {
            DisplayManager.clearDialog();
        }
        // Created lazily, so later tables reuse the same object; an existing state is set up again
        // rather than replaced.
        if (GameLauncher.getGameState() == null) {
            GameLauncher.setGameState(new GameState());
        }
        GameLauncher.getGameState().setup(tableId, roundId, currentPlayer,
                turnIndex, players);
        GameLauncher.getGameState().setPhase(1);
        BusyGuard.setBusy(true);
        ImageUtil.clearCache();
        // These flags are set after setup() so they override whatever it left: a fresh board has
        // started with no move pending.
        GameLauncher.getGameState().started = true;
        GameLauncher.getGameState().awaitingMove = false;
        // Marks the seat whose id equals currentPlayer as selected and copies that seat's points
        // to the local player. Other seats' selected flags are not cleared here, and
        // getLocalPlayer() must be non-null.
        for (int i = 0; i < players.size(); i++) {
            DataHolder p = (DataHolder) players.elementAt(i);
            if (p.id == currentPlayer) {
                p.selected = true;
            }
            if (p.id == AppMain.getLocalPlayer().id) {
                AppMain.getLocalPlayer().points = p.points;
            }
        }
        GameLauncher.getGameState().setBoardEnabled(false);
        // The table is set up: the hub's release frees the guard taken above.
        AppMain.unblock();
    }

    /**
     * Clears selection on all players, then sets state 3 on the one matching playerId. A playerId
     * that is not seated leaves everyone deselected and no state changed.
     */
    public static void setTurnState(int playerId, int state) {
        GameLauncher.getGameState().started = true;
        GameLauncher.getGameState().setActivePlayer(playerId);
        GameLauncher.getGameState().setStep(state);
        GameState gs = GameLauncher.getGameState();
        for (int i = 0; i < gs.players.size(); i++) {
            Player p = (Player) gs.players.elementAt(i);
            p.selected = false;
        }
        for (int i = 0; i < GameLauncher.getGameState().players.size(); i++) {
            DataHolder p = (DataHolder) GameLauncher.getGameState().players
                    .elementAt(i);
            if (p.id == playerId) {
                p.state = 3;
            }
        }
    }

    /**
     * Only the matching player's selected flag changes; the others keep theirs. A dialog is closed
     * only when the change concerns the local player.
     */
    public static void setPieceSelected(int playerId, boolean selected) {
        if (playerId == AppMain.getLocalPlayer().id) {
            DisplayManager.clearDialog();
        }
        GameState gs = GameLauncher.getGameState();
        boolean sel = selected;
        int pid = playerId;
        for (int i = 0; i < gs.players.size(); i++) {
            Player p = (Player) gs.players.elementAt(i);
            if (p.id == pid) {
                p.selected = sel;
            }
        }
    }

    /**
     * Unlike the other handlers this is an instance method, since the kick dialog's
     * TableListCommand takes this as its owner. The player is removed before the dialog is shown,
     * and only the local player sees it.
     */
    public final void onPlayerKicked(byte tableId, byte roundId, int playerId) {
        if (GameLauncher.getGameState().roundId != roundId) {
            return;
        }
        if (GameLauncher.getGameState().tableId != tableId) {
            return;
        }
        GameLauncher.getGameState().removePlayer(playerId);
        if (playerId == AppMain.getLocalPlayer().id) {
            GameLauncher.showDialog("B\u1ea1n b\u1ecb kick b\u1edfi ch\u1ee7 b\u00e0n",
                    null, new TableListCommand(this, "OK"),
                    null);
        }
    }

    public static void onRoundStarted(byte tableId, byte roundId,
            Vector players, int activePlayerId, byte roundNumber) {
        // Cleared before the table and round checks, so even a stale event closes the dialog.
        DisplayManager.clearDialog();
        if (GameLauncher.getGameState().tableId != tableId) {
            return;
        }
        if (GameLauncher.getGameState().roundId != roundId) {
            return;
        }
        // Everyone is deselected before startRound receives the new player list.
        for (int i = 0; i < GameLauncher.getGameState().players.size(); i++) {
            DataHolder p = (DataHolder) GameLauncher.getGameState().players
                    .elementAt(i);
            p.selected = false;
        }
        GameLauncher.getGameState().startRound(activePlayerId, roundNumber,
                players);
        // When Legality.isValid accepts the players and the started flag, sends message 53
        // carrying roundId and then tableId, one byte each, in that order.
        if (Legality.isValid(players, (GameLauncher.getGameState()).started)) {
            NetworkManager networkManager = NetworkManager.getInstance();
            Message message = new Message(53);
            try {
                message.writer().writeByte(roundId);
                message.writer().writeByte(tableId);
            } catch (Exception e) {
            }
            networkManager.connection.send(message);
        }
    }

    public static void onPieceMoved(byte tableId, byte roundId, int playerId,
            byte state, int oldPosition, int newPosition) {
        if (!DisplayManager
                .isGameActive(GameLauncher.getGameState())) {
            return;
        }
        if (GameLauncher.getGameState().roundId != roundId) {
            return;
        }
        if (GameLauncher.getGameState().tableId != tableId) {
            return;
        }
        GameState gs = GameLauncher.getGameState();
        int pos = newPosition;
        int old = oldPosition;
        byte st = state;
        int pid = playerId;
        // Visits seats in turn order, mapping each of the first four turnOrder entries to a
        // players index. turnOrder must hold at least four valid indexes into players.
        for (int i = 0; i < 4; i++) {
            int idx = gs.turnOrder[i];
            java.lang.Object obj = gs.players.elementAt(idx);
            Player p = (Player) obj;
            if (p.id == pid) {
                p.state = st;
                p.selected = false;
                // newPosition is an offset added to the current position and clamped at 0:
                // position 2 with newPosition -5 gives 0, not -3. oldPosition is added to points.
                int np = p.getPosition() + pos;
                if (np < 0) {
                    np = 0;
                }
                p.setPosition(np);
                p.points += old;
                if (p.id == AppMain.getLocalPlayer().id) {
                }
                // Stops at the first matching player.
                break;
            }
        }
        // The message is logged even when no player matched. It shows state plus one, so state 0
        // reads as 1.
        gs.addMessage(pid, null, new StringBuffer()
                .append("Tới ")
                .append(st + 1)
                .toString());
    }

    public static void onBoardReceived(int currentPlayerId, byte[] boardData) {
        // Flags are cleared and the board reset before loading. A currentPlayerId of -1 leaves the
        // board empty after the reset.
        GameLauncher.getGameState().awaitingMove = false;
        GameLauncher.getGameState().started = false;
        GameLauncher.getGameState().reset();
        if (currentPlayerId != -1) {
            GameLauncher.getGameState().loadBoard(currentPlayerId, boardData);
        }
    }

    public static void onPointsChanged(byte tableId, byte roundId,
            int playerId, int delta, String message) {
        // A zero delta is dropped before any check, so it adds neither a message nor floating
        // text.
        if (delta == 0) {
            return;
        }
        if (GameLauncher.getGameState().roundId == roundId) {
            if (GameLauncher.getGameState().tableId == tableId) {
                // Another player's change applies only while the game is active; the local
                // player's own change always applies once the table and round match.
                if (DisplayManager
                        .isGameActive(GameLauncher.getGameState())
                        || playerId == AppMain.getLocalPlayer().id) {
                    String playerName = "";
                    // The local total is raised separately from the seat entry, so both advance by
                    // delta.
                    if (AppMain.getLocalPlayer().id == playerId) {
                        AppMain.getLocalPlayer().points += delta;
                    }
                    for (int i = 0; i < GameLauncher.getGameState().players
                            .size(); i++) {
                        DataHolder p = (DataHolder) GameLauncher
                                .getGameState().players.elementAt(i);
                        if (p.id == playerId) {
                            p.points += delta;
                            playerName = p.name;
                        }
                    }
                    // An empty name means no seated player matched, so nothing is shown. A matched
                    // player whose name is empty is skipped the same way.
                    if (!(playerName.equals(""))) {
                        GameLauncher.getGameState().addMessage(playerId, null,
                                message);
                        // A positive delta gets an explicit plus sign: 5 shows "+5", while -3
                        // shows "-3" because the minus comes from the number itself.
                        GameLauncher.getGameState()
                                .addFloatingText(
                                        playerId,
                                        delta > 0 ? new StringBuffer()
                                                .append("+")
                                                .append(delta)
                                                .toString()
                                                : new StringBuffer()
                                                        .append("")
                                                        .append(delta)
                                                        .toString());
                    }
                }
            }
        }
    }

    public static void onGameEnded(byte tableId, byte roundId,
            GameEndInfo info) {
        DisplayManager.clearDialog();
        // The reset and board load happen only for the current table and round.
        if (GameLauncher.getGameState().tableId == tableId) {
            if (GameLauncher.getGameState().roundId == roundId) {
                GameState gameState = GameLauncher.getGameState();
                GameEndInfo endInfo = info;
                gameState.reset();
                // Null data leaves the board reset and empty.
                if (endInfo.data != null) {
                    gameState.loadBoard(endInfo.playerId, endInfo.data);
                }
                gameState.addMessage(endInfo.playerId, null, "Tới trắng");
            }
        }
        // These state updates run for every ended game, even when the table or round differ:
        // info.playerId gets state 4 and everyone else gets 3. info must be non-null.
        for (int i = 0; i < GameLauncher.getGameState().players.size(); i++) {
            DataHolder p = (DataHolder) GameLauncher.getGameState().players
                    .elementAt(i);
            if (p.id == info.playerId) {
                p.state = 4;
            } else {
                p.state = 3;
            }
        }
    }
}
