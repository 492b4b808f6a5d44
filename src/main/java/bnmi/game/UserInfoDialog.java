/*
 * A panel that lists one player's details in seven text rows and closes on the right soft key or
 * fire. Callers fill the public string fields before it is drawn, and paint reads them on every
 * frame.
 */
package bnmi.game;

import javax.microedition.lcdui.Graphics;

/**
 * A player's details: nick, name, gender, age, address, money and level; "Đóng" closes it.
 */
public final class UserInfoDialog extends Panel {
   public int userId;
   public String nickName;
   public String fullName;
   public String gender;
   public String age;
   public String address;
   public String money;
   public String level;

   public UserInfoDialog() {
      title = "Th\u00f4ng tin";
      rightCommand = AppController.cancelOption;
   }

   /**
    * Returning null means there is no left soft-key label.
    */
   String leftLabel() {
      return null;
   }

   public void keyPressed(int keyCode, int action) {
      // Only these two keys close the panel; every other key is ignored.
      if (keyCode == Display.SOFT_RIGHT || action == javax.microedition.lcdui.Canvas.FIRE) {
         Display.closeCurrent();
      }
   }

   public void paint(Graphics g) {
      int top = paintFrame(g) + 4;
      paintBottom(g);
      // the server labels each line but the nick
      String[] lines = {"Nick: " + nickName, fullName, gender, age, address, money, level};
      g.setColor(0xFFFFFF);
      for (int i = 0; i < lines.length; i++) {
         // Each row sits ROW_HEIGHT below the one before, starting 4 px under the frame; for
         // example, the third row is drawn at top + 2 * ROW_HEIGHT.
         g.drawString(lines[i], x + 6, top + i * ROW_HEIGHT, Graphics.TOP | Graphics.LEFT);
      }
   }
}
