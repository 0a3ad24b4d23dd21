package app.message.format;

import app.log.Logger2;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class MessageFormatter {


    /**
     * Read from the application's assets by loadDefaultProperties.
     */
    public static final String PROPERTIES_FILE = "messages.properties";

    private static final String LOG_TAG = "c.b.a.c.c.i.b";

    private Properties properties;

    public MessageFormatter() {
        this(loadDefaultProperties());
    }

    public MessageFormatter(Properties properties) {
        // A null map is only logged. formatMessage then returns an empty string for every key.
        if (properties == null) {
            Logger2.warn(LOG_TAG, "MessageHelper:Properties cannot be null.");
        }

        this.properties = properties;
    }

    /**
     * Loads the message templates from the application's assets.
     *
     * @return the loaded properties, empty if loading failed
     */
    private static Properties loadDefaultProperties() {

        Logger2.debug(LOG_TAG, "getDefaultProperties-----start");

        // The method never returns null: a missing asset or read error leaves this empty, so every
        // key takes the fallback in formatMessage.
        Properties properties = new Properties();
        InputStream in = null;
        try {
            in = BaseApplication.getInstance().getResources().getAssets().open(PROPERTIES_FILE);
            if (in != null) {
                properties.load(in);
            } else {
                Logger2.warn(LOG_TAG, "getDefaultProperties:in == null");
            }
        } catch (IOException e) {
            Logger2.error(LOG_TAG, "getDefaultProperties:", e);
        } finally {
            // The stream is closed even when load fails. A close error is only logged.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                Logger2.error(LOG_TAG, "getDefaultProperties:", e);
            }
        }

        Logger2.debug(LOG_TAG, "getDefaultProperties-----end");

        return properties;
    }

    /**
     * Formats the message for the given key, falling back to the key and its arguments
     * when no template is defined.
     *
     * @param key
     * @return
     */
    public String formatMessage(MessageKey key) {
        if (properties == null) {
            return "";         // no properties available, return an empty message
        }

        String messageKey = key.getKey();
        String value = properties.getProperty(messageKey);
        // Arguments fill the template in map order. For example, "Need %s digits" with {min=2}
        // gives "Need 2 digits". A template asking for more arguments than the key holds makes
        // String.format throw.
        if (value != null) {
            return String.format(value, key.getArgValues());
        } else if (!key.getArgs().isEmpty()) {
            // No template found: key TOO_SHORT with {min=8} gives "TOO_SHORT:{min=8}".
            return String.format("%s:%s", messageKey, key.getArgs());
        }
        return String.format("%s", messageKey);
    }
}
