// Stub backend: the car-shop routes: the new-car shop (service/car_store, brands, series), the used-car shop
// (car/front_show), car details, the user's collected cars and the cars by down and monthly payment (car/filtrate_pay).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Every car route reads cars through cars(), which rebuilds each stored row on each call, and
 * lists are cut with page().
 */
public class CarShopRoutes {
    /**
     * Rows per page: page 2 is rows 5 to 9 of the filtered list.
     */
    static final int PAGE_SIZE = 5;
    /**
     * Index i is the label's id in filtrate_pay's choices; 1 to 4 are what downBucket returns, and
     * 0 means any.
     */
    static final String[] DOWN = {"不限", "3万以下", "3-5万", "5-8万", "8万以上"};
    /**
     * Indexes 1 to 5 are what monthBucket returns; 0 means any.
     */
    static final String[] MONTH = {"不限", "2000元以下", "2000-3000元", "3000-4000元", "4000-5000元", "5000元以上"};

    static void register(StubServer s) {
        s.route("service/car_store", r -> {
            String city = r.param("city"), keyword = r.param("car_keyword"), brand = r.param("car_brand"),
                    series = r.param("car_series"), model = r.param("car_model"), repay = r.param("car_repay");
            // Each absent parameter leaves its test true; car_repay is matched against the month
            // bucket as a string, so "2" keeps cars paying 2000 to 2999 a month.
            List<JSONObject> cars = cars(s, c -> (city == null || city.equals(c.getJSONObject("city").getString("city_name")))
                    && (keyword == null || c.getString("title").contains(keyword))
                    && (brand == null || brand.equals(c.getString("brand_id")))
                    && (series == null || series.equals(c.getString("series_id")))
                    && (model == null || model.equals(c.getString("model_id")))
                    && (repay == null || repay.equals(monthBucket(c) + "")));
            // Without sort, "1" is used; it has no comparator, so the stored order is kept, as for
            // any unknown value, and the stable sort keeps ties in stored order.
            Comparator<JSONObject> order = ORDERS.get(r.param("sort") == null ? "1" : r.param("sort"));
            if (order != null) {
                cars.sort(order);
            }
            JSONArray rows = new JSONArray();
            // Paging comes after filtering and sorting, so a page is counted over the sorted
            // matches.
            for (JSONObject c : page(cars, r.param("page"))) {
                JSONObject row = new JSONObject();
                row.put("car_id", c.get("id"));
                row.put("pic_url", c.get("pic_url"));
                row.put("images", c.get("pic_list"));
                row.put("title", c.get("title"));
                // Keeps year and month: "2016-05-20" becomes "2016-05"; the date needs at least
                // seven characters.
                row.put("register_date", c.getString("register_date").substring(0, 7));
                row.put("mile_age", c.get("mile_age"));
                row.put("city_name", c.getJSONObject("city").get("city_name"));
                row.put("month_pay", c.get("month_payment"));
                row.put("down_pay", c.get("down_payment"));
                row.put("price", c.get("price"));
                rows.add(row);
            }
            return r.ok(rows);
        });
        s.route("service/get_car_brands", r -> {
            // Series are dropped so the list holds brand fields only; get_car_series reads the
            // file again to answer them.
            JSONArray brands = (JSONArray) Store.readJson("car_brands.json");
            for (Object brand : brands) {
                ((JSONObject) brand).remove("series");
            }
            JSONObject info = new JSONObject();
            info.put("brand_list", brands);
            return r.ok(info);
        });
        s.route("service/get_car_series", r -> {
            for (Object brand : (JSONArray) Store.readJson("car_brands.json")) {
                // Brands are searched in file order; an unknown or absent brand_id falls through
                // to the failure.
                if (((JSONObject) brand).getString("brand_id").equals(r.param("brand_id"))) {
                    JSONObject info = new JSONObject();
                    info.put("series_list", ((JSONObject) brand).getJSONArray("series"));
                    return r.ok(info);
                }
            }
            return r.fail(AccountRoutes.FAIL, "没有该品牌");
        });
        s.route("car/front_show", r -> {
            JSONObject info = new JSONObject();
            JSONArray banners = ((JSONObject) Store.readJson("home.json")).getJSONArray("title");
            // Banner image names become full URLs under /files/, as car pictures do.
            for (Object banner : banners) {
                ((JSONObject) banner).put("image", s.url("/files/" + ((JSONObject) banner).getString("image")));
            }
            info.put("title", banners);
            // Home content is all cars in stored order, unsorted, as full car objects.
            info.put("content", page(cars(s, c -> true), r.param("page")));
            return r.ok(info);
        });
        s.route("car/detail_show", r -> {
            // A missing id matches no car, since the comparison is made on the stored id.
            JSONObject car = car(s, r.param("id"));
            return car == null ? r.fail(AccountRoutes.FAIL, "该车辆不存在") : r.ok(car);
        });
        s.route("car/collection_check", r -> collection(r.user(), "car_id", r.param("car_id")) == null
                ? r.fail(AccountRoutes.FAIL, "未收藏该车辆") : r.ok());
        s.route("car/collection_add", r -> {
            Store.User user = r.user();
            if (car(s, r.param("car_id")) == null) {
                return r.fail(AccountRoutes.FAIL, "该车辆不存在");
            }
            if (collection(user, "car_id", r.param("car_id")) != null) {
                return r.fail(AccountRoutes.FAIL, "您已收藏过该车辆");
            }
            // getIntValue gives 0 when the counter is absent, so the first id is 1; the counter
            // only grows, so deleted ids are not reused.
            int id = user.data.getIntValue("collection_seq") + 1;
            user.data.put("collection_seq", id);
            JSONObject item = new JSONObject();
            // Kept as a string, matching the string comparison in collection().
            item.put("collection_id", id + "");
            item.put("car_id", r.param("car_id"));
            collections(user).add(item);
            return r.ok();
        });
        s.route("car/collection_get", r -> {
            JSONArray rows = new JSONArray();
            for (Object item : collections(r.user())) {
                JSONObject row = car(s, ((JSONObject) item).getString("car_id"));
                // The clone's id is renamed car_id and the collection id is added, so the stored
                // car is not changed.
                row.put("car_id", row.remove("id"));
                row.put("collection_id", ((JSONObject) item).get("collection_id"));
                rows.add(row);
            }
            // With no collections this answers ok with no data rather than an empty list.
            return rows.isEmpty() ? r.ok() : r.ok(rows);
        });
        s.route("car/collection_delete", r -> {
            Store.User user = r.user();
            JSONObject item = collection(user, "collection_id", r.param("collection_id"));
            if (item == null) {
                return r.fail(AccountRoutes.FAIL, "该收藏不存在");
            }
            collections(user).remove(item);
            return r.ok();
        });
        s.route("car/filtrate_pay", r -> {
            String down = r.param("down_pay"), month = r.param("month_pay");
            // Absent or "0" leaves a test true; paging comes before the empty check, so a page
            // past the last match also fails with 10060.
            List<JSONObject> cars = page(cars(s, c -> (down == null || down.equals("0") || down.equals(downBucket(c) + ""))
                    && (month == null || month.equals("0") || month.equals(monthBucket(c) + ""))), r.param("page"));
            if (cars.isEmpty()) {
                return r.fail("10060", "暂无符合条件的车辆");
            }
            JSONObject choices = new JSONObject();
            // Each label is given with its index as id, the values that down_pay and month_pay
            // take.
            choices.put("down", choices(DOWN));
            choices.put("month", choices(MONTH));
            JSONObject info = new JSONObject();
            info.put("choices", choices);
            info.put("content", cars);
            return r.ok(info);
        });
    }

