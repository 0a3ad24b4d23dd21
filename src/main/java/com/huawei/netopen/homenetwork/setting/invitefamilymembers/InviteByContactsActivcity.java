/*
 * Lists the phone's contacts in a searchable, letter-indexed list and hands the chosen one to
 * InviteByPhoneActivcity, which sends the invitation. Each onStart shows a loading dialog and
 * loads existing family members through MemberRepository. Their phones go into memberPhones, and
 * then the contacts provider is queried on a worker thread. Each contact is cleaned, given a
 * section letter and a pinyin identity, and filtered with ExistingMemberFilter when members are
 * known; the result is handed back to the UI thread, where SortContactsTask runs. The filter box
 * swaps the adapter's list between the full sortModels and a filtered copy, and a RESULT_OK return
 * from the invite screen (request code 49) closes this screen as well.
 */
package com.huawei.netopen.homenetwork.setting.invitefamilymembers;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.common.adapter.ContactSelectAdapter;
import app.config2.AppPreferences;
import app.config2.MemberRepository;
import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.AreaUtils;
import com.huawei.netopen.homenetwork.common.utils.ActivityNavigator;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.TextWatchers;
import com.huawei.netopen.homenetwork.common.utils.ThreadPools;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.view.EditTextWithClear;
import com.huawei.netopen.homenetwork.common.view.SideBar;
import com.huawei.netopen.homenetwork.setting.signature.ListFilter;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.user.IUserService;
import com.huawei.netopen.mobile.sdk.service.user.pojo.AccountType;
import com.huawei.netopen.mobile.sdk.service.user.pojo.MemberInfo;
import com.huawei.netopen.mobile.sdk.service.user.pojo.SendType;
import com.huawei.netopen.mobile.sdk.service.user.pojo.ShareGatewayAccount;
import com.huawei.netopen.mobile.sdk.service.user.pojo.ShareGatewayAccountResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.ShareGatewayParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.ShareGatewayResult;

import jo.zain.zfiberwifi.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 邀请家庭成员
 *
**/
public class InviteByContactsActivcity extends UIActivity {

    public static final String TAG = InviteByContactsActivcity.class.getName();

    /**
     * Backs contactList. Its list is swapped between the full sortModels and filter results as the
     * search text changes.
     */
    ContactSelectAdapter adapter;

    /**
     * Full, unfiltered contact list. It is what filterContacts searches and what an empty query
     * restores.
     */
    List<SortModel> sortModels;

    PinyinComparator pinyinComparator = new PinyinComparator();

    /**
     * Matches runs of CJK Unified Ideographs from U+4E00 to U+9FA5. getPinyin splits sort keys on
     * these runs, so only the non-Chinese parts remain.
     */
    private static final String CHINESE_REGEX = "[\\u4E00-\\u9FA5]+";

    /**
     * Phone numbers of existing family members, added by onMembersLoaded before loadContacts runs.
     * loadContacts filters out existing members only when this list is non-empty.
     */
    final List<String> memberPhones = new ArrayList<>();

    private EditTextWithClear filterEdit;

    private ListView contactList;

    private ImageView searchButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_family_by_contacts;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        ((ImageView) findViewById(R.id.iv_top_leftbutton)).setOnClickListener(new ButtonClickListener());

        contactList = ((ListView) this.findViewById(R.id.choose_family_list));
        searchButton = (ImageView) this.findViewById(R.id.choose_search_btn);

        contactList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ((Button) findViewById(R.id.welcome_familyBtn)).setOnClickListener(new ButtonClickListener());

      /*
      * 右侧的字母
      **/
        SideBar sideBar = (SideBar) this.findViewById(R.id.sild_bar);
        filterEdit = (EditTextWithClear) this.findViewById(R.id.txt_filter_edit);
        filterEdit.setHint(R.string.invite_phone_search_title);

        sideBar.setTextDialog((TextView) this.findViewById(R.id.txt_dialog));

        sideBar.setOnTouchingLetterChangedListener(s -> {
            // A position of -1 is ignored, so touching a letter that has no entries leaves the
            // list where it is.
            int position = adapter.getPositionForSection(s.charAt(0));
            if (position != -1) {
                contactList.setSelection(position);
            }
        });

