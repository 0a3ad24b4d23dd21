/*
 * Pairs a message key name with named arguments that feed the formatter's positional placeholders
 * in the map's iteration order.
 */
package app.message.format;

import java.util.LinkedHashMap;
import java.util.Map;

public class MessageKey {

    private String key = "";

    /**
     * The LinkedHashMap default keeps insertion order, so the values come out in the order they
     * were put in.
     */
    private Map<String, ?> args = new LinkedHashMap<>();


    public MessageKey(){}

    public MessageKey(String key){
        this.key = key;
    }

    public MessageKey(String key, Map<String, ?> args) {
        this.key = key;
        this.args = args;
    }

    public String getKey() {
        return key;
    }

    public Map<String, ?> getArgs() {
        return args;
    }

    /**
     * Order depends on the map passed to the constructor; a map without fixed ordering can shift
     * arguments between placeholders.
     */
    public Object[] getArgValues() {
        return args.values().toArray();
    }
}
