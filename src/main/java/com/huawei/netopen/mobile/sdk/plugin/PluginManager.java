package com.huawei.netopen.mobile.sdk.plugin;

import com.huawei.netopen.common.cache.MobileSDKInitalCache;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.AppMeta;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the list of installed plug-ins. Each plug-in is a folder under getDiskDir(): its folder
 * name is the plug-in name, and its page is index.html in that folder. refreshPluginList reads the
 * folder into the cached list; clearCatchedPlugin drops it (for example after a language change).
 */
public final class PluginManager {

    private static final String PLUGIN_DIR_NAME = "plugins";

    private static final String ENTRY_FILE_NAME = "index.html";

    private static volatile PluginManager instance;

    private List<AppMeta> pluginList;

    private PluginManager() {
    }

    public static synchronized PluginManager getInstance() {
        if (null == instance) {
            instance = new PluginManager();
        }
        return instance;
    }

    /**
     * Folder that holds the plug-ins: "plugins" under the app's files folder, for example
     * "/data/user/0/<package>/files/plugins". Preset pages (topo, apinstall) are unpacked next to
     * it, in its parent folder. Needs the context set in MobileSDKInitalCache.
     */
    public static String getDiskDir() {
        return MobileSDKInitalCache.getInstance().getCtx().getFilesDir().getAbsolutePath() + File.separator
                + PLUGIN_DIR_NAME;
    }

    /**
     * Drops the cached list.
     */
    public synchronized void clearCatchedPlugin() {
        pluginList = null;
    }

    /**
     * Reads the plug-in folder now and replaces the cached list.
     */
    public synchronized void refreshPluginList() {
        pluginList = loadPlugins();
    }

    private static List<AppMeta> loadPlugins() {
        List<AppMeta> plugins = new ArrayList<>();
        File[] dirs = new File(getDiskDir()).listFiles(File::isDirectory);
        if (null == dirs) {
            return plugins;
        }
        Arrays.sort(dirs);
        for (File dir : dirs) {
            AppMeta appMeta = new AppMeta();
            appMeta.setName(dir.getName());
            appMeta.setTitle(dir.getName());
            appMeta.setResourcePath(dir.getAbsolutePath());
            appMeta.setEntry(new File(dir, ENTRY_FILE_NAME).getAbsolutePath());
            appMeta.setFeatureExps(Collections.<String>emptyList());
            plugins.add(appMeta);
        }
        return plugins;
    }
}
