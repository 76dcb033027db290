// Stub backend: the routes of the community feed and its votes, the service manager ("shenlong") and the cars
// around a location. Votes and call-back requests are kept per user in user.data.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class CommunityRoutes {
    static final int PAGE = 10;

    static void register(StubServer s) {
        s.route("community/article_list", r -> {
            Store.User me = r.param("apikey") == null ? null : r.user();
            JSONArray articles = (JSONArray) Store.readJson("community.json");
            int page = r.param("page") == null ? 1 : Integer.parseInt(r.param("page"));
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * PAGE; i >= 0 && i < articles.size() && i < page * PAGE; i++) {
                JSONObject article = articles.getJSONObject(i);
                String id = article.getString("article_id");
                for (Store.User user : r.store.users.values()) {
                    String vote = votes(user).getString(id);
                    if ("1".equals(vote)) {
                        article.put("praise_count", article.getIntValue("praise_count") + 1);
                    } else if ("-1".equals(vote)) {
                        article.put("oppose_count", article.getIntValue("oppose_count") + 1);
                    }
                }
                String mine = me == null ? null : votes(me).getString(id);
                article.put("is_praise", mine == null ? "0" : mine);
                JSONArray images = new JSONArray();
                for (Object image : article.getJSONArray("images")) {
                    images.add(s.url("/files/" + image));
                }
                article.put("images", images);
                list.add(article);
            }
            return r.ok(list);
        });
        s.route("community/praise", r -> {
            Store.User user = r.user();
            String id = r.param("article_id");
            String target = r.param("target");
            boolean found = false;
            for (Object article : (JSONArray) Store.readJson("community.json")) {
                found |= ((JSONObject) article).getString("article_id").equals(id);
            }
            if (!found) {
                return r.fail(AccountRoutes.FAIL, "文章不存在");
            }
            if (!"1".equals(target) && !"-1".equals(target) && !"0".equals(target)) {
                return r.fail(AccountRoutes.FAIL, "参数错误");
            }
            if (target.equals("0")) {
                votes(user).remove(id);
            } else {
                votes(user).put(id, target);
            }
            JSONObject info = new JSONObject();
            info.put("is_praise", target);
            return r.ok(info);
        });
        s.route("service/call_dragon_content", r -> {
            r.user();
            JSONObject content = (JSONObject) Store.readJson("community_manager.json");
            JSONObject manager = content.getJSONObject("shenlong");
            manager.put("avatar", s.url("/files/" + manager.getString("avatar")));
            return r.ok(content);
        });
        s.route("service/shenlong", r -> {
            Store.User user = r.user();
            JSONObject manager = ((JSONObject) Store.readJson("community_manager.json")).getJSONObject("shenlong");
            if (!manager.getString("id").equals(r.param("shenlong_id"))) {
                return r.fail(AccountRoutes.FAIL, "服务经理不存在");
            }
            JSONArray calls = user.data.getJSONArray("shenlong_calls");
            if (calls == null) {
                calls = new JSONArray();
                user.data.put("shenlong_calls", calls);
            }
            JSONObject call = new JSONObject();
            call.put("shenlong_id", manager.getString("id"));
            call.put("time", System.currentTimeMillis() / 1000);
            calls.add(call);
            return r.ok();
        });
        s.route("service/car_around", r -> {
            r.user();
            double longitude = Double.parseDouble(r.param("longitude"));
            double latitude = Double.parseDouble(r.param("latitude"));
            double distance = Double.parseDouble(r.param("distances"));
            JSONArray cars = new JSONArray();
            for (Object row : (JSONArray) Store.readJson("community_cars.json")) {
                JSONObject car = (JSONObject) row;
                if (metres(latitude, longitude, car.getDoubleValue("latitude"), car.getDoubleValue("longitude")) <= distance) {
                    cars.add(car);
                }
            }
            return r.ok(cars);
        });
    }

    /** The user's votes by article id: "1" up, "-1" down. */
    static JSONObject votes(Store.User user) {
        JSONObject votes = user.data.getJSONObject("community_votes");
        if (votes == null) {
            votes = new JSONObject();
            user.data.put("community_votes", votes);
        }
        return votes;
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dlat = Math.toRadians(lat2 - lat1);
        double dlng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dlat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dlng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
