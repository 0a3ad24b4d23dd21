package app.wifi.listener;

import app.homenetwork.presenter.ContentPresenter;

/**
 * Base of a presenter: every lifecycle step does nothing here, and a presenter overrides the steps
 * it needs (calling super first).
 */
public abstract class WifiListener implements ContentPresenter {
    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void loadStats() {
    }

    @Override
    public void refreshAll() {
    }
}
