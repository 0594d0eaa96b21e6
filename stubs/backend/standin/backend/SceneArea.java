/*
 * Part of the backend stand-in (see BackendServer): the flexible LED screen's cloud side. Scenes: two
 * defaults every rider has (type 1, the riding scene the screen plays as scene 1; type 2, its hidden
 * signal scene) and up to two a rider creates (api/create_scene, their key names in txt_data);
 * api/get_scene_list lists the rider's own, api/scene_list (the home's scene tabs) all of them,
 * api/get_scene_detail one; api/edit_scene and api/delete_scene change and remove a rider's own
 * (edit_scene's img_data: the keys' animations). The riding scene's keys play the screen's preset
 * animations, kept in the object store, which the gallery (type 1002) lists.
 * Created content: api/get_oss_secret hands out a short-lived object-store credential whose endpoint
 * is this server; the object store (PUT under /<bucket>/) keeps what is uploaded and serves it for
 * download at its address, and api/update_scene saves a text, graffiti or animation whose images
 * were uploaded there; api/get_signal_image lists what the rider saved of a type, ten a page.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public final class SceneArea implements BackendServer.Area {

    public static final String BUCKET = "flex-oss";
    private static final int MAX_CREATED = 2;
    private static final String[] RIDING_KEYS = {"Brake", "Left turn", "Right turn", "Horn"};

    private final AtomicInteger ids = new AtomicInteger(100);
    private final Map<Long, List<JsonObject>> scenes = new ConcurrentHashMap<>();
    private final Map<Long, List<JsonObject>> contents = new ConcurrentHashMap<>();
    /** The object store: object key to bytes. */
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    @Override
    public void register(BackendServer server) {
        Store store = server.store;
        for (int i = 0; i < RIDING_KEYS.length; i++) {
            keep(server, "presets/" + (i + 1) + ".gif", preset(new Color(255, 64 * i, 0)));
        }
        server.route("api/scene_list", call -> {
            Store.Account account = store.account(call);
            int type = Integer.parseInt(call.fields.getOrDefault("type", "0"));
            JsonArray list = new JsonArray();
            for (JsonObject scene : allScenes(server, account.id)) {
                if (type == 0 || scene.get("type").getAsInt() == type) {
                    list.add(scene);
                }
            }
            return list;
        });
        server.route("api/get_scene_list", call -> {
            Store.Account account = store.account(call);
            int page = Math.max(1, Integer.parseInt(call.require("page")));
            int size = Math.max(1, Integer.parseInt(call.require("page_size")));
            List<JsonObject> own = created(account.id);
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(own.size(), page * size); i++) {
                list.add(own.get(i));
            }
            return list;
        });
        server.route("api/create_scene", call -> {
            Store.Account account = store.account(call);
            String[] keys = call.require("txt_data").split(",");
            int num = Integer.parseInt(call.require("num"));
            if (num < 3 || num > 8 || keys.length != num) {
                throw new BackendServer.Failure(400, "num must match the 3 to 8 key names");
            }
            List<JsonObject> own = created(account.id);
            synchronized (own) {
                if (own.size() >= MAX_CREATED) {
                    throw new BackendServer.Failure(400, "scene limit reached");
                }
                JsonObject scene = scene(ids.incrementAndGet(), 3, call.require("title"), call.require("describe"), keys);
                scene.addProperty("prior", Integer.parseInt(call.fields.getOrDefault("is_txt", "0")));
                scene.addProperty("active", scene.get("prior").getAsInt());
                scene.addProperty("screen_num", Integer.parseInt(call.fields.getOrDefault("enable_screen_num", "0")));
                scene.addProperty("create_time", System.currentTimeMillis() / 1000);
                own.add(scene);
                return scene;
            }
        });
        server.route("api/get_scene_detail", call -> find(allScenes(server, store.account(call).id), call.require("scene_id")));
        // edit_scene: is_txt is the scene's priority, enable_screen_num its screen count, as in create_scene
        server.route("api/edit_scene", call -> {
            JsonObject scene = find(created(store.account(call).id), call.require("scene_id"));
            String[] keys = call.require("txt_data").split(",");
            int num = Integer.parseInt(call.require("num"));
            if (num < 3 || num > 8 || keys.length != num) {
                throw new BackendServer.Failure(400, "num must match the 3 to 8 key names");
            }
            JsonObject edited = scene(scene.get("id").getAsInt(), 3, call.require("title"), call.require("describe"), keys);
            // img_data: the keys' animations in key order; without it each key keeps its own
            String[] images = call.fields.getOrDefault("img_data", "").split(",", -1);
            JsonArray before = scene.getAsJsonArray("datas");
            for (int i = 0; i < num; i++) {
                JsonObject key = edited.getAsJsonArray("datas").get(i).getAsJsonObject();
                if (i < images.length && !images[i].isEmpty()) {
                    key.addProperty("img", images[i]);
                } else if (!call.fields.containsKey("img_data") && i < before.size() && before.get(i).getAsJsonObject().has("img")) {
                    key.add("img", before.get(i).getAsJsonObject().get("img"));
                }
            }
            for (String field : new String[] {"title", "title_en", "describe", "describe_en", "num", "datas"}) {
                scene.add(field, edited.get(field));
            }
            scene.addProperty("prior", Integer.parseInt(call.fields.getOrDefault("is_txt", "0")));
            scene.addProperty("active", scene.get("prior").getAsInt());
            scene.addProperty("screen_num", Integer.parseInt(call.fields.getOrDefault("enable_screen_num", "0")));
            return scene;
        });
        server.route("api/delete_scene", call -> {
            List<JsonObject> own = created(store.account(call).id);
            JsonObject scene = find(own, call.require("scene_id"));
            own.remove(scene);
            return scene;
        });
        server.route("api/get_oss_secret", call -> {
            Store.Account account = store.account(call);
            String base = server.getBaseUrl();
            JsonObject secret = new JsonObject();
            secret.addProperty("AccessKeyId", "STS." + account.id);
            secret.addProperty("AccessKeySecret", UUID.randomUUID().toString());
            secret.addProperty("SecurityToken", UUID.randomUUID().toString());
            secret.addProperty("bucket", BUCKET);
            secret.addProperty("endpoint", base.substring(0, base.length() - 1));
            secret.addProperty("access_address", base + BUCKET);
            secret.addProperty("dir", call.fields.getOrDefault("report_path", "") + account.id);
            secret.addProperty("expire", 3600);
            return secret;
        });
        // the object store: an upload keeps the object under its key, and then serves it for download
        server.route(BUCKET + "/*", call -> {
            String key = call.path.substring(BUCKET.length() + 2);
            if (!"PUT".equals(call.method) || key.isEmpty()) {
                throw new BackendServer.Failure(404, "no such object");
            }
            keep(server, key, call.body);
            return null;
        });
        // update_scene saves created content; its fields are (id, name, type, image, content, signal,
        // image_type, image_hd, image_size, text_colour, display_type, speed) under the names below
        server.route("api/update_scene", call -> {
            Store.Account account = store.account(call);
            String image = call.require("scene_id");
            String hd = call.fields.getOrDefault("snd_cmd", "");
            if (!stored(server, image) || !hd.isEmpty() && !stored(server, hd)) {
                throw new BackendServer.Failure(400, "image not uploaded");
            }
            List<JsonObject> own = contents.computeIfAbsent(account.id, k -> new CopyOnWriteArrayList<>());
            String id = call.fields.getOrDefault("en_icon", "");
            JsonObject content = null;
            for (JsonObject c : own) {
                if (c.get("id").getAsString().equals(id)) {
                    content = c;
                }
            }
            if (content == null) {
                content = new JsonObject();
                content.addProperty("id", ids.incrementAndGet());
                content.addProperty("user_id", account.id);
                content.addProperty("price", "0");
                content.addProperty("is_pay", false);
                own.add(content);
            }
            content.addProperty("name", call.fields.getOrDefault("icon", ""));
            content.addProperty("type", Integer.parseInt(call.require("index")));
            content.addProperty("image", image);
            content.addProperty("content", call.fields.getOrDefault("scene_name", ""));
            content.addProperty("image_type", Integer.parseInt(call.fields.getOrDefault("rcmd", "1")));
            content.addProperty("image_hd", hd);
            content.addProperty("image_size", call.require("bright_cmd"));
            content.addProperty("text_colour", call.fields.getOrDefault("title", ""));
            content.addProperty("display_type", Integer.parseInt(call.fields.getOrDefault("sound_label", "0")));
            content.addProperty("speed", Integer.parseInt(call.fields.getOrDefault("light_label", "0")));
            return content;
        });
        server.route("api/get_signal_image", call -> {
            Store.Account account = store.account(call);
            int type = Integer.parseInt(call.require("signal_action_id"));
            int page = Math.max(1, Integer.parseInt(call.fields.getOrDefault("data_index", "1")));
            List<JsonObject> found = new ArrayList<>();
            for (int i = 0; type == 1002 && i < RIDING_KEYS.length; i++) {
                found.add(presetContent(server, i + 1));
            }
            for (JsonObject c : contents.getOrDefault(account.id, List.of())) {
                if (c.get("type").getAsInt() == type) {
                    found.add(c);
                }
            }
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * 10; i < Math.min(found.size(), page * 10); i++) {
                list.add(found.get(i));
            }
            JsonObject data = new JsonObject();
            data.addProperty("count", found.size());
            data.addProperty("pages", (found.size() + 9) / 10);
            data.add("list", list);
            return data;
        });
    }

    /** Whether a url names an object of this server's store. */
    private boolean stored(BackendServer server, String url) {
        String prefix = server.getBaseUrl() + BUCKET + "/";
        return url.startsWith(prefix) && objects.containsKey(url.substring(prefix.length()));
    }

    /** Keeps an object under its key and serves it at its address. */
    private void keep(BackendServer server, String key, byte[] bytes) {
        objects.put(key, bytes);
        server.serveFile(BUCKET + "/" + key, bytes);
    }

    /** A preset animation as the gallery (type 1002) lists it: free, and no rider's own. */
    private static JsonObject presetContent(BackendServer server, int n) {
        String url = server.getBaseUrl() + BUCKET + "/presets/" + n + ".gif";
        JsonObject content = new JsonObject();
        content.addProperty("id", n);
        content.addProperty("user_id", 0);
        content.addProperty("name", "Preset " + n);
        content.addProperty("type", 1002);
        content.addProperty("image", url);
        content.addProperty("image_hd", url);
        content.addProperty("image_type", 2);
        content.addProperty("image_size", "64*32");
        content.addProperty("price", "0");
        content.addProperty("is_pay", false);
        return content;
    }

    /** A preset animation of the screen: one frame of a colour. */
    private static byte[] preset(Color colour) {
        BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(colour);
        g.fillRect(0, 0, 64, 32);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "gif", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private List<JsonObject> created(long account) {
        return scenes.computeIfAbsent(account, k -> new CopyOnWriteArrayList<>());
    }

    /** The scene of an id among some scenes. */
    private static JsonObject find(List<JsonObject> scenes, String id) throws BackendServer.Failure {
        for (JsonObject scene : scenes) {
            if (scene.get("id").getAsString().equals(id)) {
                return scene;
            }
        }
        throw new BackendServer.Failure(400, "no such scene");
    }

    private List<JsonObject> allScenes(BackendServer server, long account) {
        List<JsonObject> all = new ArrayList<>();
        all.add(scene(1, 1, "骑行", "Default scene of the screen", RIDING_KEYS));
        all.get(0).addProperty("title_en", "Riding");
        for (int i = 0; i < RIDING_KEYS.length; i++) {
            JsonObject key = all.get(0).getAsJsonArray("datas").get(i).getAsJsonObject();
            key.addProperty("img", server.getBaseUrl() + BUCKET + "/presets/" + (i + 1) + ".gif");
        }
        all.add(scene(2, 2, "信号", "The screen's signal scene", new String[0]));
        all.get(1).addProperty("title_en", "Signals");
        all.addAll(created(account));
        return all;
    }

    private static JsonObject scene(int id, int type, String title, String describe, String[] keys) {
        JsonObject scene = new JsonObject();
        scene.addProperty("id", id);
        scene.addProperty("type", type);
        scene.addProperty("active", 0);
        scene.addProperty("title", title);
        scene.addProperty("title_en", title);
        scene.addProperty("describe", describe);
        scene.addProperty("describe_en", describe);
        scene.addProperty("num", keys.length);
        scene.addProperty("init", type == 3 ? 0 : 1);
        JsonArray datas = new JsonArray();
        for (int i = 0; i < keys.length; i++) {
            JsonObject key = new JsonObject();
            key.addProperty("id", id * 10 + i + 1);
            key.addProperty("scene_id", id);
            key.addProperty("name", keys[i]);
            key.addProperty("name_en", keys[i]);
            key.addProperty("mode", 0);
            datas.add(key);
        }
        scene.add("datas", datas);
        return scene;
    }
}
