/*
 * Part of the stand-in server (see StandInServer): the union server's init endpoint and its
 * agreement pages.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

final class UnionEndpoints {
    private static final String[][] PAGES = {
            {"summary", "隐私政策摘要", "<p>请阅读 <a href=\"user_agreement.html\">用户协议</a> 和 <a href=\"protocol.html\">隐私政策</a>。</p>"},
            {"user_agreement", "用户协议", "<p>用户协议全文。</p>"},
            {"protocol", "隐私政策", "<p>隐私政策全文。</p>"},
            {"child_guide", "儿童个人信息保护指引", "<p>儿童个人信息保护指引全文。</p>"},
    };

    private UnionEndpoints() {
    }

    static void install(StandInServer server) {
        server.register("account/ready", UnionEndpoints::ready);
        for (String[] page : PAGES) {
            server.register("privacy/" + page[0] + ".html", form ->
                    "<html><head><meta charset=\"utf-8\"><title>" + page[1] + "</title></head><body><h1>"
                            + page[1] + "</h1>" + page[2] + "</body></html>");
        }
    }

    /**
     * The init data for the app and platform that ask: pay is open on the asking platform for
     * version 1.0.0 and later, but for the pay platforms that PayEndpoints.closedPlatforms bans; the
     * popups are those in the JSON file that the environment variable STANDIN_POPUPS names, and the
     * client version info the object in the file that STANDIN_VERSION names, both read anew on each
     * request (none when unset).
     */
    private static String ready(Map<String, String> form) throws Exception {
        if (form.get("appId") == null || form.get("appId").isEmpty()) {
            throw new StandInServer.Refusal(10001, "appId is required");
        }
        JSONObject pay = new JSONObject()
                .put("osType", 2)
                .put("platform", Integer.parseInt(form.getOrDefault("platform", "0")))
                .put("minPayVersion", "1.0.0")
                .put("banPayVersionList", new JSONArray())
                .put("banPayChanelList", new JSONArray(PayEndpoints.closedPlatforms));
        String popups = System.getenv("STANDIN_POPUPS");
        JSONObject data = new JSONObject()
                .put("version", 1)
                .put("upgradeFlag", 0)
                .put("isShowNotice", false)
                .put("adSdkList", new JSONArray())
                .put("shareInfo", new JSONObject().put("name", "system"))
                .put("payPlatformInfo", pay)
                .put("popupList", popups == null ? new JSONArray()
                        : new JSONArray(Files.readString(Paths.get(popups))));
        String version = System.getenv("STANDIN_VERSION");
        if (version != null) {
            data.put("clientVersionInfo", new JSONObject(Files.readString(Paths.get(version))));
        }
        return StandInServer.ok(data);
    }
}
