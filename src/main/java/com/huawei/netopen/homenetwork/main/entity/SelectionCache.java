/*
 * Process-wide singleton holding an ordered list of strings and an enabled flag. getInstance
 * creates it lazily, using double-checked locking on a volatile field. The list keeps insertion
 * order and allows duplicates. The item methods act on the singleton's list, which is the same
 * object as this once getInstance has run.
 */
package com.huawei.netopen.homenetwork.main.entity;

import java.util.ArrayList;
import java.util.List;

public final class SelectionCache {
    private static volatile SelectionCache instance = null;
    private final List<String> items = new ArrayList<>();
    private boolean enabled;

    private SelectionCache() {
    }

    public static SelectionCache getInstance() {
        // The second null check inside the lock stops two threads that both passed the first check
        // from creating two instances.
        if (instance == null) {
            synchronized(SelectionCache.class) {
                if (instance == null) {
                    instance = new SelectionCache();
                }
            }
        }

        return instance;
    }

    public void clearItems() {
        instance.items.clear();
    }

    public void addItem(String item) {
        instance.items.add(item);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean containsItem(String item) {
        return instance.items.contains(item);
    }

    /**
     * Removes the oldest added item; on an empty list it does nothing.
     */
    public void removeFirstItem() {
        if (this.items != null && this.items.size() > 0) {
            instance.items.remove(0);
        }

    }

    /**
     * Removes only the first equal occurrence; further duplicates stay.
     */
    public void removeItem(String item) {
        instance.items.remove(item);
    }

    public int getItemCount() {
        return instance.items.size();
    }
}
