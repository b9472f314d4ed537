/*
 * Events queue in one list per controller, guarded by the list's own lock, while posts run on a
 * single daemon thread shared by all controllers, so posts from every subclass run one at a time
 * in submission order. Every lifecycle hook ends in flush. A successful post removes exactly the
 * events it sent, so events added during a post wait for the next one.
 */
package ads.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonElement;
import app.util2.HttpClient;
import app.util3.SystemUtils;

/**
 * The event upload engine that {@link AnalyticsSdk} drives. It keeps each event as {key: its JSON} and posts
 * the kept events as one JSON array to the server URL stored at login ({@link AnalyticsSdk#onLoginSuccess})
 * plus this controller's path, on a worker thread. A failed post keeps the events for the next one.
 */
public abstract class ReportController {

    /**
     * Static and single-threaded: a post from one controller never overlaps a post from another.
     * Daemon threads do not keep the VM alive.
     */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable);
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Touched only under synchronized(events): enqueue appends, and post copies the list and later
     * removes its front.
     */
    private final List<JSONObject> events = new ArrayList<>();

    private volatile boolean enabled = true;

    /** The path after the server URL that this controller posts to (one of {@link ReportConfig}'s). */
    protected abstract String getPath();

    /** Keeps the event while enabled; every event waits for the next flush, whatever the flag. */
    public void enqueue(String key, JsonElement element, boolean flag) {
        // While disabled the event is dropped, not buffered.
        if (!enabled) {
            return;
        }
        JSONObject json = element.toJson();
        JSONObject event = new JSONObject();
        try {
            // A null JSON is stored as JSONObject.NULL so the key still appears. If the put fails,
            // the event is still queued, without that key.
            event.put(key, json == null ? JSONObject.NULL : json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        synchronized (events) {
            events.add(event);
        }
    }

    /** Posts the kept events now, on the worker thread. */
    public void flush() {
        // Returns at once; posting and clearing happen later on the worker thread.
        worker.execute(this::post);
    }

    /** A session started: posts what earlier sessions left. */
    public void scheduleFlush() {
        flush();
    }

    /** Back in the foreground: posts what a failed post kept. */
    public void onResume() {
        flush();
    }

    /** Going to the background: posts the kept events. */
    public void onPause() {
        flush();
    }

    /** {@link AnalyticsSdk#flush}: posts the kept events. */
    public void resetAndFlush() {
        flush();
    }

    /** While disabled no event is kept. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private void post() {
        JSONArray body;
        synchronized (events) {
            // An empty queue sends no request.
            if (events.isEmpty()) {
                return;
            }
            // The body is copied under the lock, so enqueue can go on during the network call.
            body = new JSONArray(events);
        }
        // the URL stored at login, under a hidden key whose run-time value is the empty text
        String serverUrl = SystemUtils.getString(AppContext.getContext(), "", "");
        // Any non-null response counts as success; on null every event stays queued for the next
        // flush.
        if (HttpClient.postForm(serverUrl + getPath(), body.toString()) != null) {
            synchronized (events) {
                // Removes only the posted count from the front. For example, if 3 events were
                // posted and 2 more were queued meanwhile, those 2 remain; only this thread
                // removes events, so the front is still the posted batch.
                events.subList(0, body.length()).clear();
            }
        }
    }
}
