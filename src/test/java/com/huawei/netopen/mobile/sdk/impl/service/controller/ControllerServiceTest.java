/*
 * Calls IControllerService as the screens do and checks three things: replies come back parsed,
 * some calls are refused before any request, and the cloud refuses a call made without a session.
 * Await.ok and Await.fail turn the main looper until the callback answers, then return the result
 * or the ActionException.
 */
package com.huawei.netopen.mobile.sdk.impl.service.controller;

import static org.junit.Assert.assertEquals;

import com.huawei.netopen.common.cache.MobileSDKInitalCache;
import com.huawei.netopen.mobile.sdk.BaseResult;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ApLanInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ApLedInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LedStatus;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WlanRadioInfo;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Await;
import testsupport.Cloud;

/**
 * Gateway commands as the screens send them: built by CmdWrapper, sent over HTTPS through
 * HwHttpUrlConnecttion to the cloud (the stand-in), and parsed back.
 */
@RunWith(RobolectricTestRunner.class)
public class ControllerServiceTest {
    /**
     * One access point MAC is used for both the set and the get, so the read-back can be compared
     * with what was written.
     */
    private static final String AP = "90:2B:D2:AA:00:02";

    private final IControllerService service = HwNetopenMobileSDK.getService(IControllerService.class);

    @Test
    public void queryComesBackParsedFromTheGateway() {
        Cloud.signIn();
        List<ApLanInfo> ports = Await.ok((Callback<List<ApLanInfo>> cb) -> service.getApLanInfo(Cloud.GATEWAY, cb));
        // The model's gateway has two LAN entries; the first must carry 90:2B:D2:AA:00:01.
        assertEquals(2, ports.size());
        assertEquals("90:2B:D2:AA:00:01", ports.get(0).getMac());
    }

    @Test
    public void radioListIsReadFromTheReplysList() {
        Cloud.signIn();
        List<WlanRadioInfo> radios =
            Await.ok((Callback<List<WlanRadioInfo>> cb) -> service.queryWlanRadioList(Cloud.GATEWAY, cb));
        assertEquals(2, radios.size());
    }

    @Test
    public void setThenGetReturnsWhatWasSet() {
        Cloud.signIn();
        ApLedInfo led = new ApLedInfo();
        led.setApMac(AP);
        led.setLedStatus(LedStatus.ON);
        BaseResult set = Await.ok((Callback<BaseResult> cb) -> service.setApLedStatus(Cloud.GATEWAY, led, cb));
        assertEquals(true, set.isSuccess());
        List<ApLedInfo> got = Await.ok((Callback<List<ApLedInfo>> cb) ->
            service.getApLedStatus(Cloud.GATEWAY, Collections.singletonList(AP), cb));
        // The get asks for the same access point only, so its single entry is the one that was
        // set.
        assertEquals(LedStatus.ON, got.get(0).getLedStatus());
    }

    @Test
    public void initAndArgumentsAreCheckedBeforeAnyRequest() {
        // With the init flag cleared and no connect yet, the SDK acts as if never inited, and the
        // first call answers -9.
        MobileSDKInitalCache.setCalledInitMethod(false);
        assertEquals("-9", Await.fail((Callback<List<ApLanInfo>> cb) -> service.getApLanInfo(Cloud.GATEWAY, cb))
            .getErrorCode());
        // Init is checked first: an empty argument before init still answers -9.
        assertEquals("-9", Await.fail((Callback<List<ApLanInfo>> cb) -> service.getApLanInfo("", cb)).getErrorCode());
        Cloud.connect();
        // After connect the SDK is inited, so the empty MAC now reaches the argument check, which
        // answers -5.
        assertEquals("-5", Await.fail((Callback<List<ApLanInfo>> cb) -> service.getApLanInfo("", cb)).getErrorCode());
    }

    @Test
    public void commandWithoutSessionIsRefusedByTheCloud() {
        // connect without signIn leaves no session, so the request reaches the cloud and the
        // cloud's own error code becomes the exception's code.
        Cloud.connect();
        assertEquals("HomeGatewayService.token.invalid",
            Await.fail((Callback<List<ApLanInfo>> cb) -> service.getApLanInfo(Cloud.GATEWAY, cb)).getErrorCode());
    }
}
