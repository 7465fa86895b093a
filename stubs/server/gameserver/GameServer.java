/*
 * Stand-in for the game's server, which can't be had here: a small in-memory HTTP server that
 * answers the request types (header "type") that the app's jobs send through its Web class, with
 * the headers and body that Web reads. The two-player battle's types (battle, search, endSearch,
 * updateBullet, deleteBattle, endBattle, audio) and downloadmusic, which no job reaches, get an
 * empty answer. It serves runs and tests on this machine only. Setting (system property):
 * gameserver.clock sets its clock (milliseconds since 1970), which runs on from there; by default
 * it is the machine's.
 */
package gameserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class GameServer {
    public static final String EDITION = "1.0.1";
    /** The characters whose pictures the app has (UI_Methods.photo); a role takes a free one. */
    public static final List<String> CHARACTERS = Arrays.asList(
            "Steven", "Bruce", "Evan", "Alfred", "Denny", "Dylan", "Fred", "George", "David", "Henry",
            "Benson", "Garfield", "Kevin", "Jimmy", "Nick", "Lorin", "Marks", "Andrew", "Owen",
            "Patrick", "Richard", "Martin", "Keith", "Howard", "Andy", "Warren", "Eric", "Cliff",
            "Ford", "Marcus", "Alina", "Amy", "Ailsa", "Angelia", "Chelsea", "Doris", "Emily",
            "Claudia", "Daphne", "Gina", "Jennifer", "Karen", "Hannah", "Isabella", "Juliana", "Lily",
            "Haley", "Louisa", "Miranda", "Monica", "Phyllis", "Rita", "Sally", "Ophelia", "Shirley",
            "Melissa", "Paula", "Tanya", "Winnie", "Sophia", "Frank", "Ivan", "Gabriel", "Jacob",
            "Jeffery", "Brant", "Charles", "Edwin", "Justin", "Kenny", "Matthew", "Neil", "Randall",
            "Rex", "Scott", "Simon", "Tyler", "Wesley", "Leo", "Chris", "Amanda", "Ashley", "Camille",
            "Connie", "Constance", "Debbie", "Dolores", "Esther", "Jessica", "Iris", "Peggy", "Ruth",
            "Lena", "Sandra", "Vanessa", "Teresa", "Rebecca", "Natalie", "Lorraine", "Zoey");
    static final String[] SHOPS = {"CollegeShop", "CollegeBar", "Supermarket", "Barcounter", "UptownRestaurant", "ArttownShop"};
    /** Each item the app has an icon for (UI_Methods.itemIcon): description and price. */
    public static final String[][] ITEMS = {{"wine", "一瓶啤酒", "30"}, {"coffee", "一杯咖啡", "20"},
            {"chocolate", "一块巧克力", "15"}, {"staff", "蕴藏能量的棍子", "800"}, {"shortstaff", "短棍", "300"},
            {"handgun", "普通手枪", "2000"}, {"gun", "高速手枪", "5000"}, {"medicinebox", "急救箱", "100"},
            {"cake", "一块蛋糕", "25"}, {"tea", "一杯茶", "10"}, {"cross", "十字架", "200"}, {"electricsaw", "电锯", "1500"}};
    /** Where hanging out in a city leads when no player has made a place there. */
    public static final Map<String, List<String>> SCENES = new LinkedHashMap<>();

    static {
        SCENES.put("College", Arrays.asList("CollegeInside", "CollegeGate", "CollegeOutside"));
        SCENES.put("Uptown", Arrays.asList("StreetPark", "Backstreet", "BuildingRoof"));
        SCENES.put("Arttown", Arrays.asList("ArttownStreet", "ArttownRoad", "ArttownCliff"));
    }

    private final Gson gson = new Gson();
    private String clockSetting;
    private long clockSetAt;
    public final List<Map<String, String>> accounts = new ArrayList<>();
    public final List<Map<String, String>> roles = new ArrayList<>();
    public final List<Map<String, String>> items = new ArrayList<>();
    public final List<Map<String, String>> friends = new ArrayList<>();
    public final List<Map<String, String>> books = new ArrayList<>();
    public final List<Map<String, String>> locations = new ArrayList<>();
    public final Map<String, byte[]> pictures = new LinkedHashMap<>();
    private final Map<String, String> checkedPlanets = new LinkedHashMap<>();
    private HttpServer server;

    public GameServer() {
        for (String shop : SHOPS) giveItems(shop);
        stock("CollegeShop", "cake", "chocolate", "coffee", "tea", "medicinebox");
        stock("CollegeBar", "coffee", "tea", "cake");
        stock("Supermarket", "cake", "chocolate", "wine", "tea", "medicinebox", "cross");
        stock("Barcounter", "wine", "handgun", "gun");
        stock("UptownRestaurant", "cake", "wine", "coffee");
        stock("ArttownShop", "staff", "shortstaff", "electricsaw", "cross", "chocolate");
        books.add(row("title", "星球志", "author", "Steven", "series", "1",
                "content", "    这颗星球有三座城市：大学城、商业区与艺术之城。列车把它们连在一起，河流从艺术之城外流过。"));
    }

    /** Starts on a free port of 127.0.0.1 and returns the address the app's Web is to use. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/GameBase/Search";
    }

    /** The stand-in's clock: the machine's, or running on from gameserver.clock since it was set. */
    public synchronized long now() {
        String setting = System.getProperty("gameserver.clock");
        if (setting == null) return System.currentTimeMillis();
        if (!setting.equals(clockSetting)) {
            clockSetting = setting;
            clockSetAt = System.currentTimeMillis();
        }
        return Long.parseLong(setting) + System.currentTimeMillis() - clockSetAt;
    }

    static Map<String, String> row(String... pairs) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) row.put(pairs[i], pairs[i + 1]);
        return row;
    }

    static Map<String, String> find(List<Map<String, String>> rows, String... pairs) {
        for (Map<String, String> row : rows) {
            boolean match = true;
            for (int i = 0; i < pairs.length; i += 2) match &= pairs[i + 1] != null && pairs[i + 1].equals(row.get(pairs[i]));
            if (match) return row;
        }
        return null;
    }

    private void giveItems(String owner) {
        for (String[] item : ITEMS) holding(owner, item[0]);
    }

    /** The row of an item that a role or a shop owns; one that has never owned it gets a row of 0. */
    private Map<String, String> holding(String owner, String name) {
        Map<String, String> row = item(owner, name);
        for (String[] item : ITEMS) {
            if (row == null && item[0].equals(name)) {
                items.add(row = row("name", item[0], "description", item[1], "owner", owner, "price", item[2], "number", "0"));
            }
        }
        return row;
    }

    private void stock(String shop, String... names) {
        for (String name : names) item(shop, name).put("number", "10");
    }

    /** The row of an item that a role or a shop owns. */
    public synchronized Map<String, String> item(String owner, String name) {
        return find(items, "name", name, "owner", owner);
    }

    public Map<String, String> role(String name) {
        return find(roles, "name", name);
    }

    private Map<String, String> friendRow(String role, String friend) {
        Map<String, String> row = find(friends, "role", role, "friend", friend);
        if (row == null) {
            row = row("role", role, "friend", friend, "friendship", "50", "friendmessage", "", "relationship", "none");
            friends.add(row);
        }
        return row;
    }

    private Map<String, String> makeRole(Map<String, String> account) {
        String planet = account.get("planet");
        for (String name : CHARACTERS) {
            if (find(roles, "name", name, "planet", planet) != null) continue;
            Map<String, String> role = row("name", name, "account", account.get("username"), "planet", planet,
                    "location", "", "career", "student", "doing", "free", "tasktime", "0", "age", "20",
                    "height", "175", "active", "70", "strength", "50", "physicalHealth", "100",
                    "mentalHealth", "100", "wealth", "1000", "knowledge", "50", "magic", "50",
                    "connection", "50", "connector", "none", "relationship", "none", "otherMessage", "",
                    "systemMessage", "", "assign1", "", "assign2", "", "assign3", "",
                    "assignstate1", "", "assignstate2", "", "assignstate3", "");
            roles.add(role);
            giveItems(name);
            return role;
        }
        return null;
    }

    private List<Map<String, String>> all(List<Map<String, String>> rows, String key, String value) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : rows) if (value != null && value.equals(row.get(key))) found.add(row);
        return found;
    }

    /** The roles of the request's planet at its location. */
    private List<Map<String, String>> there(Headers in) {
        List<Map<String, String>> there = all(roles, "location", in.getFirst("location"));
        there.retainAll(all(roles, "planet", in.getFirst("planet")));
        return there;
    }

    /** The role, free again once its task's time has passed. */
    private Map<String, String> awake(Map<String, String> role) {
        if (role != null && Long.parseLong(role.get("tasktime")) < now()) role.put("doing", "free");
        return role;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Headers in = exchange.getRequestHeaders();
        Headers out = exchange.getResponseHeaders();
        byte[] body = read(exchange.getRequestBody());
        String type = String.valueOf(in.getFirst("type"));
        Object answer = null;
        byte[] bytes = null;
        Map<String, String> json;
        Map<String, String> role = role(in.getFirst("rolename"));
        switch (type) {
            case "registerCheck": {
                String planet = in.getFirst("planet");
                checkedPlanets.put(in.getFirst("account"), planet);
                out.add("full", all(roles, "planet", planet).size() >= CHARACTERS.size() ? "yes" : "no");
                out.add("accountExist", find(accounts, "username", in.getFirst("account")) != null ? "yes" : "no");
                out.add("deviceIdExist", find(accounts, "deviceId", in.getFirst("deviceId")) != null ? "yes" : "no");
                break;
            }
            case "createAccount":
                json = json(body);
                if (json.get("planet") == null) json.put("planet", checkedPlanets.getOrDefault(json.get("username"), "planet1"));
                accounts.add(json);
                break;
            case "login": {
                json = json(body);
                Map<String, String> account = find(accounts, "username", json.get("username"), "password", json.get("password"));
                out.add("login", account != null ? "correct" : "incorrect");
                if (account != null) out.add("planet", account.get("planet"));
                break;
            }
            case "connecting":
            case "roleCheck": {
                Map<String, String> account = find(accounts, "username", in.getFirst("account"));
                if (account == null) break;
                answer = awake(find(roles, "account", account.get("username")));
                if (answer == null && type.equals("connecting")) answer = makeRole(account);
                out.add("planet", account.get("planet"));
                break;
            }
            case "enterRole":
                answer = awake(role);
                break;
            case "updateTime":
                if (role != null) role.put("realtime", "" + now());
                answer = role;
                break;
            case "updateState":
                role.put(in.getFirst("stateWhich"), in.getFirst("state"));
                break;
            case "setTime":
                role.put("tasktime", in.getFirst("tasktime"));
                break;
            case "updateItem": {
                List<Map<String, String>> owned = new ArrayList<>(all(items, "owner", in.getFirst("rolename")));
                for (String shop : SHOPS) owned.addAll(all(items, "owner", shop));
                answer = owned;
                break;
            }
            case "useItem":
                holding(in.getFirst("rolename"), in.getFirst("item")).put("number", in.getFirst("number"));
                break;
            case "exchange":
                holding(in.getFirst("buyer"), in.getFirst("item")).put("number", in.getFirst("bnumber"));
                holding(in.getFirst("seller"), in.getFirst("item")).put("number", in.getFirst("snumber"));
                break;
            case "updateFriend":
                answer = all(friends, "role", in.getFirst("rolename"));
                break;
            case "addFriend":
                for (Map<String, String> other : there(in)) {
                    String name = other.get("name");
                    if (!name.equals(role.get("name")) && find(friends, "role", role.get("name"), "friend", name) == null) {
                        friendRow(role.get("name"), name);
                        break;
                    }
                }
                break;
            case "sendMessage":
                json = json(body);
                friendRow(json.get("role"), json.get("friend")).put("friendmessage", json.get("friendmessage"));
                break;
            case "messageCheck": {
                Map<String, String> letter = find(friends, "role", in.getFirst("friend"), "friend", in.getFirst("rolename"));
                out.add("hasSend", letter != null && !letter.get("friendmessage").isEmpty() ? "true" : "false");
                break;
            }
            case "clearMessage":
                friendRow(in.getFirst("rolename"), in.getFirst("friend")).put("friendmessage", "");
                break;
            case "updateFriendship":
                friendRow(in.getFirst("rolename"), in.getFirst("friend")).put("friendship", in.getFirst("friendship"));
                break;
            case "updateBook":
                answer = books;
                break;
            case "writeBook":
                books.add(json(body));
                break;
            case "createLocation":
                locations.add(json(body));
                break;
            case "picture":
                pictures.put(in.getFirst("rolename"), body);
                break;
            case "loadLocation":
                answer = find(locations, "name", in.getFirst("name"));
                break;
            case "downloadpic": {
                Map<String, String> location = find(locations, "name", in.getFirst("name"));
                bytes = location == null ? null : pictures.get(location.get("author"));
                break;
            }
            case "hangout": {
                List<String> places = new ArrayList<>();
                for (Map<String, String> location : all(locations, "city", in.getFirst("city"))) places.add(location.get("name"));
                if (places.isEmpty()) places.addAll(SCENES.get(in.getFirst("city")));
                out.add("name", places.get(new Random().nextInt(places.size())));
                break;
            }
            case "showCitizen": {
                List<Map<String, String>> there = there(in);
                for (int i = 0; i < 8; i++) out.add("float" + (i + 1), i < there.size() ? there.get(i).get("name") : "none");
                break;
            }
            case "getWanted":
                bytes = ("killer".equals(in.getFirst("career")) ? "悬赏：城外有人出高价寻找一名可靠的杀手。"
                        : "告示：各城市正在招募作家、助理编辑、快递员与建筑师。").getBytes(StandardCharsets.UTF_8);
                break;
            case "getEdition":
                out.add("edition", EDITION);
                break;
            default:
                break;
        }
        if (answer != null) bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        if (bytes == null) bytes = new byte[0];
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private Map<String, String> json(byte[] body) {
        return gson.fromJson(new String(body, StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() {
        }.getType());
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
        return buffer.toByteArray();
    }
}
