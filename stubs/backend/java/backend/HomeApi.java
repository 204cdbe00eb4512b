package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in, home area: banners, third-party tools and news (policy = type 1, industry =
 * type 2, paged), kept in memory from a small seed.
 */
public final class HomeApi {

    public final List<Map<String, Object>> banners = new ArrayList<>();
    public final List<Map<String, Object>> tools = new ArrayList<>();
    public final List<Map<String, Object>> news = new ArrayList<>();

    static void register(Backend b) {
        HomeApi api = b.area(HomeApi.class, new HomeApi());
        api.seed();
        b.route("/banner/getbanner", req -> lists(api.banners));
        b.route("/appThirdService/plist", req -> lists(api.tools));
        b.route("/news/list", req -> {
            String type = req.require("type");
            int page = Math.max(1, req.intParam("page", 1));
            int size = Math.max(1, req.intParam("pagesize", 10));
            List<Map<String, Object>> ofType = new ArrayList<>();
            for (Map<String, Object> item : api.news) {
                if (type.equals(String.valueOf(item.get("type")))) {
                    ofType.add(item);
                }
            }
            int from = Math.min(ofType.size(), (page - 1) * size);
            return lists(ofType.subList(from, Math.min(ofType.size(), from + size)));
        });
    }

    private static Map<String, Object> lists(List<Map<String, Object>> rows) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("lists", new ArrayList<>(rows));
        return data;
    }

    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    private void seed() {
        banners.add(row("id", "1", "title", "电动汽车充电安全须知", "img_url", "", "url", "/science/1"));
        banners.add(row("id", "2", "title", "快充与慢充的区别", "img_url", "", "url", "/science/2"));
        tools.add(row("name", "违章查询", "link", "http://tools.example/violation", "icon", ""));
        tools.add(row("name", "车险服务", "link", "", "icon", ""));
        String[][] seed = {
                {"1", "新能源汽车充电设施建设指导意见发布", "2024-03-01"},
                {"1", "充电服务费收费标准调整通知", "2024-02-18"},
                {"1", "公共充电桩安全管理办法", "2024-01-09"},
                {"2", "一季度充电桩保有量持续增长", "2024-04-02"},
                {"2", "大功率快充技术进入商用阶段", "2024-03-20"}};
        for (int i = 0; i < seed.length; i++) {
            news.add(row("id", String.valueOf(i + 1), "type", Integer.parseInt(seed[i][0]),
                    "title", seed[i][1], "create_time", seed[i][2]));
        }
    }
}
