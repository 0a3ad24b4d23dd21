/*
 * Keeps one static, process-wide cache of home-network device lists, which other code fills
 * through setters and reads through getters. refresh() rebuilds the list of displayable items. It
 * drops snapshot and offline entries that host devices already report, then pairs each current
 * snapshot entry with the previous entry of the same MAC and copies the fresh state into it. It
 * then writes download speeds from the speed list onto the results and wraps every remaining
 * device in a DeviceItem indexed by MAC. The AP, dongle and ONT lookups and the master-control
 * fillers read the deviceItems that refresh built, so they show new data only after the setters
 * are followed by refresh. Getters hand out the live internal collections.
 */
package com.huawei.netopen.homenetwork.ont.device;

import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.entity.APInfo;
import com.huawei.netopen.homenetwork.common.entity.DeviceInfo;
import com.huawei.netopen.homenetwork.common.entity.DeviceItem;
import com.huawei.netopen.homenetwork.common.entity.MasterControlDevice;
import com.huawei.netopen.homenetwork.common.utils.DeviceHardwareTypeUtil;
import com.huawei.netopen.common.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Declared abstract with only static members, so it cannot be instantiated directly and every
 * caller shares the same cache state.
 */
public abstract class DeviceCache {

    public static final String TYPE_AP = "AP";

    /**
     * Compared case-insensitively with a device's type name in copyDeviceInfo to fall back to the
     * camera hardware type.
     */
    public static final String TYPE_WEB_CAMERA = "WebCamera";

    private static final String TAG = "c";

    private static int currentMode;

    private static String currentSource = "";

    /**
     * Working copy of deviceSnapshot built by mergeDevices; after a refresh it holds the snapshot
     * devices that found no previous entry to merge into.
     */
    private static final List<DeviceInfo> pendingDevices = new ArrayList<>();

    private static final List<DeviceInfo> deviceSnapshot = new ArrayList<>();

    private static final List<APInfo> apSnapshot = new ArrayList<>();

    private static final List<DeviceInfo> offlineDevices = new ArrayList<>();

    private static final List<DeviceInfo> tempDevices = new ArrayList<>();

    private static final List<DeviceInfo> previousDevices = new ArrayList<>();

    /**
     * Working copy of previousDevices built by mergeDevices; after a refresh it holds the previous
     * devices that no snapshot entry matched, and rebuildItems still lists those.
     */
    private static final List<DeviceInfo> mergeCandidates = new ArrayList<>();

    private static final List<APInfo> apList = new ArrayList<>();

    /**
     * Previous-device objects that received fresh state from a matching snapshot entry; cleared at
     * the start of each refresh because mergeDevices only appends.
     */
    private static final List<DeviceInfo> mergedDevices = new ArrayList<>();

    private static final List<DeviceInfo> hostDevices = new ArrayList<>();

    private static final List<DeviceInfo> speedDevices = new ArrayList<>();

    /**
     * Shared result buffer of getApMountDevices, cleared on every call, so a list returned earlier
     * changes when the method runs again.
     */
    private static final List<DeviceItem> apMountDevices = new ArrayList<>();

    private static final List<DeviceItem> ontDevices = new ArrayList<>();

    private static final List<DeviceItem> deviceItems = new ArrayList<>();

    /**
     * Filled by addDevicesToItems with the exact MAC string as key; when two lists hold the same
     * MAC, the device added later in rebuildItems replaces the earlier one.
     */
    private static final Map<String, DeviceInfo> deviceByMac = new HashMap<>();

    private static final Map<String, List<APInfo>> apListByMac = new HashMap<>();

    private static final Map<String, APInfo> apByMac = new HashMap<>();

    /**
     * Per-AP item lists filled by addItemForAp or replaced by setItemsByApMac; refresh does not
     * touch this map.
     */
    private static final Map<String, List<DeviceItem>> itemsByApMac = new HashMap<>();

    private static final List<DeviceItem> dongleMountDevices = new ArrayList<>();

    private static final List<DeviceItem> selectedItems = new ArrayList<>();

