/*
 * Stand-in for the SDK's catalogue of plug-in apps (DeviceMetaService / IDeviceMetaService): the installed ones of the
 * stand-in model's "pluginApps", each with a small local page standing in for its downloaded files (the page the app
 * ships under assets/plugins/name/ where there is one).
 */
package standin;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.huawei.netopen.common.cache.MobileSDKInitalCache;
import com.huawei.netopen.mobile.sdk.impl.service.smarthome.DeviceMetaService;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.AppMeta;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import static standin.ServiceSupport.isEmpty;

/**
 * A plug-in app is installed when it has an "installedVersion". Its files (index.html, the title resource and
 * manifest) are written to the app's files folder, plugins/name/, where the tool list and the plug-in page read
 * them.
 */
final class DeviceMetaServiceStandIn implements DeviceMetaService {

    @Override
    public AppMeta getApp(String name) {
        HomeNetwork model = HomeNetwork.get();
        synchronized (model) {
            JSONObject app = model.find(model.cloud(), "pluginApps", "name", name);
            return app == null || isEmpty(app.getString("installedVersion")) ? null : appMeta(app);
        }
    }

    @Override
    public List<AppMeta> getAppList() {
        HomeNetwork model = HomeNetwork.get();
        List<AppMeta> apps = new ArrayList<>();
        synchronized (model) {
            for (JSONObject app : model.list(model.cloud(), "pluginApps")) {
                if (!isEmpty(app.getString("installedVersion"))) {
                    apps.add(appMeta(app));
                }
            }
        }
        return apps;
    }

    /**
     * The app as the SDK describes an installed one; its files are (re)written first.
     */
    static AppMeta appMeta(JSONObject app) {
        String name = app.getString("name");
        String title = isEmpty(app.getString("title")) ? name : app.getString("title");
        File folder = install(app);
        AppMeta meta = new AppMeta();
        meta.setName(name);
        meta.setTitle(title);
        meta.setEntry(new File(folder, "index.html").getAbsolutePath());
        meta.setIcon(new File(folder, "icon.png").getAbsolutePath());
        meta.setResourcePath(folder.getAbsolutePath() + File.separator);
        List<String> features = new ArrayList<>();
        if (app.getJSONArray("featureExps") != null) {
            for (int i = 0; i < app.getJSONArray("featureExps").size(); i++) {
                features.add(app.getJSONArray("featureExps").getString(i));
            }
        }
        meta.setFeatureExps(features);
        Map<String, String> manifest = new HashMap<>();
        manifest.put("version", app.getString("installedVersion"));
        manifest.put("description", app.getString("description"));
        meta.setManifestInfo(manifest);
        return meta;
    }

    /**
     * Writes the app's page and its English title resource (title to itself) to plugins/name/ of the app's files
     * folder (of the temporary folder when the SDK has no context) and returns the folder.
     */
    static File install(JSONObject app) {
        String name = app.getString("name");
        String title = isEmpty(app.getString("title")) ? name : app.getString("title");
        Context context = MobileSDKInitalCache.getInstance().getCtx();
        File base = new File(context == null ? new File(System.getProperty("java.io.tmpdir")) : context.getFilesDir(),
                "plugins");
        File folder = new File(base, name);
        String page = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + (app.getString("description") == null ? "" : app.getString("description"))
                + "</p><p>Version " + app.getString("installedVersion") + "</p></body></html>";
        Properties titles = new Properties();
        titles.setProperty(title, title);
        try {
            Files.createDirectories(folder.toPath());
            byte[] content = page.getBytes(StandardCharsets.UTF_8);
            // an app whose page the app ships (assets/plugins/name/index.html) gets that page
            try (InputStream in = context.getAssets().open("plugins/" + name + "/index.html")) {
                content = in.readAllBytes();
            } catch (IOException | RuntimeException e) {
                // none shipped: the generated page
            }
            Files.write(new File(folder, "index.html").toPath(), content);
            try (OutputStream out = Files.newOutputStream(new File(folder, "resource_en_US.properties").toPath())) {
                titles.store(out, null);
            }
        } catch (IOException e) {
            // the app is still listed; its page is missing
        }
        return folder;
    }
}
