package spatial;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import geometry.Point2;
import geometry.Rectangle;

/**
 * Quadtree over 2D points.
 *
 * 1) Each node contains 0 or 4 child nodes.
 * 2) The maximum depth of the tree will be 40.
 */
public class QuadTree {
  // The current bounding rectangle.
  private final Rectangle bounds;

  // The current list of items on this level of the tree.
  private List items;

  // Child nodes.
  private List<QuadTree> children = null;

  // The current tree depth.
  private final int depth;

  // The maximum number of items for a quadtree node.
  private static final int MAX_ITEMS = 50;

  // The maximum depth for the quadtree.
  private static final int MAX_DEPTH = 40;

  /**
   * Constructor.
   */
  public QuadTree(double left, double right, double top, double bottom) {
    // Convenience form of the rectangle constructor; the tree starts at depth 0.
    this(new Rectangle(left, right, top, bottom));
  }

  /**
   * Constructor.
   */
  public QuadTree(Rectangle bounds) {
    this(bounds, 0);
  }

  /**
   * Constructor.
   */
  private QuadTree(double left, double right, double top, double bottom, int depth) {
    this(new Rectangle(left, right, top, bottom), depth);
  }

  /**
   * Constructor.
   */
  private QuadTree(Rectangle bounds, int depth) {
    // Both children and items start out null. A node becomes a leaf holding items or an inner node
    // with four children, never both at once.
    this.bounds = bounds;
    this.depth = depth;
  }

  /**
   * Add a new item to the quadtree
   *
   * @param item item to be added
   */
  public void add(Item item) {
    // Points outside this node's bounds are dropped without notice, so the caller cannot tell
    // whether an item was stored.
    Point2 point = item.getPoint();
    if (bounds.contains(point.x, point.y)) {
      insertAt(point.x, point.y, item);
    }
  }

  /**
   * Return points inside a bounding rectangle.
   *
   * @param range rectangle to run query on
   * @return outResult collection of points within range
   */
  public Collection query(Rectangle range) {
    ArrayList outResult = new ArrayList();
    collectInRange(range, outResult);
    return outResult;
  }

  //-------------------------------------
   // Private methods
  //-------------------------------------

  /**
   * Insert single point into quadtree.
   *
   * @param x point x
   * @param y point y
   * @param point point to be inserted
   */
  private void insertAt(double x, double y, Item point) {
    // The child order must match split(): 0 is left/top, 1 is right/top, 2 is left/bottom, 3 is
    // right/bottom. A point lying exactly on centerX or centerY goes to the right or bottom child.
    if (children != null) {

      // We have children, choose where to insert.
      if (y < bounds.centerY) {
        if (x < bounds.centerX) {
          children.get(0).insertAt(x, y, point);
        } else {
          children.get(1).insertAt(x, y, point);
        }
      } else {
        if (x < bounds.centerX) {
          children.get(2).insertAt(x, y, point);
        } else {
          children.get(3).insertAt(x, y, point);
        }
      }
    } else {
      // Add it to the list here.
      if (items == null) {
        // The item list is only created on a leaf's first insert, so an empty leaf keeps items as
        // null.
        items = new ArrayList();
      }
      items.add(point);

      // Split if the count is high enough and the depth not too great.
      if (items.size() > MAX_ITEMS && this.depth < MAX_DEPTH) {
        split();
      }
    }
  }

  /**
   * Collect points inside a given bounding rectangle.
   *
   * @param range the rectangle, within which all points will be collected
   * @param outResult where the output will be stored
   */
  private void collectInRange(Rectangle range, Collection outResult) {
    // Discard entire quadrants that do not intersect the requested range.
    if (!bounds.intersectsRect(range)) {
      return;
    }

    if (children != null) {
      // Process each child.
      Iterator it = children.iterator();
      while (it.hasNext()) {
        ((QuadTree)it.next()).collectInRange(range, outResult);
      }
    } else if (items != null) {
      // There are no children, add the items in this quad. If the bounds
      // are fully contained, short circuit the point in rect test.
      if (range.containsRect(bounds)) {
        outResult.addAll(items);
      } else {
        Iterator it = items.iterator();
        while (it.hasNext()) {
          Item point = (Item) it.next();
          if (range.containsPoint(point.getPoint())) {
            outResult.add(point);
          }
        }
      }
    }
  }

  /**
   * Split quad into four.
   */
  private void split() {
    // Split current quadrant into children.
    children = new ArrayList(4);
    // children must be set before the items are reinserted below. insertAt then routes each item
    // into a child instead of back into this node's list.
    children.add(new QuadTree(bounds.left, bounds.centerX,
        bounds.top, bounds.centerY, depth + 1));
    children.add(new QuadTree(bounds.centerX, bounds.right,
        bounds.top, bounds.centerY, depth + 1));
    children.add(new QuadTree(bounds.left, bounds.centerX,
        bounds.centerY, bounds.bottom, depth + 1));
    children.add(new QuadTree(bounds.centerX, bounds.right,
        bounds.centerY, bounds.bottom, depth + 1));

    // Initial number of elements in the list.
    int size = items.size();

    // Redistribute our nodes amongst children.
    List oldItems = items;
    // Clearing items leaves this node as an inner node only; its old items now live in the
    // children.
    items = null;
    for (int i = 0; i < size; i++) {
      Item item = (Item) oldItems.get(i);
      insertAt(item.getPoint().x, item.getPoint().y, item);
    }
  }

  /**
   * Dropping the children discards all items below this node. The node's own list is emptied
   * rather than set to null.
   */
  public void clear() {
    children = null;
    if (items != null) {
      items.clear();
    }
  }


  //-------------------------------------
  // Inner classes
  //-------------------------------------

  public interface Item {
    /**
     * The point must stay fixed while the item is in the tree, because the node it belongs to is
     * chosen only on insert.
     */
    Point2 getPoint();
  }

}
