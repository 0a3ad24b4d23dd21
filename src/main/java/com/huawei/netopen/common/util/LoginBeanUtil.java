/*
 * Stores a login record as one string in shared preferences and rebuilds a LoginBean from it.
 * setLoginBean writes the bean's toString form on a background executor, or clears the stored
 * value when given null. getLoginBean reads the string back as a JSON object and decrypts clientId
 * and token with RSADecryptUtil under the alias "BaseSharePreferenceKey". It then copies the
 * scalar fields and fills the family, ONT and PPPoE maps through three private parsers that follow
 * one pattern: every key of a nested object maps to a value that is itself parsed as a JSON
 * object.
 */
package com.huawei.netopen.common.util;

import com.huawei.netopen.common.entity.FamilyBean;
import com.huawei.netopen.common.entity.LoginBean;
import com.huawei.netopen.common.entity.ONTBean;
import com.huawei.netopen.common.entity.PPPoEBean;
import com.huawei.netopen.mobile.sdk.service.user.pojo.GatewayInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import app.log.Logger2;

/**
 * 登录实体工具类
 *
 */
public final class LoginBeanUtil {

    private LoginBeanUtil() {
    }

    /**
     * 保存登录信息到首选项
     *
     */
    private static void saveLoginBean(LoginBean loginBean) {
        // Runs on the executor thread started by setLoginBean. Whatever toString produces must
        // have the JSON shape that getLoginBean parses, with clientId and token already encrypted
        // under the alias getLoginBean uses.
        BaseSharedPreferences.setString("LOGIN_BEAN", loginBean.toString());
    }

    private static void parseBindPPPoEMap(LoginBean loginBean, JSONObject object) throws JSONException {

        JSONObject pppoeMapJson = JsonUtil.getJobParam(object, "pppoeMap");
        // 获取所有的PPPoE信息
        Iterator iterator = pppoeMapJson.keys();
        Map<String, PPPoEBean> pppoeMap = new HashMap<String, PPPoEBean>(3);

        // 遍历所有的PPPoE
        while (iterator.hasNext()) {
            String mapKey = iterator.next().toString();
            // Each value is read as text and parsed again, so every entry must hold a JSON object.
            // A value that is not valid JSON throws JSONException, which abandons the rest of
            // getLoginBean's parse.
            String parameter = JsonUtil.getParameter(pppoeMapJson, mapKey);
            JSONObject onePPPoEMsgObject = new JSONObject(parameter);
            PPPoEBean onePPPoEBean = new PPPoEBean();
            onePPPoEBean.setFamilyId(JsonUtil.getParameter(onePPPoEMsgObject, "familyId"));
            onePPPoEBean.setPppoeAccount(JsonUtil.getParameter(onePPPoEMsgObject, "pppoeAccount"));
            // The map is keyed by the outer JSON key, not by familyId, so both can differ.
            pppoeMap.put(mapKey, onePPPoEBean);
        }

        // The map is set even when pppoeMap has no keys, so the bean then holds an empty map.
        loginBean.setBindPPPoEMap(pppoeMap);
    }

    private static void parseBindOntMap(LoginBean loginBean, JSONObject object) throws JSONException {

        JSONObject bindOntMapJson = JsonUtil.getJobParam(object, "bindOntMap");

        // 获取所有绑定的ONT信息
        Iterator iterator = bindOntMapJson.keys();
        Map<String, ONTBean> bindOntMap = new HashMap<>(3);

        // 遍历所有的ONT
        while (iterator.hasNext()) {
            String mapKey = iterator.next().toString();

            String parameter = JsonUtil.getParameter(bindOntMapJson, mapKey);
            JSONObject oneBindOntMsgObject = new JSONObject(parameter);

            ONTBean oneBindOntBean = new ONTBean();
            oneBindOntBean.setFamilyId(JsonUtil.getParameter(oneBindOntMsgObject, "familyId"));
            oneBindOntBean.setDeviceType(JsonUtil.getParameter(oneBindOntMsgObject, "deviceType"));
            oneBindOntBean.setMac(JsonUtil.getParameter(oneBindOntMsgObject, "mac"));
            oneBindOntBean.setOnline(JsonUtil.getParameter(oneBindOntMsgObject, "online"));
            oneBindOntBean.setIp(JsonUtil.getParameter(oneBindOntMsgObject, "ip"));
            oneBindOntBean.setModel(JsonUtil.getParameter(oneBindOntMsgObject, "model"));
            oneBindOntBean.setVendor(JsonUtil.getParameter(oneBindOntMsgObject, "vendor"));
            oneBindOntBean.setLoid(JsonUtil.getParameter(oneBindOntMsgObject, "loid"));
            oneBindOntBean.setPlatformID(JsonUtil.getParameter(oneBindOntMsgObject, "platformID"));
            String isIntellONT = JsonUtil.getParameter(oneBindOntMsgObject, "intellONT");
            // Only the exact text "True" gives true, so "true" or "TRUE" give false; isPwdOverdure
            // in getLoginBean ignores case instead.
            oneBindOntBean.setIntellONT(isIntellONT.equals("True"));
            oneBindOntBean.setOntName(JsonUtil.getParameter(oneBindOntMsgObject, "ontName"));
            oneBindOntBean.setInitialConfig(JsonUtil.getParameter(oneBindOntMsgObject, "initialConfig"));
            oneBindOntBean.setPppoeAccount(JsonUtil.getParameter(oneBindOntMsgObject, "pppoeAccount"));
            oneBindOntBean.setSn(JsonUtil.getParameter(oneBindOntMsgObject, "sn"));
            bindOntMap.put(mapKey, oneBindOntBean);
        }
        loginBean.setBindONTMap(bindOntMap);
    }

