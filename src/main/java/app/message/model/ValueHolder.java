/*
 * Generic mutable pair of a string tag and a value, posted through MessageNotifier; both stay null
 * until set.
 */
package app.message.model;

public class ValueHolder<T> {

    private String tag;

    private T value;


    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag(){
        return tag;
    }

}
