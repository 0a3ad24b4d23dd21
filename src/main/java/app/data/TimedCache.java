/*
 * A process-wide key-value cache whose entries carry an expiry time. put stores each entry both in
 * a ConcurrentHashMap and in a PriorityQueue ordered by expiry. One background thread, scheduled
 * when the singleton is built, drains expired entries from the head of that queue every minute.
 * The lock keeps changes to the map and the queue paired. get reads the map without the lock and
 * does not check expiry, so an entry stays readable until the next cleaner pass removes it.
 */
package app.data;

import androidx.annotation.NonNull;

import java.util.PriorityQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public final class TimedCache {
    public static final int CLEANUP_INTERVAL = 1;

    private static volatile TimedCache instance;

    private static ScheduledExecutorService cleanupExecutor = new ScheduledThreadPoolExecutor(1,
            new CacheThreadFactory());

    private final ReentrantLock lock = new ReentrantLock();

    private final ConcurrentHashMap<String, CacheEntry> entries = new ConcurrentHashMap<String, CacheEntry>(
            1024);

    /**
     * The head is the entry that expires soonest.
     */
    private final PriorityQueue<CacheEntry> expiryQueue =
            new PriorityQueue<CacheEntry>(1024);

    private TimedCache() {
        // The first pass runs one minute after creation, and each later pass one minute after the
        // previous one ends.
        cleanupExecutor.scheduleWithFixedDelay(new ExpiryCleaner(), CLEANUP_INTERVAL,
                CLEANUP_INTERVAL, TimeUnit.MINUTES);
    }

    public static TimedCache getInstance() {
        if (instance == null) {
            synchronized (TimedCache.class) {
                if (instance == null) {
                    instance = new TimedCache();
                }
            }
        }

        return instance;
    }

    public Object get(String key) {
        CacheEntry entry = entries.get(key);

        return (entry == null) ? null : entry.value;
    }

    public Object put(String key, Object value, long timeoutMillis) {
        // Absolute expiry: a put at time T with 300 000 ms expires at T + 300 000.
        long expiresAt = System.currentTimeMillis() + timeoutMillis;
        CacheEntry entry = new CacheEntry(key, value, expiresAt);

        Object old = null;

        lock.lock();

        try {
            // A replaced entry is also taken out of the queue, so the cleaner cannot remove the
            // newer value at the old expiry.
            CacheEntry oldEntry = entries.put(key, entry);
            expiryQueue.add(entry);

            if (oldEntry != null) {
                expiryQueue.remove(oldEntry);
                old = oldEntry.value;
            }
        } finally {
            lock.unlock();
        }

        return old;
    }

    public void clear() {
        lock.lock();

        try {
            expiryQueue.clear();
            entries.clear();
        } finally {
            lock.unlock();
        }
    }

    public Object remove(String key) {
        Object removed = null;

        lock.lock();

        try {
            CacheEntry toRemove = entries.remove(key);

            if (toRemove == null) {
                // The finally block still releases the lock on this early return.
                return null;
            }

            expiryQueue.remove(toRemove);

            removed = toRemove.value;
        } finally {
            lock.unlock();
        }

        return removed;
    }

    private static class CacheEntry implements Comparable<CacheEntry> {
        private final Object value;

        private final long expiresAt;

        private final String key;

        CacheEntry(String key, Object value, long expiresAt) {
            this.value = value;
            this.key = key;
            this.expiresAt = expiresAt;
        }

        @Override
        public int compareTo(CacheEntry other) {
            // Returning the sign avoids casting the long difference to int, which could drop high
            // bits and flip the sign.
            long deltaExpires = expiresAt - other.expiresAt;

            if (deltaExpires > 0) {
                return 1;
            } else if (deltaExpires < 0) {
                return -1;
            } else {
                return 0;
            }
        }

        @Override
        public boolean equals(Object o) {
            // Identity equality, so PriorityQueue.remove takes out this exact entry even when
            // another has the same expiresAt.
            return super.equals(o);
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }
    }

    static class CacheThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, "cacheManager");
        }
    }

    private class ExpiryCleaner implements Runnable {
        @Override
        public void run() {
            // now is read once, so entries that expire during the pass wait for the next one.
            long now = System.currentTimeMillis();

            while (true) {
                // The lock is taken per entry, which lets put and remove run between removals.
                lock.lock();

                try {
                    CacheEntry entry = expiryQueue.peek();

                    if (entry == null || entry.expiresAt > now) {
                        return;
                    }

                    entries.remove(entry.key);

                    expiryQueue.poll();
                } finally {
                    lock.unlock();
                }
            }
        }
    }
}
