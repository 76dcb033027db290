// Stub backend: the home tab's services: the loan calculator, the used-car valuation (regions, models, price), the
// traffic-violation query, insurance options, agency-service bookings and the warranty consultation request.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

public class ServiceRoutes {
    static void register(StubServer s) {
        s.route("service/car_calculator_v2", r -> {
            double price = Double.parseDouble(r.param("car_price")) - Double.parseDouble(r.param("down"));
            int n = Integer.parseInt(r.param("periods"));
            double rate = Double.parseDouble(r.param("rate")), m = rate / 12;
            if (price <= 0 || n <= 0 || rate < 0) {
                return r.fail(AccountRoutes.FAIL, "请输入正确的数值");
            }
            double interest, monthly;
            switch (r.param("type")) {
                case "1":
                    interest = price * rate * n / 12;
                    monthly = (price + interest) / n;
                    break;
                case "2":
                    monthly = m == 0 ? price / n : price * m * Math.pow(1 + m, n) / (Math.pow(1 + m, n) - 1);
                    interest = monthly * n - price;
                    break;
                case "3":
                    interest = price * m * (n + 1) / 2;
                    monthly = price / n + price * m;
                    break;
                default:
                    return r.fail(AccountRoutes.FAIL, "请选择计算方式");
            }
            JSONObject info = new JSONObject();
            info.put("down", r.param("down"));
            info.put("total", money(price + interest));
            info.put("interest", money(interest));
            info.put("periods", money(monthly));
            return r.ok(info);
        });
        s.route("service/get_car_city", r -> {
            JSONArray area = new JSONArray();
            for (Object item : (JSONArray) Store.readJson("service_regions.json")) {
                JSONObject prov = (JSONObject) item;
                JSONArray cities = (JSONArray) prov.remove("cities");
                if ("1".equals(r.param("type"))) {
                    area.add(prov);
                } else if (prov.getString("prov_id").equals(r.param("pid"))) {
                    for (Object city : cities) {
                        ((JSONObject) city).putAll(prov);
                        area.add(city);
                    }
                }
            }
            JSONObject info = new JSONObject();
            info.put("area", area);
            info.put("server_time", System.currentTimeMillis() / 1000);
            return r.ok(info);
        });
        s.route("service/get_car_model", r -> {
            JSONArray models = new JSONArray();
            for (Object model : (JSONArray) Store.readJson("service_car_models.json")) {
                if (((JSONObject) model).getString("series_id").equals(r.param("series_id"))) {
                    models.add(model);
                }
            }
            JSONObject info = new JSONObject();
            info.put("model_list", models);
            return r.ok(info);
        });
        s.route("service/get_car_price", r -> {
            JSONObject model = null;
            for (Object item : (JSONArray) Store.readJson("service_car_models.json")) {
                if (((JSONObject) item).getString("model_id").equals(r.param("model_id"))) {
                    model = (JSONObject) item;
                }
            }
            if (model == null || city(r.param("zone")) == null) {
                return r.fail(AccountRoutes.FAIL, model == null ? "没有该车型" : "没有该城市");
            }
            String[] reg = r.param("reg_date").split("-");
            long months = ChronoUnit.MONTHS.between(LocalDate.of(Integer.parseInt(reg[0]), Integer.parseInt(reg[1]), 1), LocalDate.now());
            double price = model.getDoubleValue("model_price");
            double eval = price * Math.pow(0.85, months / 12.0) * (1 - 0.02 * Double.parseDouble(r.param("mile")));
            eval = Math.max(eval, price * 0.05);
            JSONObject info = new JSONObject();
            info.put("eval_price", Math.round(eval * 100) / 100.0);
            info.put("low_price", Math.round(eval * 95) / 100.0);
            info.put("good_price", Math.round(eval * 100) / 100.0);
            info.put("high_price", Math.round(eval * 105) / 100.0);
            info.put("price", model.getString("model_price"));
            info.put("title", model.getString("model_name"));
            return r.ok(info);
        });
        s.route("service/get_juhe_city", r -> {
            JSONArray rows = new JSONArray();
            for (Object item : violations().getJSONArray("provinces")) {
                JSONObject prov = (JSONObject) item;
                JSONArray cities = (JSONArray) prov.remove("citys");
                if ("1".equals(r.param("type"))) {
                    rows.add(prov);
                } else if (prov.getString("province_code").equals(r.param("code"))) {
                    rows.addAll(cities);
                }
            }
            return r.ok(rows);
        });
        s.route("service/get_juhe_wz", r -> {
            JSONObject city = null;
            for (Object prov : violations().getJSONArray("provinces")) {
                for (Object item : ((JSONObject) prov).getJSONArray("citys")) {
                    if (((JSONObject) item).getString("city_code").equals(r.param("city"))) {
                        city = (JSONObject) item;
                    }
                }
            }
            if (city == null) {
                return r.fail(AccountRoutes.FAIL, "请选择查询城市!");
            }
            String[][] rules = {{"engine", "engineno", "发动机号"}, {"class", "classno", "车架号"}};
            for (String[] rule : rules) {
                String value = r.param(rule[1]) == null ? "" : r.param(rule[1]);
                int digits = city.getIntValue(rule[1]);
                if (city.getString(rule[0]).equals("1") && (digits == 0 ? value.isEmpty() : value.length() != digits)) {
                    return r.fail(AccountRoutes.FAIL, digits == 0 ? "请输入全部" + rule[2] + "!" : "请输入" + rule[2] + "后" + digits + "位");
                }
            }
            JSONArray lists = violations().getJSONObject("records").getJSONArray(r.param("carno"));
            JSONObject result = new JSONObject();
            result.put("province", city.getString("city_name"));
            result.put("city", city.getString("city_code"));
            result.put("hphm", r.param("carno"));
            result.put("hpzl", "02");
            result.put("lists", lists == null ? new JSONArray() : lists);
            JSONObject info = JSONObject.parseObject(result.toJSONString());
            info.put("resultcode", "200");
            info.put("result", result);
            return r.ok(info);
        });
        s.route("service/car_insurance_options", r -> r.ok(Store.readJson("service_insurance.json")));
        s.route("service/proxy_info", r -> r.ok(Store.readJson("service_proxy.json")));
        s.route("service/proxy_apply", r -> {
            Store.User user = r.user();
            JSONArray names = new JSONArray();
            for (String id : String.valueOf(r.param("id_list")).split(",")) {
                for (Object item : (JSONArray) Store.readJson("service_proxy.json")) {
                    if (((JSONObject) item).getString("id").equals(id)) {
                        names.add(((JSONObject) item).getString("name"));
                    }
                }
            }
            if (names.isEmpty()) {
                return r.fail(AccountRoutes.FAIL, "请选择要办理的业务");
            }
            JSONObject booking = new JSONObject();
            booking.put("services", names);
            booking.put("time", System.currentTimeMillis() / 1000);
            bookings(user, "proxy_apply").add(booking);
            return r.ok();
        });
        s.route("user/ask_yan_bao", r -> {
            Store.User user = r.user();
            JSONObject ask = new JSONObject();
            ask.put("mobile", user.mobile);
            ask.put("time", System.currentTimeMillis() / 1000);
            bookings(user, "ask_yan_bao").add(ask);
            return r.ok();
        });
    }

    static String money(double value) {
        return String.format("%.2f", value);
    }

    static JSONObject violations() {
        return (JSONObject) Store.readJson("service_violations.json");
    }

    static JSONObject city(String city_id) {
        for (Object prov : (JSONArray) Store.readJson("service_regions.json")) {
            for (Object city : ((JSONObject) prov).getJSONArray("cities")) {
                if (((JSONObject) city).getString("city_id").equals(city_id)) {
                    return (JSONObject) city;
                }
            }
        }
        return null;
    }

    /** The user's stored requests of one kind, in user.data under key. */
    static JSONArray bookings(Store.User user, String key) {
        if (user.data.getJSONArray(key) == null) {
            user.data.put(key, new JSONArray());
        }
        return user.data.getJSONArray(key);
    }
}
