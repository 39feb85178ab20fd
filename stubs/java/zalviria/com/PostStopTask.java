// Stand-in for the PostStopTask of the vendored in-app survey SDK (zalviria.com, its code partly in the tree): after an activity stops, treats the app as closed when none is started again within a second.
package zalviria.com;

class PostStopTask implements Runnable {

    private final UzLibInstance instance;

    PostStopTask(UzLibInstance instance) {
        this.instance = instance;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            return;
        }
        if (instance.startedActivities.isEmpty()) {
            instance.closedApp();
        }
    }
}
