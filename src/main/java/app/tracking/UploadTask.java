package app.tracking;

import com.solvivik.morecast.common.CommonUtils;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Mode 0 appends the payload to the event file; any other mode does nothing. The shared
 * single-thread executor keeps the appends in order.
 */
public class UploadTask implements Runnable {
    public static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor();

    private String payload;
    private int mode;

    public UploadTask(String payload, int mode) {
        this.payload = payload;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 0) {
            try {
                EventFiles.appendEvent(payload);
            } catch (IOException e) {
                CommonUtils.logThrowable(e);
            }
        }
    }
}
