package game.ui;

public abstract class SelectableItem extends ListItem {
    // Adds this item to the display's item list if it is not there yet.
    public final void show() {
        // The contains check prevents adding the same item twice to the list.
        if (!DisplayManager.getOverlays().contains(this)) {
            DisplayManager.getOverlays().addElement(this);
        }
    }
}
