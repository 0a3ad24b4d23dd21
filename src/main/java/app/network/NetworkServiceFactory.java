/*
 * Returns a new DeviceService on each call: LocalStatusHandler when HomeNetworkUtils reports local
 * login, else RemoteStatusHandler.
 */
package app.network;

import network.local.LocalStatusHandler;
import network.remote.RemoteStatusHandler;

import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;

public final class NetworkServiceFactory {

  private NetworkServiceFactory() {}

  public static DeviceService create() {
    return HomeNetworkUtils.isLocalLogin() ? new LocalStatusHandler() : new RemoteStatusHandler();
  }

}
