// Stand-in for the ConnectivityMonitor of the vendored in-app survey SDK (zalviria.com, its code partly in the tree): remembers the connection state.
package zalviria.com;

final class ConnectivityMonitor {

    private static final ConnectivityMonitor INSTANCE = new ConnectivityMonitor();

    private boolean connected;
    private boolean wifi;

    static ConnectivityMonitor getInstance() {
        return INSTANCE;
    }

    synchronized void setConnectivity(boolean connected, boolean wifi) {
        this.connected = connected;
        this.wifi = wifi;
    }
}
