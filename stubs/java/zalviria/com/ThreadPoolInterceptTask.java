// Stand-in for the ThreadPoolInterceptTask of the vendored in-app survey SDK (zalviria.com, its code partly in the tree): the intercept task on the shared thread pool.
package zalviria.com;

class ThreadPoolInterceptTask extends InterceptAsyncTask {

    ThreadPoolInterceptTask(InterceptController controller) {
        super(controller);
    }

    void executeOnThreadPool(Void... params) {
        executeOnExecutor(THREAD_POOL_EXECUTOR, params);
    }
}
