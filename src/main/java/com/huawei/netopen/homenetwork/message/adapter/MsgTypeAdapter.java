/*
 * Shows the message-category list and turns a raw message model into display text. Rows are
 * install, system notification, or any other type, which is shown as a bulletin. buildMessage
 * picks an alarm-template properties file from the assets by the stored app language, or else the
 * system locale. It maps the message event (for refusal events, also its params text) to a
 * template key and fills each {name} placeholder from the params JSON, with extractPlaceholders
 * supplying the names. getView calls buildMessage only for system-notification rows that have a
 * description; other rows show their stored description or a fixed string.
 */
package com.huawei.netopen.homenetwork.message.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.config2.AppPreferences;
import app.log.Logger2;
import app.message.MessageManager;

import com.huawei.netopen.homenetwork.common.entity.MessageModel;
import com.huawei.netopen.homenetwork.common.entity.MsgTypeEntity;
import com.huawei.netopen.homenetwork.common.utils.LocaleUtils;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.common.view.BadgeView;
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

public class MsgTypeAdapter extends BaseAdapter {
    private static final String TAG = MsgTypeAdapter.class.getName();

    private final List<MsgTypeEntity> entries;
    private final LayoutInflater inflater;
    private final Context context;


    public MsgTypeAdapter(final Context context, final List<MsgTypeEntity> entries) {
        this.entries = entries;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Returns "" for a null model or empty content, and the raw content when there is no event or
     * no template for the key. Otherwise it returns the filled template. On an I/O or JSON error
     * it returns whatever content held at that point.
     */
    public String buildMessage(MessageModel model) {
        if (model == null) {
            return "";
        }
        String content = model.getContent();
        if (TextUtils.isEmpty(content)) {
            Logger2.info(TAG, "createGlobalContent: content=" + content);
            return "";
        }
        if (TextUtils.isEmpty(model.getMsgEvent())) {
            Logger2.error(TAG, "model.getMsgEvent()= %s", model.getMsgEvent());
            return content;
        }
        String readerScript = "";
        Locale myLocale;
        // A non-blank stored language preference takes priority over the device locale.
        String language = AppPreferences.getString("LanguageType");
        if (!StringUtils.isBlank(language))
            myLocale = LocaleUtils.toLocale(language);
        else
            myLocale = LocaleUtils.getSystemLocale();
        // Locale.getScript exists only from API 21, so older devices keep an empty script and fall
        // through to the country check below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            readerScript = myLocale.getScript();
        }

        // Simplified Chinese is the default file. It covers any unmatched language and zh without
        // a traditional script or region. For example, zh with script Hant or zh-HK gives the rMO
        // file, while ja stays on zh_CN.
        String templateFileName = "resource/alarm-template_zh_CN.properties";
        if (myLocale.getLanguage().equalsIgnoreCase("zh")) {
            if (!TextUtils.isEmpty(readerScript)) {
                if (readerScript.equals("Hant")) {
                    templateFileName = "resource/alarm-template_zh_rMO.properties";
                }
            } else {
                String country = myLocale.getCountry();
                boolean isTraditionalRegion =
                        "TW".equals(country) || "MO".equals(country) || "HK".equals(country);
                if (isTraditionalRegion) {
                    templateFileName = "resource/alarm-template_zh_rMO.properties";
                }
            }
        } else if (myLocale.getLanguage().equalsIgnoreCase("en")) {
            templateFileName = "resource/alarm-template_en_US.properties";
        } else if (myLocale.getLanguage().equalsIgnoreCase("ar")) {
            templateFileName = "resource/alarm-template_ar.properties";
        } else if (myLocale.getLanguage().equalsIgnoreCase("es")) {
            // Spanish is split only by country: es-US gets the US file, and every other Spanish
            // locale, such as es-MX, gets the Spain file.
            templateFileName = TextUtils.equals(myLocale.getCountry(), "US")
                    ? "resource/alarm-template_es_rUS.properties"
                    : "resource/alarm-template_es_rES.properties";
        } else if (myLocale.getLanguage().equalsIgnoreCase("de")) {
            templateFileName = "resource/alarm-template_de.properties";
        } else if (myLocale.getLanguage().equalsIgnoreCase("ru")) {
            templateFileName = "resource/alarm-template_ru_RU.properties";
        } else if (myLocale.getLanguage().equalsIgnoreCase("fr")) {
            templateFileName = "resource/alarm-template_fr.properties";
        } else if (myLocale.getLanguage().equalsIgnoreCase("th")) {
            templateFileName = "resource/alarm-template_th.properties";
        } else if (myLocale.getLanguage().equalsIgnoreCase("pt")) {
            templateFileName = "resource/alarm-template_pt_rBR.properties";
        }
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        try {
            // The path is relative to the assets root. A missing file throws IOException, which is
            // caught below, so the raw content is returned.
            inputStream = context.getAssets().open(templateFileName);
            // Loading through a Reader decodes the template files with the platform default
            // charset, so their non-Latin text must be stored in that encoding.
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream, Charset.defaultCharset()));
            Properties properties = new Properties();
            properties.load(bufferedReader);

