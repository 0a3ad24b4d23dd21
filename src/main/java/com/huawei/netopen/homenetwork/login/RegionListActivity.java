/*
 * Lets the user pick a server region from an alphabetised, searchable list (or a trial server),
 * then saves the choice to preferences and either signs in or hands it back. Regions come from two
 * parallel string arrays, are grouped under a one-character section letter, sorted, and the
 * previously saved region is restored and highlighted. A search box swaps the adapter between the
 * full list and a filtered list, and the isFiltering flag tells both row clicks and the side bar
 * which list positions refer to. usedLetters is shared state, rebuilt whenever the displayed list
 * changes, and decides which rows show a section header.
 */
package com.huawei.netopen.homenetwork.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.github.promeg.pinyinhelper.Pinyin;
import com.huawei.netopen.common.cache.MobileSDKInitalCache;
import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.AreaUtils;
import com.huawei.netopen.homenetwork.common.utils.DialogUtils;
import com.huawei.netopen.homenetwork.common.utils.LocaleUtils;
import com.huawei.netopen.homenetwork.common.utils.RootUtil;
import com.huawei.netopen.homenetwork.common.utils.TextWatchers;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.utils.UiCallbacks;
import com.huawei.netopen.homenetwork.common.view.BaseDialog;
import com.huawei.netopen.homenetwork.common.view.EditTextWithClear;
import com.huawei.netopen.homenetwork.common.view.SideBar;
import com.huawei.netopen.homenetwork.main.adapter.RegionAdapter;
import com.huawei.netopen.homenetwork.main.entity.RegionEntiry;
import com.huawei.netopen.homenetwork.login.v1.LoginHelper;
import com.huawei.netopen.homenetwork.region.SettingServerIpActivity;
import com.huawei.netopen.mobile.sdk.service.user.pojo.HwAuthResult;

import app.config2.AppPreferences;

import jo.zain.zfiberwifi.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Region picker screen; a selection is committed only through confirmSelection, which both the
 * back key and the confirm and back buttons route to.
 */
public class RegionListActivity extends UIActivity {

    /**
     * Server URLs are read from config properties once, when the class is loaded, using the SDK's
     * cached context, so that context must exist before this class is first touched.
     */
    public static final String CHINA_SERVER_URL = RootUtil.readConfigProperty(MobileSDKInitalCache.getInstance().getCtx(), "CHINA_URL");
    private static final String SOUTH_PACIFIC_SERVER_URL = RootUtil.readConfigProperty(MobileSDKInitalCache.getInstance().getCtx(), "SOUTHPACIFIC_URL");
    private static final String MIDDLE_EAST_SERVER_URL = RootUtil.readConfigProperty(MobileSDKInitalCache.getInstance().getCtx(), "MIDDLEEAST");
    private static final String LATIN_AMERICA_SERVER_URL = RootUtil.readConfigProperty(MobileSDKInitalCache.getInstance().getCtx(), "LATINAMERICA");
    private static final String SOUTH_AMERICA_SERVER_URL = RootUtil.readConfigProperty(MobileSDKInitalCache.getInstance().getCtx(), "SOUTH_AMERICA");

    /**
     * Key shared by serverIpMap and areaCodeMap; both maps are looked up with a region's code
     * field.
     */
    private static final String CHINA_AREA_KEY = "1";

    private static final String CHINA_CODE = "CH";
    private static final String SOUTH_PACIFIC_CODE = "SP";
    private static final String SOUTH_ASIA_CODE = "SA";
    private static final String MIDDLE_EAST_CODE = "ME";
    private static final String LATIN_AMERICA_CODE = "LSA";

    private static final int REQUEST_CODE_SETTING_IP = 1;

    /**
     * Sentinel meaning no row is chosen; passing it to the adapter clears the highlight, and
     * initRegionList skips scrolling while it is still set.
     */
    private static final int NO_SELECTION = -1;

    private static final int UNSET_INDEX = -1;

