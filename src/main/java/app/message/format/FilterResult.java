/*
 * Carries an accept or reject flag plus a list of message keys, of which only the first is ever
 * read back through getMessage.
 */
package app.message.format;

import java.util.ArrayList;
import java.util.List;

public class FilterResult {

    private final List<MessageKey> messages = new ArrayList<>();

    private final boolean accepted;

    public FilterResult(boolean accepted) {
        this.accepted = accepted;
    }

    public FilterResult(boolean accepted, MessageKey message) {
        this.accepted = accepted;
        messages.add(message);
    }

    public MessageKey getMessage() {
        // An empty list yields a key with an empty name and no arguments, so callers never receive
        // null here.
        if (messages.isEmpty()) {
            return new MessageKey();
        }
        return messages.get(0);
    }

    public void addMessage(MessageKey errorMsg) {
        messages.add(errorMsg);
    }

    public boolean isAccepted() {
        return accepted;
    }
}
