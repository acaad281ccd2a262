package items;

import java.util.ArrayList;

import model.Item;

/**
 * The items of a data source, in order.
 */
public class ItemList extends ArrayList<Item> {

    /** The item with this identifier, or null. */
    public Item find(String identifier) {
        for (Item item : this) {
            if (item != null && identifier != null && identifier.equals(item.getIdentifier())) {
                return item;
            }
        }
        return null;
    }
}
