/*
 * Country and region picker. It parses each "name+code" entry of R.array.country_array into an
 * AreaEntity and gives it an index letter (the pinyin of the first character under a Chinese
 * language setting, otherwise the first character). It then sorts by letter, preselects the entry
 * matching an intent extra and builds the side index. Typing filters by name or code substring,
 * falling back to matching the letter, and recomputes which rows show a letter header. Tapping a
 * row, or confirming with a row selected, returns the entity under "selected_area_result" with
 * RESULT_OK. onInitView must call initViews, then initData, then initListeners, because each step
 * uses views or the adapter made by the one before.
 */
package com.huawei.netopen.homenetwork.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.log.Logger2;
import app.config2.AppPreferences;

import com.github.promeg.pinyinhelper.Pinyin;
import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.LocaleUtils;
import com.huawei.netopen.homenetwork.common.utils.TextWatchers;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.view.EditTextWithClear;
import com.huawei.netopen.homenetwork.common.view.SideBar;
import com.huawei.netopen.homenetwork.main.adapter.AreaAdapter;
import com.huawei.netopen.homenetwork.main.entity.AreaEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jo.zain.zfiberwifi.R;

/**
 * AreaListActivity
 */

public class AreaListActivity extends UIActivity
{
    /**
     * TAG
     */
    public static final String TAG = AreaListActivity.class.getName();

    /**
     * Distinct index letters in first-seen order. loadAreas fills it for the side index, and each
     * search rebuilds it for the list being shown.
     */
    private StringBuffer letters;

    private ListView areaListView;

    // 显示首字母对话框
    private TextView letterOverlayView;

    // 右侧的字母索引表
    private SideBar sideBar;

    // 搜索框
    private EditTextWithClear searchEdit;

    // 返回按钮
    private ImageView backButton;

    // 标题
    private TextView titleView;

    // 右上角按钮
    private View rightButton;

    // 当前地区
    private TextView currentLocationView;

    // 所有的国家和地区列表
    private List<AreaEntity> areaList;

    // 搜索结果列表
    private List<AreaEntity> searchResultList;

    /**
     * True while a non-blank query is active. The side index and item clicks use it to pick the
     * list the adapter is showing, so positions line up.
     */
    private boolean isSearching;

    private AreaAdapter adapter;

    private TextWatcher createSearchWatcher()
    {
        return new TextWatchers.SimpleTextWatcher()
        {
            @Override
            public void onTextChanged( CharSequence s, int start, int before, int count )
            {
                // onTextChanged fires on every edit, so the filter reruns on each keystroke.
                onSearchTextChanged( s );
            }
        };
    }

    /**
     * Extras are read before loadAreas, which uses defaultSelectedArea to preselect an entry. This
     * needs currentLocationView, so it must run after initViews.
     */
    private void initData()
    {
        Intent intent = getIntent();

        if ( intent != null )
        {
            // 默认选中的区域
            defaultSelectedArea = intent.getStringExtra( "selected_area_default" );
            // Defaults to false when the extra is missing.
            swipeBackEnable = intent.getBooleanExtra( "swipe_back_enable", false );
            setSwipeBackEnable( swipeBackEnable);
        }
        // 初始化显示当前国家或地区
        currentLocationView.setText( AppPreferences.getString( "phone_area_id" ) );
        letters = new StringBuffer();

        String[] areaArray = getResources().getStringArray( R.array.country_array );

        areaList = new ArrayList<>();
        loadAreas( areaArray );

        // The adapter starts on the full list; searches swap its items with setItems.
        adapter = new AreaAdapter( this, areaList, R.layout.item_area_list_layout );
        areaListView.setAdapter( adapter );
    }

    /**
     * 是否允许滑动返回
     */
    private boolean swipeBackEnable;

    private void initViews()
    {
        backButton = findViewById( R.id.iv_top_white_leftbutton );
        rightButton = findViewById( R.id.iv_top_white_rightfirstbutton );
        rightButton.setVisibility( View.GONE );
        titleView = findViewById( R.id.tv_topwhite_centertitle );
        titleView.setTextColor( getResources().getColor( R.color.content_default ) );
        titleView.setText( R.string.logo_countries_regions );

        areaListView = findViewById( R.id.area_listView );
        letterOverlayView = findViewById( R.id.area_txtDialog );
        sideBar = findViewById( R.id.area_sideBar );
        searchEdit = findViewById( R.id.area_edtSearch );
        // The side index shows the touched letter in this overlay view.
        sideBar.setTextDialog( letterOverlayView );
        confirmButton = findViewById( R.id.tv_topwhite_righttext );
        confirmButton.setText( R.string.confirm );

        currentLocationView = findViewById( R.id.tv_current_location );
    }

    private void initSideBarLetters()
    {
        // sort the letters
        List<String> letterList = new ArrayList<>();
        // The side index lists letters in plain character order, so, for example, "#" and "@" come
        // before "A".
        for ( int i = 0, len = letters.length(); i < len; i++ )
        {
            letterList.add( String.valueOf( letters.toString().charAt( i ) ) );
        }
        Collections.sort( letterList, String::compareTo );
        String[] letterArray = new String[letterList.size()];
        sideBar.setLetter( letterList.toArray( letterArray ) );
    }

