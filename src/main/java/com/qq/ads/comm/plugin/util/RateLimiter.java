/*
 * Token bucket that starts full and refills at capacity tokens per minute, measured with
 * SystemClock.elapsedRealtime.
 */
package com.qq.ads.comm.plugin.util;

import android.os.SystemClock;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public final class RateLimiter {
    public final int capacity;
    public long lastRefillTime = -1;
    public double tokens;

    public RateLimiter(int capacity) {
        this.capacity = capacity;
        this.tokens = capacity;
    }

    public int getCapacity() {
        return this.capacity;
    }

    /**
     * Returns true when the call is throttled and false when it is allowed. The first call only
     * records the time and is allowed without spending a token.
     */
    public boolean tryAcquire() {
        boolean limited;
        boolean throttled;
        long last = this.lastRefillTime;
        long now = SystemClock.elapsedRealtime();
        if (last == -1) {
            this.lastRefillTime = now;
            limited = false;
        } else {
            long previous = this.lastRefillTime;
            this.lastRefillTime = now;
            // Refill is elapsed milliseconds times capacity/60000: with capacity 60, 30000 ms
            // since the last call adds 30 tokens, capped at 60.
            double refilled = ((double) (now - previous)) * (((double) this.capacity) / 60000.0d);
            ErrorLogger.log(Base64DecryptUtils.decrypt(new byte[]{}, 217) + this.tokens + Base64DecryptUtils.decrypt(new byte[]{}, 119) + refilled, new Object[0]);
            this.tokens = this.tokens + refilled;
            if (this.tokens > this.capacity) {
                this.tokens = this.capacity;
            }
            if (this.tokens < 1) {
                throttled = true;
            } else {
                this.tokens--;
                throttled = false;
            }
            limited = throttled;
        }
        return limited;
    }
}
