/*
 * Stand-in for the pay server (billing), one part of the stand-in server: for a session that the
 * account stand-in issued it creates an order and answers what the chosen platform's SDK needs
 * (WeChat's pay request fields, or Alipay's order string), signed with a key of its own, and it
 * records the failure reports. Orders are kept in memory and stay unpaid: nothing here pays one.
 * The init data closes the pay platforms a test puts in closedPlatforms.
 */
package standin;

import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class PayEndpoints {
    /** The pay platforms (ThirdPay.Platform codes: 101 Alipay, 102 WeChat) the init data closes; a test may fill it. */
    public static final Set<Integer> closedPlatforms = ConcurrentHashMap.newKeySet();

    private static final int ALIPAY = 101;
    private static final int WECHAT = 102;
    private static final String WECHAT_APP_ID = "wx5a3c9e07d1b6f248";
    private static final String PARTNER_ID = "1000000001";
    private static final String SIGN_KEY = "stand-in pay key";

    private final SecureRandom random = new SecureRandom();
    /** Each order's state by its id: unpaid, or the failure last reported. */
    private final Map<String, String> orders = new ConcurrentHashMap<>();

    private PayEndpoints() {
    }

    static void install(StandInServer server) {
        PayEndpoints pay = new PayEndpoints();
        server.register("pay/app/prepay/create", pay::prepayCreate);
        server.register("pay/app/order/fail", pay::orderFail);
    }

    private String prepayCreate(Map<String, String> form) throws Exception {
        checkSession(form);
        String orderId = orderId(form);
        int platform = Integer.parseInt(form.getOrDefault("pay_channel", "0"));
        if (platform != ALIPAY && platform != WECHAT) {
            throw new StandInServer.Refusal(10001, "不支持的支付方式");
        }
        orders.put(orderId, "unpaid");
        JSONObject data = new JSONObject();
        if (platform == WECHAT) {
            String prepayId = "wx" + token();
            String nonce = token();
            String packageValue = "Sign=WXPay";
            String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
            // This sign is a SHA-256 of the six values run together with this server's key, while
            // WeChat Pay signs the sorted key=value pairs of these fields.
            data.put("app_id", WECHAT_APP_ID).put("partner_id", PARTNER_ID).put("prepay_id", prepayId)
                    .put("package_value", packageValue).put("nonce_str", nonce).put("time_stamp", timeStamp)
                    .put("sign", sign(WECHAT_APP_ID + PARTNER_ID + prepayId + packageValue + nonce + timeStamp));
        } else {
            // Alipay's order string carries app_id, method, biz_content and an RSA signature made
            // with the merchant's key, while this one carries only the order id, a millisecond
            // timestamp and a SHA-256 sign.
            String order = "out_trade_no=" + orderId + "&timestamp=" + System.currentTimeMillis();
            data.put("order_info", order + "&sign=" + sign(order));
        }
        return StandInServer.ok(data);
    }

    private String orderFail(Map<String, String> form) throws Exception {
        checkSession(form);
        orders.put(orderId(form), "failed: " + form.get("err_code") + " " + form.get("err_msg"));
        return StandInServer.ok(new JSONObject());
    }

    private static void checkSession(Map<String, String> form) throws StandInServer.Refusal {
        if (!AccountEndpoints.isSignedIn(form.get("t"))) {
            throw new StandInServer.Refusal(10107, "登录凭证已失效，请重新登录");
        }
    }

    private static String orderId(Map<String, String> form) throws StandInServer.Refusal {
        String orderId = form.get("order_id");
        if (orderId == null || orderId.isEmpty()) {
            throw new StandInServer.Refusal(10001, "缺少订单号");
        }
        return orderId;
    }

    private String token() {
        return new BigInteger(128, random).toString(16);
    }

    private static String sign(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest((text + SIGN_KEY).getBytes(StandardCharsets.UTF_8));
        return String.format("%064x", new BigInteger(1, digest));
    }
}
