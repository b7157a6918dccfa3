/*
 * Keeps package contents in memory as maps from entry path to Resource, grouped under a type key
 * such as "template", "widget-framework-v1" or the third underscore part of a plugin package name.
 * applyPackages drives the main path: for each configured package it asks IZCacheProxy to update
 * the package and return its local directory, reads the first tar found there into
 * packageResources, and records the Manifest.xml version in templateVersion or packageVersions.
 * Readers look up bytes or text by type and entry path, and get null when nothing was loaded.
 * Refresh, apply, clear and the framework loads run under the class lock, and the shared maps are
 * concurrent so readers take no lock. It also builds WebView responses and unpacks a bundled asset
 * archive into a local directory.
 */
package com.alibaba.garbero.kit.api.cache;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.io.ZipUtils;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.resource.parser.PackageParseUtils;
import com.alibaba.ariver.resource.parser.ParseContext;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.kit.api.proxy.IZCacheProxy;
import com.alibaba.garbero.kit.api.utils.FileUtils;
import com.uc.webview.export.WebResourceResponse;

import app.util3.TalrenorAppHelper;
import app.widget.config.CacheConfig;

import tar.TarStreamReader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GarberoCache {
    /**
     * Maps a type key to that package's entry path to Resource map. loadPackageResources replaces
     * a type's inner map whole rather than merging it, and only when the tar yielded at least one
     * entry, so a failed read keeps the earlier contents.
     */
    public static Map<String, Map<String, Resource>> packageResources = new ConcurrentHashMap<>();
    /**
     * Holds the last package list applied. refreshPackages compares against it to skip an
     * unchanged list, and getTemplatePath searches it. It stays null until the first
     * applyPackages.
     */
    public static JSONArray packageList = null;
    public static String templateVersion = null;
    /**
     * Maps a plugin type key to its manifest version. Entries are added or overwritten but never
     * removed here.
     */
    public static Map<String, String> packageVersions = new ConcurrentHashMap<>();

    public static void updateTemplateVersion(String dirPath) {
        templateVersion = readManifestVersion(dirPath);
    }

    // Reads the <version> element of the Manifest.xml inside the given directory
    public static String readManifestVersion(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return null;
        }
        // Only the directory's direct children are scanned. A missing path or a non-directory
        // makes listFiles return null, so the result is null.
        File[] listFiles = new File(dirPath).listFiles();
        if (listFiles == null) {
            return null;
        }
        for (File file : listFiles) {
            if ("Manifest.xml".equals(file.getName())) {
                try {
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    try {
                        // Disabling external entities keeps the parser from loading outside
                        // content named in the manifest.
                        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    } catch (Exception ignored) {
                        // Not every parser supports these features
                    }
                    factory.setExpandEntityReferences(false);
                    DocumentBuilder newDocumentBuilder = factory.newDocumentBuilder();
                    Document parse = newDocumentBuilder.parse(file);
                    NodeList elementsByTagName = parse.getElementsByTagName("version");
                    // Only the first version element counts, and its full text content is returned
                    // untrimmed. A parse failure is logged, and the method falls through to null.
                    if (elementsByTagName != null && elementsByTagName.getLength() >= 1) {
                        Node item = elementsByTagName.item(0);
                        if (item != null) {
                            return item.getTextContent();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static String readAssetText(String fileName) {
        // The context comes from the environment service, so the result is null when that service
        // is not registered.
        RVEnvironmentService rVEnvironmentService = RVProxy.get(RVEnvironmentService.class);
        if (rVEnvironmentService == null) {
            return null;
        }
        return readAssetText(fileName, rVEnvironmentService.getApplicationContext());
    }

    public static String readAssetText(String fileName, Context context) {
        if (context == null) {
            return null;
        }
        String text = null;
        try {
            // A missing asset or read error is logged, and null is returned.
            text = IOUtils.read(context.getAssets().open(fileName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    public static synchronized void refreshPackages() {
        JSONArray packages = CacheConfig.getCachePackages();
        if (packages == null) {
            return;
        }
        JSONArray jSONArray = packageList;
        if (jSONArray != null) {
            // JSONArray compares element by element like a List, so an identical config list is
            // skipped and nothing is re-downloaded.
            if (packages.equals(jSONArray))
                return;
        }
        applyPackages(packages);
    }

    public static void applyPackages(JSONArray jSONArray) {
        synchronized (GarberoCache.class) {
            if (jSONArray != null) {
                // Only the first entry whose name starts with "template" is used, while every
                // entry whose name starts with "plugin" is processed.
                JSONObject findTemplatePackage = findTemplatePackage(jSONArray);
                JSONArray filterPluginPackages = filterPluginPackages(jSONArray);
                if (findTemplatePackage != null) {
                    String string = findTemplatePackage.getString("name");
                    // The remote update for the template depends on config, but plugins are always
                    // updated before their path is read.
                    if (CacheConfig.isTemplateUpdateEnabled()) {
                        RVProxy.get(IZCacheProxy.class).updatePackRemote(string, null, 6);
                    }
                    String pack = RVProxy.get(IZCacheProxy.class).getMiniAppFilePathRemote(string, null);
                    loadPackageResources("template", pack);
                    updateTemplateVersion(pack);
                }
                if (filterPluginPackages != null) {
                    Iterator it = filterPluginPackages.iterator();
                    while (it.hasNext()) {
                        Object next = it.next();
                        if (next instanceof JSONObject) {
                            String string2 = ((JSONObject) next).getString("name");
                            RVProxy.get(IZCacheProxy.class).updatePackRemote(string2, null, 6);
                            String pack2 = RVProxy.get(IZCacheProxy.class).getMiniAppFilePathRemote(string2, null);
                            // For example, "plugin_x_chart" splits into three parts and gives the
                            // type "chart". A name with fewer than three parts is still updated
                            // but not loaded.
                            String extractPackageType = extractPackageType(string2);
                            if (extractPackageType != null) {
                                loadPackageResources(extractPackageType, pack2);
                                loadPackageVersion(extractPackageType, pack2);
                            }
                        }
                    }
                }
                // This is stored last, so getTemplatePath and refreshPackages see the new list
                // only after all loads have run.
                packageList = jSONArray;
            }
        }
    }

    public static String prepareMiniAppPath(String packageName) {
        RVProxy.get(IZCacheProxy.class).updatePackRemote(packageName, null, 6);
        return RVProxy.get(IZCacheProxy.class).getMiniAppFilePathRemote(packageName, null);
    }

    public static synchronized void loadWidgetFrameworkV1() {
        loadPackageResources("widget-framework-v1", prepareMiniAppPath("miniapp_taobao_3000000051480571"));
    }

    public static synchronized void loadWidgetFrameworkV2() {
        loadPackageResources("widget-framework-v2", prepareMiniAppPath("miniapp_taobao_3000000050943074"));
    }

    public static synchronized void loadWidgetFrameworkV3() {
        loadPackageResources("widget-framework-v3", prepareMiniAppPath("miniapp_taobao_3000000059492345"));
    }

    /**
     * The three frameworks load in order, and each replaces only its own type key.
     */
    public static synchronized void loadAllWidgetFrameworks() {
        loadWidgetFrameworkV1();
        loadWidgetFrameworkV2();
        loadWidgetFrameworkV3();
    }

    /**
     * Removes every configured template and plugin package through the proxy, then reapplies the
     * same list so they are fetched again and reloaded.
     */
    public static void clearPackages() {
        synchronized (GarberoCache.class) {
            JSONArray packages = CacheConfig.getCachePackages();
            if (packages != null) {
                JSONObject findTemplatePackage = findTemplatePackage(packages);
                JSONArray filterPluginPackages = filterPluginPackages(packages);
                if (findTemplatePackage != null) {
                    RVProxy.get(IZCacheProxy.class).removeAZCacheRemote(findTemplatePackage.getString("name"));
                }
                if (filterPluginPackages != null) {
                    Iterator it = filterPluginPackages.iterator();
                    while (it.hasNext()) {
                        Object next = it.next();
                        if (next instanceof JSONObject) {
                            RVProxy.get(IZCacheProxy.class).removeAZCacheRemote(((JSONObject) next).getString("name"));
                        }
                    }
                }
                // This call skips the equality check in refreshPackages. It re-enters the class
                // lock already held, which Java monitors allow.
                applyPackages(packages);
            }
        }
    }

    public static String readLocalTarText(String entryName) {
        // Unpacking runs first so the directory and tar exist, and it is attempted on every call.
        unzipLocalApx();
        try {
            File localApxDir = getLocalApxDir();
            if (localApxDir == null) {
                return null;
            }
            File[] listFiles = localApxDir.listFiles();
            int length = listFiles.length;
            File file = null;
            int i = 0;
            // Does a linear search for the file named "66666692.tar". If the loop ends without a
            // match, file is reset to null.
            while (true) {
                if (i >= length) {
                    file = null;
                    break;
                }
                file = listFiles[i];
                if (file.getName().equals("66666692.tar")) {
                    break;
                }
                i++;
            }
            if (file == null) {
                return null;
            }
            Resource resource;
            try (FileInputStream fileInputStream = new FileInputStream(file)) {
                // The whole tar is parsed on each call, and only the requested entry is kept.
                resource = parseTarStream(fileInputStream).get(entryName);
            }
            if (resource == null) {
                return null;
            }
            InputStream stream = resource.getStream();
            if (stream == null) {
                return null;
            }
            return IOUtils.read(stream);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception returns an empty string, while a missing directory, file, entry or
            // stream returns null.
            return "";
        }
    }

    public static byte[] getResourceBytes(String type, String path) {
        Map<String, Resource> map = packageResources.get(type);
        if (map == null) {
            return null;
        }
        Resource resource = map.get(path);
        if (resource != null) {
            return resource.getBytes();
        }
        return null;
    }

    public static File getLocalApxDir() {
        Context context = TalrenorAppHelper.getApplicationContext();
        if (context == null) {
            return null;
        }
        // Names the same "local_APPX" directory that unzipLocalApx fills.
        return FileUtils.getLocalFilePath(context, "local_APPX");
    }

    // Third underscore-separated part of a package name
    public static String extractPackageType(String packageName) {
        if (packageName == null) {
            return null;
        }
        // Splits on "_". For example, "a_b_c_d" gives "c", and "a_b" gives null.
        String[] split = packageName.split("_");
        if (split.length >= 3) {
            return split[2];
        }
        return null;
    }

    public static JSONArray filterPluginPackages(JSONArray jSONArray) {
        JSONArray jSONArray2 = new JSONArray();
        // A null input gives null. Otherwise a new array is returned, possibly empty, and elements
        // that are not JSON objects are skipped.
        if (jSONArray == null) {
            return null;
        }
        Iterator it = jSONArray.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            if ((next instanceof JSONObject) && isPluginPackage(((JSONObject) next).getString("name"))) {
                jSONArray2.add(next);
            }
        }
        return jSONArray2;
    }

    public static String readPackageResource(String type, String path) {
        return readResourceString(type, path);
    }

    public static String getPackageVersion(String type) {
        return packageVersions.get(type);
    }

    public static String readResourceString(String type, String path) {
        Map<String, Resource> map = packageResources.get(type);
        if (map == null) {
            return null;
        }
        Resource resource = map.get(path);
        if (resource != null) {
            try {
                // The bytes are decoded as UTF-8. A failure while reading them is logged, and null
                // is returned.
                byte[] bytes = resource.getBytes();
                if (bytes != null) {
                    return new String(bytes, Charset.forName("UTF-8"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static byte[] getTemplateBytes(String path) {
        // Re-reads the template tar from disk on every call, through loadTemplateResources.
        Map<String, Resource> loadTemplateResources = loadTemplateResources();
        if (loadTemplateResources == null) {
            return null;
        }
        Resource resource = loadTemplateResources.get(path);
        if (resource == null) {
            return null;
        }
        return resource.getBytes();
    }

    public static Map<String, Resource> loadTemplateResources() {
        String templatePath = getTemplatePath();
        if (templatePath == null) {
            return null;
        }
        try {
            // If the tar is missing or yields no entries, the previously loaded "template" map, if
            // any, is returned.
            loadPackageResources("template", templatePath);
            return packageResources.get("template");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getTemplateString(String path) {
        byte[] templateBytes = getTemplateBytes(path);
        if (templateBytes == null) {
            return null;
        }
        // Decodes with the platform default charset, unlike readTemplateString, which decodes
        // UTF-8.
        return new String(templateBytes);
    }

    public static JSONObject findTemplatePackage(JSONArray jSONArray) {
        if (jSONArray == null) {
            return null;
        }
        Iterator it = jSONArray.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            if (next instanceof JSONObject) {
                JSONObject jSONObject = (JSONObject) next;
                if (isTemplatePackage(jSONObject.getString("name"))) {
                    return jSONObject;
                }
            }
        }
        return null;
    }

    public static String getTemplatePath() {
        JSONArray jSONArray = packageList;
        if (jSONArray == null) {
            return null;
        }
        JSONObject findTemplatePackage = findTemplatePackage(jSONArray);
        if (findTemplatePackage == null) {
            return null;
        }
        String string = findTemplatePackage.getString("name");
        // Only asks the proxy for the path and does not trigger a remote update first.
        return RVProxy.get(IZCacheProxy.class).getMiniAppFilePathRemote(string, null);
    }

    public static String readTemplateString(String path) {
        // Reads only what was last loaded into memory, with no disk access.
        return readResourceString("template", path);
    }

    public static String getTemplateVersion() {
        return templateVersion;
    }

    /**
     * encoding is a charset name used both to encode the body and as the response encoding. An unknown
     * name makes Charset.forName throw, and a null body yields null.
     */
    public static WebResourceResponse buildWebResponse(String body, String mimeType, String encoding) {
        if (body == null) {
            return null;
        }
        WebResourceResponse webResourceResponse = new WebResourceResponse(mimeType, encoding, new ByteArrayInputStream(body.getBytes(Charset.forName(encoding))));
        Map<String, String> hashMap = new HashMap<>();
        // Lets pages of any origin read the response and marks it as needing revalidation before
        // reuse.
        hashMap.put("Access-Control-Allow-Origin", "*");
        hashMap.put("Cache-Control", "no-cache");
        webResourceResponse.setResponseHeaders(hashMap);
        return webResourceResponse;
    }

    public static String readWidgetFrameworkV1Text(String path) {
        return readResourceString("widget-framework-v1", path);
    }

    public static String readWidgetFrameworkV2Text(String path) {
        return readResourceString("widget-framework-v2", path);
    }

    public static byte[] getWidgetFrameworkV3Bytes(String path) {
        return getResourceBytes("widget-framework-v3", path);
    }

    // Unpacks the bundled asset archive into the local directory
    public static void unzipLocalApx() {
        Context context = TalrenorAppHelper.getApplicationContext();
        if (context == null) {
            return;
        }
        File localFilePath = FileUtils.getLocalFilePath(context, "local_APPX");
        // If a plain file occupies the directory path, nothing is unpacked.
        if (localFilePath.isFile()) {
            return;
        }
        // An existing directory is reused, so extraction runs again into it on every call.
        if (!localFilePath.exists() && !localFilePath.mkdir()) {
            return;
        }
        try {
            // Treats the bundled asset "66666692.amr" as a zip archive and extracts it into the
            // directory.
            ZipUtils.unZip(context.getResources().getAssets().open("66666692.amr"), localFilePath.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isPluginPackage(String name) {
        if (name == null) {
            return false;
        }
        // The prefix test is case-sensitive, so a name like "Plugin_x" does not match.
        return name.startsWith("plugin");
    }

    public static boolean isTemplatePackage(String name) {
        if (name == null) {
            return false;
        }
        // The prefix test is case-sensitive, as in isPluginPackage.
        return name.startsWith("template");
    }

    // Reads the first tar file in the directory into memory under the given key
    public static void loadPackageResources(String type, String dirPath) {
        if (!TextUtils.isEmpty(dirPath)) {
            File[] listFiles = new File(dirPath).listFiles();
            if (listFiles != null) {
                for (File file : listFiles) {
                    // Names are matched by the suffix "tar" with no dot. The order of listFiles is
                    // not specified, so with several tars the one chosen is not fixed.
                    if (file.getName().endsWith("tar")) {
                        ParseContext parseContext = new ParseContext();
                        parseContext.packagePath = file.getAbsolutePath();
                        Map<String, Resource> hashMap = new HashMap<>();
                        try {
                            // An IOException is logged, and whatever entries were read so far stay
                            // in the map.
                            PackageParseUtils.fastReadTarIntoMemory(hashMap, parseContext.packagePath, parseContext);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (hashMap.size() > 0) {
                            packageResources.put(type, hashMap);
                        }
                        new StringBuilder().append("resource map size : ").append(hashMap.size());
                        // The method returns after the first matching file, whether or not it
                        // loaded.
                        return;
                    }
                }
            }
        }
    }

    public static void loadPackageVersion(String type, String dirPath) {
        String readManifestVersion = readManifestVersion(dirPath);
        // A missing version leaves the earlier entry for the type in place.
        if (readManifestVersion != null) {
            packageVersions.put(type, readManifestVersion);
        }
    }

    public static Map<String, Resource> parseTarStream(InputStream inputStream) {
        ParseContext parseContext = new ParseContext();
        HashMap<String, Resource> hashMap = new HashMap<>();
        // A null stream gives an empty map, never null. Parse errors are logged, and the entries
        // read so far are returned.
        if (inputStream == null) {
            return hashMap;
        }
        try {
            TarStreamReader tarStreamReader = new TarStreamReader(inputStream);
            PackageParseUtils.readTarStreamIntoMemory(hashMap, tarStreamReader, parseContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashMap;
    }
}
