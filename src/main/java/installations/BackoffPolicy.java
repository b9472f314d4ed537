package installations;

import androidx.annotation.GuardedBy;

import com.google.firebase.installations.m_2;

import java.util.concurrent.TimeUnit;

/**
 * Backoff policy applied after failed requests.
 */
class BackoffPolicy {
    /** Blocking time for non-retryable errors. */
    private static final long MAX_BLOCK_MILLIS = TimeUnit.HOURS.toMillis(24);

    /** Upper bound of the backoff time for retryable errors. */
    private static final long MAX_BACKOFF_MILLIS = TimeUnit.MINUTES.toMillis(30);

    @GuardedBy("this") private long blockedUntilMillis;

    @GuardedBy("this") private int failureCount;

    private final m_2 clock;

    BackoffPolicy(m_2 clock) {
        this.clock = clock;
    }

    BackoffPolicy() {
        this.clock = m_2.aCW();
    }

    /** Updates the backoff state from the status code of a response. */
    public synchronized void updateBackoff(int httpStatusCode) {
        if (isTerminalCode(httpStatusCode)) {
            // 状态码200-299, 401 or 404
            resetBackoff();
            return;
        }
        // 不是200 - 299, 401 or 404的认为是失败次数
        failureCount++;
        // 然后dt为退避的时间段
        long deltaMillis = getBackoffDuration(httpStatusCode);
        // 于是，得到阻断的结束时间
        blockedUntilMillis = clock.aCY() + deltaMillis;
    }

    /** Reset the backoff failure related field. */
    private synchronized void resetBackoff() {
        failureCount = 0;
    }

    /**
     * Calculates the backoff time: 2^(failure count) plus a random delay, at most 30 minutes.
     * Non-retryable errors block for 24 hours.
     */
    private synchronized long getBackoffDuration(int httpStatusCode) {
        if (!isRetryableError(httpStatusCode)) {
            return MAX_BLOCK_MILLIS;
        }
        double power = Math.pow(2.0, failureCount);
        long randomMillis = clock.aCZ();
        double exponentialMillis = power + randomMillis;
        return (long) Math.min(exponentialMillis, MAX_BACKOFF_MILLIS);
    }

    /** Check whether a request is allowed now. */
    public synchronized boolean isRequestAllowed() {
        return failureCount == 0 || (clock.aCY() > blockedUntilMillis);
    }

    /** 429 and 5xx responses are retryable. */
    private static boolean isRetryableError(int httpStatusCode) {
        return httpStatusCode == 429 || (httpStatusCode >= 500 && httpStatusCode < 600);
    }

    /** Used to indicate a successful request and we can reset the backoff timer. */
    private static boolean isTerminalCode(int httpStatusCode) {
        return (httpStatusCode >= 200 && httpStatusCode < 300)
                || httpStatusCode == 401
                || httpStatusCode == 404;
    }

}
