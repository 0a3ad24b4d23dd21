/*
 * One process-wide Observable that relays ValueHolder messages to every registered observer.
 */
package app.message.model;

import java.util.Observable;

public final class MessageNotifier extends Observable {

    /**
     * volatile makes the double-checked locking work, so a thread never sees a partly constructed
     * instance.
     */
    private static volatile MessageNotifier instance;

    private MessageNotifier(){}

    public static MessageNotifier getInstance() {
        if (instance == null) {
            synchronized (MessageNotifier.class) {
                if (instance == null) {
                    instance = new MessageNotifier();
                }
            }
        }
        return instance;
    }

    /**
     * Notifies all registered observers with the given message.
     *
     * @param message
     */
    public void postMessage(ValueHolder message) {
        // Observable.notifyObservers does nothing unless the changed flag is set, and it clears
        // that flag after notifying.
        setChanged();
        notifyObservers(message);
    }
}
