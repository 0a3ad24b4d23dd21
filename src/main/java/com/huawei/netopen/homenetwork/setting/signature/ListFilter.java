package com.huawei.netopen.homenetwork.setting.signature;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter class for list
 *
 */
public final class ListFilter {
    /**
     * Created on the first getInstance call, which is synchronized so concurrent first calls share
     * one instance.
     */
    static ListFilter instance;

    private ListFilter() {
    }

    /**
     * Filter list items with a predicate
     * @param list all items
     * @param predicate rule the kept items satisfy
     * @return filtered list
     */
    public <T> List<T> filter(List<T> list, Predicate<T> predicate) {
        // Kept items keep their input order. An empty list gives an empty result; a null list
        // throws NullPointerException from the loop.
        List<T> filtered = new ArrayList<>();
        for (T t : list) {
            if (predicate.test(t)) {
                filtered.add(t);
            }
        }
        ((ArrayList) filtered).trimToSize();
        return filtered;
    }

    /**
     * get instance
     * @return list filter
     */
    public static synchronized ListFilter getInstance() {
        if (instance == null) {
            instance = new ListFilter();
        }
        return instance;
    }

    /**
     * An interface determines whether a given input satisfies a specified rule.
     *
     */
    public interface Predicate<T> {
        /**
         * Indicates whether a given input satisfies a specified rule.
         * @param t input to test
         * @return true if input satisfies the rule, otherwise, false
         */
        boolean test(T t);
    }
}
