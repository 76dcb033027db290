// Stub backend: one request to the stub server. Reads form or multipart fields, decrypts the app's "data"
// field into the params, stores file parts, and builds the {returnCode, returnMsg, returnInfo} answers.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.privivo.ttcd_android.utils.AESCrypt;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Req {
    /** Thrown by user() for an unknown apikey; the server answers HTTP 403 with returnCode 10004. */
    public static class Forbidden extends RuntimeException {
    }

    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    public final StubServer server;
    public final Store store;
    private final Map<String, String> params = new HashMap<>();
    private final Map<String, String> files = new HashMap<>();

    Req(StubServer server, HttpExchange ex) throws Exception {
        this.server = server;
        this.store = server.store;
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        String data = params.remove("data");
        if (data != null) {
            for (Map.Entry<String, Object> e : JSON.parseObject(AESCrypt.decrypt(data)).entrySet()) {
                params.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
    }

    private void multipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int head_end = indexOf(body, blank, start);
            String head = new String(body, start, head_end - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, head_end + 4, next - 2);
            Matcher name = NAME.matcher(head);
            Matcher file_name = FILE_NAME.matcher(head);
            if (name.find()) {
                if (file_name.find()) {
                    files.put(name.group(1), store.addUpload(file_name.group(1), content));
                } else {
                    params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** The param's text; null when absent, "" or "null". */
    public String param(String key) {
        String value = params.get(key);
        return value == null || value.isEmpty() || value.equals("null") ? null : value;
    }

    /** The full URL (under /uploads/) of the file sent in the named part, or null. */
    public String file(String part) {
        String name = files.get(part);
        return name == null ? null : server.url("/uploads/" + name);
    }

    /** The user of param "apikey"; an unknown apikey ends the request with HTTP 403 / 10004. */
    public Store.User user() {
        Store.User user = store.byApikey(param("apikey"));
        if (user == null) {
            throw new Forbidden();
        }
        return user;
    }

    /** Success; info (a JSON-able object or a plain string) goes encrypted as returnInfo, null sends none. */
    public JSONObject ok(Object info) throws Exception {
        JSONObject answer = fail("10000", "操作成功");
        if (info != null) {
            answer.put("returnInfo", AESCrypt.encrypt(info instanceof String ? (String) info : JSON.toJSONString(info)));
        }
        return answer;
    }

    public JSONObject ok() throws Exception {
        return ok(null);
    }

    /** Any answer without returnInfo: a refusal with its code and message. */
    public JSONObject fail(String code, String msg) {
        JSONObject answer = new JSONObject();
        answer.put("returnCode", code);
        answer.put("returnMsg", msg);
        return answer;
    }
}