    /** sort "1" keeps the stored order; 2 price up, 3 price down, 4 newest registration, 5 least mileage, 6 newest model. */
    static final Map<String, Comparator<JSONObject>> ORDERS = new HashMap<>();

    static {
        ORDERS.put("2", Comparator.comparingDouble(c -> c.getDoubleValue("price")));
        ORDERS.put("3", Comparator.<JSONObject>comparingDouble(c -> c.getDoubleValue("price")).reversed());
        // Dates and model years compare as strings, which orders ISO-style dates correctly;
        // reversed puts the newest first.
        ORDERS.put("4", Comparator.<JSONObject, String>comparing(c -> c.getString("register_date")).reversed());
        ORDERS.put("5", Comparator.comparingDouble(c -> c.getDoubleValue("mile_age")));
        ORDERS.put("6", Comparator.<JSONObject, String>comparing(c -> c.getString("model_year")).reversed());
    }

    /** The stored cars that match, as the app reads them: picture URLs, and the payments computed from the price. */
    static List<JSONObject> cars(StubServer s, Predicate<JSONObject> match) {
        List<JSONObject> cars = new ArrayList<>();
        for (Object row : s.store.cars) {
            // Works on a clone, so removing pics and adding derived fields leaves the stored row's
            // top-level fields as they were.
            JSONObject car = (JSONObject) ((JSONObject) row).clone();
            JSONArray pics = new JSONArray();
            // pics becomes full URLs; the first is the cover, so every stored car needs at least
            // one picture.
            for (Object pic : (JSONArray) car.remove("pics")) {
                pics.add(s.url("/files/" + pic));
            }
            car.put("pic_url", pics.get(0));
            car.put("pic_list", pics);
            // 30% down, the rest over 36 months at a flat 5% a year
            double price = car.getDoubleValue("price");
            // Worked: price 10 (万) gives 100000 × 0.7 × 1.15 / 36 ≈ 2236.11, rounded to 2236 a
            // month.
            long month = Math.round(price * 10000 * 0.7 * 1.15 / 36);
            // The down payment stays in 万: price 10 gives "3.00".
            car.put("down_payment", String.format("%.2f", price * 0.3));
            car.put("month_payment", month + "");
            // The down payment plus all 36 monthly payments, in 万: 3 + 2236 × 36 / 10000 gives
            // "11.05万".
            car.put("interest", String.format("%.2f万", price * 0.3 + month * 36 / 10000.0));
            // Tested after the derived fields are set, so predicates can use month_payment and
            // down_payment.
            if (match.test(car)) {
                cars.add(car);
            }
        }
        return cars;
    }

