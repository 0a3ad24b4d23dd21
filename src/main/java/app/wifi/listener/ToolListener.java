/*
 * Declares a base callback for key/value items and a boolean flag, plus nested sub-interfaces.
 * Three of them add progress, state or value events, and six add nothing, only giving the base
 * callback a distinct type.
 */
package app.wifi.listener;

public interface ToolListener {
    void onItem(String key, String value);

    void onFlag(boolean flag);

    public interface ProgressListener extends ToolListener {
        void onFinished(boolean success);

        void onProgress(long progress, String[] values);
    }

    public interface StateListener extends ToolListener {
        void onEnabled(boolean enabled);

        void onState(int state);
    }

    public interface ValueListener extends ToolListener {
        void onToggle(boolean checked);

        void onValue(String value);
    }

    public interface ConfigListener extends ToolListener {
    }

    public interface ClientListener extends ToolListener {
    }

    public interface DeviceListener extends ToolListener {
    }

    public interface ErrorListener extends ToolListener {
    }

    public interface ModeListener extends ToolListener {
    }

    public interface ScanListener extends ToolListener {
    }
}
