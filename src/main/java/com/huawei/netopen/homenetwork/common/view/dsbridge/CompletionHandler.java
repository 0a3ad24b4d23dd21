package com.huawei.netopen.homenetwork.common.view.dsbridge;

/**
 * Answer channel of one call a page made through {@link DWebView}: complete gives the final
 * result, setProgressData an intermediate one (the page's callback stays registered).
 *
 * @param <T> type of the values handed back to the page
 */
public interface CompletionHandler<T> {
    void complete(T retValue);

    void setProgressData(T value);
}