    static JSONObject car(StubServer s, String id) {
        // Builds every car to find one; the first match wins.
        List<JSONObject> cars = cars(s, c -> c.getString("id").equals(id));
        return cars.isEmpty() ? null : cars.get(0);
    }

    static int monthBucket(JSONObject car) {
        // Thousands of the monthly payment, clamped to 1..5: 2236 gives 2, 800 gives 1, and 6200
        // gives 5.
        return Math.min(5, Math.max(1, car.getIntValue("month_payment") / 1000));
    }

    static int downBucket(JSONObject car) {
        double down = car.getDoubleValue("down_payment");
        // down_payment is in 万 and bounds go to the higher bucket: "3.00" gives 2, "2.99" gives 1,
        // and "8.00" gives 4.
        return down < 3 ? 1 : down < 5 ? 2 : down < 8 ? 3 : 4;
    }

    static <T> List<T> page(List<T> rows, String page) {
        // page counts from 1, and absent means page 1; with 12 rows, page 3 gives rows 10 and 11
        // and page 4 an empty list; page must parse as an integer of at least 1.
        int from = (page == null ? 0 : Integer.parseInt(page) - 1) * PAGE_SIZE;
        return rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE_SIZE, rows.size()));
    }

    static JSONArray choices(String[] names) {
        JSONArray rows = new JSONArray();
        for (int i = 0; i < names.length; i++) {
            JSONObject row = new JSONObject();
            row.put("id", i);
            row.put("name", names[i]);
            rows.add(row);
        }
        return rows;
    }

    static JSONArray collections(Store.User user) {
        // Created on first use and kept in user.data, so items added through the returned array
        // stay with the user.
        if (user.data.getJSONArray("collections") == null) {
            user.data.put("collections", new JSONArray());
        }
        return user.data.getJSONArray("collections");
    }

    static JSONObject collection(Store.User user, String key, String value) {
        for (Object item : collections(user)) {
            // Compares by string, so a null value never matches, and each item needs the key.
            if (((JSONObject) item).getString(key).equals(value)) {
                return (JSONObject) item;
            }
        }
        return null;
    }
}
