/*
 * Stand-in for the account server (sign-in), one part of the stand-in server: it texts a code per
 * phone (printed as the SMS it would send) and checks it on login, keeps users and sessions with
 * an expiry, checks real-name records for a well-formed ID number, and answers anti-addiction from
 * the ID's birth date and the time of day, and keeps each user's nickname and avatar. State is in
 * memory; each answer is computed from the request, and refusals carry the err_code that the app's
 * ErrorCodeParser knows.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Keeps per-phone SMS codes, users keyed by phone, pending real-name codes, bound ID numbers and
 * sessions in concurrent maps, and moves a user through them in order. A correct code is used up
 * on phone login, and signIn then hands out either a real code, for a user with no ID number yet,
 * or a seven-day session. checkId trades a real code for a session once the ID number is bound to
 * that user alone. Every later endpoint finds its user through sessionCode and drops an expired
 * session when it sees one. install must run first, since the static helpers and each new User
 * read current.
 */
public final class AccountEndpoints {
    /** The time the server goes by; a test may set it. */
    public static volatile Clock clock = Clock.system(ZoneId.of("Asia/Shanghai"));

    private static final long SESSION_MILLIS = 7L * 24 * 60 * 60 * 1000;
    private static final int ADULT_AGE = 18;
    /** Minors may play from 20:00 to 21:00. */
    private static final int PLAY_HOUR = 20;
    private static final int NICK_NAME_LIMIT = 8;
    private static final int AVATAR_COUNT = 6;
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CHARS = "10X98765432";

    private static volatile AccountEndpoints current;

    private static final class User {
        final String id;
        final String phone;
        final long createdAt = clock.millis();
        String nickName;
        /** A new user has the first avatar on offer. */
        String avatar = current.avatarBase + "1.png";
        String realName;
        String idNumber;

        User(String id, String phone) {
            this.id = id;
            this.phone = phone;
            this.nickName = "用户" + phone.substring(phone.length() - 4);
        }
    }

    private static final class Session {
        final User user;
        final long expiresAt;

        Session(User user, long expiresAt) {
            this.user = user;
            this.expiresAt = expiresAt;
        }
    }

    /** The avatars on offer: placeholder images that ImageEndpoints serves. */
    private final String avatarBase;
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong nextUserId = new AtomicLong(10000001);
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, User> realCodes = new ConcurrentHashMap<>();
    private final Map<String, User> idNumbers = new ConcurrentHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();

    private AccountEndpoints(int port) {
        avatarBase = "http://127.0.0.1:" + port + "/images/avatar_";
    }

    static void install(StandInServer server) {
        AccountEndpoints account = new AccountEndpoints(server.port());
        current = account;
        server.register("account/login/phone/code", account::sendCode);
        server.register("account/login/phone", account::loginByPhone);
        server.register("account/login/id_check", account::checkId);
        server.register("account/login/session", account::loginBySession);
        server.register("account/info", form -> StandInServer.ok(account.info(account.user(form))));
        server.register("account/update_nickname", account::updateNickName);
        server.register("account/avatar_list", account::avatarList);
        server.register("account/update_avatar", account::updateAvatar);
        server.register("account/logout", form -> {
            account.user(form);
            account.sessions.remove(form.get("sessionCode"));
            return StandInServer.ok(new JSONObject());
        });
        server.register("account/del_account", account::deleteAccount);
    }

    /** The last SMS code texted to a phone and not used yet, as the user reads it. */
    public static String lastSmsCode(String phone) {
        return current.codes.get(phone);
    }

    /** A user who signed up and checked a real name before, as a test needs one. */
    public static void addUser(String phone, String realName, String idNumber) {
        AccountEndpoints account = current;
        User user = account.users.computeIfAbsent(phone, p -> new User(String.valueOf(account.nextUserId.getAndIncrement()), p));
        user.realName = realName;
        user.idNumber = idNumber;
        account.idNumbers.put(idNumber, user);
    }

