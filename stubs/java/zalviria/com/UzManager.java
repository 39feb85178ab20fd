// Stand-in for the UzManager of the vendored in-app survey SDK (zalviria.com, its code partly in the tree): the SDK's shared state.
package zalviria.com;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.lang.ref.WeakReference;

final class UzManager {

    private static final UzManager INSTANCE = new UzManager();

    static float density;
    static int storageState;
    static File externalDir;

    Context context;
    private boolean enabled;
    private boolean storageAvailable;
    private boolean videoBlocked;
    private WeakReference<Activity> attachedActivity;

    private UzManager() {
    }

    static UzManager getInstance() {
        return INSTANCE;
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    void setStorageAvailable(boolean storageAvailable) {
        this.storageAvailable = storageAvailable;
    }

    void setVideoBlocked(boolean videoBlocked) {
        this.videoBlocked = videoBlocked;
    }

    void attachActivity(Activity activity) {
        attachedActivity = new WeakReference<>(activity);
    }

    /** Forgets the survey's activity when the survey stops. */
    void reset() {
        attachedActivity = null;
        videoBlocked = false;
    }
}
