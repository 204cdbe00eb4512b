package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Cars: the brands and models the stand-in knows, and each user's cars (the user's "mycar" list).
 */
public final class CarApi {

    /** Brand seed: initial letter, brand name, its models. */
    private static final String[][] BRANDS = {
            {"B", "比亚迪", "秦EV", "唐EV", "汉EV"},
            {"B", "北汽新能源", "EU5", "EX360"},
            {"J", "江淮", "iEV7S"},
            {"T", "特斯拉", "Model 3", "Model Y"},
            {"W", "蔚来", "ES6", "ET7"},
    };

    private final List<Map<String, Object>> brands = new ArrayList<>();
    private int nextCarId = 1;

    private CarApi() {
        for (int i = 0; i < BRANDS.length; i++) {
            Map<String, Object> brand = new LinkedHashMap<>();
            brand.put("id", String.valueOf(i + 1));
            brand.put("chr", BRANDS[i][0]);
            brand.put("name", BRANDS[i][1]);
            List<Map<String, Object>> models = new ArrayList<>();
            for (int m = 2; m < BRANDS[i].length; m++) {
                Map<String, Object> model = new LinkedHashMap<>();
                model.put("id", (i + 1) + "-" + (m - 1));
                model.put("car_id", String.valueOf(i + 1));
                model.put("modelname", BRANDS[i][m]);
                models.add(model);
            }
            brand.put("carmodels", models);
            brands.add(brand);
        }
    }

    static void register(Backend b) {
        CarApi api = b.area(CarApi.class, new CarApi());
        b.route("/car/brands", req -> lists(api.brands));
        b.route("/car/mycar", req -> lists(cars(req.user())));
        b.route("/car/add", req -> {
            List<Map<String, Object>> cars = cars(req.user());
            String carnumber = req.param("carnumber");
            String carno = req.param("carno");
            if ("0".equals(req.param("type"))) {
                if (cars.isEmpty()) {
                    throw new Backend.ApiError(110, "您尚未添加车辆");
                }
                cars.get(0).put("car_number", carnumber);
                cars.get(0).put("car_no", carno);
                return new LinkedHashMap<>();
            }
            Map<String, Object> car = new LinkedHashMap<>();
            car.put("id", "c" + api.nextCarId++);
            car.put("name", req.require("carid"));
            car.put("modelname", req.require("mid"));
            car.put("car_number", carnumber == null ? "" : carnumber);
            car.put("car_no", carno == null ? "" : carno);
            cars.add(car);
            return new LinkedHashMap<>();
        });
        b.route("/car/update", req -> {
            Map<String, Object> car = find(cars(req.user()), req.require("id"));
            car.put("name", req.require("carid"));
            car.put("modelname", req.require("mid"));
            return new LinkedHashMap<>();
        });
        b.route("/car/remove", req -> {
            List<Map<String, Object>> cars = cars(req.user());
            cars.remove(find(cars, req.require("id")));
            return new LinkedHashMap<>();
        });
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> cars(Map<String, Object> user) {
        Object cars = user.get("mycar");
        if (!(cars instanceof List)) {
            cars = new ArrayList<Map<String, Object>>();
            user.put("mycar", cars);
        }
        return (List<Map<String, Object>>) cars;
    }

    private static Map<String, Object> find(List<Map<String, Object>> cars, String id) throws Backend.ApiError {
        for (Map<String, Object> car : cars) {
            if (id.equals(String.valueOf(car.get("id")))) {
                return car;
            }
        }
        throw new Backend.ApiError(111, "没有这辆车");
    }

    private static Map<String, Object> lists(Object lists) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("lists", lists);
        return data;
    }
}