    private String sendCode(Map<String, String> form) throws Exception {
        String phone = phone(form);
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, code);
        System.out.println("[sms] to " + phone + ": your login code is " + code);
        return StandInServer.ok(new JSONObject().put("requestCode", token()));
    }

    private String loginByPhone(Map<String, String> form) throws Exception {
        String phone = phone(form);
        String code = codes.get(phone);
        if (code == null) {
            throw new StandInServer.Refusal(11010, "登录验证码不存在");
        }
        if (!code.equals(form.get("code"))) {
            throw new StandInServer.Refusal(11003, "登录验证码错误或已过期，请重新输入或重新获取验证码");
        }
        codes.remove(phone);
        boolean register = !users.containsKey(phone);
        User user = users.computeIfAbsent(phone, p -> new User(String.valueOf(nextUserId.getAndIncrement()), p));
        return StandInServer.ok(signIn(user).put("register", register));
    }

    private String checkId(Map<String, String> form) throws Exception {
        User user = realCodes.get(String.valueOf(form.get("realCode")));
        if (user == null) {
            throw new StandInServer.Refusal(10007, "无此用户信息");
        }
        String realName = String.valueOf(form.get("realName")).trim();
        if (realName.isEmpty() || realName.length() > 20) {
            throw new StandInServer.Refusal(10015, "您输入的内容不合法，请重新输入");
        }
        String idNumber = String.valueOf(form.get("idCode")).trim().toUpperCase();
        if (!isValidIdNumber(idNumber)) {
            throw new StandInServer.Refusal(11007, "输入的身份证信息不合法，请重新输入");
        }
        User owner = idNumbers.putIfAbsent(idNumber, user);
        if (owner != null && owner != user) {
            throw new StandInServer.Refusal(10023, "该身份信息已被其他账号绑定");
        }
        user.realName = realName;
        user.idNumber = idNumber;
        realCodes.remove(form.get("realCode"));
        return StandInServer.ok(signIn(user));
    }

    private String loginBySession(Map<String, String> form) throws Exception {
        Session session = session(form, 10003, "自动登录失败，请重新登录");
        return StandInServer.ok(loggedIn(session.user, form.get("sessionCode"), session.expiresAt));
    }

    private String updateNickName(Map<String, String> form) throws Exception {
        User user = user(form);
        String nickName = String.valueOf(form.get("nickName")).trim();
        if (nickName.isEmpty() || nickName.length() > NICK_NAME_LIMIT) {
            throw new StandInServer.Refusal(10015, "您输入的内容不合法，请重新输入");
        }
        user.nickName = nickName;
        return StandInServer.ok(info(user));
    }

    private String avatarList(Map<String, String> form) throws Exception {
        User user = user(form);
        JSONArray list = new JSONArray();
        for (int i = 1; i <= AVATAR_COUNT; i++) {
            String url = avatarBase + i + ".png";
            list.put(new JSONObject().put("url", url).put("inUse", url.equals(user.avatar)));
        }
        return StandInServer.ok(new JSONObject().put("list", list));
    }

    private String updateAvatar(Map<String, String> form) throws Exception {
        User user = user(form);
        String avatar = String.valueOf(form.get("avatar"));
        if (!avatar.startsWith(avatarBase)) {
            throw new StandInServer.Refusal(10015, "您输入的内容不合法，请重新输入");
        }
        user.avatar = avatar;
        return StandInServer.ok(info(user));
    }

    private String deleteAccount(Map<String, String> form) throws Exception {
        User user = user(form);
        users.remove(user.phone);
        if (user.idNumber != null) {
            idNumbers.remove(user.idNumber);
        }
        sessions.values().removeIf(session -> session.user == user);
        return StandInServer.ok(new JSONObject());
    }

    /**
     * A user without a checked real name gets a real code for the real-name check; any other gets
     * a login code and a new session.
     */
    private JSONObject signIn(User user) throws Exception {
        if (user.idNumber == null) {
            String realCode = token();
            realCodes.put(realCode, user);
            return new JSONObject().put("createdAt", user.createdAt).put("antiAddictionInfo", antiAddiction(user))
                    .put("realCode", realCode);
        }
        String sessionCode = token();
        long expiresAt = clock.millis() + SESSION_MILLIS;
        sessions.put(sessionCode, new Session(user, expiresAt));
        return loggedIn(user, sessionCode, expiresAt);
    }

    private JSONObject loggedIn(User user, String sessionCode, long expiresAt) throws Exception {
        return new JSONObject().put("createdAt", user.createdAt).put("antiAddictionInfo", antiAddiction(user))
                .put("loginCode", token()).put("sessionCode", sessionCode).put("sessionExp", expiresAt);
    }

    /** Under 18 is a minor, who may play only in the play hour. */
    private static JSONObject antiAddiction(User user) throws Exception {
        boolean realAuthed = user.idNumber != null;
        boolean minor = realAuthed && Period.between(birthDate(user.idNumber), LocalDate.now(clock)).getYears() < ADULT_AGE;
        boolean playable = realAuthed && (!minor || LocalTime.now(clock).getHour() == PLAY_HOUR);
        return new JSONObject().put("realAuthed", realAuthed).put("minor", minor).put("playable", playable);
    }

    private static JSONObject info(User user) throws Exception {
        return new JSONObject().put("id", user.id).put("nickName", user.nickName).put("avatar", user.avatar);
    }

    /** 18 characters: 17 digits with the birth date at 7 to 14, then the check character. */
    static boolean isValidIdNumber(String id) {
        if (!id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < ID_WEIGHTS.length; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        if (id.charAt(17) != ID_CHECK_CHARS.charAt(sum % 11)) {
            return false;
        }
        try {
            return !birthDate(id).isAfter(LocalDate.now(clock));
        } catch (DateTimeParseException e) {
            return false;
        }
    }

    private static LocalDate birthDate(String id) {
        return LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
    }

    private static String phone(Map<String, String> form) throws StandInServer.Refusal {
        String phone = form.get("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new StandInServer.Refusal(11012, "请输入正确的手机号码");
        }
        return phone;
    }

    private User user(Map<String, String> form) throws StandInServer.Refusal {
        return session(form, 10005, "请先登录").user;
    }

    private Session session(Map<String, String> form, int unknownCode, String unknownMessage) throws StandInServer.Refusal {
        String sessionCode = form.get("sessionCode");
        Session session = sessionCode == null ? null : sessions.get(sessionCode);
        if (session == null) {
            throw new StandInServer.Refusal(unknownCode, unknownMessage);
        }
        if (session.expiresAt <= clock.millis()) {
            sessions.remove(sessionCode);
            throw new StandInServer.Refusal(10006, "该帐号登录过期，请重新登录");
        }
        return session;
    }

    private String token() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    /** Whether a session code is one this server issued and still live: the pay stand-in asks. */
    static boolean isSignedIn(String sessionCode) {
        Session session = sessionCode == null ? null : current.sessions.get(sessionCode);
        return session != null && session.expiresAt > clock.millis();
    }
}
