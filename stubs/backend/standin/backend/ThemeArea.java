/*
 * Part of the backend stand-in (see BackendServer): instrument themes, wallpapers and screensavers. Themes
 * are added per device version with addTheme; a theme is the user's once an order for it is paid
 * (payOrder, which only a test calls) or when it is free. A user's units (addDevice: tuc, device
 * version, product name and model) list the user's themes of their version and name the products a
 * theme fits. An upgrade task's files are served for download: the package (url) and its config
 * file (title). Screensavers are kept per device (tuc)
 * and per user; one of them is in use. Wallpapers are added with addWallpaper; free ones and those
 * given to a user (giveWallpaper, or a paid wallpaper order) count as purchased and make up the
 * user's wallpapers. A purchased wallpaper's upgrade task (api/wallpaper/createUpgradeTask) serves its
 * package and a config naming the package's size and MD5, when both fit in the unit's disk space.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ThemeArea implements BackendServer.Area {

    private final Map<Integer, JsonObject> themes = new ConcurrentHashMap<>();
    private final Map<Integer, String> themeVersions = new ConcurrentHashMap<>();
    private final Map<Long, Set<Integer>> owned = new ConcurrentHashMap<>();
    private final Map<String, Object[]> orders = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> screensavers = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(100);
    private final Map<String, JsonObject> wallpapers = new java.util.concurrent.ConcurrentSkipListMap<>();
    private final Map<Long, Set<String>> ownedWallpapers = new ConcurrentHashMap<>();
    private final Map<Long, List<JsonObject>> devices = new ConcurrentHashMap<>();

    /** A unit of the account: its tuc, device version (which themes fit it), product name and model. */
    public void addDevice(long account, String tuc, String version, String productName, String model) {
        JsonObject device = new JsonObject();
        device.addProperty("uuid", tuc);
        device.addProperty("version", version);
        device.addProperty("name", productName);
        device.addProperty("model", model);
        devices.computeIfAbsent(account, k -> new CopyOnWriteArrayList<>()).add(device);
    }

    /** Adds a wallpaper of a type ("static" or "dynamic"); a price of "0" makes it free. */
    public void addWallpaper(String code, String type, String name, String price) {
        JsonObject wallpaper = new JsonObject();
        wallpaper.addProperty("code", code);
        wallpaper.addProperty("type", type);
        wallpaper.addProperty("name", name);
        wallpaper.addProperty("price", price);
        wallpaper.addProperty("image", "");
        wallpapers.put(code, wallpaper);
    }

    /** Marks a wallpaper as bought by an account, as the store's payment would. */
    public void giveWallpaper(long account, String code) {
        ownedWallpapers.computeIfAbsent(account, k -> ConcurrentHashMap.newKeySet()).add(code);
    }

    private String buyStatus(String code, long account) {
        boolean bought = ownedWallpapers.getOrDefault(account, Set.of()).contains(code)
                || "0".equals(wallpapers.get(code).get("price").getAsString());
        return bought ? "purchased" : "notPurchased";
    }

    /** A page of wallpapers (as list items) chosen by the filter. */
    private JsonObject wallpaperPage(Call call, long account, java.util.function.Predicate<JsonObject> filter) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject w : wallpapers.values()) {
            if (filter.test(w)) {
                found.add(w);
            }
        }
        int page = Math.max(1, intField(call, "page", 1));
        int pageSize = Math.max(1, intField(call, "pageSize", 15));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(found.size(), page * pageSize); i++) {
            JsonObject w = found.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("wallpaperCode", w.get("code").getAsString());
            item.addProperty("image", w.get("image").getAsString());
            item.addProperty("name", w.get("name").getAsString());
            item.addProperty("price", w.get("price").getAsString());
            item.addProperty("originalPrice", w.get("price").getAsString());
            item.addProperty("type", w.get("type").getAsString());
            item.addProperty("buyStatus", buyStatus(w.get("code").getAsString(), account));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", found.size());
        data.addProperty("pages", (found.size() + pageSize - 1) / pageSize);
        data.addProperty("isSupportCustom", false);
        data.add("list", list);
        return data;
    }

    /** Adds a theme for a device version; a price of "0" makes it free. */
    public void addTheme(int id, String version, String name, String price) {
        addTheme(id, version, name, price, "");
    }

    public void addTheme(int id, String version, String name, String price, String description) {
        JsonObject theme = new JsonObject();
        theme.addProperty("theme_id", id);
        theme.addProperty("theme_name", name);
        theme.addProperty("theme_code", "T" + id);
        theme.addProperty("cate_code", version);
        theme.addProperty("cover", "");
        theme.addProperty("price", price);
        theme.addProperty("original_price", price);
        theme.addProperty("supported", 1);
        theme.addProperty("theme_desc", description);
        themes.put(id, theme);
        themeVersions.put(id, version);
    }

    /** Marks an order as paid, as the store's payment would; the theme or wallpaper becomes the payer's. */
    public void payOrder(String orderNo) {
        Object[] order = orders.get(orderNo);
        if (order != null && order[1] instanceof String) {
            giveWallpaper((Long) order[0], (String) order[1]);
        } else if (order != null) {
            ownedBy((Long) order[0]).add((Integer) order[1]);
        }
    }

    private Set<Integer> ownedBy(long account) {
        return owned.computeIfAbsent(account, k -> ConcurrentHashMap.newKeySet());
    }

    /** The theme as this user sees it: bought (or free) themes can no longer be bought. */
    private JsonObject view(int id, long account) {
        JsonObject theme = themes.get(id).deepCopy();
        boolean bought = ownedBy(account).contains(id) || "0".equals(theme.get("price").getAsString());
        theme.addProperty("bought", bought ? 1 : 0);
        theme.addProperty("cant_buy", bought ? 1 : 0);
        theme.addProperty("caninstall", bought ? 1 : 0);
        return theme;
    }

    private List<Integer> ofVersion(String version) {
        List<Integer> list = new ArrayList<>();
        for (Map.Entry<Integer, String> e : themeVersions.entrySet()) {
            if (version == null || version.isEmpty() || version.equals(e.getValue())) {
                list.add(e.getKey());
            }
        }
        list.sort(null);
        return list;
    }

    private JsonObject page(List<Integer> ids, long account, int page, int pageSize) {
        JsonArray list = new JsonArray();
        int from = Math.max(0, (page - 1) * pageSize);
        for (int i = from; i < Math.min(ids.size(), from + pageSize); i++) {
            list.add(view(ids.get(i), account));
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", ids.size());
        data.addProperty("is_show", 1);
        data.add("list", list);
        return data;
    }

    private static int intField(Call call, String name, int fallback) {
        String value = call.fields.get(name);
        return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
    }

    private int themeId(Call call) throws BackendServer.Failure {
        int id = Integer.parseInt(call.require("theme_id"));
        if (!themes.containsKey(id)) {
            throw new BackendServer.Failure(404, "no such theme");
        }
        return id;
    }

    @Override
    public void register(BackendServer server) {
        Store store = server.store;
        server.route("api/theme/product/getRecommendThemeList", call -> {
            long account = store.account(call).id;
            return page(ofVersion(call.fields.get("version")), account, 1, Integer.MAX_VALUE);
        });
        server.route("api/theme/product/getThemeList", call -> {
            long account = store.account(call).id;
            return page(ofVersion(call.fields.get("version")), account,
                    intField(call, "page", 1), intField(call, "pageSize", 10));
        });
        server.route("api/theme/getThemeRecommend", call -> {
            long account = store.account(call).id;
            int id = themeId(call);
            List<Integer> others = ofVersion(themeVersions.get(id));
            others.remove(Integer.valueOf(id));
            return page(others, account, intField(call, "page", 1), intField(call, "pageSize", 10));
        });
        server.route("api/theme/getThemeInfo", call -> view(themeId(call), store.account(call).id));
        server.route("api/theme/version/getThemeVersion", call -> {
            store.account(call);
            int id = themeId(call);
            // The products (by model) of the units known with the theme's device version.
            Map<String, JsonObject> products = new TreeMap<>();
            for (List<JsonObject> units : devices.values()) {
                for (JsonObject unit : units) {
                    if (unit.get("version").getAsString().equals(themeVersions.get(id))) {
                        JsonObject device = new JsonObject();
                        device.addProperty("theme_id", id);
                        device.addProperty("version", themeVersions.get(id));
                        device.addProperty("product_name", unit.get("name").getAsString());
                        device.addProperty("model", unit.get("model").getAsString());
                        products.put(unit.get("model").getAsString(), device);
                    }
                }
            }
            JsonArray list = new JsonArray();
            products.values().forEach(list::add);
            return list;
        });
        server.route("api/theme/cars/myAllTheme", call -> {
            long account = store.account(call).id;
            JsonArray list = new JsonArray();
            for (JsonObject unit : devices.getOrDefault(account, List.of())) {
                JsonArray mine = new JsonArray();
                for (int id : ofVersion(unit.get("version").getAsString())) {
                    JsonObject theme = view(id, account);
                    if (theme.get("bought").getAsInt() == 1) {
                        mine.add(theme);
                    }
                }
                JsonObject device = unit.deepCopy();
                device.add("theme", mine);
                list.add(device);
            }
            return list;
        });
        server.route("api/theme/setting/myTheme", call -> {
            long account = store.account(call).id;
            List<Integer> mine = new ArrayList<>();
            for (int id : ofVersion(call.fields.get("version"))) {
                if (ownedBy(account).contains(id)) {
                    mine.add(id);
                }
            }
            return page(mine, account, intField(call, "page", 1), intField(call, "pageSize", 10));
        });
        server.route("v3/order/create/theme", call -> {
            long account = store.account(call).id;
            int id = themeId(call);
            if (view(id, account).get("bought").getAsInt() == 1) {
                throw new BackendServer.Failure(409, "already bought");
            }
            String orderNo = "TH" + ids.incrementAndGet();
            orders.put(orderNo, new Object[]{account, id});
            JsonObject data = new JsonObject();
            data.addProperty("orderNo", orderNo);
            return data;
        });
        server.route("api/theme/createUpgradeTask", call -> {
            long account = store.account(call).id;
            int id = themeId(call);
            if (view(id, account).get("bought").getAsInt() != 1) {
                throw new BackendServer.Failure(403, "theme not bought");
            }
            JsonObject task = new JsonObject();
            task.addProperty("task_id", "task-" + ids.incrementAndGet());
            // for the unit whose version report (MO:..;TUC:..;..) the app sends: its TUC
            task.addProperty("tuc", call.fields.getOrDefault("version", "").replaceAll("^.*TUC:([^;]*).*$", "$1"));
            task.addProperty("ini_file_name", "x_theme_config.ini");
            task.addProperty("package_file_name", "x_theme_package.zip");
            task.addProperty("file_name", "x_theme_package.zip");
            // The package comes zipped (url); its config file comes as it is (title).
            String dir = "api/theme/files/" + task.get("task_id").getAsString() + "/";
            byte[] config = ("theme_id=" + id + "\ntheme_code=T" + id + "\nversion=" + themeVersions.get(id) + "\n")
                    .getBytes(StandardCharsets.UTF_8);
            byte[] bundle = zip("x_theme_package.zip", themes.get(id).toString().getBytes(StandardCharsets.UTF_8));
            server.serveFile(dir + "x_theme_bundle.zip", bundle);
            server.serveFile(dir + "x_theme_config.ini", config);
            task.addProperty("url", server.getBaseUrl() + dir + "x_theme_bundle.zip");
            task.addProperty("title", server.getBaseUrl() + dir + "x_theme_config.ini");
            task.addProperty("size", bundle.length + config.length);
            return task;
        });
        server.route("v3/order/create/wallpaper", call -> {
            long account = store.account(call).id;
            String code = call.require("wallpaperCode");
            if (!wallpapers.containsKey(code)) {
                throw new BackendServer.Failure(404, "no such wallpaper");
            }
            if ("purchased".equals(buyStatus(code, account))) {
                throw new BackendServer.Failure(409, "already bought");
            }
            String orderNo = "WP" + ids.incrementAndGet();
            orders.put(orderNo, new Object[]{account, code});
            // WallpaperPresenter reads the order number from "content".
            JsonObject data = new JsonObject();
            data.addProperty("content", orderNo);
            return data;
        });
        server.route("api/wallpaper/createUpgradeTask", call -> {
            long account = store.account(call).id;
            String code = call.require("wallpaperCode");
            JsonObject w = wallpapers.get(code);
            if (w == null) {
                throw new BackendServer.Failure(404, "no such wallpaper");
            }
            if (!"purchased".equals(buyStatus(code, account))) {
                throw new BackendServer.Failure(403, "wallpaper not bought");
            }
            // The package (the wallpaper zipped) and its config, which names the package's size and MD5.
            int n = ids.incrementAndGet();
            String pkgName = code + "_wallpaper_package.zip";
            String configName = code + "_wallpaper_config.ini";
            byte[] pack = zip(code + ".json", w.toString().getBytes(StandardCharsets.UTF_8));
            byte[] config = ("[wallpaper]\nID=" + code + "\nVersion=" + n + "\nWallpaperName=" + w.get("name").getAsString()
                    + "\nPackSize=" + pack.length + "\nPackMd5=" + md5(pack) + "\n").getBytes(StandardCharsets.UTF_8);
            if (pack.length + config.length > Long.parseLong(call.fields.getOrDefault("diskSpace", "0"))) {
                // the code WallpaperPresenter reads as "not enough space on the device"
                throw new BackendServer.Failure(1111114, "not enough space on the device");
            }
            String dir = "api/wallpaper/files/" + n + "/";
            server.serveFile(dir + pkgName, pack);
            server.serveFile(dir + configName, config);
            JsonObject task = new JsonObject();
            task.addProperty("taskId", "wallpaper-task-" + n);
            task.addProperty("taskNum", String.valueOf(n));
            task.addProperty("wallpaperCode", code);
            task.addProperty("version", String.valueOf(n));
            task.addProperty("pkgFileName", pkgName);
            task.addProperty("packageUrl", server.getBaseUrl() + dir + pkgName);
            task.addProperty("packageSize", pack.length);
            task.addProperty("packageMd5", md5(pack));
            task.addProperty("configFileName", configName);
            task.addProperty("configUrl", server.getBaseUrl() + dir + configName);
            task.addProperty("configSize", config.length);
            task.addProperty("configMd5", md5(config));
            return task;
        });
        server.route("api/wallpaper/list", call -> {
            long account = store.account(call).id;
            String type = call.fields.get("type");
            String keyword = call.fields.getOrDefault("keyword", "");
            return wallpaperPage(call, account, w -> (type == null || type.isEmpty() || "all".equals(type)
                    || type.equals(w.get("type").getAsString())) && w.get("name").getAsString().contains(keyword));
        });
        server.route("api/wallpaper/my", call -> {
            long account = store.account(call).id;
            return wallpaperPage(call, account,
                    w -> "purchased".equals(buyStatus(w.get("code").getAsString(), account)));
        });
        server.route("api/wallpaper/detail", call -> {
            long account = store.account(call).id;
            JsonObject w = wallpapers.get(call.require("wallpaperCode"));
            if (w == null) {
                throw new BackendServer.Failure(404, "no such wallpaper");
            }
            JsonObject info = new JsonObject();
            info.addProperty("wallpaper_code", w.get("code").getAsString());
            info.addProperty("image", w.get("image").getAsString());
            info.addProperty("sample_image", w.get("image").getAsString());
            info.addProperty("name", w.get("name").getAsString());
            info.addProperty("tip_message", "");
            info.addProperty("theme_id", 0);
            info.addProperty("price", w.get("price").getAsString());
            info.addProperty("buy_status", buyStatus(w.get("code").getAsString(), account));
            return info;
        });
        server.route("api/screensaver/list", call -> {
            long account = store.account(call).id;
            JsonArray list = new JsonArray();
            for (JsonObject item : screensaversOf(account, call.require("tuc"))) {
                list.add(item);
            }
            return list;
        });
        server.route("api/screensaver/add", call -> {
            long account = store.account(call).id;
            JsonObject item = new JsonObject();
            item.addProperty("id", ids.incrementAndGet());
            item.addProperty("image", "data:image/jpeg;base64," + call.require("image"));
            item.addProperty("is_screensaver", 0);
            item.addProperty("built_in", 0);
            screensaversOf(account, call.require("tuc")).add(0, item);
            return item;
        });
        server.route("api/screensaver/setting", call -> {
            long account = store.account(call).id;
            int id = Integer.parseInt(call.require("id"));
            for (List<JsonObject> list : screensaversOfAccount(account)) {
                boolean here = list.stream().anyMatch(i -> i.get("id").getAsInt() == id);
                if (here) {
                    for (JsonObject item : list) {
                        item.addProperty("is_screensaver", item.get("id").getAsInt() == id ? 1 : 0);
                    }
                    return new JsonPrimitive(id);
                }
            }
            throw new BackendServer.Failure(404, "no such screensaver");
        });
        server.route("api/screensaver/delete", call -> {
            long account = store.account(call).id;
            int id = Integer.parseInt(call.require("id"));
            for (List<JsonObject> list : screensaversOfAccount(account)) {
                if (list.removeIf(i -> i.get("id").getAsInt() == id && i.get("built_in").getAsInt() == 0)) {
                    return new JsonPrimitive(id);
                }
            }
            throw new BackendServer.Failure(404, "no such screensaver");
        });
    }

    private static String md5(byte[] content) {
        try {
            return String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(content)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] zip(String name, byte[] content) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(content);
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** A device's screensavers for a user; each device starts with its built-in one in use. */
    private List<JsonObject> screensaversOf(long account, String tuc) {
        return screensavers.computeIfAbsent(account + "#" + tuc, k -> {
            List<JsonObject> list = new CopyOnWriteArrayList<>();
            JsonObject builtIn = new JsonObject();
            builtIn.addProperty("id", ids.incrementAndGet());
            builtIn.addProperty("image", "");
            builtIn.addProperty("is_screensaver", 1);
            builtIn.addProperty("built_in", 1);
            list.add(builtIn);
            return list;
        });
    }

    private List<List<JsonObject>> screensaversOfAccount(long account) {
        List<List<JsonObject>> result = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : screensavers.entrySet()) {
            if (e.getKey().startsWith(account + "#")) {
                result.add(e.getValue());
            }
        }
        return result;
    }
}
