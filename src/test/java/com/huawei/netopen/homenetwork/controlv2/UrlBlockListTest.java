/*
 * Tests the website block list. From the control detail, the list opens with one preset site. An
 * empty entry is rejected with a toast, and a new site is added and checked both in the stored
 * urlCfg and in the list. Finally the detail screen's switch turns blocking on. urlCfg() rereads
 * the first config on each call, so each wait sees the latest stored state.
 */
package com.huawei.netopen.homenetwork.controlv2;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jo.zain.zfiberwifi.R;
import testsupport.Await;

/** Blocking websites for a controlled device, and switching the blocking on. */
@RunWith(RobolectricTestRunner.class)
public class UrlBlockListTest {

    @Before
    public void signIn() {
        ControlListTest.signInOnNewControlGateway();
    }

    private static JSONObject urlCfg() {
        return ControlListTest.configs().get(0).getJSONObject("defaultParam").getJSONObject("urlCfg");
    }

    /**
     * Opens the add dialog, types the address and confirms. The dialog is returned, but callers
     * here do not use it.
     */
    private static Dialog addDialog(UrlBlockListActivity sites, String url) {
        sites.findViewById(R.id.iv_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_add_website)).setText(url);
        dialog.findViewById(R.id.positive_btn).performClick();
        return dialog;
    }

    @Test
    public void aSiteIsAddedToTheBlockListAndBlockingSwitchedOn() {
        ControlDetailActivity detail = ControlPolicyTest.openDetail();
        detail.findViewById(R.id.ll_black).performClick();
        UrlBlockListActivity sites = ControlListTest.next(detail, UrlBlockListActivity.class);
        ListView rows = sites.findViewById(R.id.lv_block_list);
        Await.until(() -> rows.getAdapter().getCount() == 1);
        assertEquals("games.example.com", ControlListTest.text(rows.getAdapter().getView(0, null, rows), R.id.tv_website));

        // An empty address is refused with a toast, and the later wait for two rows shows the list
        // still held one.
        addDialog(sites, "");
        assertEquals(sites.getString(R.string.input_not_blank), ShadowToast.getTextOfLatestToast());
        addDialog(sites, "video.example.com");
        Await.until(() -> rows.getAdapter().getCount() == 2);
        // The new site is appended after the preset one, at index 1 of urlList.
        assertEquals("video.example.com", urlCfg().getJSONArray("urlList").getJSONObject(1).getString("url"));
        assertEquals("video.example.com", ControlListTest.text(rows.getAdapter().getView(1, null, rows), R.id.tv_website));

        // The switch belongs to the detail screen, which is still alive under the list screen.
        // Turning it on must keep both sites in urlList.
        detail.findViewById(R.id.sv_black_control).performClick();
        Await.until(() -> "true".equals(urlCfg().getString("enabled")));
        assertEquals(2, urlCfg().getJSONArray("urlList").size());
    }
}
