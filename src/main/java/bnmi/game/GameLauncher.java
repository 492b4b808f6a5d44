/*
 * Extends AppController with the shared menu fields and the startup sequence. init, called from
 * ClientMidlet's constructor, runs the guarded setup, shows the init screen, registers the
 * connection actions and game handlers, and installs the menu hooks. The openX methods each show
 * the wait message and request a game by id, and the get/set pairs wrap the static fields.
 * initClass is a one-time initializer guarded by a shared lock and a state flag; cleanup resets
 * it.
 */
package bnmi.game;

import app.dispatch.ClassInitGuard;
import app.dispatch.AppMidlet;

/**
 * Holds the shared screens and popup used by the menus. Every accessor runs initClass first, so
 * AppController is set up before any field is touched.
 */
public final class GameLauncher extends AppController {
   public static GameBoard mainMenu = null;
   public static LoginScreen loginScreen = null;
   public static ListScreen roomScreen2 = null;
   public static PopupPanel popupPanel = null;
   /**
    * volatile, so the unlocked check at the top of initClass sees, from any thread, that setup has
    * finished.
    */
   public static volatile int state = 0;
   /**
    * The thread running the setup, or null; lets that thread re-enter initClass without waiting on
    * itself.
    */
   public static Thread initThread;

   public GameLauncher() {
      initClass();
   }

   /**
    * Network mode, instance and application are set before the init screen is shown. Handlers are
    * registered next, and the three hooks are assigned last.
    */
   public static void init(AppMidlet application) {
      initClass();
      Network.setMode((byte)0);
      getInstance();
      startApp(application);
      Display.showScreen(new InitScreen());
      SocialManager.getConnected().addElement(ConnectionHandler.getInstance());
      SocialManager.getConnected().addElement(AllowRedirectAction.getInstance());
      SocialManager.registerHandler(CardGameHandler.getInstance());
      SocialManager.registerHandler(BoardGameHandler.getInstance());
      homeInitHook = new HomeMenuAction();
      gameMenuInitHook = new MainMenuAction();
      chatInitHook = new GameListAction();
   }

   /**
    * One popup panel is created on the first call and reused after that. A null cancel command
    * falls back to cancelOption. The dialog sits 12 pixels left of x, so x = 50 places it at 38.
    */
   public static void showPopup(int x, Command okCommand, Command cancelCommand) {
      initClass();
      if (popupPanel == null) {
         // Sized from the screen at the first call only; later calls reuse the same panel and its
         // sizes.
         popupPanel = new PopupPanel(8, Display.getScreenWidth() - 102, Display.getScreenHeight() - 16, 69);
      }

      PopupPanel panel = popupPanel;
      Command cancel = cancelCommand == null ? cancelOption : cancelCommand;
      panel.dialog.x = x - 12;
      panel.cancelCommand = cancel;
      panel.okCommand = okCommand;
      // A new ReloadAction is set on every call, replacing the one from the previous popup.
      popupPanel.dialog.setAction(new ReloadAction());
      popupPanel.show();
   }

   /**
    * Request id 3 matches the Tiến Lên item in GameListAction. The ids 7, 1 and 5 below match
    * Phỏm, Caro and Cờ tướng.
    */
   static void openTienLen() {
      initClass();
      showWaitMessage();
      Network.getInstance().requestGame(3);
   }

   static void openPhom() {
      initClass();
      showWaitMessage();
      Network.getInstance().requestGame(7);
   }

   static void openCaro() {
      initClass();
      showWaitMessage();
      Network.getInstance().requestGame(1);
   }

   static void openCoTuong() {
      initClass();
      showWaitMessage();
      Network.getInstance().requestGame(5);
   }

   public static final GameBoard getMainMenu() {
      initClass();
      return mainMenu;
   }

   public static final void setMainMenu(GameBoard board) {
      initClass();
      mainMenu = board;
   }

   public static final LoginScreen getLoginScreen() {
      initClass();
      return loginScreen;
   }

   public static final void setLoginScreen(LoginScreen screen) {
      initClass();
      loginScreen = screen;
   }

   public static final ListScreen getRoomScreen2() {
      initClass();
      return roomScreen2;
   }

   public static final void setRoomScreen2(ListScreen screen) {
      initClass();
      roomScreen2 = screen;
   }

   public static final PopupPanel getPopupPanel() {
      initClass();
      return popupPanel;
   }

   public static final void setPopupPanel(PopupPanel panel) {
      initClass();
      popupPanel = panel;
   }

   /**
    * The state values are 0 not started, 1 running, 2 done and 3 failed. The running thread
    * returns at once, so calls it makes back into this class do not block it. Other threads wait
    * on the lock until state leaves 1.
    */
   public static void initClass() {
      try {
         // Fast path without taking the lock once setup has finished.
         if (state == 2) {
            return;
         }

         if (initThread == Thread.currentThread()) {
            return;
         }

         // All callers synchronize on the Class object ClassInitGuard returns for this name and
         // pair, so their waits and notifies meet on one monitor.
         Class lock = ClassInitGuard.lookupClass("bnmi.a.hk", 60, 0);
         synchronized(lock) {
            // A loop rather than a single wait, so a wake-up that comes before setup leaves state
            // 1 waits again.
            while(state == 1) {
               try {
                  lock.wait();
               } catch (InterruptedException e) {
               }
            }

            if (state == 2) {
               return;
            }

            // Once setup has failed, every later call throws instead of retrying.
            if (state == 3) {
               throw new Exception();
            }

            // Claimed inside the lock, so only one thread moves state from 0 to 1.
            state = 1;
            initThread = Thread.currentThread();
         }

         try {
            // Runs outside the lock, so other threads sit in wait instead of blocking on the
            // monitor. Calls back into initClass pass through the initThread check.
            AppController.ensureInit();
         } catch (Exception e) {
            state = 3;
            e.printStackTrace();
         }

         // Waiters are woken on failure too. They see state 3 and throw rather than wait.
         if (state == 3) {
            synchronized(lock) {
               initThread = null;
               lock.notifyAll();
            }
            // The thread whose setup failed gets this RuntimeException. Every later caller finds
            // state 3 and gets a plain Exception, passed on unchanged through rethrow.
            throw new RuntimeException();
         }

         synchronized(lock) {
            state = 2;
            lock.notifyAll();
         }

         ClassInitGuard.markInitialized(42, 60, 0);
         // Cleared after state is 2, so later calls take the fast path anyway.
         initThread = null;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Puts every field back to its start value, so the next initClass runs the whole setup again.
    */
   public static void cleanup() {
      // Resets only this class's fields; nothing of AppController is touched here.
      mainMenu = null;
      loginScreen = null;
      roomScreen2 = null;
      popupPanel = null;
      state = 0;
      initThread = null;
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // T is inferred as RuntimeException at the call site, so no throws clause is needed while
      // the throwable itself passes through unchanged.
      throw (T) thrown;
   }
}