    /**
     * Removes at most one offlineDevices entry per host device, the last-indexed one whose MAC
     * equals the host's MAC exactly (case-sensitive), so an offline record is not listed beside
     * its host record. The removal is from the stored list, so it lasts until setOfflineDevices is
     * called again.
     */
    private static void dedupeOfflineDevices() {
        if (null == hostDevices || null == offlineDevices) {
            return;
        }
        for (DeviceInfo host : hostDevices) {
            if (null == host || !host.hasMac()) {
                continue;
            }
            // Walks backwards so remove(i) cannot shift entries not yet visited; the break stops
            // after the first hit for this host.
            for (int i = offlineDevices.size() - 1; i >= 0; i--) {
                DeviceInfo info = offlineDevices.get(i);
                if (null != info && info.hasMac() && host.getAttachedDeviceMac().equals(info.getAttachedDeviceMac())) {
                    offlineDevices.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Pairs snapshot and previous devices by MAC, ignoring case. Example: snapshot "AA:BB" with a
     * new IP and previous "aa:bb" named "Laptop" match. copyDeviceInfo writes the IP into the
     * previous object, which keeps "Laptop", joins mergedDevices and leaves both working lists, so
     * the device is listed only once.
     */
    private static void mergeDevices() {
        if (null == deviceSnapshot || null == mergeCandidates) {
            return;
        }

        // The working lists hold the same object references as the source lists, so removing from
        // them never shrinks deviceSnapshot or previousDevices, while changes made through the
        // objects are shared.
        pendingDevices.clear();
        pendingDevices.addAll(deviceSnapshot);

        mergeCandidates.clear();
        mergeCandidates.addAll(previousDevices);

        // Both loops run backwards so remove(i) and remove(j) do not shift indices still to be
        // visited; the inner break moves on after the first pairing, so each previous entry is
        // used at most once.
        for (int i = pendingDevices.size() - 1; i >= 0; i--) {
            DeviceInfo lhs = pendingDevices.get(i);
            if (null == lhs || !lhs.hasMac()) {
                continue;
            }
            for (int j = mergeCandidates.size() - 1; j >= 0; j--) {
                DeviceInfo rhs = mergeCandidates.get(j);
                if (null != rhs && rhs.hasMac()
                        && lhs.getAttachedDeviceMac().equalsIgnoreCase(rhs.getAttachedDeviceMac())) {
                    DeviceInfo merged = copyDeviceInfo(lhs, rhs);
                    if (null != merged) {
                        mergedDevices.add(merged);
                        pendingDevices.remove(i);
                        mergeCandidates.remove(j);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Copies downSpeed from the first speedDevices entry whose non-empty MAC matches, ignoring
     * case; devices without a match keep their speed. Example: a speed entry "AA:BB" with 120 sets
     * 120 on merged device "aa:bb".
     */
    private static void applySpeedToMerged() {
        if (null == mergedDevices || null == speedDevices) {
            return;
        }
        for (DeviceInfo merged : mergedDevices) {
            if (null == merged) {
                continue;
            }
            for (DeviceInfo speed : speedDevices) {
                if (null != speed && !StringUtils.isEmpty(speed.getAttachedDeviceMac())
                        && speed.getAttachedDeviceMac().equalsIgnoreCase(merged.getAttachedDeviceMac())) {
                    merged.setDownSpeed(speed.getDownSpeed());
                    break;
                }
            }
        }
    }

    /**
     * Same matching as applySpeedToMerged. Because pendingDevices shares these objects, unmerged
     * snapshot items get the speed too, while previous devices left in mergeCandidates get no
     * speed update.
     */
    private static void applySpeedToSnapshot() {
        if (null == deviceSnapshot || null == speedDevices) {
            return;
        }
        for (DeviceInfo snapshot : deviceSnapshot) {
            if (null == snapshot) {
                continue;
            }
            for (DeviceInfo speed : speedDevices) {
                if (null != speed && !StringUtils.isEmpty(speed.getAttachedDeviceMac())
                        && speed.getAttachedDeviceMac().equalsIgnoreCase(snapshot.getAttachedDeviceMac())) {
                    snapshot.setDownSpeed(speed.getDownSpeed());
                    break;
                }
            }
        }
    }

    /**
     * Same first-match rule, applied to the offline devices that survived dedupeOfflineDevices.
     */
    private static void applySpeedToOffline() {
        if (null == offlineDevices || null == speedDevices) {
            return;
        }
        for (DeviceInfo offline : offlineDevices) {
            if (null == offline) {
                continue;
            }
            for (DeviceInfo speed : speedDevices) {
                if (null != speed && !StringUtils.isEmpty(speed.getAttachedDeviceMac())
                        && speed.getAttachedDeviceMac().equalsIgnoreCase(offline.getAttachedDeviceMac())) {
                    offline.setDownSpeed(speed.getDownSpeed());
                    break;
                }
            }
        }
    }

    // Copies the current state of "from" into "to", keeping the name, vendor and model of "to" when set.
    private static DeviceInfo copyDeviceInfo(final DeviceInfo from, final DeviceInfo to) {
        // Returns null when either side is null; mergeDevices then skips the pairing and both
        // devices stay in their working lists.
        if (null == from || null == to) {
            return null;
        }
        to.setDeviceIp(from.getDeviceIp());
        to.setConnectInterface(from.getConnectInterface());
        to.setSpeedupState(from.getSpeedupState());
        // A zero power level in the new data is treated as absent: from 0 with to 5 keeps 5, while
        // from 3 gives 3.
        to.setPowerLevel(from.getPowerLevel() == 0L ? to.getPowerLevel() : from.getPowerLevel());
        to.setApMac(from.getApMac());
        to.setName(StringUtils.isEmpty(to.getName()) ? from.getName() : to.getName());
        to.setVendor(StringUtils.isEmpty(to.getVendor()) ? from.getVendor() : to.getVendor());
        to.setModel(StringUtils.isEmpty(to.getModel()) ? from.getModel() : to.getModel());
        to.setPrimaryHardwareType(from.getPrimaryHardwareType());
        to.setDownLimitSpeed(from.getDownLimitSpeed());
        to.setUpLimitSpeed(from.getUpLimitSpeed());
        // This assignment replaces the one a few lines above. The new type is used unless it is
        // empty and the existing device's type name is WebCamera in any letter case, in which case
        // the camera hardware type is stored.
        to.setPrimaryHardwareType(StringUtils.isEmpty(from.getPrimaryHardwareType())
                && TYPE_WEB_CAMERA.equalsIgnoreCase(to.getTypeName())
                ? DeviceHardwareTypeUtil.HardwareType.CAMERA.getType()
                : from.getPrimaryHardwareType());
        to.setDeviceOnlineTime(from.getDeviceOnlineTime());
        return to;
    }

    /**
     * Collects the items whose device is mounted on the given AP MAC, as decided by isApMountDev;
     * an empty or null MAC yields the empty shared list, and null items or infos are skipped.
     */
    public static List<DeviceItem> getApMountDevices(String apMac) {
        apMountDevices.clear();
        if (StringUtils.isEmpty(apMac)) {
            return apMountDevices;
        }
        for (DeviceItem item : deviceItems) {
            if (null == item) {
                continue;
            }
            DeviceInfo info = item.getDeviceInfo();
            if (null != info && info.isApMountDev(apMac)) {
                apMountDevices.add(item);
            }
        }
        return apMountDevices;
    }

    /**
     * Resets the item list, the MAC index, both AP lists and the snapshot, offline, previous and
     * selected lists. Host, speed and merged devices, the per-AP maps, mode and source keep their
     * values.
     */
    public static void clearAll() {
        deviceItems.clear();
        deviceByMac.clear();
        apList.clear();
        apSnapshot.clear();
        deviceSnapshot.clear();
        offlineDevices.clear();
        previousDevices.clear();
        selectedItems.clear();
    }

    public static void setCurrentMode(int currentMode) {
        DeviceCache.currentMode = currentMode;
    }

    /**
     * Creates the list for an AP on first use and appends to it; adding the same item twice stores
     * it twice. An empty MAC or a null item is logged and ignored.
     */
    public static void addItemForAp(String apMac, DeviceItem deviceItem) {
        if (StringUtils.isEmpty(apMac) || null == deviceItem) {
            Logger2.warn(TAG, "apMac or deviceItem empty");
            return;
        }
        if (null == itemsByApMac.get(apMac)) {
            itemsByApMac.put(apMac, new ArrayList<>());
        }
        itemsByApMac.get(apMac)
                .add(deviceItem);
    }

    /**
     * Moves each item of the argument to the end of selectedItems: equal entries already selected
     * are removed first, then all arguments are appended. Example: selected [A,B] with argument
     * [B,C] gives [A,B,C]. Duplicates inside the argument are kept, and a null argument throws
     * NullPointerException.
     */
    public static void updateSelectedItems(List<DeviceItem> deviceItems) {
        Iterator<DeviceItem> selectedIt = selectedItems.iterator();
        while (selectedIt.hasNext()) {
            DeviceItem selectedItem = selectedIt.next();
            if (deviceItems.contains(selectedItem)) {
                selectedIt.remove();
            }
        }
        selectedItems.addAll(deviceItems);
    }

    /**
     * Replaces the map contents; the inner lists stored are the caller's own list objects, not
     * copies.
     */
    public static void setItemsByApMac(Map<String, List<DeviceItem>> items) {
        itemsByApMac.clear();
        itemsByApMac.putAll(items);
    }

    /**
     * Same as getApMountDevices, but keyed by AP serial number through isDongleMountDev, with its
     * own shared result buffer.
     */
    public static List<DeviceItem> getDongleMountDevices(String apSn) {
        dongleMountDevices.clear();
        if (StringUtils.isEmpty(apSn)) {
            return dongleMountDevices;
        }
        for (DeviceItem item : deviceItems) {
            if (null == item) {
                continue;
            }
            DeviceInfo info = item.getDeviceInfo();
            if (null != info && info.isDongleMountDev(apSn)) {
                dongleMountDevices.add(item);
            }
        }
        return dongleMountDevices;
    }

    private static void clearItems() {
        deviceItems.clear();
    }

    /**
     * Wraps each non-null device in a new DeviceItem with item type 3 when online and 4 when
     * offline, appends it to deviceItems and indexes the device by MAC; a null list adds nothing.
     */
    private static void addDevicesToItems(List<DeviceInfo> devices) {
        if (null == devices) {
            return;
        }
        for (DeviceInfo device : devices) {
            if (null != device) {
                DeviceItem deviceItem = new DeviceItem();
                deviceItem.setDeviceInfo(device);
                deviceItem.setItemType(device.isOnline() ? 3 : 4);
                deviceItems.add(deviceItem);
                deviceByMac.put(device.getAttachedDeviceMac(), device);
            }
        }
    }

    public static void setApByMac(Map<String, APInfo> apByMac) {
        DeviceCache.apByMac.clear();
        DeviceCache.apByMac.putAll(apByMac);
    }

    /**
     * Fills the name and type of each master-control entry from the first item whose MAC matches,
     * ignoring case. The name is copied only when non-empty, but the type is copied even when
     * empty. Entries are changed in place and the same list is returned; a null input gives a new
     * empty list.
     */
    public static List<MasterControlDevice> fillMasterControlDevices(List<MasterControlDevice> masterControlDevices) {
        if (null == masterControlDevices) {
            return new ArrayList<>();
        }
        for (MasterControlDevice masterControlDevice : masterControlDevices) {
            if (null == masterControlDevice || StringUtils.isEmpty(masterControlDevice.getMac())) {
                continue;
            }
            for (DeviceItem item : deviceItems) {
                if (null == item || null == item.getDeviceInfo()) {
                    continue;
                }
                if (masterControlDevice.getMac().equalsIgnoreCase(item.getDeviceInfo().getAttachedDeviceMac())) {
                    if (!StringUtils.isEmpty(item.getDeviceInfo().getName())) {
                        masterControlDevice.setName(item.getDeviceInfo().getName());
                    }
                    masterControlDevice.setType(item.getDeviceInfo().getPrimaryHardwareType());
                    break;
                }
            }
        }
        return masterControlDevices;
    }

    private static void clearDeviceMap() {
        deviceByMac.clear();
    }

    public static void setCurrentSource(String currentSource) {
        DeviceCache.currentSource = currentSource;
    }

    public static void setApListByMac(Map<String, List<APInfo>> apListByMac) {
        DeviceCache.apListByMac.clear();
        DeviceCache.apListByMac.putAll(apListByMac);
    }

    /**
     * Same as fillMasterControlDevices, then checks hostDevices. The host match runs second, so
     * its name and type override those taken from the items.
     */
    public static List<MasterControlDevice> fillMasterControlDevicesWithHosts(
            List<MasterControlDevice> masterControlDevices) {
        if (null == masterControlDevices) {
            return new ArrayList<>();
        }
        for (MasterControlDevice masterControlDevice : masterControlDevices) {
            if (null == masterControlDevice || StringUtils.isEmpty(masterControlDevice.getMac())) {
                continue;
            }
            for (DeviceItem item : deviceItems) {
                if (null == item || null == item.getDeviceInfo()) {
                    continue;
                }
                if (masterControlDevice.getMac().equalsIgnoreCase(item.getDeviceInfo().getAttachedDeviceMac())) {
                    if (!StringUtils.isEmpty(item.getDeviceInfo().getName())) {
                        masterControlDevice.setName(item.getDeviceInfo().getName());
                    }
                    masterControlDevice.setType(item.getDeviceInfo().getPrimaryHardwareType());
                    break;
                }
            }
            for (DeviceInfo deviceInfo : hostDevices) {
                if (null == deviceInfo) {
                    continue;
                }
                if (masterControlDevice.getMac().equalsIgnoreCase(deviceInfo.getAttachedDeviceMac())) {
                    if (!StringUtils.isEmpty(deviceInfo.getName())) {
                        masterControlDevice.setName(deviceInfo.getName());
                    }
                    masterControlDevice.setType(deviceInfo.getPrimaryHardwareType());
                    break;
                }
            }
        }
        return masterControlDevices;
    }

    private static void clearMergedDevices() {
        mergedDevices.clear();
    }

    /**
     * Synchronized on the class, so two refreshes do not interleave. The three clears come first
     * because mergeDevices and addDevicesToItems only append. Duplicate removal runs before the
     * merge, so devices that hosts report are neither merged nor listed again.
     */
    public static synchronized void refresh() {
        clearItems();
        clearDeviceMap();
        clearMergedDevices();
        removeOnlineDuplicates();
        dedupeOfflineDevices();
        mergeDevices();
        applySpeedToSnapshot();
        applySpeedToOffline();
        applySpeedToMerged();
        rebuildItems();
    }

    /**
     * Like the other setters, this clears the cache's own collection and copies the elements in,
     * so later changes to the caller's list do not reach the cache; a null argument throws
     * NullPointerException from addAll.
     */
    public static void setApSnapshot(List<APInfo> apSnapshot) {
        DeviceCache.apSnapshot.clear();
        DeviceCache.apSnapshot.addAll(apSnapshot);
    }

    /**
     * Returns the live map that refresh rebuilds, so callers see later refreshes and can change
     * the cache through it; the other getters behave the same way.
     */
    public static Map<String, DeviceInfo> getDeviceByMac() {
        return deviceByMac;
    }

    public static void setHostDevices(List<DeviceInfo> hostDevices) {
        DeviceCache.hostDevices.clear();
        DeviceCache.hostDevices.addAll(hostDevices);
    }

    public static List<DeviceItem> getDeviceItems() {
        return deviceItems;
    }

    public static void setSpeedDevices(List<DeviceInfo> speedDevices) {
        DeviceCache.speedDevices.clear();
        DeviceCache.speedDevices.addAll(speedDevices);
    }

    public static Map<String, List<DeviceItem>> getItemsByApMac() {
        return itemsByApMac;
    }

    public static void setApList(List<APInfo> apList) {
        DeviceCache.apList.clear();
        DeviceCache.apList.addAll(apList);
    }

    public static Map<String, APInfo> getApByMac() {
        return apByMac;
    }

    public static void setDeviceSnapshot(List<DeviceInfo> deviceSnapshot) {
        DeviceCache.deviceSnapshot.clear();
        DeviceCache.deviceSnapshot.addAll(deviceSnapshot);
    }

    public static List<APInfo> getApSnapshot() {
        return apSnapshot;
    }

    public static void setSelectedItems(List<DeviceItem> selectedItems) {
        DeviceCache.selectedItems.clear();
        DeviceCache.selectedItems.addAll(selectedItems);
    }

    public static List<DeviceInfo> getHostDevices() {
        return hostDevices;
    }

    public static void setPreviousDevices(List<DeviceInfo> previousDevices) {
        DeviceCache.previousDevices.clear();
        DeviceCache.previousDevices.addAll(previousDevices);
    }

    public static List<DeviceInfo> getSpeedDevices() {
        return speedDevices;
    }

    public static void setOfflineDevices(List<DeviceInfo> offlineDevices) {
        DeviceCache.offlineDevices.clear();
        DeviceCache.offlineDevices.addAll(offlineDevices);
    }

    public static List<APInfo> getApList() {
        return apList;
    }

    public static List<DeviceInfo> getMergedDevices() {
        return mergedDevices;
    }

    public static List<DeviceInfo> getDeviceSnapshot() {
        return deviceSnapshot;
    }

    /**
     * Builds a new list on each call, in deviceItems order, holding the items whose device is
     * offline; items with no DeviceInfo are left out.
     */
    public static List<DeviceItem> getOfflineItems() {
        List<DeviceItem> offlineDeviceItems = new ArrayList<>();
        for (DeviceItem deviceItem : deviceItems) {
            if (null != deviceItem.getDeviceInfo() && !deviceItem.getDeviceInfo()
                    .isOnline()) {
                offlineDeviceItems.add(deviceItem);
            }
        }
        return offlineDeviceItems;
    }

    /**
     * Counterpart of getOfflineItems that keeps the items whose device is online.
     */
    public static List<DeviceItem> getOnlineItems() {
        List<DeviceItem> onlineDeviceItems = new ArrayList<>();
        for (DeviceItem deviceItem : deviceItems) {
            if (null != deviceItem.getDeviceInfo() && deviceItem.getDeviceInfo()
                    .isOnline()) {
                onlineDeviceItems.add(deviceItem);
            }
        }
        return onlineDeviceItems;
    }

    public static List<DeviceItem> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Uses its own shared buffer, cleared on each call, and selects items through isOntMountDev.
     */
    public static List<DeviceItem> getOntDevices() {
        ontDevices.clear();
        for (DeviceItem item : deviceItems) {
            if (null == item) {
                continue;
            }
            DeviceInfo info = item.getDeviceInfo();
            if (null != info && info.isOntMountDev()) {
                ontDevices.add(item);
            }
        }
        return ontDevices;
    }

    public static int getCurrentMode() {
        return currentMode;
    }

    public static String getCurrentSource() {
        return currentSource;
    }

    public static Map<String, List<APInfo>> getApListByMac() {
        return apListByMac;
    }

    public static List<DeviceInfo> getPreviousDevices() {
        return previousDevices;
    }

    public static List<DeviceInfo> getOfflineDevices() {
        return offlineDevices;
    }

    /**
     * Items are listed in this order: snapshot-only devices, offline devices, merged devices, then
     * previous devices with no current match. The same order decides which device deviceByMac
     * keeps for a repeated MAC.
     */
    private static void rebuildItems() {
        addDevicesToItems(pendingDevices);
        addDevicesToItems(offlineDevices);
        addDevicesToItems(mergedDevices);
        addDevicesToItems(mergeCandidates);
    }

    /**
     * Drops from the stored deviceSnapshot at most one online entry per host, matching the MAC
     * exactly; offline snapshot entries stay. The removal lasts until setDeviceSnapshot is called
     * again, so a second refresh works on the reduced list.
     */
    private static void removeOnlineDuplicates() {
        if (null == hostDevices || null == deviceSnapshot) {
            return;
        }

        for (DeviceInfo host : hostDevices) {
            if (null == host || !host.hasMac()) {
                continue;
            }
            // Walks backwards so remove(j) leaves unvisited indices in place, and breaks after the
            // first match for this host.
            for (int j = deviceSnapshot.size() - 1; j >= 0; j--) {
                DeviceInfo info = deviceSnapshot.get(j);
                if (null != info && info.hasMac() && info.isOnline()
                        && host.getAttachedDeviceMac().equals(info.getAttachedDeviceMac())) {
                    deviceSnapshot.remove(j);
                    break;
                }
            }
        }
    }
}
