/*
 * Boxed one-field prompt reused for several inputs. setup must run before each use: it installs
 * the prompt, both soft-key commands and the input mode, and clears any earlier text. keyPressed
 * gives FIRE to the field's editor and every other key to BaseScreen, and paint draws the frame,
 * the prompt, the field and the soft-key labels.
 */
package game.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A box asking for one value (recipient, amount, feedback text): a prompt and an input field.
 * Fire edits the field, the left soft key performs the command, the right one the close command.
 */
public class TransferDialog extends BaseScreen {

	public String prompt;
	public InputField inputField = new InputField(InputField.MODE_TEXT);

	public TransferDialog(final int x, final int y, final int width, final int height) {
		super(x, y, width, height);
	}

	/**
	 * Sets the prompt, the two commands and the input mode (see InputField's modes) and empties
	 * the field.
	 */
	public void setup(final String prompt, final ActionBase command, final ActionBase closeCommand, final int mode) {
		this.prompt = prompt;
		left = command;
		right = closeCommand;
		inputField.mode = mode;
		inputField.setText("");
	}

	public void keyPressed(final int keyCode, final int gameAction) {
		// Soft keys are excluded, so a soft key that reports FIRE still runs its command instead
		// of opening the editor.
		if (gameAction == Canvas.FIRE && keyCode != DisplayManager.KEY_LEFT_SOFT
				&& keyCode != DisplayManager.KEY_RIGHT_SOFT) {
			inputField.edit(prompt);
			return;
		}
		super.keyPressed(keyCode, gameAction);
	}

	public void paint(final Graphics g) {
		final Font font = Font.getDefaultFont();
		g.setFont(font);
		g.setColor(UiColors.colorCharcoal);
		g.fillRect(x, y, width, height);
		g.setColor(UiColors.colorSilver);
		g.drawRect(x, y, width - 1, height - 1);
		g.setColor(UiColors.colorWhite);
		if (prompt != null) {
			g.drawString(prompt, x + 6, y + 6, Graphics.TOP | Graphics.LEFT);
		}
		// The field starts 4 pixels below the prompt line and 6 pixels in from each side; with a
		// 14-pixel font it lies at y + 24 and is width - 12 wide.
		inputField.paint(g, x + 6, y + 10 + font.getHeight(), width - 12, true);
		paintSoftKeys(g, left, null, right);
	}
}