        // Starts empty. loadContacts later fills a new list on a worker thread and
        // assigns it on the UI thread.
        sortModels = new ArrayList<>();

        pinyinComparator = new PinyinComparator();

        Collections.sort(sortModels, pinyinComparator);
        adapter = new ContactSelectAdapter(getApplicationContext(), sortModels);
        contactList.setAdapter(adapter);
        searchButton.setOnClickListener(v -> {

            // toggle the soft keyboard
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Shows the keyboard if it is hidden and hides it if it is shown.
            imm.toggleSoftInputFromWindow(searchButton.getWindowToken(), 0, InputMethodManager.HIDE_NOT_ALWAYS);

        });
        filterEdit.getEdtInput().addTextChangedListener(new TextWatchers.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Reads the text through filterEdit rather than from the Editable. A non-empty
                // query shows a newly built filtered list, an empty one restores sortModels, and
                // either way the list scrolls back to the top.
                String filterStr = filterEdit.getInputText();
                List<SortModel> filterDateList;

                if (filterStr.length() > 0) {
                    filterDateList = filterContacts(filterStr);
                    adapter.setSortModels(filterDateList);

                } else {

                    adapter.setSortModels(sortModels);

                }
                contactList.setSelection(0);
            }
        });
    }

    /*
     * 邀请选特联系人
     **/
    private void inviteSelectedContact() {
        // Reads the selection from whichever list the adapter currently holds, so selecting works
        // while a filter is active.
        ContactSelectAdapter contactSelectAdapter = (ContactSelectAdapter) contactList.getAdapter();
        List<Contact> contactsList = contactSelectAdapter.getSelectedContacts();
        if (contactsList.size() > 0) {
            // Only the first selected contact is taken; any further selections are ignored.
            Contact contact = contactsList.get(0);
            String areaNum = contact.getNumber();
            // A number whose area code AreaUtils does not support is rejected. Numbers without an
            // area code pass through unchanged.
            if (AreaUtils.hasAreaCode(areaNum) && !AreaUtils.isSupportedAreaCode(areaNum)) {
                ToastUtils.showToast(this, R.string.logo_unknown_country_code);
                return;
            }
            // The area code goes into the note and the bare number back into the number field.
            // InviteByPhoneActivcity.prefillFromIntent reads them in that form: the note as the
            // area id and the number as the phone.
            contact.setNote(AreaUtils.getAreaCode(areaNum));// 地区号码
            contact.setNumber(AreaUtils.removeAreaCode(areaNum));// 电话号码
            // Request code 49 is matched in onActivityResult, which closes this screen when the
            // invite screen returns RESULT_OK.
            ActivityNavigator.startForResultWithParcelable(this, InviteByPhoneActivcity.class, 49, "contact", contact);
        } else {
            // 没有选择家庭成员提示
            ToastUtils.showToast(this, getString(R.string.error_162));
        }
    }

    /**
     * 映射错误码
     *
     * @param errorCode
     * @return String
     */
    private String translateErrorCode(String errorCode) {
        String errorString;
        // Codes 165 and 166 map to local strings, and 101 goes through ErrorCodes. Any other value
        // is returned as it is, so "999" is shown as "999".
        if ("165".equals(errorCode)) {
            errorString = getResources().getString(R.string.error_165);
        } else if ("166".equals(errorCode)) {
            errorString = getResources().getString(R.string.error_166);
        } else if ("101".equals(errorCode)) {
            errorString = ErrorCodes.getErrorMessage(errorCode);
        } else {
            errorString = errorCode;
        }
        return errorString;

    }

    /**
     * 根据名字的拼音获取分组字母，无法识别时返回#
     *
     * @param name
     * @return
     */
    private static String getSectionLetter(String name) {
        if (name == null)
            return "#";
        // The name is converted with PinyinHelper, and only the first character of the result is
        // used.
        String pinyin = PinyinHelper.getInstance().toPinyin(name);
        String letter;
        // Pinyin longer than one character has its first letter upper-cased before the A to Z
        // check. Pinyin of length zero or one is checked as it is, and anything that is not A to Z
        // becomes "#".
        if (pinyin.length() > 1) {
            letter = pinyin.substring(0, 1).toUpperCase(Locale.ENGLISH);
        } else {
            letter = pinyin;
        }

        if (letter.matches("[A-Z]")) {
            letter = letter.toUpperCase(Locale.ENGLISH); // 转换大写
        } else {
            letter = "#";
        }
        return letter;
    }

    /**
     * 获取排序关键字的首字母，空时返回null，非字母时返回#
     *
     * @param sortKey
     * @return
     */
    private static String getFirstLetter(String sortKey) {
        // A null or blank key returns null, which makes loadContacts fall back to getSectionLetter
        // on the display name. For example, " zhang san" gives "Z", and a key that starts with a
        // Chinese character gives "#".
        if (sortKey == null || "".equals(sortKey.trim()))
            return null;
        String letter;
        letter = sortKey.trim().substring(0, 1).toUpperCase(Locale.ENGLISH);
        if (letter.matches("[A-Z]")) {
            letter = letter.toUpperCase(Locale.ENGLISH); // 转换大写
        } else {
            letter = "#";
        }
        return letter;
    }

    /**
     * 根据输入框中的内容过滤数据并更新ListView
     *
     * @param filterStr
     * @return
     */
    private List<SortModel> filterContacts(String filterStr) {
        List<SortModel> filterDateList = new ArrayList<>();
        // Input starting with a digit, "+" or "/" is treated as a number search; anything else
        // searches by text.
        if (filterStr.matches("^([0-9]|[/+]).*")) {
            // Dashes and whitespace are stripped so the query can match normalized numbers,
            // turning "138-0013 8000" into "13800138000". The name is still compared against the
            // raw query.
            String number = filterStr.replaceAll("\\-|\\s", "");
            for (SortModel sm : sortModels) {
                // Entries without a number or a name are skipped in both kinds of search.
                if (sm.getNumber() == null || sm.getName() == null) {
                    continue;
                }
                boolean containsNumber =
                        (sm.getNormalizedNumber().contains(number) || sm.getName().contains(filterStr))
                                && !filterDateList.contains(sm);
                if (containsNumber) {
                    filterDateList.add(sm);
                }
            }
            return filterDateList;
        }
        for (SortModel sm : sortModels) {
            if (sm.getNumber() == null || sm.getName() == null) {
                continue;
            }

            // Case-insensitive match against the name, the label with spaces removed, and the
            // initials and pinyin built by getPinyin. For example, the query "zs" matches the
            // initials "zs".
            boolean containsName =
                    (sm.getName().toLowerCase(Locale.ENGLISH).contains(filterStr.toLowerCase(Locale.ENGLISH))
                            || sm.getLabel().toLowerCase(Locale.ENGLISH).replace(" ", "")
                            .contains(filterStr.toLowerCase(Locale.ENGLISH))
                            || sm.getIdentity().initials.toLowerCase(Locale.ENGLISH)
                            .contains(filterStr.toLowerCase(Locale.ENGLISH))
                            || sm.getIdentity().pinyin.toLowerCase(Locale.ENGLISH)
                            .contains(filterStr.toLowerCase(Locale.ENGLISH)))
                            && !filterDateList.contains(sm);
            if (containsName) {
                filterDateList.add(sm);
            }

        }
        return filterDateList;
    }

    /**
     * 手机号格式转换(导入的联系人号码可能带有各种符号和空格),去掉多余的符号和空格，保留开头的+
     *
     * @param phoneNum 手机号
     * @return 处理后的手机号
     */
    public static String cleanPhoneNumber(String phoneNum) {
        String head = "";
        String num = "";
        // phoneNum must not be empty, because substring(0, 1) throws on an empty string;
        // loadContacts only passes non-empty numbers. A leading "+" is split off before the symbol
        // pattern, which would also remove it, runs on the rest. For example, "+86 (138)
        // 0013-8000" becomes "+8613800138000".
        String phone = phoneNum.substring(0, 1);
        if ("+".equals(phone)) {
            phone = phoneNum.substring(1);
            head = "+";
            num = head + Pattern.compile("[`~!@#$%^&*()=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？-]").matcher(phone).
                    replaceAll("").trim().replace(" ", "");

        } else {
            num = Pattern.compile("[`~!@#$%^&*()=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？-]").matcher(phoneNum).
                    replaceAll("").trim().replace(" ", "");
        }
        return num;

    }

    /**
     * Shared by the back arrow, which closes the screen, and the next button, which runs
     * inviteSelectedContact.
     */
    class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.iv_top_leftbutton:
                    finish();
                    break;
                case R.id.welcome_familyBtn:
                    // 点击next判断并且邀请成员
                    inviteSelectedContact();
                    break;
                default:
                    break;
            }

        }
    }

    /*
     * 邀请指定帐号
     **/
    public void inviteContacts(List<Contact> contacts) {
        // Sends one share request for the whole list, using each contact's name as the comment and
        // its number as the account. The value stored under "mac" is passed as the first argument.
        showLoadingDialog();
        String gwSN = AppPreferences.getString("mac");
        List<ShareGatewayAccount> list = new ArrayList<ShareGatewayAccount>();
        for (Contact contact : contacts) {
            ShareGatewayAccount addtionalInfo = new ShareGatewayAccount();
            addtionalInfo.setComment(contact.getName());
            addtionalInfo.setAccount(contact.getNumber());
            list.add(addtionalInfo);
        }

        ShareGatewayParam sgParam = new ShareGatewayParam();
        sgParam.setAccountType(AccountType.PHONE);
        sgParam.setSendType(SendType.PHONE);
        sgParam.setAccountInfoList(list);

        HwNetopenMobileSDK.getService(IUserService.class).shareGateway(gwSN, sgParam, new Callback<ShareGatewayResult>() {

            @Override
            public void handle(ShareGatewayResult rst) {
                // The dialog is dismissed before the result is read. A successful call counts as a
                // failure only when nothing succeeded and something failed, and then the first
                // failure is shown. Any other mix, including partial success, shows success and
                // closes the screen.
                dismissLoadingDialog();
                if (rst.isSuccess()) {
                    List<ShareGatewayAccountResult> successlist = rst.getSuccessList();
                    List<ShareGatewayAccountResult> faillist = rst.getFailList();
                    if (successlist.isEmpty() && !faillist.isEmpty()) {
                        Logger2.warn(TAG, "shareGateway,FailedReason：" + faillist.get(0).getFailedReason());
                        ToastUtils.showToast(InviteByContactsActivcity.this, translateErrorCode(faillist.get(0).getFailedReason()));
                    } else {
                        ToastUtils.showToast(InviteByContactsActivcity.this, R.string.invite_success);
                        finish();
                    }
                } else {

                    ToastUtils.showToast(InviteByContactsActivcity.this, R.string.operate_falied);
                }
            }

            @Override
            public void exception(ActionException e) {
                Logger2.error(TAG, "shareGateway", e);
                dismissLoadingDialog();
                // Code 092 always uses the ErrorCodes text. Otherwise a non-empty server message
                // is shown, falling back to ErrorCodes.
                if ("092".equals(e.getErrorCode())) {
                    ToastUtils.showToast(InviteByContactsActivcity.this, ErrorCodes.getErrorMessage(e.getErrorCode()));
                } else if (!e.getErrorMessage().isEmpty()) {
                    ToastUtils.showToast(InviteByContactsActivcity.this, e.getErrorMessage());
                } else
                    ToastUtils.showToast(InviteByContactsActivcity.this, ErrorCodes.getErrorMessage(e.getErrorCode()));
            }

        });

    }

    /**
     * 从排序关键字中提取拼音及其首字母(按汉字分隔)
     *
     * @param inputStr
     * @return
     */
    public ContactIdentity getPinyin(String inputStr) {
        // Strips spaces, splits on Chinese runs and appends each remaining part to pinyin and its
        // first character to initials. For example, "张 zhang 三 san" becomes "张zhang三san", which
        // splits into "", "zhang" and "san", giving pinyin "zhangsan" and initials "zs". Null or
        // empty input returns a new identity that has not been changed.
        ContactIdentity identity = new ContactIdentity();
        if (inputStr == null || inputStr.length() <= 0) {
            return identity;
        }
        String[] strs = inputStr.replace(" ", "").split(CHINESE_REGEX);
        for (String part : strs) {
            if (part.length() > 0) {
                identity.initials = identity.initials + part.charAt(0);
                identity.pinyin = identity.pinyin + part;

            }
        }
        return identity;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 49 is the request code used when inviteSelectedContact opens InviteByPhoneActivcity.
        if (requestCode == 49 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /*
     * 查询家庭成员及手机通讯录
     **/
    @Override
    protected void onStart() {
        // Runs on every start, including returns from other screens, so members and contacts are
        // reloaded each time. The loading dialog is dismissed in onMembersLoaded.
        super.onStart();
        showLoadingDialog();
        loadMembers();
    }

    private void loadMembers() {
        MemberRepository.getInstance().loadMembers(this::onMembersLoaded);
    }

    private void onMembersLoaded(List<MemberInfo> memberInfoList, boolean ifSuccess) {
        dismissLoadingDialog();
        // Member phones are collected only on success. Contacts are loaded either way, so a failed
        // member query only means no members are filtered out.
        if (ifSuccess) {
            for (MemberInfo memberInfo : memberInfoList) {
                memberPhones.add(memberInfo.getPhone());
            }
        }

        loadContacts();
    }

    private void loadContacts() {
        ThreadPools.execute(() -> {
            // Asks for display name, number and sort_key, ordered by sort_key with localized
            // collation. A null or empty cursor returns early, leaving sortModels as it was.
            Cursor phones = getApplicationContext().getContentResolver().query(Phone.CONTENT_URI,
                    new String[]{Phone.DISPLAY_NAME, Phone.NUMBER, "sort_key"}, null, null,
                    "sort_key COLLATE " + "LOCALIZED ASC");
            // 获取手机通讯录联系人信息
            if (phones == null || phones.getCount() == 0) {
                if (phones != null) {
                    phones.close();
                }
                return;
            }
            List<SortModel> models = new ArrayList<>();
            try {
            int NUMBER_Index = phones.getColumnIndex(Phone.NUMBER);
            int DISPLAY_NAME_Index = phones.getColumnIndex(Phone.DISPLAY_NAME);
            int SORK_KEY_INDEX = phones.getColumnIndex("sort_key");
            if (phones.getCount() > 0) {
                while (phones.moveToNext()) {
                    String number = phones.getString(NUMBER_Index);
                    // Numbers that are empty, or that become empty after cleanPhoneNumber, are
                    // skipped.
                    number = TextUtils.isEmpty(number) ? "" : cleanPhoneNumber(number);
                    if (TextUtils.isEmpty(number)) {
                        continue;
                    }
                    String contactName = phones.getString(DISPLAY_NAME_Index);
                    String sortKey = phones.getString(SORK_KEY_INDEX);
                    SortModel sortModel = new SortModel(contactName, number, sortKey);
                    // The section letter comes from the sort key, falling back to the display name
                    // when the key is blank.
                    String sortStr = getFirstLetter(sortKey);
                    if (sortStr == null) {
                        sortStr = getSectionLetter(contactName);
                    }
                    sortModel.setSortLetter(sortStr);
                    sortModel.setIdentity(getPinyin(sortKey));
                    models.add(sortModel);
                }
            }
            } finally {
                // The cursor is closed even if reading a row throws.
                phones.close();
            }
            // Existing members are removed through ListFilter only when member phones were loaded.
            // The filtered result replaces the contents of models in place.
            if (!memberPhones.isEmpty()) {
                List<SortModel> filterContacts =
                        ListFilter.getInstance().filter(models, new ExistingMemberFilter(this));
                models.clear();
                models.addAll(filterContacts);
            }

            // sortModels is replaced on the UI thread, where the adapter and the filter read it,
            // and SortContactsTask then runs there with this activity.
            runOnUiThread(() -> {
                sortModels = models;
                new SortContactsTask(this).run();
            });

        });

    }
}
