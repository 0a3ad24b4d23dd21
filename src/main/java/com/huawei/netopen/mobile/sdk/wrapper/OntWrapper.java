package com.huawei.netopen.mobile.sdk.wrapper;

import com.huawei.netopen.common.util.Base64Util;
import com.huawei.netopen.common.util.Util;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.Logger2;

/**
 * Packets sent straight to the gateway (NetworkUtils, TCP) and the RPC header of the remote
 * gateway packets. A kernel packet is the RPC header plus "Parameter", the Base64 of the command
 * object; the mobile-ONT form carries the command's fields in the clear at the top level.
 */
public final class OntWrapper {

    private static final String LOG_TAG = OntWrapper.class.getName();

    private static final String PARAMETER = "Parameter";

    private OntWrapper() {
    }

    /**
     * RPC header: RPCMethod "Post1", a new ID, the ONT management plugin name and version 1.0.
     */
    public static JSONObject jsonHeadExKernel() {
        return CmdWrapper.createBaseHeader();
    }

    private static JSONObject kernelPacket(JSONObject command) {
        JSONObject packet = jsonHeadExKernel();
        try {
            command.put("SequenceId", Util.createSequenceID());
            packet.put(PARAMETER, Base64Util.encode(command.toString()));
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "JSONException", e);
        }
        return packet;
    }

    /**
     * BIND_SEARCH: asks the gateway for its identity (MAC and so on).
     */
    public static JSONObject getBindSearchPacket() {
        JSONObject command = new JSONObject();
        try {
            command.put("CmdType", "BIND_SEARCH");
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "JSONException", e);
        }
        return kernelPacket(command);
    }

    /**
     * CHECK_PASSWD_PARAM with the gateway's user name and password.
     */
    public static JSONObject checkPasswdParamPacket(String userName, String password) {
        JSONObject command = new JSONObject();
        try {
            command.put("CmdType", CmdWrapper.CHECK_ONT_AUTHER_PARAM);
            command.put("USER", userName);
            command.put("PASSWORD", password);
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "JSONException", e);
        }
        return kernelPacket(command);
    }

    /**
     * The same password check in the mobile-ONT form.
     */
    public static JSONObject checkPasswdMoblePacket(String userName, String password) {
        JSONObject packet = checkPasswdParamPacket(userName, password);
        kernel2OntJson(packet);
        return packet;
    }

    /**
     * Turns a kernel packet into the mobile-ONT form in place: "Parameter" is decoded and its
     * fields are put at the top level.
     */
    public static void kernel2OntJson(JSONObject packet) {
        String parameter = packet.optString(PARAMETER);
        if (parameter.isEmpty()) {
            return;
        }
        try {
            JSONObject command = new JSONObject(Base64Util.decodeToString(parameter));
            packet.remove(PARAMETER);
            Iterator<String> keys = command.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                packet.put(key, command.get(key));
            }
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "kernel2OntJson", e);
        }
    }
}
