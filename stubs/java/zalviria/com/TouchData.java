// Stand-in for the TouchData of the vendored in-app survey SDK (zalviria.com, its code partly in the tree): the last touch.
package zalviria.com;

class TouchData {
    int x;
    int y;
    String data;
}
