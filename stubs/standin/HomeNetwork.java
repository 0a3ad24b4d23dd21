/*
 * Stand-in for the cloud platform's and the home gateway's data: the simulated home network that both the
 * stand-in server and the stand-in SDK services read and change. Seeded from a plain data file a tester edits.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The model: one JSON tree with the sections "cloud" and "gateway", loaded from the file named by the system
 * property {@code standin.data} (default {@code stubs/home-network.json} under the working directory).
 * Every read and change of the tree synchronizes on the HomeNetwork instance.
 */
public final class HomeNetwork {
    public static final String DATA_PROPERTY = "standin.data";
    public static final String DEFAULT_DATA = "stubs/home-network.json";

    private static HomeNetwork instance;

    private final JSONObject root;

    private HomeNetwork(JSONObject root) {
        this.root = root;
    }

    /**
     * The model, loaded from the data file on first use.
     */
    public static synchronized HomeNetwork get() {
        if (instance == null) {
            instance = new HomeNetwork(load());
        }
        return instance;
    }

    /**
     * Drops every change and reloads the data file (tests call it before each test). Code that already holds the
     * old instance keeps it, so callers ask {@link #get()} each time.
     */
    public static synchronized void reset() {
        instance = new HomeNetwork(load());
    }

    private static JSONObject load() {
        String path = System.getProperty(DATA_PROPERTY, DEFAULT_DATA);
        try {
            String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
            JSONObject tree = JSON.parseObject(text);
            if (tree == null) {
                throw new IllegalStateException("empty stand-in data file " + path);
            }
            return tree;
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the stand-in data file " + path, e);
        }
    }

    /** The whole tree. */
    public synchronized JSONObject root() {
        return root;
    }

    /** The "cloud" section: accounts, families, messages, feedback, plug-in apps, features, privacy statements. */
    public synchronized JSONObject cloud() {
        return root.getJSONObject("cloud");
    }

    /** The "gateway" section: the home gateway, its Wi-Fi, access points and LAN devices. */
    public synchronized JSONObject gateway() {
        return root.getJSONObject("gateway");
    }

    /**
     * The account whose user name, phone number or e-mail address is the given one, or null.
     */
    public synchronized JSONObject account(String nameOrPhoneOrEmail) {
        if (nameOrPhoneOrEmail == null) {
            return null;
        }
        for (JSONObject account : list(cloud(), "accounts")) {
            if (nameOrPhoneOrEmail.equals(account.getString("userName"))
                    || nameOrPhoneOrEmail.equals(account.getString("phone"))
                    || nameOrPhoneOrEmail.equalsIgnoreCase(String.valueOf(account.getString("email")))) {
                return account;
            }
        }
        return null;
    }

    /** The account with the given account id, or null. */
    public synchronized JSONObject accountById(String accountId) {
        return find(cloud(), "accounts", "accountId", accountId);
    }

    /** The account that holds the given session token, or null. */
    public synchronized JSONObject accountByToken(String token) {
        return token == null ? null : find(cloud(), "accounts", "token", token);
    }

    /** The family with the given id, or null. */
    public synchronized JSONObject family(String familyId) {
        return find(cloud(), "families", "familyId", familyId);
    }

    /** The first family whose administrator or member is the given account, or null. */
    public synchronized JSONObject familyOf(String accountId) {
        for (JSONObject family : list(cloud(), "families")) {
            if (accountId != null && accountId.equals(family.getString("adminAccountId"))) {
                return family;
            }
            for (JSONObject member : list(family, "members")) {
                if (accountId != null && accountId.equals(member.getString("accountId"))) {
                    return family;
                }
            }
        }
        return null;
    }

    /** The gateway's MAC (its device id). */
    public synchronized String gatewayMac() {
        return gateway().getString("mac");
    }

    /** The access point with the given MAC (case ignored) or serial number, or null. */
    public synchronized JSONObject accessPoint(String macOrSn) {
        if (macOrSn == null) {
            return null;
        }
        for (JSONObject ap : list(gateway(), "accessPoints")) {
            if (macOrSn.equalsIgnoreCase(ap.getString("mac")) || macOrSn.equals(ap.getString("sn"))) {
                return ap;
            }
        }
        return null;
    }

    /** The LAN device with the given MAC (case ignored), or null. */
    public synchronized JSONObject lanDevice(String mac) {
        if (mac == null) {
            return null;
        }
        for (JSONObject device : list(gateway(), "lanDevices")) {
            if (mac.equalsIgnoreCase(device.getString("mac"))) {
                return device;
            }
        }
        return null;
    }

    /** The Wi-Fi band ("2.4G" / "5G") with the given SSID index, or null. */
    public synchronized JSONObject wifi(int ssidIndex) {
        for (JSONObject wifi : list(gateway(), "wifi")) {
            if (wifi.getIntValue("ssidIndex") == ssidIndex) {
                return wifi;
            }
        }
        return null;
    }

    /**
     * The objects of the array {@code key} of {@code parent}; the array is created (empty) when missing, so that
     * callers may add to it.
     */
    public synchronized java.util.List<JSONObject> list(JSONObject parent, String key) {
        JSONArray array = array(parent, key);
        java.util.List<JSONObject> result = new java.util.ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            result.add(array.getJSONObject(i));
        }
        return result;
    }

    /** The array {@code key} of {@code parent}, created (empty) when missing. */
    public synchronized JSONArray array(JSONObject parent, String key) {
        JSONArray array = parent.getJSONArray(key);
        if (array == null) {
            array = new JSONArray();
            parent.put(key, array);
        }
        return array;
    }

    /** The object {@code key} of {@code parent}, created (empty) when missing. */
    public synchronized JSONObject object(JSONObject parent, String key) {
        JSONObject object = parent.getJSONObject(key);
        if (object == null) {
            object = new JSONObject();
            parent.put(key, object);
        }
        return object;
    }

    /** The first object of the array {@code key} of {@code parent} whose {@code field} equals {@code value}. */
    public synchronized JSONObject find(JSONObject parent, String key, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JSONObject item : list(parent, key)) {
            if (value.equals(item.getString(field))) {
                return item;
            }
        }
        return null;
    }
}