            // The params must be JSON object text. Anything else throws JSONException before
            // content is changed, so the raw content comes back.
            JSONObject jsonObject = new JSONObject(model.getParams());
            String event = model.getMsgEvent();
            String params = model.getParams();
            // The refusal reason is found by substring search on the raw params text, with the
            // first match winning in this order. For example, params containing PasswordError turn
            // the event into WLAN_DEV_REFUSED_REASON_1. If none of the checked substrings match,
            // the base event name is kept.
            if (TextUtils.equals(event, "WLAN_DEV_REFUSED_REASON") &&
                    !TextUtils.isEmpty(params)) {
                if (params.contains("InBlockList")) {
                    event = "WLAN_DEV_REFUSED_REASON_0";
                } else if (params.contains("PasswordError")) {
                    event = "WLAN_DEV_REFUSED_REASON_1";
                } else if (params.contains("MaxLimit")) {
                    event = "WLAN_DEV_REFUSED_REASON_2";
                } else if (params.contains("Other")) {
                    event = "WLAN_DEV_REFUSED_REASON_3";
                }
            }
            // LocaleUtils derives the properties key from the event and params; the value stored
            // under that key is the template.
            String messageContent = LocaleUtils.getJoinFamilyContentKey(event, jsonObject);
            String template = properties.getProperty(messageContent);
            if (TextUtils.isEmpty(template)) {
                Logger2.info(TAG, "createGlobalContent: messageContent=" + messageContent + " temp=" + template);
                return content;
            }
            // A template that contains its own key is an indirection. Its first placeholder is
            // filled from the params, and the resulting string is looked up again as a key to get
            // the real template, so such a template must hold at least one {name}. For example,
            // key K with template K_{mode} and params {"mode":"x"} looks up K_x. If that second
            // key is missing, the first template is returned as is.
            if (template.contains(messageContent)) {
                // 替换失败时返回模板本身
                content = template;
                List<String> list = extractPlaceholders(template);
                messageContent = template.replace("{" + list.get(0) + "}", jsonObject.getString(list.get(0)));

                Object target = properties.get(messageContent);
                if (target == null) {
                    return content;
                }
                messageContent = target.toString();
            } else {
                messageContent = template;
            }
            // 替换失败时返回已替换的部分
            content = messageContent;
            List<String> list = extractPlaceholders(messageContent);
            if (!list.isEmpty()) {
                // Gateway and external-AP online messages are filled entirely by
                // LocaleUtils.createGlobalContent. Active family-join messages are passed to
                // LocaleUtils together with the extra JOIN_FAMILY_ACTIVELY_SELF_CONTENT template.
                if ("GATEWAY_ONLINE".equals(event) || "EXTERNAP_ONLINE".equals(event)) {
                    content = LocaleUtils.createGlobalContent(context, messageContent, list, jsonObject, event);
                } else {
                    if ("JOIN_FAMILY_ACTIVELY".equals(event)) {
                        String detailContent = properties.getProperty("JOIN_FAMILY_ACTIVELY_SELF_CONTENT");
                        content = LocaleUtils.dealJoinFamilyMessage(messageContent, detailContent, list, jsonObject);
                    } else {
                        // 正常替换
                        for (int i = 0; i < list.size(); i++) {
                            // Each {name} is replaced by the params value of the same name, and a
                            // mac value is passed through DeviceFormatter first. For example,
                            // "{name} is online" with {"name":"Phone"} gives "Phone is online". A
                            // name absent from the params throws JSONException, leaving content
                            // only partly filled.
                            content = content.replace("{" + list.get(i) + "}",
                                    "mac".equals(list.get(i)) ? DeviceFormatter.formatMac(jsonObject.getString(list.get(i))) : jsonObject.getString(list.get(i)));
                        }
                    }
                }
            }
        } catch (IOException | JSONException e) {
            Logger2.error(TAG, "createGlobalContent:", e);
        } finally {
            // The stream and the reader are closed separately. A failed close is only logged, so
            // the other close still runs and the method still returns content.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger2.error(TAG, "getNewsTitle:", e);
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    Logger2.error(TAG, "getNewsTitle:", e);
                }
            }
        }
        return content;
    }

    /**
     * Returns the text between each pair of braces, in order and with duplicates kept. The
     * reluctant match makes "{a} and {b}" give [a, b]; "{}" gives nothing because at least one
     * character is required. A null input fails inside the try and yields an empty list after
     * logging.
     */
    public List<String> extractPlaceholders(final String input) {
        final List<String> list = new ArrayList<>();
        try {
            // 利用占位符是被{}包含来提取
            final Pattern p = Pattern.compile("(?<=\\{)(.+?)(?=\\})");
            final Matcher m = p.matcher(input);

            while (m.find()) {
                list.add(m.group());
            }
        } catch (final Exception e) {
            Logger2.error(TAG, "extractMessage:", e);
        }
        return list;
    }

    @Override
    public int getCount() {
        return entries == null ? 0 : entries.size();
    }

    @Override
    public Object getItem(final int position) {
        return entries == null ? null : entries.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_message_type, null, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final MsgTypeEntity entry = entries.get(position);
        final MsgTypeEntity.Type type = entry.getType();
        // Install rows hide the time line; the other two kinds show it.
        if (type == MsgTypeEntity.Type.DEVICE_INSTALL) {
            viewHolder.titleView.setText(context.getString(R.string.wait_device_install_notification));
            viewHolder.timeView.setVisibility(View.GONE);
            viewHolder.iconView.setImageResource(R.drawable.icon_device_install);
        } else if (type == MsgTypeEntity.Type.SYSTEM_NOTIFICATION) {
            viewHolder.titleView.setText(context.getString(R.string.system_notification));
            viewHolder.timeView.setVisibility(View.VISIBLE);
            viewHolder.iconView.setImageResource(R.drawable.icon_system_notification);
        } else {
            viewHolder.titleView.setText(context.getString(R.string.system_bulletin));
            viewHolder.timeView.setVisibility(View.VISIBLE);
            viewHolder.iconView.setImageResource(R.drawable.icon_system_bulletin);
        }

        final int unreadCount = entry.getUnreadCount();
        viewHolder.badgeView.setBadgeCount(unreadCount);

        // The time text is set even for install rows, where it stays hidden.
        viewHolder.timeView.setText(MessageManager.formatMsgTime(entry.getTime()));

        // A null description means the category holds no message, so the fixed no_unprocessed_msg
        // text is shown whatever the type.
        if (entry.getDescription() != null) {

            if (type == MsgTypeEntity.Type.SYSTEM_NOTIFICATION) {
                // Notification rows are rendered from the full model through buildMessage rather
                // than from the description text. The early return skips the update-key check
                // below.
                viewHolder.contentView.setText(buildMessage(entry.getModel()));
                return convertView;
            }

            // This literal key marks a version-update message. It is shown as two localized
            // strings joined by a space, the same way UpgradeMessageAdapter shows it.
            if (TextUtils.equals(entry.getDescription(), "version_update_msg_key")) {
                viewHolder.contentView.setText(
                        context.getResources().getString(R.string.version_update_version) + " " + context.getResources()
                                .getString(R.string.log_update_detail));
            } else {
                viewHolder.contentView.setText(entry.getDescription());
            }

        } else {
            viewHolder.contentView.setText(R.string.no_unprocessed_msg);
        }
        return convertView;
    }

    private static class ViewHolder {
        BadgeView badgeView;
        TextView titleView;
        ImageView iconView;
        TextView timeView;
        TextView contentView;

        public ViewHolder(final View convertView) {
            timeView = (TextView) convertView.findViewById(R.id.tv_time);
            contentView = (TextView) convertView.findViewById(R.id.tv_content);

            titleView = (TextView) convertView.findViewById(R.id.type_title);
            badgeView = (BadgeView) convertView.findViewById(R.id.count_badge);
            iconView = (ImageView) convertView.findViewById(R.id.icon);
        }
    }
}