    private TextView titleView;

    private ImageView leftButton;

    private View rightFirstButton;

    private ListView regionListView;

    private TextView letterDialog;

    private SideBar sideBar;

    private EditTextWithClear searchEdit;

    private RegionAdapter regionAdapter;

    private List<RegionEntiry> regionList;

    /**
     * Rows matching the current search; created lazily on the first non-empty search and reused
     * afterwards, so it is null until then.
     */
    private List<RegionEntiry> filteredRegionList;

    /**
     * True while filteredRegionList is the adapter's content; click positions and side-bar
     * scrolling must then index into filteredRegionList.
     */
    private boolean isFiltering;

    /**
     * Holds each section letter once, in the order it was first met; reused for side-bar letters
     * at load time and for header flags on every search.
     */
    private StringBuffer usedLetters;

    private TextView currentLocationView;

    private Button confirmButton;

    private int selectedIndex = NO_SELECTION;

    private Map<String, String> serverIpMap;

    private Map<String, String> areaCodeMap;

    private boolean isFromLogin;

    /**
     * The region that confirmSelection will apply; it is either a list entry or a synthetic trial
     * entry built by selectTrialRegion.
     */
    private RegionEntiry selectedRegion;

    /**
     * Set by selectTrialRegion and cleared by onRegionSelected; switches applySelectedRegion to
     * the fixed "EXP" area id and "+86" phone prefix.
     */
    private boolean isTrialMode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_region_list;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // Order matters: views must exist before initRegionList writes to currentLocationView and
        // the side bar, and the adapter must exist before bindListeners attaches its click
        // listener.
        setSwipeBackEnable(false);
        isFromLogin = getIntent().getBooleanExtra("isFromLogin", false);

