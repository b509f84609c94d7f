/*
 * Rate limiter whose tryConsume returns true when a call should be throttled. Tokens refill at
 * capacity per minute, based on elapsed real time since the previous call, and are capped at
 * capacity. Each allowed call spends one token.
 */
package com.qq.ads.comm.plugin.util;

import android.os.SystemClock;

import com.android.lib.string.decrypt.HexDecryptUtils;

public final class TokenBucket {
    public final int capacity;
    public double tokens;
    /**
     * -1 marks that tryConsume has not run yet.
     */
    public long lastRefillTime = -1;

    public TokenBucket(int bucketCapacity) {
        capacity = bucketCapacity;
        tokens = bucketCapacity;
    }

    public int getCapacity() {
        return capacity;
    }

    public boolean tryConsume() {
        long prevRefillTime = lastRefillTime;
        long currRefillTime = SystemClock.elapsedRealtime();
        lastRefillTime = currRefillTime;
        // 从现在开始流控
        if (prevRefillTime == -1) {
            // The first call only records the time. It is not throttled and spends no token.
            return false;
        }
        double ratePerMs = (double) capacity / 60000;
        // Example: capacity 60 gives 0.001 tokens per ms, so 1500 ms since the previous call adds
        // 1.5 tokens.
        double refillTokens = ratePerMs * (currRefillTime - prevRefillTime);
        Object[] objects = new Object[] {};
        Logger2.log(HexDecryptUtils.decrypt(new byte[] {}, 183) + tokens
                + HexDecryptUtils.decrypt(new byte[] {}, 77) + refillTokens, objects);
        tokens = refillTokens + tokens;
        if (tokens > capacity) {
            tokens = capacity;
        }
        // With less than one token the call is throttled, and nothing is spent.
        if (tokens < 1) {
            return true;
        } else {
            tokens = tokens - 1;
            return false;
        }
    }
}
