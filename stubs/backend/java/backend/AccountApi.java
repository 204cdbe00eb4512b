package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Backend stand-in, account area: password login, SMS codes (kept here per phone, never sent),
 * registration, password reset, logout, the logged-in user's info and the card code check.
 */
public final class AccountApi {

    private final Map<String, String> codes = new LinkedHashMap<>();
    /** Bound card codes and their users: given at registration or bound later (WalletApi's /user/mergecard). */
    final Map<String, String> cards = new LinkedHashMap<>();
    private final Random random = new Random();

    static void register(Backend b) {
        AccountApi api = b.area(AccountApi.class, new AccountApi());
        Accounts accounts = b.accounts;

        b.route("/user/loginByPwd", req -> {
            Map<String, Object> user = accounts.byPhone(req.require("phone"));
            if (user == null) {
                throw new Backend.ApiError(101, "该手机号尚未注册");
            }
            if (!accounts.passwordMatches(user, req.param("password"))) {
                throw new Backend.ApiError(103, "密码错误，请重新输入");
            }
            return accounts.logIn(user);
        });
        b.route("/user/checkuser", req -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("msg", accounts.byPhone(req.require("phone")) == null ? "" : "该手机号已注册，可直接用密码登录");
            return data;
        });
        b.route("/user/applycode", req -> {
            api.codes.put(req.require("phone"), String.format("%06d", api.random.nextInt(1000000)));
            return new LinkedHashMap<>();
        });
        Backend.Handler checkCode = req -> {
            api.checkCode(req);
            return new LinkedHashMap<>();
        };
        b.route("/user/checkMobileVcode", checkCode);
        b.route("/check_mobile_vcode", checkCode);
        b.route("/user/register", req -> {
            String phone = api.checkCode(req);
            if (accounts.byPhone(phone) != null) {
                throw new Backend.ApiError(104, "该手机号已注册");
            }
            Map<String, Object> user = accounts.create(phone, req.require("password"));
            String cardCode = req.param("cardCode");
            if (cardCode != null && !cardCode.isEmpty()) {
                user.put("cardCode", cardCode);
                api.cards.put(cardCode, String.valueOf(user.get("user_id")));
            }
            if ("1".equals(req.param("type"))) {
                Map<String, Object> car = new LinkedHashMap<>();
                car.put("id", "1");
                car.put("name", req.param("brandName"));
                car.put("modelname", req.param("modelName"));
                car.put("car_number", req.param("carNumber"));
                car.put("car_no", req.param("engineNumber"));
                List<Object> cars = new ArrayList<>();
                cars.add(car);
                user.put("mycar", cars);
            }
            api.codes.remove(phone);
            return new LinkedHashMap<>();
        });
        b.route("/user/updatePassword", req -> {
            String phone = api.checkCode(req);
            Map<String, Object> user = accounts.byPhone(phone);
            if (user == null) {
                throw new Backend.ApiError(101, "该手机号尚未注册");
            }
            accounts.setPassword(user, req.require("newPassword"));
            api.codes.remove(phone);
            return new LinkedHashMap<>();
        });
        b.route("/user/logout", req -> {
            Map<String, Object> user = req.user();
            Object auth = user.get("authinfo");
            if (auth instanceof Map) {
                accounts.logOut(String.valueOf(((Map<?, ?>) auth).get("token")));
            }
            return new LinkedHashMap<>();
        });
        b.route("/user/getuserinfo", Request::user);
        b.route("/user/checkCardCode", req -> {
            if (api.cards.containsKey(req.require("cardCode"))) {
                throw new Backend.ApiError(105, "该电卡已被绑定");
            }
            return new LinkedHashMap<>();
        });
    }

    /** The last code issued to this phone, or null. */
    public synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    /** The request's phone when its code is the one issued to it, else error 102. */
    private String checkCode(Request req) throws Backend.ApiError {
        String phone = req.require("phone");
        String code = codes.get(phone);
        if (code == null || !code.equals(req.param("code"))) {
            throw new Backend.ApiError(102, "验证码错误，请重新输入");
        }
        return phone;
    }
}
