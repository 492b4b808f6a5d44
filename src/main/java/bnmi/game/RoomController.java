/*
 * Applies server room and board events to the shared RoomState and Board singletons, all through
 * static methods except onKicked. openRoom fills RoomState with board type and id, players and the
 * owner's slot, then locks input and switches to tab 1; refreshRoom, setReady and resetReady later
 * change those players and call refresh. closeBoard, updateBoard, moveBoard, finishGame and
 * endGame act only when the event's type and id match the Board's own, while startBoard overwrites
 * them. updateScores applies per-player score and coin deltas and shows the entries as a list, or
 * sets the display to null when there are none.
 */
package bnmi.game;

import java.util.Vector;

public final class RoomController {
   public static void openRoom(byte boardType, byte boardId, int ownerId, int selected, Vector players) {
      Display.back();
      RoomState room;
      (room = RoomState.getInstance()).boardType = boardType;
      room.boardId = boardId;
      room.selected = selected;
      room.players = players;
      room.setSlot(ownerId);

      // Sets cursor to the first player whose id is the local user's; if none matches, cursor
      // keeps its previous value.
      for(int i = 0; i < players.size(); ++i) {
         if (((Player)players.elementAt(i)).id == AppController.getInstance().id) {
            room.cursor = i;
            break;
         }
      }

      // A new RoomMenu replaces any earlier one each time a room opens.
      room.menu = new RoomMenu(room, "Menu");

      // The player whose id equals ownerId is marked ready; all others keep the ready flag they
      // arrived with.
      for(int i = 0; i < players.size(); ++i) {
         Player player;
         if ((player = (Player)players.elementAt(i)).id == ownerId) {
            player.ready = true;
         }
      }

      InputLock.setLocked(true);
      RoomState.getInstance().setTab(1);
   }

   /**
    * An active board is closed before the player is removed, then the slot is set and the room
    * redrawn; the vibration happens in every case.
    */
   public static void refreshRoom(int playerId, int slot) {
      if (Board.getInstance().active) {
         Board.getInstance().close();
      }

      RoomState.getInstance().removePlayer(playerId);
      RoomState.getInstance().setSlot(slot);
      RoomState.getInstance().refresh();
      AppController.vibrateAlert();
   }

   /**
    * For the local player the display goes back; for anyone else the device vibrates instead. The
    * loop has no break, so every player with that id is updated, and only a true flag adds the
    * name followed by "đã sẵn sàng." to the messages.
    */
   public static void setReady(int playerId, boolean ready) {
      if (playerId == AppController.getInstance().id) {
         Display.back();
      } else {
         AppController.vibrateAlert();
      }

      RoomState room = RoomState.getInstance();

      for(int i = 0; i < room.players.size(); ++i) {
         Player player;
         if ((player = (Player)room.players.elementAt(i)).id == playerId) {
            player.ready = ready;
            if (player.ready) {
               RoomState.addMessage(playerId, player.name + " đã sẵn sàng.");
            }
         }
      }
      room.refresh();

   }

   public static void resetReady(byte boardType, byte boardId, int selected) {
      // Vibrates even for another board; only a matching type and id updates selected and clears
      // every ready flag.
      AppController.vibrateAlert();
      if (RoomState.getInstance().boardType == boardType && RoomState.getInstance().boardId == boardId) {
         RoomState.getInstance().selected = selected;

         for(int i = 0; i < RoomState.getInstance().players.size(); ++i) {
            ((Player)RoomState.getInstance().players.elementAt(i)).ready = false;
         }
         RoomState.getInstance().refresh();

      }
   }

   /**
    * An instance method because ListTablesAction takes this controller. A matching board removes
    * the player, and only the local user's removal shows the kick dialog.
    */
   public final void onKicked(byte boardType, byte boardId, int playerId) {
      if (RoomState.getInstance().boardType == boardType && RoomState.getInstance().boardId == boardId) {
         RoomState.getInstance().removePlayer(playerId);
         if (playerId == AppController.getInstance().id) {
            AppController.showOptionDialog("Bạn bị kick bởi chủ bàn", null, new ListTablesAction(this, "OK"), null);
         }
      }

   }

   public static void closeBoard(byte boardType, byte boardId, int playerId) {
      if (Board.getInstance().boardId == boardId && Board.getInstance().boardType == boardType) {
         Board.getInstance().close();
         RoomState.getInstance().refresh();
      }
   }