    private String defaultSelectedArea;

    private void initListeners()
    {
        backButton.setOnClickListener(
            v -> finish());

        searchEdit.addTextChangedListener(createSearchWatcher());

        // Scrolls within whichever list is shown, so the index stays consistent with the search
        // results.
        sideBar.setOnTouchingLetterChangedListener(( s ) -> scrollToLetter(s, !isSearching ? areaList : searchResultList));

        // 确定按钮的点击事件
        confirmButton.setOnClickListener(
            v ->
            {
                // Null when no row is selected, in which case a toast asks the user to choose and
                // the page stays open.
                AreaEntity selectedArea = adapter.getSelectedArea();
                if ( selectedArea != null )
                {
                    Logger2.debug( TAG,
                            "selected area:areaName=" + selectedArea.getAreaName() + "  areaId=" + selectedArea.getAreaId() );
                    Intent intent = new Intent();
                    intent.putExtra( "selected_area_result", selectedArea );
                    setResult( RESULT_OK, intent );
                    finish();
                }
                else
                {
                    ToastUtils.showToast( AreaListActivity.this, R.string.widget_text_area_select_countryAndArea );
                }
            });

        // A row tap returns its entry at once, without the confirm button.
        adapter.setOnItemClickListener(this::selectArea);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_area_list;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState)
    {
        setSwipeBackEnable(false);
        initViews();
        initData();

        initListeners();
    }

    private void addEntity( AreaEntity entity, String areaLetter )
    {
        // The first entry of each letter in array order gets the header. The later sort is stable
        // and compares only letters, so that entry stays first in its group.
        if ( !TextUtils.isEmpty( letters.toString() ) && letters.toString().contains( areaLetter ) )
        {
            entity.setShowLetter( false );
        }
        else
        {
            entity.setShowLetter( true );
            letters.append( areaLetter );
        }
        entity.setLetter( areaLetter );
        areaList.add( entity );
    }

    /**
     * 当搜索的结果为空时，通过列表表列进行查找
     *
     * @param filterStr
     *            搜索的关键字
     */
    private void collectMatchesByLetter( CharSequence filterStr )
    {
        // A fallback used only when the name and id search found nothing. The trimmed query is
        // compared to the letter, ignoring case, so only a one-character query can match, e.g. "j"
        // matches letter "J".
        if ( searchResultList.size() <= 0 )
        {
            for ( int i = 0; i < areaList.size(); i++ )
            {
                if ( filterStr.toString().trim().equalsIgnoreCase( areaList.get( i ).getLetter() ) )
                {
                    searchResultList.add( areaList.get( i ) );
                }
            }
        }
    }

    private void loadAreas( String[] areaArray )
    {
        for ( int i = 0; i < areaArray.length; i++ )
        {
            AreaEntity entity = new AreaEntity();

            // For an entry "Name+12", the name is "Name" and the id is "+12", keeping the plus
            // sign. An entry without "+" makes indexOf return -1, and substring(0, -1) throws.
            int endIndex = areaArray[ i ].indexOf( "+" );
            String areaName = areaArray[ i ].substring( 0, endIndex );
            entity.setAreaName( areaName );
            entity.setAreaId( areaArray[ i ].substring( endIndex ) );
            String englishName;
            // The Chinese codes ("zh", simplified Chinese, "tw", "mo", "hk") use the pinyin of the
            // name's first character. "system" defers to the device language with the same test,
            // and any other value uses the name itself.
            String locale = AppPreferences.getString( "LanguageType" );
            if ( TextUtils.equals( locale, "zh" ) ||
                    TextUtils.equals( locale, getString( R.string.chinese_simplified ) ) ||
                    TextUtils.equals( locale, "tw" ) || TextUtils.equals( locale, "mo" ) || TextUtils.equals( locale, "hk" ) )
            {
                englishName = Pinyin.toPinyin( entity.getAreaName().charAt( 0 ) );
            }
            else if ( TextUtils.equals( locale, "system" ) )
            {
                String systemLanguage = LocaleUtils.getCurrentLanguage();
                if ( TextUtils.equals( systemLanguage, "zh" ) ||
                        TextUtils.equals( systemLanguage, getString( R.string.chinese_simplified ) ) ||
                        TextUtils.equals( systemLanguage, "tw" ) ||
                        TextUtils.equals( systemLanguage, "mo" ) || TextUtils.equals( systemLanguage, "hk" ) )
                {
                    englishName = Pinyin.toPinyin( entity.getAreaName().charAt( 0 ) );
                }
                else
                {
                    englishName = entity.getAreaName();
                }
            }
            else
            {
                englishName = entity.getAreaName();
            }
            // The letter is the first character exactly as produced, with no case change.
            addEntity( entity, String.valueOf( englishName.charAt( 0 ) ) );
        }

        // Equal letters compare as 0, "@" is placed before everything and "#" after everything,
        // and other letters use String order. For example, "#", "B", "@" sort to "@", "B", "#".
        Collections.sort( areaList, ( e1, e2 ) ->
        {
            if ( TextUtils.equals( e1.getLetter(), e2.getLetter() ) )
            {
                return 0;
            }
            if ( "@".equals( e1.getLetter() ) || "#".equals( e2.getLetter() ) )
            {
                return -1;
            }
            else if ( "#".equals( e1.getLetter() ) || "@".equals( e2.getLetter() ) )
            {
                return 1;
            }
            return e1.getLetter().compareTo( e2.getLetter() );
        } );

        // Substring match: of the entries whose id occurs anywhere in the default, the one with
        // the longest id is selected (the first sorted on a tie), e.g. a default of "+123" prefers
        // id "+123" over "+1".
        if ( !TextUtils.isEmpty( defaultSelectedArea ) )
        {
            int selectedIndex = -1;
            for ( int i = 0; i < areaList.size(); i++ )
            {
                String areaId = areaList.get( i ).getAreaId();
                // A substring test on the whole default, so an extra such as "+962" also contains
                // shorter ids like "+9". The length comparison below picks the longer one.
                if ( defaultSelectedArea.contains( areaId ) && ( selectedIndex < 0
                        || areaId.length() > areaList.get( selectedIndex ).getAreaId().length() ) )
                {
                    selectedIndex = i;
                }
            }
            if ( selectedIndex >= 0 )
            {
                areaList.get( selectedIndex ).setSelected( true );
            }
        }
        // Runs after every entity is added, so letters holds each distinct letter once.
        initSideBarLetters();
    }

