/*
 * Declares a presenter lifecycle of start and stop, plus calls to load statistics and refresh
 * everything.
 */
package app.homenetwork.presenter;

public interface ContentPresenter {
    void start();

    void stop();

    void loadStats();

    void refreshAll();
}
