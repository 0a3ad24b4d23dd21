/*
 * Fills list rows with a formatted time and a message text built from localized templates.
 * buildContent picks an alarm-template properties file under assets from the saved language type,
 * or from the system locale when none is saved, and loads it. It then maps the event, and for
 * refused Wi-Fi devices the reason inside params, to a template key through LocaleUtils.
 * Placeholders in the template, found by extractPlaceholders, are replaced with values from the
 * JSON params. Empty content, a missing event or a missing template return the raw content. Read
 * or JSON errors return whatever template text was reached, or the raw content if no template was
 * found.
 */
package com.huawei.netopen.homenetwork.message.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.common.adapter.CommonAdapter;
import app.common.adapter.ItemHolder;
import app.config2.AppPreferences;
import app.log.Logger2;
import app.message.MessageManager;

import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.common.entity.MessageModel;
import com.huawei.netopen.homenetwork.common.utils.LocaleUtils;
import com.huawei.netopen.homenetwork.ont.device.display.DeviceFormatter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jo.zain.zfiberwifi.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageTemplateAdapter extends CommonAdapter<MessageModel> {
    private static final String TAG = MessageTemplateAdapter.class.getName();
    /**
     * Used to open the assets and to read the device_name string resource.
     */
    private final Context context;

    public MessageTemplateAdapter(Context context, List<MessageModel> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
        this.context = context;
    }

    @Override
    public void bindView(ItemHolder helper, MessageModel item, int position) {
        // 格式化消息
        String content = buildContent(item, position);
        helper.setText(R.id.tv_time, MessageManager.formatMsgTime(item.getMsgTime()))
                .setText(R.id.tv_content, content);
    }

    /**
     * Returns an empty string for a null model or empty content, and the raw content when there is
     * no event.
     */
    public String buildContent(MessageModel model, int position) {
        if (model == null) {
            return "";
        }

        String content = model.getContent();

        if (TextUtils.isEmpty(content)) {
            Logger2.warn(TAG, "createGlobalContent: position=" + position + " content=" + content);
            return "";
        }

        if (TextUtils.isEmpty(model.getMsgEvent())) {
            Logger2.error(TAG, "model.getMsgEvent()= %s", model.getMsgEvent());
            return content;
        }

        // 获取系统当前语言环境
        String languageType = AppPreferences.getString("LanguageType");
        // A saved LanguageType takes precedence over the system locale.
        Locale locale;
        if (!StringUtils.isEmpty(languageType)) {
            locale = LocaleUtils.toLocale(languageType);
        } else {
            locale = LocaleUtils.getSystemLocale();
        }
        String template = null;
        String script = "";
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        // 默认选取zh_CN语言的配置文件
        String assetsPath = "resource/alarm-template_zh_CN.properties";

        // Locale.getScript exists only from API 21; on older versions script stays empty, so
        // Chinese falls through to the country check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            script = locale.getScript();
        }
        // Example: zh with script Hant, or zh_TW, zh_HK or zh_MO with no script, selects zh_rMO;
        // zh_CN, zh_Hans and any language not listed below keep the zh_CN default.
        if (locale.getLanguage().equalsIgnoreCase("zh")) {
            if (!TextUtils.isEmpty(script)) {
                if (script.equals("Hant")) {
                    assetsPath = "resource/alarm-template_zh_rMO.properties";
                }
            } else {
                String country = locale.getCountry();
                boolean isTw = "TW".equals(country) || "MO".equals(country) || "HK".equals(country);
                if (isTw) {
                    assetsPath = "resource/alarm-template_zh_rMO.properties";
                }
            }
        } else if (locale.getLanguage().equalsIgnoreCase("en")) {
            assetsPath = "resource/alarm-template_en_US.properties";
        } else if (locale.getLanguage().equalsIgnoreCase("ar")) {
            assetsPath = "resource/alarm-template_ar.properties";
        } else if (locale.getLanguage().equalsIgnoreCase("es")) {
            // Spanish for the US country uses es_rUS; every other Spanish country uses es_rES.
            assetsPath = TextUtils.equals(locale.getCountry(), "US") ? "resource/alarm-template_es_rUS.properties" : "resource/alarm-template_es_rES.properties";
        } else if (locale.getLanguage().equalsIgnoreCase("de")) {
            assetsPath = "resource/alarm-template_de.properties";
        } else if (locale.getLanguage().equalsIgnoreCase("ru")) {
            assetsPath = "resource/alarm-template_ru_RU.properties";
        } else if (locale.getLanguage().equalsIgnoreCase("fr")) {
            assetsPath = "resource/alarm-template_fr.properties";
        } else if (locale.getLanguage().equalsIgnoreCase("th")) {
            assetsPath = "resource/alarm-template_th.properties";
        } else if (locale.getLanguage().equalsIgnoreCase("pt")) {
            assetsPath = "resource/alarm-template_pt_rBR.properties";
        }

        try {
            inputStream = context.getAssets().open(assetsPath);
            // Bytes are decoded with the platform default charset before Properties parses the
            // character stream.
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream, Charset.defaultCharset()));
            Properties properties = new Properties();
            properties.load(bufferedReader);

            // 事件处理
            JSONObject paramsObject = new JSONObject(model.getParams());
            String msgEvent = model.getMsgEvent();

            // 情形1：msgEvent为WLAN_DEV_REFUSED_REASON，进一步根据拒绝原因选定正确的Key Value
            String params = model.getParams();
            // Reasons are matched by substring on the raw params text, in order, so InBlockList
            // wins over the others; if none matches, the event stays unchanged.
            if (TextUtils.equals(msgEvent, "WLAN_DEV_REFUSED_REASON") && !TextUtils.isEmpty(params)) {
                // 在黑名单
                if (params.contains("InBlockList")) {
                    // 根据是否为家长控制，获取不同的内容
                    if (params.contains("staBlackListCause") && 1 == paramsObject.getInt("staBlackListCause")) {
                        // Example: params containing InBlockList with staBlackListCause equal to 1
                        // select the parental-control key; any other cause selects REASON_0.
                        msgEvent = "WLAN_DEV_REFUSED_REASON_PARENT_CONTROL";
                    } else {
                        msgEvent = "WLAN_DEV_REFUSED_REASON_0";
                    }
                }
                // 密码不对
                else if (params.contains("PasswordError")) {
                    msgEvent = "WLAN_DEV_REFUSED_REASON_1";
                }
                // 无线网络接入超过数量上限
                else if (params.contains("MaxLimit")) {
                    msgEvent = "WLAN_DEV_REFUSED_REASON_2";
                }
                // 其他原因
                else if (params.contains("Other")) {
                    msgEvent = "WLAN_DEV_REFUSED_REASON_3";
                }
            }

            // 情形2：根据事件与参数确定模板中的key
            String messageKey = LocaleUtils.getJoinFamilyContentKey(msgEvent, paramsObject);

            template = properties.getProperty(messageKey);

            // An event with no entry in the chosen file falls back to the unformatted content.
            if (TextUtils.isEmpty(template)) {
                Logger2.warn(TAG, "createGlobalContent: position=" + position + " messageContent=" + messageKey + " temp=" + template);
                return content;
            }

            // 情形3：属性值中包含key时，替换后的结果再作为key查找
            if (template.contains(messageKey)) {
                List<String> keys = extractPlaceholders(template);
                content = template.replace("{" + keys.get(0) + "}", paramsObject.getString(keys.get(0)));
                template = properties.getProperty(content, content);
            }

            List<String> keys = extractPlaceholders(template);

            // A template without placeholders is already final text.
            if (keys.isEmpty()) {
                return template;
            }

            // 情形4：EXTERNAP_ONLINE 和 GATEWAY_ONLINE 消息单独处理
            if ("EXTERNAP_ONLINE".equals(msgEvent) || "GATEWAY_ONLINE".equals(msgEvent)) {
                // These events are filled by LocaleUtils instead of the generic loop below.
                template = LocaleUtils.createGlobalContent(context, template, keys, paramsObject, msgEvent);
            }
            // 情形5：主动加入家庭
            else if ("JOIN_FAMILY_ACTIVELY".equals(msgEvent)) {
                // Also passes the file's self-content template so LocaleUtils can build the join
                // message.
                template = LocaleUtils.dealJoinFamilyMessage(template, properties.getProperty("JOIN_FAMILY_ACTIVELY_SELF_CONTENT"), keys, paramsObject);
            }
            // 常规情况
            else {
                // 获取设备信息
                JSONObject deviceInfo;
                // Saved JSON object whose keys are MAC strings and whose values are device names;
                // a missing value is treated as an empty map.
                String deviceInfoString = AppPreferences.getString("message_device_info");
                if (TextUtils.isEmpty(deviceInfoString)) {
                    deviceInfo = new JSONObject();
                } else {
                    deviceInfo = new JSONObject(deviceInfoString);
                }
                // String.replace fills every occurrence of each placeholder; a parameter missing
                // from params throws JSONException, so the catch returns the partly filled
                // template.
                for (int i = 0; i < keys.size(); i++) {
                    // 如果key是staMac或mac，加上设备名显示
                    if (keys.get(i).equals("staMac") || keys.get(i).equals("mac")) {
                        String paramsMac = paramsObject.getString(keys.get(i));
                        boolean deviceInfoHasDataByDeviceMac = deviceInfo.has(paramsMac);
                        // 如果key值与deviceInfo中的匹配，则显示设备名
                        if (deviceInfoHasDataByDeviceMac) {
                            // Shows the formatted MAC followed by the device_name resource filled
                            // with the stored name.
                            String ret = DeviceFormatter.formatMac(paramsMac) + String.format(context.getString(R.string.device_name), deviceInfo.optString(paramsMac));
                            template = template.replace("{" + keys.get(i) + "}", ret);
                        }
                        // 不匹配，则直接显示mac
                        else {
                            template = template.replace("{" + keys.get(i) + "}", DeviceFormatter.formatMac(paramsMac));
                        }
                    }
                    // 其余key值不做操作，正常拼接
                    else {
                        template = template.replace("{" + keys.get(i) + "}", paramsObject.getString(keys.get(i)));
                    }
                }
            }

        } catch (IOException | JSONException e) {
            // When filling fails, template may already have some of its placeholders replaced.
            Logger2.error(TAG, "createGlobalContent:", e);
            // 已取得模板时返回当前模板内容，否则返回原始内容
            return template == null ? content : template;
        } finally {
            // Each stream is closed on its own; a close failure is only logged, so the result
            // already computed is still returned.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e1) {
                    Logger2.error(TAG, "getNewsTitle:", e1);
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e1) {
                    Logger2.error(TAG, "getNewsTitle:", e1);
                }
            }
        }
        return template;
    }

    /**
     * The lookbehind and lookahead keep the braces out of each match, and the lazy quantifier
     * stops at the first closing brace. Example: "{mac} joined {ssid}" gives [mac, ssid], and "{}"
     * gives nothing. A null input makes matcher throw, which is logged, and an empty list is
     * returned.
     */
    public List<String> extractPlaceholders(String input) {
        // 定义宏模板正则表达式
        String regex = "(?<=\\{)(.+?)(?=\\})";
        List<String> messageKeys = new ArrayList<>();

        try {
            // 编译正则表达式
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(input);

            while (matcher.find()) {
                messageKeys.add(matcher.group());
            }
        } catch (Exception e) {
            Logger2.error(TAG, "extractMessage:", e);
        }

        return messageKeys;
    }
}
