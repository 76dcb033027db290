// Stub backend: the extended-warranty routes: provinces and cities (sale/v2_sale/territory), the quote
// (user/buy_yan_bao), the four photos (user/image_yan_bao), the purchase (user/confirm_yan_bao) and the
// user's warranty (user/show_yan_bao). Kept per user in user.data: yan_bao_quote, yan_bao_images, yan_bao.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.Arrays;

public class YanBaoRoutes {
    static final String[] PLANS = {"22000", "71000", "156600", "234900"};
    static final String[] PHOTOS = {"1", "2", "3", "4"};

    static void register(StubServer s) {
        s.route("sale/v2_sale/territory", r -> {
            JSONArray rows = new JSONArray();
            for (Object row : (JSONArray) Store.readJson("territory.json")) {
                JSONObject prov = (JSONObject) row;
                if (r.param("parent_id") == null) {
                    prov.remove("cities");
                    rows.add(prov);
                } else if (prov.getString("id").equals(r.param("parent_id"))) {
                    rows.addAll(prov.getJSONArray("cities"));
                }
            }
            return r.ok(rows);
        });
        s.route("user/buy_yan_bao", r -> {
            Store.User user = r.user();
            JSONObject car = car(r.param("brand_id"), r.param("series_id"), r.param("model_id"));
            if (car == null) {
                return r.fail(AccountRoutes.FAIL, "没有该车型");
            }
            String[] place = place(r.param("prov_id"), r.param("city_id"));
            if (place == null) {
                return r.fail(AccountRoutes.FAIL, "没有该上牌地区");
            }
            LocalDate today = LocalDate.now();
            LocalDate registered = date(r.param("time"));
            if (registered == null || registered.isAfter(today)) {
                return r.fail(AccountRoutes.FAIL, "上牌时间有误");
            }
            String mile = r.param("mile");
            if (mile == null || !mile.matches("\\d{1,7}")) {
                return r.fail(AccountRoutes.FAIL, "行驶里程有误");
            }
            if (!Arrays.asList(PLANS).contains(r.param("money"))) {
                return r.fail(AccountRoutes.FAIL, "没有该延保方案");
            }
            String years = r.param("limit_time");
            if (years == null || !years.matches("[1-9]")) {
                return r.fail(AccountRoutes.FAIL, "延保年限有误");
            }
            // the plan's cover at 2%, plus 0.4% a year of the car's age and 0.1% per 10000 km, plus 0.2% of the car's new price
            int age = Period.between(registered, today).getYears();
            double rate = 0.02 + 0.004 * age + 0.001 * Integer.parseInt(mile) / 10000;
            long price = Math.round(Integer.parseInt(r.param("money")) * rate + car.getDoubleValue("model_price") * 10000 * 0.002);
            String term = today.plusYears(Integer.parseInt(years)).toString();
            JSONObject quote = new JSONObject();
            quote.put("car_info", car.getString("brand_name") + " " + car.getString("model_name"));
            quote.put("series", car.getString("series_name"));
            quote.put("city_info", place[0] + " " + place[1]);
            quote.put("time", r.param("time"));
            quote.put("mile", mile);
            quote.put("limit_time", term);
            quote.put("money", price + "");
            user.data.put("yan_bao_quote", quote);
            JSONObject info = new JSONObject();
            info.put("price", price + "");
            info.put("time", term);
            return r.ok(info);
        });
        s.route("user/image_yan_bao", r -> {
            Store.User user = r.user();
            if (!Arrays.asList(PHOTOS).contains(r.param("type"))) {
                return r.fail(AccountRoutes.FAIL, "图片类型有误");
            }
            String url = r.file("image");
            if (url == null) {
                return r.fail(AccountRoutes.FAIL, "请选择图片");
            }
            JSONObject images = user.data.getJSONObject("yan_bao_images");
            if (images == null) {
                images = new JSONObject();
                user.data.put("yan_bao_images", images);
            }
            images.put(r.param("type"), url);
            return r.ok(url);
        });
        s.route("user/confirm_yan_bao", r -> {
            Store.User user = r.user();
            JSONObject quote = user.data.getJSONObject("yan_bao_quote");
            if (quote == null) {
                return r.fail(AccountRoutes.FAIL, "请先获取延保报价");
            }
            JSONObject images = user.data.getJSONObject("yan_bao_images");
            if (images == null || !images.keySet().containsAll(Arrays.asList(PHOTOS))) {
                return r.fail(AccountRoutes.FAIL, "请上传全部照片");
            }
            String[] keys = {"name", "id_card", "mobile", "contact_prov_id", "contact_city_id", "contact_address", "car_id", "engine_id"};
            for (String key : keys) {
                if (r.param(key) == null) {
                    return r.fail(AccountRoutes.FAIL, "请填写完整信息");
                }
            }
            if (!r.param("id_card").matches("\\d{17}[\\dXx]|\\d{15}")) {
                return r.fail(AccountRoutes.FAIL, "身份证号码有误");
            }
            for (String key : keys) {
                quote.put(key, r.param(key));
            }
            quote.put("images", images);
            user.data.put("yan_bao", quote);
            user.data.remove("yan_bao_quote");
            user.data.remove("yan_bao_images");
            return r.ok();
        });
        s.route("user/show_yan_bao", r -> r.ok(r.user().data.getJSONObject("yan_bao")));
    }

    /** The model (service_car_models.json) with its brand_name and series_name, or null for an unknown car. */
    static JSONObject car(String brand_id, String series_id, String model_id) {
        for (Object item : (JSONArray) Store.readJson("service_car_models.json")) {
            JSONObject model = (JSONObject) item;
            if (model.getString("model_id").equals(model_id) && model.getString("series_id").equals(series_id)) {
                for (Object row : (JSONArray) Store.readJson("car_brands.json")) {
                    JSONObject brand = (JSONObject) row;
                    for (Object series : brand.getString("brand_id").equals(brand_id) ? brand.getJSONArray("series") : new JSONArray()) {
                        if (((JSONObject) series).getString("series_id").equals(series_id)) {
                            model.put("brand_name", brand.getString("brand_name"));
                            model.put("series_name", ((JSONObject) series).getString("series_name"));
                            return model;
                        }
                    }
                }
            }
        }
        return null;
    }

    /** The names of a province and one of its cities, or null. */
    static String[] place(String prov_id, String city_id) {
        for (Object row : (JSONArray) Store.readJson("territory.json")) {
            JSONObject prov = (JSONObject) row;
            if (prov.getString("id").equals(prov_id)) {
                for (Object city : prov.getJSONArray("cities")) {
                    if (((JSONObject) city).getString("id").equals(city_id)) {
                        return new String[]{prov.getString("name"), ((JSONObject) city).getString("name")};
                    }
                }
            }
        }
        return null;
    }

    static LocalDate date(String text) {
        try {
            return LocalDate.parse(text);
        } catch (Exception e) {
            return null;
        }
    }
}
