/*
 * Edits the list of blocked website addresses for a parental-control template. The incoming
 * "forbid_web" list is copied into webUrls, and the add, edit and delete actions change that list
 * while the adapter shows it. With is_edit, Next returns the list as a RESULT_OK extra. Otherwise
 * Next writes the list into the template as an enabled black list and starts
 * DeviceControlDetailActitivty. A RESULT_OK from that screen is passed back and this screen
 * finishes, so the creation chain closes together.
 */
package com.huawei.netopen.homenetwork.ont.parentscontrol;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.DialogUtils;
import com.huawei.netopen.homenetwork.ont.parentscontrol.adapter.ForbidWebAdapter;
import com.huawei.netopen.homenetwork.ont.parentscontrol.view.WebsiteInputDialog;
import com.huawei.netopen.homenetwork.ont.parentscontrol.view.entity.ControlTemplate;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.UrlFilterPolicy;

import java.util.ArrayList;
import java.util.List;

import jo.zain.zfiberwifi.R;

public class ForbidWebActivity extends UIActivity {
    /**
     * Intent key for the URL list in both directions: read at start and written into the edit-mode
     * result.
     */
    public static final String FORBID_WEB_EXTRA = "forbid_web";

    /**
     * True when the screen is opened to change an existing list; it decides what Next does.
     */
    private boolean isEdit;

    private RelativeLayout backLayout;

    private TextView nextTextView;

    private ListView webListView;

    private ImageView addButton;

    private ImageView backImageView;

    LinearLayout topLayout;

    ForbidWebAdapter webAdapter;

    List<String> webUrls;

    private List<String> forbidWebList;

    private ControlTemplate template;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_forbid_web;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        topLayout=findViewById(R.id.ll_top);
        backImageView=findViewById(R.id.back);
        backLayout = findViewById(R.id.rl_back);
        nextTextView = findViewById(R.id.tv_next);
        addButton = findViewById(R.id.add);
        webListView = findViewById(R.id.web_list);
        isEdit = getIntent().getBooleanExtra("is_edit", false);
        forbidWebList = getIntent().getStringArrayListExtra(FORBID_WEB_EXTRA);
        template = getIntent().getParcelableExtra("template");
        // Copying forbidWebList means edits here never change that list.
        webUrls = new ArrayList<String>();
        if (forbidWebList != null && !forbidWebList.isEmpty()) {
            for (String url : forbidWebList) {
                webUrls.add(url);
            }
        }

        webAdapter = new ForbidWebAdapter(this, webUrls);
        webListView.setAdapter(webAdapter);

        backLayout.setOnClickListener(v -> finish());

        nextTextView.setOnClickListener(v -> {
            if (isEdit) {
                // The result carries a fresh ArrayList copy of webUrls.
                ArrayList<String> forbidWeb = new ArrayList<String>();
                for (String url : webUrls) {
                    forbidWeb.add(url);
                }
                Intent intent = new Intent();
                intent.putExtra(FORBID_WEB_EXTRA, forbidWeb);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Intent intent = new Intent(ForbidWebActivity.this, DeviceControlDetailActitivty.class);

                // Create mode: before the template is passed on, it receives the list, the
                // black-list policy and the enabled state.
                template.getTemplate().setUrlFilterList(webUrls);
                template.getTemplate().setUrlFilterPolicy(UrlFilterPolicy.BLACK_LIST);
                template.getTemplate().setEnable(true);
                intent.putExtra("template", template);
                startActivityForResult(intent, DevicesControlActitivty.REQUEST_CODE);
            }
        });

        // Add starts from an empty text; position is ignored when isUpdate is false.
        addButton.setOnClickListener(v -> editWebsite("", false, 0));

        webListView.setOnItemLongClickListener((parent, view, position, id) -> {
            DialogUtils.showDialogByResIds(this, R.string.notice, R.string.Confirm_to_delete_website,
                    new ForbidWebDeleteCallback(ForbidWebActivity.this, position));
            return true;
        });

        // Tapping an entry opens the dialog with that entry's current text and replaces it at the
        // same position.
        webAdapter.setItemClickListener(position ->
            editWebsite(webUrls.get(position), true, position));
    }

    /**
     * Opens the input dialog prefilled with url. On confirm, the text is appended, or, when
     * isUpdate is true, it replaces the entry at position. Example: [a, b, c] with position 1 and
     * input x becomes [a, x, c].
     */
    private void editWebsite(String url, boolean isUpdate, int position) {
        new WebsiteInputDialog(this).build().setCancelable(true).setCanceledOnTouchOutside(true).setListener(s -> {
            if (webUrls == null) {
                webUrls = new ArrayList<String>();
                webAdapter.setWebs(webUrls);
            }
            if (isUpdate) {
                List<String> urls = new ArrayList<String>();
                for (int i = 0; i < webUrls.size(); i++) {
                    if (i == position) {
                        urls.add(s);
                    } else {
                        urls.add(webUrls.get(i));
                    }
                }
                // Clearing and refilling keeps the same list object in webUrls rather than
                // assigning a new one.
                webUrls.clear();
                webUrls.addAll(urls);
            } else {
                webUrls.add(s);
            }
            webAdapter.notifyDataSetChanged();
        }).setText(url).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the detail screen started in create mode closes this step too.
        if (resultCode == RESULT_OK && requestCode == DevicesControlActitivty.REQUEST_CODE) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
