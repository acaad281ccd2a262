/*
 * A contract for a store that exposes an ItemList, replaces its items and finds an Item by
 * identifier.
 */
package items;

import java.util.List;

import model.Item;

public interface DataSource {
    ItemList getItemList();
    void setItems(List items);
    Item findItem(String identifier);
}
