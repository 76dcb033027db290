// Stub backend: the stub server's state, in memory. Users (seeded from data/users.json), apikeys, the SMS
// codes that stand in for the SMS gateway (logged, kept for tests), uploads, and reading the seed data files.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class Store {
    public static class User {
        public String mobile;
        public String password;
        public String nickname;
        public String device_tokens;
        /** What other areas keep for the user, by their own keys. */
        public final JSONObject data = new JSONObject();
    }

    static final Path DATA = Paths.get(System.getProperty("stub.data", "stubs/server/data"));

    public final Map<String, User> users = new LinkedHashMap<>();
    /** The published app versions (data/versions.json); the last one of a type is the latest. */
    public JSONArray versions;
    /** The cars on sale (data/cars.json). */
    public JSONArray cars;
    private final Map<String, User> apikeys = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Random random = new Random();

    Store() {
        reset();
    }

    /** Back to the seed data: the users of data/users.json, the versions and cars, no apikeys, codes or uploads. */
    public synchronized void reset() {
        users.clear();
        apikeys.clear();
        codes.clear();
        uploads.clear();
        versions = (JSONArray) readJson("versions.json");
        cars = (JSONArray) readJson("cars.json");
        for (Object seed : (JSONArray) readJson("users.json")) {
            JSONObject row = (JSONObject) seed;
            addUser(row.getString("mobile"), row.getString("password"), row.getString("nickname"));
        }
    }

    public synchronized User user(String mobile) {
        return users.get(mobile);
    }

    public synchronized User addUser(String mobile, String password, String nickname) {
        User user = new User();
        user.mobile = mobile;
        user.password = password;
        user.nickname = nickname;
        users.put(mobile, user);
        return user;
    }

    /** Issues a new apikey for the user. */
    public synchronized String login(User user) {
        String apikey = UUID.randomUUID().toString().replace("-", "");
        apikeys.put(apikey, user);
        return apikey;
    }

    public synchronized void logout(String apikey) {
        apikeys.remove(apikey);
    }

    public synchronized User byApikey(String apikey) {
        return apikey == null ? null : apikeys.get(apikey);
    }

    /** The SMS gateway: makes a 4-digit code for (mobile, type), logs it and keeps it. */
    public synchronized String sendCode(String mobile, String type) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(mobile + "/" + type, code);
        System.out.println("stub server SMS to " + mobile + " (" + type + "): " + code);
        return code;
    }

    public synchronized String code(String mobile, String type) {
        return codes.get(mobile + "/" + type);
    }

    /** Keeps an uploaded file and returns its name under /uploads/. */
    public synchronized String addUpload(String file_name, byte[] content) {
        int dot = file_name.lastIndexOf('.');
        String name = (uploads.size() + 1) + (dot < 0 ? "" : file_name.substring(dot));
        uploads.put(name, content);
        return name;
    }

    public synchronized byte[] upload(String name) {
        return uploads.get(name);
    }

    /** A fresh parse of a JSON seed file in stubs/server/data. */
    public static Object readJson(String name) {
        return JSON.parse(new String(dataFile(name), StandardCharsets.UTF_8));
    }

    /** A file of stubs/server/data, or null if there is none. */
    public static byte[] dataFile(String name) {
        Path path = DATA.resolve(name);
        try {
            return Files.isRegularFile(path) ? Files.readAllBytes(path) : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
