/*
 * Lets the user pick the app language from a list and apply it with the Save button. Rows come
 * from the R.array.language string array, each paired with a key from LocaleUtils.toLanguageKey.
 * The current choice lives in selectedLanguage: it is seeded from the "LanguageType" preference,
 * changed by taps, and the adapter marks the matching row. Save applies the key to the locale and
 * the application configuration. It then opens the login, ONT-binding or main screen depending on
 * the extras this screen was started with.
 */
package com.huawei.netopen.homenetwork.ont.systemsetting;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.config2.AppPreferences;

import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.utils.LocaleUtils;
import com.huawei.netopen.homenetwork.login.LoginActivity;
import com.huawei.netopen.homenetwork.main.MainActivity;
import com.huawei.netopen.homenetwork.mainpage.BindingOntActivity;
import com.huawei.netopen.mobile.sdk.plugin.PluginManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jo.zain.zfiberwifi.R;

public class LanguageActivity extends UIActivity
{
    /**
     * Holds the key of the highlighted language, not its display name. When it is null or empty
     * the first row is marked.
     */
    private String selectedLanguage;
    
    /**
     * Map keys for each list row: this one holds the locale key, and the name field below holds
     * the displayed text.
     */
    private static final String LANGUAGE_KEY_FIELD = "languageKey";
    
    private static final String LANGUAGE_NAME_FIELD = "language";
    
    private ListView languageListView;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_language;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState)
    {
        ImageView leftButton = (ImageView) findViewById(R.id.iv_top_white_leftbutton);
        TextView centerTitle = (TextView) findViewById(R.id.tv_topwhite_centertitle);
        TextView rightText = (TextView) findViewById(R.id.tv_topwhite_righttext);
        centerTitle.setText(getResources().getString(R.string.language_setting));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            centerTitle.setTextColor(getResources().getColor(R.color.black, null));
        } else {
            centerTitle.setTextColor(getResources().getColor(R.color.black));
        }
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(getResources().getString(R.string.save));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rightText.setTextColor(getResources().getColor(R.color.bg_blue, null));
        } else {
            rightText.setTextColor(getResources().getColor(R.color.bg_blue));
        }
        rightText.setOnClickListener(v -> applyLanguage());
        initListener(leftButton);
        View rightButton = findViewById(R.id.iv_top_white_rightfirstbutton);
        rightButton.setVisibility(View.GONE);
        languageListView = (ListView) findViewById(R.id.lv_language_set_main);
        // Rows are built in array order, so a list position equals the index into the string
        // array.
        List<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
        String[] arrayLanguage = getResources().getStringArray(R.array.language);
        for (String language : arrayLanguage)
        {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(LANGUAGE_KEY_FIELD, LocaleUtils.toLanguageKey(language));
            map.put(LANGUAGE_NAME_FIELD, language);
            items.add(map);
        }
        selectedLanguage = AppPreferences.getString("LanguageType");
        LanguageAdapter adapter = new LanguageAdapter(items);
        languageListView.setAdapter(adapter);
        // A tap only changes the selection and redraws the list. Nothing is applied until Save is
        // pressed, and Back leaves without applying the choice.
        languageListView.setOnItemClickListener((parent, view, position, id) -> {
            selectedLanguage = items.get(position).get(LANGUAGE_KEY_FIELD);
            adapter.notifyDataSetChanged();
        });
    }

    private void applyLanguage()
    {
        // Cached plugins are cleared first, before the locale is changed.
        PluginManager.getInstance().clearCatchedPlugin();
        
        // The same key goes both to refreshContext and to setLanguage on the application's
        // Configuration.
        LocaleUtils.refreshContext(selectedLanguage);
        Configuration conf = BaseApplication.getInstance()
            .getApplicationContext()
            .getResources()
            .getConfiguration();
        LocaleUtils.setLanguage(conf, selectedLanguage);
        
        Intent intent;
        String fromLogin = getIntent().getStringExtra("FROM_LOGIN");
        // A "FROM_LOGIN" extra equal to "LOGIN" wins over "bindOnt"; if both are present,
        // LoginActivity opens. The null checks let a missing extra fall through without an
        // exception.
        if (fromLogin != null && fromLogin.equals("LOGIN"))
        {
            intent = new Intent(LanguageActivity.this, LoginActivity.class);
        }
        else
        {
            String bindOnt = getIntent().getStringExtra("bindOnt");
            if (bindOnt != null && bindOnt.equals("BindONT"))
            {
                intent = new Intent(LanguageActivity.this, BindingOntActivity.class);
            }
            else
            {
                intent = new Intent(LanguageActivity.this, MainActivity.class);
                // Only the main-screen route adds FLAG_ACTIVITY_CLEAR_TOP, which clears any
                // activities above an existing MainActivity in the task.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        }
        startActivity(intent);
        // Finishing removes this screen, so pressing Back on the new screen does not return here.
        finish();
    }
    
    private void initListener(ImageView backBtn)
    {
        backBtn.setOnClickListener(v -> finish());
    }
    
    /**
     * Lists the available languages and marks the selected one.
     */
    private class LanguageAdapter extends BaseAdapter
    {
        public List<HashMap<String, String>> items;
        
        public LanguageAdapter(List<HashMap<String, String>> items)
        {
            this.items = items;
        }
        
        @Override
        public int getCount()
        {
            return items.size();
        }
        
        @Override
        public Object getItem(int position)
        {
            return items.get(position);
        }
        
        @Override
        public long getItemId(int position)
        {
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            
            // Each call inflates a fresh row and does not reuse the recycled convertView.
            convertView = getLayoutInflater().inflate(R.layout.item_switlanguage_list, null);
            
            TextView languageText = (TextView) convertView.findViewById(R.id.tv_lauage);
            ImageView selectedMark = (ImageView) convertView.findViewById(R.id.img_current);
            languageText.setText(items.get(position).get(LANGUAGE_NAME_FIELD));
            
            // With no stored key, only the first row is marked. Otherwise only the row whose key
            // equals selectedLanguage is marked, so if no row's key matches, no mark is shown.
            if (StringUtils.isEmpty(selectedLanguage) ? position == 0
                : selectedLanguage.equals(items.get(position).get(LANGUAGE_KEY_FIELD)))
            {
                selectedMark.setVisibility(View.VISIBLE);
            }
            else
            {
                selectedMark.setVisibility(View.INVISIBLE);
            }
            
            return convertView;
        }
    }
}
