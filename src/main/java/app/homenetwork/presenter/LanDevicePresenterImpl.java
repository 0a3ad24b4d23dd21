/*
 * Loads the LAN device list and per-device traffic for the list screen and forwards the results to
 * the attached view. attachView stores the view, reads the cloud MAC from preferences and gets the
 * controller service, so it must come before any load. After detachView sets the view to null,
 * late callbacks only log. Failures reach the view as null values, and a list failure also passes
 * its error code.
 */
package app.homenetwork.presenter;

import android.content.Context;

import app.config2.AppPreferences;
import app.data.LanDeviceManager;
import app.homenetwork.contract.LanDeviceContract;
import app.log.Logger2;

import com.huawei.netopen.homenetwork.dataservice.bo.LanDeviceWrap;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDeviceTraffic;

import java.util.List;
import java.util.Map;

/**
 * 局域网设备列表presenter
 */
public class LanDevicePresenterImpl implements LanDeviceContract.LanDevicePresenter {

    private final String logTag = LanDevicePresenterImpl.class.getSimpleName();

    private IControllerService controllerService;
    /**
     * Read once at attach time; a later change in preferences is not seen until attachView runs
     * again.
     */
    private String cloudMac;
    private LanDeviceContract.LanDeviceView view;


    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void attachView(Context context, LanDeviceContract.LanDeviceView lanDeviceView) {
        this.view = lanDeviceView;
        this.cloudMac = AppPreferences.getString("last_cloud_mac");
        controllerService = HwNetopenMobileSDK.getService(IControllerService.class);
    }

    @Override
    public void loadDeviceTraffic(List<String> macs) {
        // The view receives the traffic map as returned, or null on failure, so it can clear or
        // keep its traffic display.
        controllerService.getDeviceTraffic(cloudMac, macs, new Callback<Map<String, LanDeviceTraffic>>() {
            @Override
            public void handle(Map<String, LanDeviceTraffic> deviceTraffic) {
                if (view != null) {
                    view.showDeviceTraffic(deviceTraffic);
                } else {
                    Logger2.warn(logTag, "getDeviceTraffic: view is empty");
                }
            }

            @Override
            public void exception(ActionException actionException) {
                if (view != null) {
                    view.showDeviceTraffic(null);
                } else {
                    Logger2.warn(logTag, "getDeviceTraffic ActionException: view is empty");
                }
            }
        });
    }



    @Override
    public void loadLanDevices() {
        // A null result without an exception is ignored, so the view gets no update in that case.
        LanDeviceManager.getInstance().fetchLanDevicesNoCache(new Callback<LanDeviceWrap>() {
            @Override
            public void handle(LanDeviceWrap wrapDevices) {
                if (wrapDevices != null) {
                    if (view != null) {
                        // Grouped devices are shown first, then the flat list of non-AP devices
                        // with a null error.
                        view.showWrappedDevices(wrapDevices.getDeviceGroups());
                        view.showLanDevices(null, wrapDevices.getNonApDevices());
                    } else {
                        Logger2.warn(logTag, "getLanDeviceWrapNoCache: view is empty");
                    }
                }
            }

            @Override
            public void exception(ActionException actionException) {
                // Both outputs are null and the error code is passed, so the view can tell a
                // failure apart from an empty list.
                if (view != null) {
                    view.showWrappedDevices(null);
                    view.showLanDevices(actionException.getErrorCode(), null);
                    Logger2.error(logTag, "getLanDeviceWrapNoCache-exception: %s", actionException.toString());
                } else {
                    Logger2.warn(logTag, "getLanDeviceWrapNoCache-exception: view is empty");
                }
            }
        });
    }



}