    private TextView confirmButton;

    /**
     * 为ListView填充数据
     *
     * @param filterStr
     *            过滤关键字
     */
    private void onSearchTextChanged( CharSequence filterStr )
    {
        // An empty or whitespace-only query restores the full list. Headers are recomputed from
        // scratch because a search clears the header flags of matched entries.
        if ( TextUtils.isEmpty( filterStr ) || TextUtils.isEmpty( filterStr.toString().trim() ) )
        {
            letters.delete( 0, letters.length() );
            for ( int i = 0; i < areaList.size(); i++ )
            {
                if ( !letters.toString().contains( areaList.get( i ).getLetter() ) )
                {
                    areaList.get( i ).setShowLetter( true );
                    letters.append( areaList.get( i ).getLetter() );
                }
                else
                {
                    areaList.get( i ).setShowLetter( false );
                }
            }

            isSearching = false;
            adapter.setItems( areaList );
        }
        else
        {
            // Created on the first non-blank query. Until then isSearching stays false, so nothing
            // indexes the null list.
            if ( searchResultList == null )
            {
                searchResultList = new ArrayList<>();
            }
            searchResultList.clear();
            String searchStr = filterStr.toString().trim();
            for ( int i = 0; i < areaList.size(); i++ )
            {
                String areaName = areaList.get( i ).getAreaName();
                String areaId = areaList.get( i ).getAreaId();
                // Case-sensitive containment on name or id, using the trimmed query. For example,
                // "96" matches id "+962".
                if ( areaName.contains( searchStr ) || areaId.contains( searchStr ) )
                {
                    // Header flags are cleared here so that the loop below sets the flag only on
                    // the first match of each letter.
                    areaList.get( i ).setShowLetter( false );
                    searchResultList.add( areaList.get( i ) );
                }
            }
            // Adds entries only when the name and id pass found nothing.
            collectMatchesByLetter( filterStr );
            letters.delete( 0, letters.length() );
            // Rebuilds letters from the results, in result order.
            for ( int i = 0; i < searchResultList.size(); i++ )
            {
                if ( !letters.toString().contains( searchResultList.get( i ).getLetter() ) )
                {
                    searchResultList.get( i ).setShowLetter( true );
                    letters.append( searchResultList.get( i ).getLetter() );
                }
            }
            isSearching = true;
            adapter.setItems( searchResultList );
        }
    }

    /**
     * 滑动到相应首字母
     *
     * @param s
     *            首字母
     */
    private void scrollToLetter( String s, List<AreaEntity> list )
    {
        // Scrolls to the first entry carrying that letter. If no entry has it, the list does not
        // move.
        for ( int i = 0; i < list.size(); i++ )
        {
            if ( TextUtils.equals( s, list.get( i ).getLetter() ) )
            {
                areaListView.setSelection( i );
                break;
            }
        }
    }

    private void selectArea( int position )
    {
        // The position refers to the list the adapter currently shows, which isSearching selects.
        AreaEntity selectedArea = isSearching ? searchResultList.get( position ) : areaList.get( position );
        if ( selectedArea != null )
        {
            Intent intent = new Intent();
            intent.putExtra( "selected_area_result", selectedArea );
            setResult( RESULT_OK, intent );
            finish();
        }
        else
        {
            ToastUtils.showToast( this, R.string.widget_text_area_select_countryAndArea );
        }
    }
}
