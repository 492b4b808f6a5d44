/*
 * List of ListItem rows with clear, append, refresh, count and indexed access.
 */
package game.ui;

public interface ItemList {
    void removeAll();
    void add(ListItem row);
    void update(boolean applyItemState);
    int size();
    ListItem get(int index);
}
