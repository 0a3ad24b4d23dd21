/*
 * Stand-in for the SDK services the project has no implementation of (user, system, message, DPI, plug-in catalogue
 * and engine, consumer app, device features): HwNetopenMobileSDK registers these stand-in services as it creates its own.
 */
package standin;

import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.impl.service.dpi.DPIService;
import com.huawei.netopen.mobile.sdk.impl.service.message.BaseMessageService;
import com.huawei.netopen.mobile.sdk.impl.service.smarthome.DeviceMetaService;
import com.huawei.netopen.mobile.sdk.service.consumerapp.IConsumerAppService;
import com.huawei.netopen.mobile.sdk.service.devicefeature.IDeviceFeatureService;
import com.huawei.netopen.mobile.sdk.service.message.IBaseMessageService;
import com.huawei.netopen.mobile.sdk.service.message.IMessageService;
import com.huawei.netopen.mobile.sdk.service.smarthome.IBaseEngineService;
import com.huawei.netopen.mobile.sdk.service.smarthome.IDeviceMetaService;
import com.huawei.netopen.mobile.sdk.service.smarthome.ISmarthomeEngineService;
import com.huawei.netopen.mobile.sdk.service.system.ISystemService;
import com.huawei.netopen.mobile.sdk.service.user.IBaseUserService;
import com.huawei.netopen.mobile.sdk.service.user.IUserService;

public final class Services {

    private Services() {
    }

    /**
     * Registers one instance of each stand-in service under every key the app looks it up by.
     */
    public static void register() {
        UserServiceStandIn userService = new UserServiceStandIn();
        HwNetopenMobileSDK.registerService(IUserService.class, userService);
        HwNetopenMobileSDK.registerService(IBaseUserService.class, userService);

        HwNetopenMobileSDK.registerService(ISystemService.class, new SystemServiceStandIn());

        MessageServiceStandIn messageService = new MessageServiceStandIn();
        HwNetopenMobileSDK.registerService(IMessageService.class, messageService);
        HwNetopenMobileSDK.registerService(IBaseMessageService.class, messageService);
        HwNetopenMobileSDK.registerService(BaseMessageService.class, messageService);

        HwNetopenMobileSDK.registerService(DPIService.class, new DpiServiceStandIn());

        DeviceMetaServiceStandIn deviceMetaService = new DeviceMetaServiceStandIn();
        HwNetopenMobileSDK.registerService(DeviceMetaService.class, deviceMetaService);
        HwNetopenMobileSDK.registerService(IDeviceMetaService.class, deviceMetaService);

        EngineServiceStandIn engineService = new EngineServiceStandIn();
        HwNetopenMobileSDK.registerService(ISmarthomeEngineService.class, engineService);
        HwNetopenMobileSDK.registerService(IBaseEngineService.class, engineService);

        HwNetopenMobileSDK.registerService(IConsumerAppService.class, new ConsumerAppServiceStandIn());
        HwNetopenMobileSDK.registerService(IDeviceFeatureService.class, new DeviceFeatureServiceStandIn());
    }
}
