/*
 * Declares a callback that receives single Item values; Item is an empty marker interface.
 */
package callbacks;

public interface Listener {
    void onItem(Item item);
    interface Item { }
}