        initViews();
        initRegionList();
        bindListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; any returned Intent carrying USER_SETTING_IP switches to
        // a trial region, and a code that is not a key of serverIpMap is used as the server
        // address unchanged.
        if (requestCode == REQUEST_CODE_SETTING_IP && data != null) {
            selectTrialRegion(getServerIp(data.getStringExtra("USER_SETTING_IP")));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed, so it never closes the screen directly; leaving depends on
            // confirmSelection applying a region or the user confirming with no location.
            case KeyEvent.KEYCODE_BACK:
                confirmSelection();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void confirmSelection() {
        // A trial selection shows the str_unknown text and is applied with no dialog; otherwise
        // the user must confirm, and confirming with an empty location just closes the screen.
        if (getString(R.string.str_unknown).equals(currentLocationView.getText().toString())) {
            applySelectedRegion();
        } else {
            DialogUtils.showMessageDialog(this, null, buildConfirmMessage(), new BaseDialog.ActionCallback() {
                @Override
                public void onConfirm() {
                    if (!TextUtils.isEmpty(currentLocationView.getText().toString())) {
                        applySelectedRegion();
                    } else {
                        finish();
                    }
                }

                @Override
                public void cancel() {

                }
            });
        }
    }

    private void applySelectedRegion() {
        // With nothing selected this does nothing, so confirming without a choice leaves the user
        // here.
        if (selectedRegion != null) {
            AppPreferences.setString("area_id", "+" + selectedRegion.getRegionId());
            if (isTrialMode) {
                AppPreferences.setString("phone_area_id", "+86");
            } else if (TextUtils.isEmpty(AppPreferences.getString("phone_area_id"))) {
                AppPreferences.setString("phone_area_id", "+" + selectedRegion.getRegionId());
            }
            AppPreferences.setString("country_name", selectedRegion.getDescription());
            AppPreferences.setString("SELECT_AREA_ID", isTrialMode ? "EXP" : areaCodeMap.get(selectedRegion.getCode()));
            // A code with no entry in serverIpMap is itself treated as the server address; for
            // example code "3" resolves to the south-pacific URL, while a code absent from the map
            // is stored verbatim.
            String serverIp = TextUtils.isEmpty(serverIpMap.get(selectedRegion.getCode())) ? selectedRegion.getCode() : serverIpMap.get(selectedRegion
                    .getCode());
            AppPreferences.setString("SERVERIP", serverIp);
            if (isFromLogin) {
                loginWithRegion(selectedRegion);
            } else {
                Intent intent = new Intent(this, OnlyRegionChooseActivity.class);
                // CLEAR_TOP returns to an existing OnlyRegionChooseActivity instance in the task,
                // dropping this screen, rather than stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("selected_area_result", selectedRegion);
                intent.putExtra("data_source", isTrialMode);
                startActivity(intent);
            }
        }
    }

    private String buildConfirmMessage() {
        // An empty location asks the user to pick one; otherwise the chosen name is formatted into
        // the confirmation text.
        return TextUtils.isEmpty(currentLocationView.getText().toString()) ? getString(R.string.unselect_location_message) : String.format(getString(R
                .string.choice_location_message), currentLocationView.getText().toString());
    }

    private TextWatcher createSearchWatcher() {
        return new TextWatchers.SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every keystroke, including deletions that empty the box, which
                // restore the full list.
                filterRegions(s);
            }
        };
    }

    private void initViews() {
        leftButton = findViewById(R.id.iv_top_white_leftbutton);
        rightFirstButton = findViewById(R.id.iv_top_white_rightfirstbutton);
        rightFirstButton.setVisibility(View.GONE);
        titleView = findViewById(R.id.tv_topwhite_centertitle);
        titleView.setTextColor(getResources().getColor(R.color.content_default));
        titleView.setText(R.string.logo_select_gateway_location);
        regionListView = findViewById(R.id.area_listView);
        letterDialog = findViewById(R.id.area_txtDialog);
        sideBar = findViewById(R.id.area_sideBar);
        searchEdit = findViewById(R.id.area_edtSearch);
        confirmButton = findViewById(R.id.btn_confirm_location);
        sideBar.setTextDialog(letterDialog);
        currentLocationView = findViewById(R.id.tv_current_location);
        // Opens the server-address screen for a result handled in onActivityResult under
        // REQUEST_CODE_SETTING_IP.
        findViewById(R.id.tv_enter_trial_version).setOnClickListener(v -> startActivityForResult(new Intent(RegionListActivity.this,
                SettingServerIpActivity.class), REQUEST_CODE_SETTING_IP));
        confirmButton.setOnClickListener(v -> confirmSelection());
    }

    private void initRegionList() {
        initServerMaps();
        usedLetters = new StringBuffer();
        // The two arrays are parallel: entry i of server_ip_array describes entry i of
        // region_array.
        String[] regionName = getResources().getStringArray(R.array.region_array);
        String[] regionIdAndDescription = getResources().getStringArray(R.array.server_ip_array);

        regionList = new ArrayList<>();
        loadRegions(regionName, regionIdAndDescription);

        regionAdapter = new RegionAdapter(this, regionList, R.layout.item_region_list);
        regionListView.setAdapter(regionAdapter);
        if (selectedIndex != NO_SELECTION) {
            regionListView.setSelection(selectedIndex);
        }
    }

    private void initServerMaps() {
        serverIpMap = new HashMap<>();
        serverIpMap.put(CHINA_AREA_KEY, CHINA_SERVER_URL);
        serverIpMap.put("3", SOUTH_PACIFIC_SERVER_URL);
        serverIpMap.put("4", MIDDLE_EAST_SERVER_URL);
        serverIpMap.put("6", LATIN_AMERICA_SERVER_URL);
        serverIpMap.put("7", SOUTH_AMERICA_SERVER_URL);

        areaCodeMap = new HashMap<>();
        areaCodeMap.put(CHINA_AREA_KEY, CHINA_CODE);
        areaCodeMap.put("3", SOUTH_PACIFIC_CODE);
        areaCodeMap.put("4", SOUTH_ASIA_CODE);
        areaCodeMap.put("6", MIDDLE_EAST_CODE);
        areaCodeMap.put("7", LATIN_AMERICA_CODE);
    }

    private void initSideBarLetters() {
        List<String> letters = new ArrayList<>();
        int length = usedLetters.length();
        // Every section key is one character, so each character of usedLetters becomes one
        // side-bar letter; e.g. usedLetters "JAB" gives side-bar letters A, B, J.
        for (int i = 0; i < length; i++) {
            letters.add(String.valueOf(usedLetters.toString().charAt(i)));
        }
        Collections.sort(letters, String::compareTo);

        String[] sections = letters.toArray(new String[letters.size()]);
        sideBar.setLetter(sections);
    }

    private void bindListeners() {
        leftButton.setOnClickListener(view -> confirmSelection());

        searchEdit.addTextChangedListener(createSearchWatcher());

        // The list is chosen when a letter is touched, not when the listener is bound, so
        // scrolling follows the search state at that moment.
        sideBar.setOnTouchingLetterChangedListener(letter -> scrollToLetter(letter, isFiltering ? filteredRegionList : regionList));

        regionAdapter.setOnItemClickListener(this::onRegionSelected);
    }

    private void restoreSelectedRegion() {
        // A stored "EXP" area id means the last choice was a trial server, so the saved server
        // address is restored as a trial entry instead of matching a list row.
        if ("EXP".equals(AppPreferences.getString("SELECT_AREA_ID"))) {
            selectTrialRegion(AppPreferences.getString("SERVERIP"));
            return;
        }

        String savedRegionId = AppPreferences.getString("area_id");
        String savedCountryName = AppPreferences.getString("country_name");

        // With no saved country, rows are matched on the device's current country alone; with one,
        // both the saved id (stripped of its leading "+") and the description must match.
        boolean usesDefaultRegion = TextUtils.isEmpty(savedCountryName);
        String restoredCountryName = usesDefaultRegion ? AreaUtils.getCurrentCountry(this) : savedCountryName;
        String normalizedRegionId = usesDefaultRegion ? savedRegionId : savedRegionId.replace("+", "");

        // The loop does not stop at the first match, so if several rows match, the last one wins
        // the selection while each earlier match also keeps its selected flag.
        for (int index = 0; index < regionList.size(); index++) {
            RegionEntiry currentRegion = regionList.get(index);
            boolean matchesRegion = usesDefaultRegion || (!TextUtils.isEmpty(normalizedRegionId) &&
                    normalizedRegionId.equals(currentRegion.getRegionId()));

            if (matchesRegion && restoredCountryName.equalsIgnoreCase(currentRegion.getDescription())) {
                currentRegion.setSelected(true);
                currentLocationView.setText(currentRegion.getRegionName());
                selectedRegion = currentRegion;
                selectedIndex = index;
            }
        }
    }

    private void loginWithRegion(RegionEntiry region) {
        // Resolves the address the same way as applySelectedRegion and records it as both the
        // current and the old server before starting authentication.
        String targetServerIp = serverIpMap.get(region.getCode()) == null ? region.getCode() : serverIpMap.get(region.getCode());
        AppPreferences.setString("isopened", "TRUE");
        AppPreferences.setString("SERVERIP", targetServerIp);
        AppPreferences.setString("OLD_SERVERIP", targetServerIp);
        LoginHelper.initHwAuth(targetServerIp, new UiCallbacks.DefaultCallback<HwAuthResult>() {
            @Override
            public void handle(HwAuthResult result) {
                // The screen closes once the auth initialisation reports a result to this
                // callback, whatever that result is.
                finish();
            }
        });
    }

    private void addRegionToLetterGroup(RegionEntiry region, String letter) {
        // Only the first region met for a letter gets a header; later ones share it, and the
        // letter is recorded for the side bar.
        if (!TextUtils.isEmpty(usedLetters.toString()) && usedLetters.toString().contains(letter)) {
            region.setShowLetter(false);
        } else {
            region.setShowLetter(true);
            usedLetters.append(letter);
        }
        region.setLetter(letter);
        regionList.add(region);
    }

    private void addMatchingRegions(CharSequence s) {
        // Acts as a fallback only: if the name and id search already matched something, letter
        // matching is skipped.
        if (filteredRegionList.size() > 0) {
            return;
        }
        for (int index = 0; index < regionList.size(); index++) {
            // Compares the raw, untrimmed keyword with the whole one-character section letter
            // ignoring case, so typing "b" lists every region filed under "B".
            if (s.toString().equalsIgnoreCase(regionList.get(index).getLetter())) {
                filteredRegionList.add(regionList.get(index));
            }
        }
    }

    private void loadRegions(String[] regionNames, String[] regionInfos) {
        for (int index = 0; index < regionNames.length; index++) {
            RegionEntiry region = new RegionEntiry();
            // Each info entry is split as id/description/code, with missing parts left unset;
            // regionInfos must be at least as long as regionNames, and every region name must be
            // non-empty for the charAt(0) calls below.
            String[] regionNameParts = regionNames[index].split("/");
            String[] regionInfoParts = regionInfos[index].split("/");

            if (regionNameParts.length > 0) {
                region.setRegionName(regionNameParts[0]);
            }
            if (regionInfoParts.length > 0) {
                region.setRegionId(regionInfoParts[0]);
            }
            if (regionInfoParts.length > 1) {
                region.setDescription(regionInfoParts[1]);
            }
            if (regionInfoParts.length > 2) {
                region.setCode(regionInfoParts[2]);
            }

            String sectionKey;
            String savedLanguage = AppPreferences.getString("LanguageType");
            // Under the listed Chinese language settings, either saved or reported by the system
            // locale, the first character of the name is converted with Pinyin so that Chinese
            // names sort under a Latin letter; other languages use the name's own first character.
            if (TextUtils.equals(savedLanguage, "zh") ||
                    TextUtils.equals(savedLanguage, getString(R.string.chinese_simplified)) ||
                    TextUtils.equals(savedLanguage, "tw") ||
                    TextUtils.equals(savedLanguage, "mo") ||
                    TextUtils.equals(savedLanguage, "hk")) {
                sectionKey = Pinyin.toPinyin(region.getRegionName().charAt(0));
            } else if (TextUtils.equals(savedLanguage, "system")) {
                String currentLanguage = LocaleUtils.getCurrentLanguage();
                if (TextUtils.equals(currentLanguage, "zh") ||
                        TextUtils.equals(currentLanguage, getString(R.string.chinese_simplified)) ||
                        TextUtils.equals(currentLanguage, "tw") ||
                        TextUtils.equals(currentLanguage, "mo") ||
                        TextUtils.equals(currentLanguage, "hk")) {
                    sectionKey = Pinyin.toPinyin(region.getRegionName().charAt(0));
                } else {
                    sectionKey = region.getRegionName();
                }
            } else {
                sectionKey = region.getRegionName();
            }

            addRegionToLetterGroup(region, String.valueOf(sectionKey.charAt(0)));
        }

        // Sorts by section letter with "@" placed before everything and "#" after everything; e.g.
        // letters "#", "B", "@", "A" end up ordered "@", "A", "B", "#".
        Collections.sort(regionList, (firstRegion, secondRegion) -> {
            if (TextUtils.equals(firstRegion.getLetter(), secondRegion.getLetter())) {
                return 0;
            } else if ("@".equals(firstRegion.getLetter()) || "#".equals(secondRegion.getLetter())) {
                return -1;
            } else if ("#".equals(firstRegion.getLetter()) || "@".equals(secondRegion.getLetter())) {
                return 1;
            } else {
                return firstRegion.getLetter().compareTo(secondRegion.getLetter());
            }
        });

        // Restoring runs after sorting so that selectedIndex is a position in the sorted list,
        // which initRegionList then scrolls to.
        restoreSelectedRegion();
        initSideBarLetters();
    }

    private void filterRegions(CharSequence keyword) {
        // Whitespace-only input counts as empty and restores the full list.
        boolean isEmptyKeyword = TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.toString().trim());
        if (isEmptyKeyword) {
            // Header flags on the shared entries are recomputed so the first row of each letter
            // shows its header again after a search has changed them.
            usedLetters.delete(0, usedLetters.length());
            for (int index = 0; index < regionList.size(); index++) {
                if (!usedLetters.toString().contains(regionList.get(index).getLetter())) {
                    regionList.get(index).setShowLetter(true);
                    usedLetters.append(regionList.get(index).getLetter());
                } else {
                    regionList.get(index).setShowLetter(false);
                }
            }
            isFiltering = false;
            regionAdapter.setItems(regionList);
        } else {
            if (filteredRegionList == null) {
                filteredRegionList = new ArrayList<>();
            }
            filteredRegionList.clear();

            String trimmedKeyword = keyword.toString().trim();
            for (int index = 0; index < regionList.size(); index++) {
                String regionName = regionList.get(index).getRegionName();
                String regionCode = regionList.get(index).getRegionId();
                // Matches a substring of the display name or the region id, case-sensitively; the
                // header is cleared here and granted below only to the first match per letter.
                if (regionName.contains(trimmedKeyword) || regionCode.contains(trimmedKeyword)) {
                    regionList.get(index).setShowLetter(false);
                    filteredRegionList.add(regionList.get(index));
                }
            }
            addMatchingRegions(keyword);
            // usedLetters now holds only the filtered list's letters; the side bar keeps the
            // letters it was given at load time.
            usedLetters.delete(0, usedLetters.length());
            for (int index = 0; index < filteredRegionList.size(); index++) {
                if (!usedLetters.toString().contains(filteredRegionList.get(index).getLetter())) {
                    filteredRegionList.get(index).setShowLetter(true);
                    usedLetters.append(filteredRegionList.get(index).getLetter());
                }
            }
            isFiltering = true;
            regionAdapter.setItems(filteredRegionList);
        }
    }

    private void scrollToLetter(String letter, List<RegionEntiry> regions) {
        for (int index = 0; index < regions.size(); index++) {
            // Jumps to the first row in the given list carrying that letter; if no row has it, the
            // list does not move.
            if (TextUtils.equals(letter, regions.get(index).getLetter())) {
                regionListView.setSelection(index);
                return;
            }
        }
    }

    private String getServerIp(String code) {
        String mappedServerIp = serverIpMap.get(code);
        if (mappedServerIp == null) {
            mappedServerIp = code;
        }
        return mappedServerIp;
    }

    private void onRegionSelected(int position) {
        isTrialMode = false;
        // Position refers to whichever list the adapter is currently showing, so isFiltering must
        // agree with the adapter content.
        selectedRegion = isFiltering ? filteredRegionList.get(position) : regionList.get(position);
        if (selectedRegion == null) {
            ToastUtils.showToast(this, R.string.widget_text_area_select_countryAndArea);
            return;
        }
        if (regionAdapter != null) {
            regionAdapter.selectItem(position);
        }
        currentLocationView.setText(selectedRegion.getRegionName());
    }

    /**
     * A trial entry is a placeholder with id "86" and the str_unknown name;
     * confirmSelection relies on that text to skip the confirm dialog. NO_SELECTION clears
     * the highlighted row.
     */
    private void selectTrialRegion(String code) {
        isTrialMode = true;
        if (regionAdapter != null) {
            regionAdapter.selectItem(NO_SELECTION);
        }
        selectedRegion = new RegionEntiry();
        selectedRegion.setCode(code);
        selectedRegion.setRegionId("86");
        selectedRegion.setRegionName(getString(R.string.str_unknown));
        currentLocationView.setText(R.string.str_unknown);
    }
}