    private static void parseBindFamilyMap(LoginBean loginBean, JSONObject object) throws JSONException {
        JSONObject familyMapJson = JsonUtil.getJobParam(object, "familyMap");

        // 获取所有的Family信息
        Iterator iterator = familyMapJson.keys();
        Map<String, FamilyBean> familyMap = new HashMap<>(3);

        // 遍历所有的Family
        while (iterator.hasNext()) {
            String mapKey = iterator.next().toString();

            String parameter = JsonUtil.getParameter(familyMapJson, mapKey);
            JSONObject oneFamilyMsgObject = new JSONObject(parameter);

            FamilyBean oneFamilyBean = new FamilyBean();
            oneFamilyBean.setFamilyId(JsonUtil.getParameter(oneFamilyMsgObject, "familyId"));
            oneFamilyBean.setAdminAccount(JsonUtil.getParameter(oneFamilyMsgObject, "adminAccount"));
            oneFamilyBean.setAdminAccountId(JsonUtil.getParameter(oneFamilyMsgObject, "adminAccountId"));
            oneFamilyBean.setFamilyName(JsonUtil.getParameter(oneFamilyMsgObject, "familyName"));
            String stateStr = JsonUtil.getParameter(oneFamilyMsgObject, "state");
            // An empty state or the literal text "null" (any case) defaults to ACTIVE. Any other
            // text goes to valueOf, so it must match an enum constant name exactly; for example
            // "ACTIVE" passes, while "active" does not.
            GatewayInfo.ServiceState serviceState =
                    (StringUtils.isEmpty(stateStr) || "null".equalsIgnoreCase(stateStr)) ? GatewayInfo.ServiceState.ACTIVE : GatewayInfo.ServiceState.valueOf(JsonUtil.getParameter(oneFamilyMsgObject, "state"));
            oneFamilyBean.setState(serviceState);
            familyMap.put(mapKey, oneFamilyBean);
        }
        loginBean.setBindFamilyMap(familyMap);
    }

    /**
     * Returns a new bean on every call. Fields are set in order, so after a JSONException the bean
     * keeps whatever was set before the failure and is returned partly filled. A failure in the
     * family map leaves the ONT and PPPoE maps unset, and stored text that is not a JSON object
     * yields a bean with no field set.
     */
    public static LoginBean getLoginBean() {
        LoginBean loginBean = new LoginBean();
        String loginStr = BaseSharedPreferences.getString("LOGIN_BEAN");

        try {
            JSONObject object = new JSONObject(loginStr);
            // decryptString returns the stored text unchanged when the key entry is missing, and
            // an empty string on a crypto error. clientId and token can therefore hold ciphertext
            // or "" instead of causing an exception here.
            loginBean.setClientId(RSADecryptUtil.getInstance().decryptString(JsonUtil.getParameter(object, "clientId"), "BaseSharePreferenceKey"));
            loginBean.setFamilyId(JsonUtil.getParameter(object, "familyId"));
            loginBean.setToken(RSADecryptUtil.getInstance().decryptString(JsonUtil.getParameter(object, "token"), "BaseSharePreferenceKey"));
            loginBean.setPwdRemainValidDays(Integer.parseInt(JsonUtil.getParameter(object, "pwdRemainValidDays")));
            loginBean.setPwdOverdure(JsonUtil.getParameter(object, "isPwdOverdure").equalsIgnoreCase("true"));
            loginBean.setMistakeTimes(Integer.parseInt(JsonUtil.getParameter(object, "mistakeTimes")));
            loginBean.setMaxMistakeTimes(Integer.parseInt(JsonUtil.getParameter(object, "maxMistakeTimes")));
            loginBean.setPppoeAccount(JsonUtil.getParameter(object, "pppoeAccount"));
            parseBindFamilyMap(loginBean, object);
            parseBindOntMap(loginBean, object);
            parseBindPPPoEMap(loginBean, object);
        } catch (JSONException e) {
            Logger2.error("LoginBeanUtil", "Get LoginBean Error");
        }

        return loginBean;
    }

    /**
     * @param loginBean 登录bean
     */
    public static void setLoginBean(final LoginBean loginBean) {
        // Null means log out: the stored record is emptied at once, so a getLoginBean call right
        // after this finds no JSON and returns an empty bean.
        if (null == loginBean) {
            BaseSharedPreferences.setString("LOGIN_BEAN", "");
            // 排在已提交的后台保存之后再次清空
            ThreadUtils.getSingleExecutorservice().execute(() -> BaseSharedPreferences.setString("LOGIN_BEAN", ""));
            return;
        }

        // 在后台线程保存数据
        ThreadUtils.getSingleExecutorservice().execute(() -> saveLoginBean(loginBean));

    }

}