   /**
    * Vibrates even when the board does not match. On a match it applies the state, sets the turn
    * to the same player, then closes the board and redraws the room.
    */
   public static void updateBoard(byte boardType, byte boardId, int playerId, byte state0, byte state1, byte state2, byte state3, byte state4, byte state5) {
      AppController.vibrateAlert();
      if (Board.getInstance().boardId == boardId && Board.getInstance().boardType == boardType) {
         Board.getInstance().setState(playerId, state0, state1, state2, state3, state4, state5);
         Board.getInstance().setTurn(playerId);
         Board.getInstance().close();
         RoomState.getInstance().refresh();
      }
   }

   /**
    * A board game starts at the table: the board is opened there with the first player to move.
    */
   public static void startBoard(byte boardType, byte boardId, int firstPlayer) {
      AppController.vibrateAlert();
      Board board = Board.getInstance();
      // No match check here; these values replace the Board's, and later events are compared
      // against them.
      board.boardType = boardType;
      board.boardId = boardId;
      board.reset();
      board.setTurn(firstPlayer);
      board.first = firstPlayer;
      // refreshRoom closes the board only while active is true.
      board.active = true;
      RoomState.getInstance().refresh();
      board.show(1);
   }

   /**
    * A move during the game at this board: it is applied and the turn passes to the other player.
    */
   public static void moveBoard(byte boardType, byte boardId, int playerId, byte state0, byte state1, byte state2, byte state3, byte state4, byte state5) {
      if (Board.getInstance().boardId == boardId && Board.getInstance().boardType == boardType) {
         Board.getInstance().setState(playerId, state0, state1, state2, state3, state4, state5);
         // No break, so the turn ends on the last player in list order who is not the mover; with
         // ids 4 and 9 and mover 4 it goes to 9. If the mover is alone, the turn is unchanged.
         for (int i = 0; i < RoomState.getInstance().players.size(); ++i) {
            Player player = (Player) RoomState.getInstance().players.elementAt(i);
            if (player.id != playerId) {
               Board.getInstance().setTurn(player.id);
            }
         }
         // Only the display is refreshed; unlike updateBoard, the board stays open.
         Display.refresh();
      }
   }

   public static void finishGame(byte boardType, byte boardId) {
      if (Board.getInstance().boardId == boardId && Board.getInstance().boardType == boardType) {
         Board.getInstance().close();
         RoomState.getInstance().refresh();
      }
   }

   public static void endGame(byte boardType, byte boardId, int playerId) {
      if (Board.getInstance().boardId == boardId && Board.getInstance().boardType == boardType) {
         Board.getInstance().close();
         RoomState.getInstance().refresh();
      }
   }

   /**
    * Applies each score change to the local player and to the matching room players. Scores are
    * floored at 0, so 30 plus -50 gives 0. Coins are not floored.
    */
   public static void updateScores(Vector scores) {
      for(int i = 0; i < scores.size(); ++i) {
         ScoreEntry entry;
         // An entry for the local user who is also in the room is applied twice: once to
         // AppController and once to that Player.
         if ((entry = (ScoreEntry)scores.elementAt(i)).playerId == AppController.getInstance().id) {
            AppController.getInstance().coins += (long)entry.coinsDelta;
            int score;
            if ((score = AppController.getInstance().getScore() + entry.amount) < 0) {
               score = 0;
            }

            AppController.getInstance().setScore(score);
         }

         for(int j = 0; j < RoomState.getInstance().players.size(); ++j) {
            Player player;
            if (entry.playerId == (player = (Player)RoomState.getInstance().players.elementAt(j)).id) {
               entry.name = player.name;
               entry.avatar = player.avatar;
               // Percent of the player's stake by integer division: stake 200 and amount -50 gives
               // -25. A stake amount of 0 throws ArithmeticException.
               entry.percent = entry.amount * 100 / player.stake.amount;
               int playerScore;
               if ((playerScore = player.getScore() + entry.amount) < 0) {
                  playerScore = 0;
               }

               player.setScore(playerScore);
               player.coins += (long)entry.coinsDelta;
            }
         }
      }

      // The scores vector itself becomes the list items, so each entry carries the name, avatar
      // and percent filled above.
      if (scores.size() > 0) {
         ListScreen screen = GameLauncher.getRoomScreen2();
         screen.items = scores;
         GameLauncher.getRoomScreen2().show();
      } else {
         Display.setCurrent(null);
      }
   }
}
