/*
 * Talks to one game server for the Android client. Each public static method builds one POST to
 * the location address, names the operation in a "type" header and sends the call asynchronously
 * with OkHttp. Most inputs travel in headers; the body holds Gson JSON of a LitePal model, a file,
 * or the literal text "empty". Most requests read the current player from the first stored Role
 * and Account rows, so those rows must exist first, and login or createRole fills in the Account's
 * planet. Replies are ignored, written back into LitePal tables, or reported to the caller's
 * Handler as a message code, sometimes with a Bundle; the same code can come from different
 * methods (7 from createRole and search), so a Handler must know which call it started.
 */
package cynonia.anotherplanet.web;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.litepal.LitePal;

import cynonia.anotherplanet.litepal.Account;
import cynonia.anotherplanet.litepal.Battle;
import cynonia.anotherplanet.litepal.Book;
import cynonia.anotherplanet.litepal.Friend;
import cynonia.anotherplanet.litepal.Item;
import cynonia.anotherplanet.litepal.Location;
import cynonia.anotherplanet.litepal.Role;

/**
 * Holds no per-instance state. Its only shared values are the location field and the LitePal rows
 * that the methods read and rewrite. Callbacks run on OkHttp's worker threads, so the local
 * database writes in them happen off the main thread, and results reach the UI only through the
 * Handler passed in.
 */
public class Web {

    /**
     * The game server's address: the system property anotherplanet.server when it is set.
     */
    static private String location = System.getProperty("anotherplanet.server", "https://server.example/GameBase/Search");

    /**
     * @param username 账号输入
     * @param password 密码输入
     * @param deviceId 设备编码
     * @return 在本地保存账号并发送到服务器，实现账号的初始化，并且不返回任何数据
     */
    public static void createAccount(String username, String password, String deviceId) {
        // A new client is built here, as in every other method, so no connection pool or
        // dispatcher setting is shared between requests.
        OkHttpClient okhttp = new OkHttpClient();
        Account account = new Account();
        account.setUsername(username);
        account.setPassword(password);
        account.setDeviceId(deviceId);
        // The account is saved locally before the request goes out, so the local row exists
        // whatever the server answers. Later, login rewrites the first Account row instead of
        // inserting another one.
        account.save();
        // Gson turns the whole Account object into the JSON body, so the username, password and
        // deviceId set just above travel in the body rather than in headers.
        String s = new Gson().toJson(account);
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, s);
        Request request = new Request.Builder()
                .url(location)
                .addHeader("type", "createAccount")
                .post(body)
                .build();
        // Both callbacks are empty, so the caller gets no signal of success or failure and the
        // reply is never read.
        okhttp.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

            }
        });

    }

    /**
     * @param rolename 对方的角色名
     * @param message  信件内容
     * @return 向他人发送信件
     */
    public static void sendMessage(String rolename, String message) {
        OkHttpClient okhttp = new OkHttpClient();
        Gson gson = new Gson();
        // A Friend object is the envelope for the letter. role carries the recipient name passed
        // in, friend carries the sender (the first stored Role's name), and friendmessage carries
        // the text.
        Friend create = new Friend();
        create.setRole(rolename);
        create.setFriend(LitePal.findFirst(Role.class).getName());
        create.setFriendmessage(message);
        String s = gson.toJson(create);
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, s);
        // The planet header comes from the stored Account, which login and createRole fill from a
        // server reply, so one of them must have run before this call.
        Request request = new Request.Builder()
                .url(location)
                .addHeader("planet", LitePal.findFirst(Account.class).getPlanet())
                .addHeader("type", "sendMessage")
                .post(body)
                .build();
        // Nothing is stored locally, and nothing tells the caller whether the letter was accepted.
        okhttp.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

            }
        });
    }

    /**
     * @param time_add 游戏时间延禧
     * @return 对主人翁的游戏时间进行延禧
     */
    public static void setTime(String time_add) {
        OkHttpClient okhttp = new OkHttpClient();
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, "empty");
        // The tasktime header is an absolute value: the parsed time_add plus the role's stored
        // realtime, both read as long. For example, time_add "600" with realtime "1000" sends
        // "1600". A value that is not a whole number, or a missing realtime, makes Long.parseLong
        // throw before any call is enqueued.
        Request request = new Request.Builder()
                .url(location)
                .addHeader("planet", LitePal.findFirst(Account.class).getPlanet())
                .addHeader("type", "setTime")
                .addHeader("rolename", LitePal.findFirst(Role.class).getName())
                .addHeader("tasktime", "" + (Long.parseLong(time_add) + Long.parseLong(LitePal.findFirst(Role.class).getRealtime())))
                .post(body)
                .build();
        // The local Role is not changed here. Its stored times change only when updateTime next
        // copies the server's values back.
        okhttp.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
            }
        });
    }

    /**
     * @return 向服务器申请增加一个队友
     */
    public static void addFriend() {
        // The request goes out only while at most 8 Friend rows are stored: with 8 it is still
        // sent, with 9 or more the method returns silently. The count comes from the local table,
        // which updateFriend replaces from the server.
        if (LitePal.findAll(Friend.class).size() <= 8) {
            OkHttpClient okhttp = new OkHttpClient();
            MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, "empty");
            // No friend is named in the request; the only inputs are the role's name and its
            // stored location.
            Request request = new Request.Builder()
                    .url(location)
                    .addHeader("planet", LitePal.findFirst(Account.class).getPlanet())
                    .addHeader("type", "addFriend")
                    .addHeader("rolename", LitePal.findFirst(Role.class).getName())
                    .addHeader("location", LitePal.findFirst(Role.class).getLocation())
                    .post(body)
                    .build();
            okhttp.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                }
            });
        }
    }

    /**
     * @param which 属性名称
     * @param state -> 角色参数的增加
     * @return 服务器更新角色属性
     */
    public static void updateState(String which, String state) {
        // Each recognised attribute turns the delta in state into a new absolute value (stored
        // Role value plus delta) and then clamps it. An unrecognised which falls through with
        // state left as the raw delta. Both numbers must parse as int, or Integer.valueOf throws
        // before any request is built.
        switch (which) {
            // Example: stored physicalHealth "90" with state "20" gives 110, which is cut to
            // "100". Stored "-40" with state "-30" gives -70, which is raised to "-50".
            case "physicalHealth":
                state = "" + (Integer.valueOf(LitePal.findFirst(Role.class).getPhysicalHealth()) + Integer.valueOf(state));
                if (Integer.valueOf(state) > 100) {
                    state = "100";
                }
                // 健康值下限为 -50
                if (Integer.valueOf(state) < -50) {
                    state = "-50";
                }
                break;
            // Uses the same range as physicalHealth, -50 to 100, with the same two checks.
            case "mentalHealth":
                state = "" + (Integer.valueOf(LitePal.findFirst(Role.class).getMentalHealth()) + Integer.valueOf(state));
                if (Integer.valueOf(state) > 100) {
                    state = "100";
                }
                if (Integer.valueOf(state) < -50) {
                    state = "-50";
                }
                break;
            // Wealth has no bounds, so the sum is sent as computed, including negative totals.
            case "wealth":
                state = "" + (Integer.valueOf(LitePal.findFirst(Role.class).getWealth()) + Integer.valueOf(state));
                break;
            // Strength, knowledge, magic, active and connection all keep the range 0 to 100. For
            // example, stored "5" with state "-8" gives -3 and sends "0".
            case "strength":
                state = "" + (Integer.valueOf(LitePal.findFirst(Role.class).getStrength()) + Integer.valueOf(state));
                if (Integer.valueOf(state) > 100) {
                    state = "100";
                }
                if (Integer.valueOf(state) < 0) {
                    state = "0";
                }
                break;
            case "knowledge":
                state = "" + (Integer.valueOf(LitePal.findFirst(Role.class).getKnowledge()) + Integer.valueOf(state));
                if (Integer.valueOf(state) > 100) {
                    state = "100";
                }
                if (Integer.valueOf(state) < 0) {
                    state = "0";
                }
                break;
            case "magic":
                state = "" + (Integer.valueOf(LitePal.findFirst(Role.class).getMagic()) + Integer.valueOf(state));
                if (Integer.valueOf(state) > 100) {
                    state = "100";
                }
                if (Integer.valueOf(state) < 0) {
                    state = "0";
                }
                break;
            case "active":
                state = "" + (Integer.valueOf(LitePal.findFirst(Role.class).getActive()) + Integer.valueOf(state));
                if (Integer.valueOf(state) > 100) {
                    state = "100";
                }
                if (Integer.valueOf(state) < 0) {
                    state = "0";
                }
                break;

            case "connection":
                state = "" + (Integer.valueOf(LitePal.findFirst(Role.class).getConnection()) + Integer.valueOf(state));
                if (Integer.valueOf(state) > 100) {
                    state = "100";
                }
                if (Integer.valueOf(state) < 0) {
                    state = "0";
                }
                break;

        }
        // The local Role is not updated with the new value. Two calls made before updateTime syncs
        // therefore start from the same stored base: two deltas of 10 on a stored 50 both send
        // "60".
        OkHttpClient okhttp = new OkHttpClient();
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, "empty");
        // The attribute name goes in stateWhich and the clamped total goes in state, so the
        // request carries the final value rather than the change.
        Request request = new Request.Builder()
                .url(location)
                .addHeader("planet", LitePal.findFirst(Account.class).getPlanet())
                .addHeader("type", "updateState")
                .addHeader("stateWhich", which)
                .addHeader("rolename", LitePal.findFirst(Role.class).getName())
                .addHeader("state", state)
                .post(body)
                .build();
        okhttp.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
            }
        });
    }


    /**
     * @param friend
     * @return 对主人翁的信息进行删除
     */
    public static void clearMessage(String friend) {
        //对发送信息的内容进行删除
        OkHttpClient okhttp = new OkHttpClient();
        // The only things identifying which messages to clear are the role's name and the friend
        // header; the body carries no data.
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, "empty");
        Request request = new Request.Builder()
                .url(location)
                .addHeader("planet", LitePal.findFirst(Account.class).getPlanet())
                .addHeader("type", "clearMessage")
                .addHeader("rolename", LitePal.findFirst(Role.class).getName())
                .addHeader("friend", friend)
                .post(body)
                .build();
        // Nothing is removed locally. Stored Friend rows, including their friendmessage, change
        // only when updateFriend reloads them.
        okhttp.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

            }
        });

    }


    /**
     * @param friend
     * @param friendship_add
     * @return 对朋友的友谊值进行更新
     */

    public static void updateFriendShip(String friend, String friendship_add) {
        //friendship_add 增加量
        String friendship_new = "" + (Integer.valueOf(LitePal.where("friend=?", friend).findFirst(Friend.class).getFriendship())
                + Integer.valueOf(friendship_add));
        // The new friendship is the stored value of the Friend row whose friend column matches,
        // plus the change, held to 0..100. For example, stored "95" with "10" gives 105 and sends
        // "100". That Friend row must already be stored, as updateFriend fills the table from the
        // server.
        if (Integer.valueOf(friendship_new) > 100) {
            friendship_new = "100";
        }
        if (Integer.valueOf(friendship_new) < 0) {
            friendship_new = "0";
        }

        OkHttpClient okhttp = new OkHttpClient();
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, "empty");
        // The clamped total is sent, not the change. The local Friend row keeps its old friendship
        // until updateFriend reloads the table.
        Request request = new Request.Builder()
                .url(location)
                .addHeader("planet", LitePal.findFirst(Account.class).getPlanet())
                .addHeader("type", "updateFriendship")
                .addHeader("friend", friend)
                .addHeader("friendship", friendship_new)
                .addHeader("rolename", LitePal.findFirst(Role.class).getName())
                .post(body)
                .build();
        okhttp.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

            }
        });

    }


    /**
     * @param musicFile 传送音乐文件
     * @return 向服务器上传音乐文件
     */
    public static void uploadmusic(File musicFile) {
        // The file's bytes are streamed as the raw request body when the call runs, so the file
        // must still exist at that point. A read error lands in onFailure, which is empty. Only
        // rolename and the type "audio" describe the upload.
        OkHttpClient okhttp = new OkHttpClient.Builder().build();
        MediaType MEDIA_TYPE_OCTET_STREAM = MediaType.parse("application/octet-stream");
        RequestBody body = RequestBody.create(MEDIA_TYPE_OCTET_STREAM, musicFile);
        Request request = new Request.Builder()
                .url(location)
                .addHeader("rolename", LitePal.findFirst(Role.class).getName())
                .addHeader("type", "audio")
                .post(body)
                .build();
        okhttp.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

            }
        });

    }

    /**
     * @param pictureFile 传送图片文件
     * @return 向服务器上传静态图片文件
     */
    public static void uploadpicture(File pictureFile) {
        // Same flow as uploadmusic but with type "picture". The request names only the uploading
        // role, not the picture.
        OkHttpClient okhttp = new OkHttpClient.Builder().build();
        MediaType MEDIA_TYPE_OCTET_STREAM = MediaType.parse("application/octet-stream");
        RequestBody body = RequestBody.create(MEDIA_TYPE_OCTET_STREAM, pictureFile);
        Request request = new Request.Builder()
                .url(location)
                .addHeader("rolename", LitePal.findFirst(Role.class).getName())
                .addHeader("type", "picture")
                .post(body)
                .build();
        okhttp.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

            }
        });

    }
    /**
     * @return 将本地地点信息上传到服务器完成创建
     */
    public static void createLocation() {
        OkHttpClient okhttp = new OkHttpClient.Builder().build();
        // The body is Gson's JSON text of the first stored Location row, sent under the
        // octet-stream type. With no Location stored, Gson produces the text "null". No planet or
        // role header is added.
        String json = new Gson().toJson(LitePal.findFirst(Location.class));
        MediaType MEDIA_TYPE_OCTET_STREAM = MediaType.parse("application/octet-stream");
        RequestBody body = RequestBody.create(MEDIA_TYPE_OCTET_STREAM, json);

        Request request = new Request.Builder()
                .url(location)
                .addHeader("type", "createLocation")
                .post(body)
                .build();
        okhttp.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

            }
        });

    }
    /**
     * @return 对文章文本信息的上传
     */
    public static void writeBook() {
        OkHttpClient okhttp = new OkHttpClient();
        // The book sent is the last row LitePal returns among those whose author equals the
        // current role's name, so the Book to publish must be saved locally first. With no such
        // row, the body becomes the JSON text "null".
        Book create = LitePal.where("author=?", LitePal.findFirst(Role.class).getName()).findLast(Book.class);
        Gson gson = new Gson();
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        String s = gson.toJson(create);
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, s);
        Request request = new Request.Builder()
                .url(location)
                .addHeader("type", "writeBook")
                .post(body)
                .build();
        okhttp.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

            }
        });

    }
    /**
     * @param item_use 使用的物品名称
     * @param quantity_diff 物品增加量
     * @return 向服务器请求使用某个物品+
     */
    public static void useItem(String item_use, String quantity_diff) {
        OkHttpClient okhttp = new OkHttpClient();
        // A role that has never owned the item has no row of it yet, and so holds 0.
        Item used = LitePal.where("name=? and owner=?", item_use, LitePal.findFirst(Role.class).getName()).findFirst(Item.class);
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, "empty");
        // The number header is the new total (stored count plus quantity_diff) and is not bounded.
        // Holding "3" and using "-1" sends "2"; holding none and using "-1" sends "-1". The stored
        // Item row is not changed here; updateItem reloads items from the server.
        Request request = new Request.Builder()
                .url(location)
                .addHeader("planet", LitePal.findFirst(Account.class).getPlanet())
                .addHeader("type", "useItem")
                .addHeader("number", "" + ((used == null ? 0 : Integer.valueOf(used.getNumber())) + Integer.valueOf(quantity_diff)))
                .addHeader("rolename", LitePal.findFirst(Role.class).getName())
                .addHeader("item", item_use)
                .post(body)
                .build();
        okhttp.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

            }
        });

    }

    /**
     *
     * @param item_exchange
     * @param rolename_add
     * @param rolename_diff
     * @return 交易过程
     */
    public static void exchange(String item_exchange, String rolename_add, String rolename_diff) {
        OkHttpClient okhttp = new OkHttpClient();
        // A buyer that has never owned the item has no row of it yet, and so holds 0.
        Item bought = LitePal.where("name=? and owner=?", item_exchange, rolename_add).findFirst(Item.class);
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, "empty");
        // One unit moves per call: the buyer's count rises by one (from 0 when it has no row) and
        // the seller's falls by one. A buyer with none and a seller with "5" sends bnumber "1" and
        // snumber "4". The seller must hold a stored row of the item, because its count is read
        // without a fallback.
        Request request = new Request.Builder()
                .url(location)
                .addHeader("planet", LitePal.findFirst(Account.class).getPlanet())
                .addHeader("type", "exchange")
                .addHeader("seller", rolename_diff)
                .addHeader("bnumber", "" + ((bought == null ? 0 : Integer.valueOf(bought.getNumber())) + 1))
                .addHeader("snumber", "" + (Integer.valueOf(LitePal.where("name=? and owner=?", item_exchange, rolename_diff).findFirst(Item.class).getNumber())
                        - 1))
                .addHeader("buyer", rolename_add)
                .addHeader("item", item_exchange)
                .post(body)
                .build();
        okhttp.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

            }
        });

    }
    /**
     *
     * @return 向服务器发送结束战斗请求
     */
    public static void endBattle(){
        // This overload posts type endBattle and ignores the reply. endBattle(Handler) below posts
        // type battle and reports an end code instead, so the two are not interchangeable.
        OkHttpClient okhttp = new OkHttpClient();
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, "empty");
        Request request = new Request.Builder()
                .url(location)
                .addHeader("type", "endBattle")
                .addHeader("rolename", LitePal.findFirst(Role.class).getName())
                .post(body)
                .build();
        okhttp.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

            }
        });
    }
    /**
     *
     * @return 向服务器发送删除战斗请求
     */
    public static void deleteBattle(){
        // Like endBattle(), this names only the current role and reports nothing back to the
        // caller.
        OkHttpClient okhttp = new OkHttpClient();
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, "empty");
        Request request = new Request.Builder()
                .url(location)
                .addHeader("type", "deleteBattle")
                .addHeader("rolename", LitePal.findFirst(Role.class).getName())
                .post(body)
                .build();
        okhttp.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

            }
        });


    }

    // 登录部分

    /**
     * @return 向服务器申请连接账号对应的角色
     * @param account 连接账号的编号
     * @param handler 传回的连接状态
     */
    public static void createRole(String account,Handler handler) {
        // The account string goes in a header under type connecting; the body carries no data.
        OkHttpClient okhttp = new OkHttpClient();
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, "empty");
        Request request = new Request.Builder()
                .url(location)
                .addHeader("type", "connecting")
                .addHeader("account", account)
                .post(body)
                .build();
        okhttp.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 999 is sent on a network failure here and by most other methods that take a
                // Handler. getWanted, getEdition and updateBullet send nothing in that case.
                handler.sendMessage(Message.obtain(handler, 999));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so the whole reply is taken as a string and then
                // parsed as a single Role.
                String content = response.body().string();
                Gson gson = new Gson();
                if (content != null) {
                    Role role = gson.fromJson(content, Role.class);

                    // With no stored role, the parsed Role is saved whole. Otherwise only name,
                    // location and career are copied onto the stored one and written with
                    // updateAll, which without conditions updates every Role row. Other stored
                    // attributes stay as they are until updateTime syncs them.
                    Role save = LitePal.findFirst(Role.class);
                    if (save == null) {
                        role.save();
                    } else {
                        save.setName(role.getName());
                        save.setLocation(role.getLocation());
                        save.setCareer(role.getCareer());
                        save.updateAll();
                    }
                    // The planet comes from the reply's planet header and is kept in the Account
                    // row, which later requests send back in their own planet header. An Account
                    // row must already exist at this point.
                    Account account = LitePal.findFirst(Account.class);
                    account.setPlanet(response.header("planet"));
                    account.updateAll();
                    // Code 7 is posted only after both local writes, so a Handler reacting to it
                    // can read the new Role and planet.
                    handler.sendMessage(Message.obtain(handler, 7));
                }
            }
        });
    }



    /**
     * @param username 账号输入
     * @param password 密码输入
     * @param handler  handler回传信息
     * @return 进行账号的认证，与Account初始化
     */
    public static void login(String username, String password, Handler handler) {
        OkHttpClient okhttp = new OkHttpClient();
        // Keeps a single Account row: the first time it is inserted, and afterwards the first row
        // receives the new username and password.
        if (LitePal.findFirst(Account.class) == null) {
            Account account = new Account();
            account.setUsername(username);
            account.setPassword(password);
            account.save();
        } else {
            Account account = LitePal.findFirst(Account.class);
            account.setUsername(username);
            account.setPassword(password);
            account.updateAll();
        }
        // The stored row is serialized, not the arguments, so the body also carries whatever other
        // fields that row already holds.
        String s = new Gson().toJson(LitePal.findFirst(Account.class));
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, s);
        Request request = new Request.Builder()
                .url(location)
                .addHeader("type", "login")
                .post(body)
                .build();
        okhttp.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendMessage(Message.obtain(handler, 999));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only the exact header value correct counts as success; it stores the reply's
                // planet and posts 5, and any other value posts 6. The header is read before
                // anything else, so the server must send it.
                if (response.header("login").equals("correct")) {
                    Account account = LitePal.findFirst(Account.class);
                    account.setPlanet(response.header("planet"));
                    account.updateAll();
                    handler.sendMessage(Message.obtain(handler, 5));
                }else {
                    handler.sendMessage(Message.obtain(handler, 6));
                }
            }
        });
    }



    /**
     * @param username 账号输入
     * @param deviceId 设备编码
     * @param planet   星球
     * @param handler  handler回传信息
     * @return 注册判断是否账号或设备编码已经存在
     * return状态:
     * 1.accountExist=yes 账号重复
     * 2.deviceIdExist=yes 设备编码重复
     * 3.通过验证
     * 4.full=yes 容器满了
     */
    public static void registerCheck(String username, String deviceId, String planet, Handler handler) {
        OkHttpClient okhttp = new OkHttpClient();
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, "empty");
        Request request = new Request.Builder()
                .url(location)
                .addHeader("type", "registerCheck")
                .addHeader("account", username)
                .addHeader("deviceId", deviceId)
                .addHeader("planet", planet)
                .post(body)
                .build();
        okhttp.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendMessage(Message.obtain(handler, 999));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Headers are checked in this order and the first yes wins, so a reply with
                // full=yes and accountExist=yes posts 4. A later header is read only when the
                // earlier ones are not yes, and a reply with none of them set to yes posts 3.
                if (response.header("full").equals("yes")) {
                    handler.sendMessage(Message.obtain(handler, 4));//容器满了
                } else if (response.header("accountExist").equals("yes")) {
                    handler.sendMessage(Message.obtain(handler, 1));//账号已存在
                } else if (response.header("deviceIdExist").equals("yes")) {
                    handler.sendMessage(Message.obtain(handler, 2));//设备码已存在
                } else {
                    handler.sendMessage(Message.obtain(handler, 3));//注册成功
                }

            }
        });
    }

// 登录部分


    // 信息接收部分

    /**
     * @param role    账号
     * @param handler 向服务器查询角色信息并保存到本地
     */
    public static void roleCheck(String role, Handler handler) {
        // Looks the role up by the account header under type roleCheck, and posts 1 once the
        // stored Role is written.
        OkHttpClient okhttp = new OkHttpClient();
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, "empty");
        Request request = new Request.Builder()
                .url(location)
                .addHeader("type", "roleCheck")
                .addHeader("account", role)
                .post(body)
                .build();
        okhttp.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendMessage(Message.obtain(handler, 999));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String content = response.body().string();
                Gson gson = new Gson();
                Role role = gson.fromJson(content, Role.class);

                // Inserts the parsed Role when none is stored. Otherwise it copies name, doing and
                // location onto every Role row through updateAll; this is a different set of
                // fields from createRole and enterRole.
                Role save = LitePal.findFirst(Role.class);
                if (save == null) {
                    role.save();
                } else {
                    save.setName(role.getName());
                    save.setDoing(role.getDoing());
                    save.setLocation(role.getLocation());
                    save.updateAll();
                }
                handler.sendMessage(Message.obtain(handler, 1));

            }
        });
    }

    /**
     * @return 从服务器加载当前角色的名字、地点与职业
     */
    public static void enterRole(Handler handler) {
        // The stored role's own name is the lookup key, so a Role row must already exist, for
        // example from createRole or roleCheck.
        String account = LitePal.findFirst(Role.class).getName();
        OkHttpClient okhttp = new OkHttpClient();
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, "empty");
        Request request = new Request.Builder()
                .url(location)
                .addHeader("type", "enterRole")
                .addHeader("rolename", account)
                .addHeader("planet", LitePal.findFirst(Account.class).getPlanet())
                .post(body)
                .build();
        okhttp.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendMessage(Message.obtain(handler, 999));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String content = response.body().string();
                Gson gson = new Gson();
                Role role = gson.fromJson(content, Role.class);
                // There is no insert path here: the stored Role gets the reply's name, location
                // and career, and then code 2 is posted.
                Role save = LitePal.findFirst(Role.class);
                save.setName(role.getName());
                save.setLocation(role.getLocation());
                save.setCareer(role.getCareer());
                save.updateAll();
                handler.sendMessage(Message.obtain(handler, 2));

            }
        });
    }


    /**
     * @param handler
     * @param city    按城市从服务器加载角色名
     * @return
     */
    public static void hangout(Handler handler, String city) {
        OkHttpClient okhttp = new OkHttpClient();
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, "empty");
        Request request = new Request.Builder()
                .url(location)
                .addHeader("type", "hangout")
                .addHeader("city", city)
                .post(body)
                .build();
        okhttp.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendMessage(Message.obtain(handler, 999));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {


                // The result comes only from the reply's name header, passed on under the key name
                // with code 12. The body is not read, and a missing header arrives in the Bundle
                // as null.
                Message msg = handler.obtainMessage();
                msg.what = 12;
                Bundle bundle1 = new Bundle();
                bundle1.putString("name", response.header("name"));
                msg.setData(bundle1);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * @param handler
     * @param name    从服务器加载地点信息
     * @return
     */
    public static void loadLocation(Handler handler, String name) {
        // The name header selects the place to load; nothing from the reply is stored locally.
        OkHttpClient okhttp = new OkHttpClient();
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, "empty");
        Request request = new Request.Builder()
                .url(location)
                .addHeader("type", "loadLocation")
                .addHeader("name", name)
                .post(body)
                .build();
        okhttp.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendMessage(Message.obtain(handler, 999));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String content = response.body().string();
                Gson gson = new Gson();
                // Inside this callback, the local variable location hides the static server
                // address of the same name.
                Location location = gson.fromJson(content, Location.class);
                // The parsed Location's city, action and name go to the Handler under code 13,
                // each under a key of the same name.
                Message msg = handler.obtainMessage();
                msg.what = 13;
                Bundle bundle1 = new Bundle();
                bundle1.putString("city", location.getCity());
                bundle1.putString("action", location.getAction());
                bundle1.putString("name", location.getName());
                msg.setData(bundle1);
                handler.sendMessage(msg);
            }
        });
    }


    /**
     * @param name 要发送信件名字
     * @return 查看指定人物是否有信函存在
     */
    public static void messageCheck(String name, Handler handler) {
        OkHttpClient okhttp = new OkHttpClient();
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, "empty");
        Request request = new Request.Builder()
                .url(location)
                .addHeader("type", "messageCheck")
                .addHeader("planet", LitePal.findFirst(Account.class).getPlanet())
                .addHeader("friend", name)
                .addHeader("rolename", LitePal.findFirst(Role.class).getName())
                .post(body)
                .build();
        okhttp.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendMessage(Message.obtain(handler, 999));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A hasSend value of true posts 3. Any other value posts 4 with the friend's name
                // in the Bundle, so the Handler knows which friend the check was for without
                // keeping its own state.
                if (response.header("hasSend").equals("true")) {
                    handler.sendMessage(Message.obtain(handler, 3));
                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = 4;
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("friend", name);
                    msg.setData(bundle1);
                    handler.sendMessage(msg);
                }

            }
        });

    }


    /**
     * @param handler 从服务器同步角色的全部属性
     */
    public static void updateTime(Handler handler) {
        // Its reply overwrites nearly every stored Role attribute; methods such as updateState and
        // setTime only send values and never save them locally.
        OkHttpClient okhttp = new OkHttpClient();
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, "empty");
        Request request = new Request.Builder()
                .url(location)
                .addHeader("type", "updateTime")
                .addHeader("rolename", LitePal.findFirst(Role.class).getName())
                .addHeader("planet", LitePal.findFirst(Account.class).getPlanet())
                .post(body)
                .build();
        okhttp.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendMessage(Message.obtain(handler, 999));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String content = response.body().string();
                Gson gson = new Gson();
                Role role = gson.fromJson(content, Role.class);

                // A Role row must already be stored. Each listed field is copied from the reply
                // onto it and written with updateAll, and only then is code 1 posted.
                Role save = LitePal.findFirst(Role.class);
                save.setName(role.getName());
                save.setConnector(role.getConnector());
                save.setLocation(role.getLocation());
                save.setTasktime(role.getTasktime());
                save.setRealtime(role.getRealtime());
                save.setDoing(role.getDoing());
                save.setAge(role.getAge());
                save.setHeight(role.getHeight());
                save.setMentalHealth(role.getMentalHealth());
                save.setPhysicalHealth(role.getPhysicalHealth());
                save.setWealth(role.getWealth());
                save.setRelationship(role.getRelationship());
                save.setMagic(role.getMagic());
                save.setKnowledge(role.getKnowledge());
                save.setActive(role.getActive());
                save.setStrength(role.getStrength());
                save.setOtherMessage(role.getOtherMessage());
                save.setSystemMessage(role.getSystemMessage());
                save.setAssign1(role.getAssign1());
                save.setAssign2(role.getAssign2());
                save.setAssign3(role.getAssign3());
                save.setAssignstate1(role.getAssignstate1());
                save.setAssignstate2(role.getAssignstate2());
                save.setAssignstate3(role.getAssignstate3());
                save.setConnection(role.getConnection());
                save.setCareer(role.getCareer());
                save.updateAll();
                handler.sendMessage(Message.obtain(handler, 1));

            }
        });
    }

    //更新他人的属性
    public static void updateFriend() {
        OkHttpClient okhttp = new OkHttpClient();
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, "empty");
        Request request = new Request.Builder()
                .url(location)
                .addHeader("type", "updateFriend")
                .addHeader("rolename", LitePal.findFirst(Role.class).getName())
                .addHeader("planet", LitePal.findFirst(Account.class).getPlanet())
                .post(body)
                .build();
        // No Handler is taken, so callers cannot tell when the table has been reloaded. addFriend
        // and updateFriendShip read this table afterwards.
        okhttp.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String content = response.body().string();
                Gson gson = new Gson();
                // A TypeToken keeps the element type; with a plain List class, Gson would build
                // generic maps instead of Friend objects.
                List<Friend> friend_list = gson.fromJson(content, new TypeToken<List<Friend>>() {
                }.getType());
                // An empty answer keeps the stored friends, as an unreadable one does by throwing.
                if (friend_list == null) return;
                // The stored friends are replaced wholesale: every Friend row is deleted, then
                // copies from the reply are saved, so the table mirrors the server's list. An
                // empty list leaves the table empty.
                LitePal.deleteAll(Friend.class);
                List<Friend> savefriend_list = new ArrayList<>();
                for (int i = 0; i < friend_list.size(); i++) {
                    // Fresh objects carrying only these five fields are saved, so any other value
                    // in the reply is not stored and LitePal gives each row a new id.
                    Friend old_friend = new Friend();
                    old_friend.setRole(friend_list.get(i).getRole());
                    old_friend.setFriend(friend_list.get(i).getFriend());
                    old_friend.setFriendship(friend_list.get(i).getFriendship());
                    old_friend.setFriendmessage(friend_list.get(i).getFriendmessage());
                    old_friend.setRelationship(friend_list.get(i).getRelationship());
                    savefriend_list.add(old_friend);
                }
                // The rows are written in one call after the loop, so between deleteAll and this
                // line the table holds no friends at all.
                LitePal.saveAll(savefriend_list);


            }
        });
    }

    //更新他人的物品状态
    public static void updateItem() {
        OkHttpClient okhttp = new OkHttpClient();
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, "empty");
        Request request = new Request.Builder()
                .url(location)
                .addHeader("type", "updateItem")
                .addHeader("rolename", LitePal.findFirst(Role.class).getName())
                .addHeader("planet", LitePal.findFirst(Account.class).getPlanet())
                .post(body)
                .build();
        okhttp.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String content = response.body().string();
                Gson gson = new Gson();
                // As in updateFriend, the TypeToken lets Gson build Item objects rather than maps.
                List<Item> item_list = gson.fromJson(content, new TypeToken<List<Item>>() {
                }.getType());
                // An empty answer keeps the stored items, as an unreadable one does by throwing.
                if (item_list == null) return;
                // Same replacement as updateFriend: all Item rows are removed, then copies from
                // the reply are saved, so useItem and exchange later compute from the server's
                // counts.
                LitePal.deleteAll(Item.class);
                List<Item> saveitem_list = new ArrayList<>();
                for (int i = 0; i < item_list.size(); i++) {
                    // Name, description, owner, price and number are the only fields carried over
                    // into the new rows.
                    Item old_item = new Item();
                    old_item.setName(item_list.get(i).getName());
                    old_item.setDescription(item_list.get(i).getDescription());
                    old_item.setOwner(item_list.get(i).getOwner());
                    old_item.setPrice(item_list.get(i).getPrice());
                    old_item.setNumber(item_list.get(i).getNumber());
                    saveitem_list.add(old_item);
                }
                LitePal.saveAll(saveitem_list);
            }
        });
    }

    /**
     * @param handler 显示市民状态
     */

    public static void showCitizen(Handler handler) {
        OkHttpClient okhttp = new OkHttpClient();
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, "empty");
        Request request = new Request.Builder()
                .url(location)
                .addHeader("type", "showCitizen")
                .addHeader("location", LitePal.findFirst(Role.class).getLocation())
                .addHeader("planet", LitePal.findFirst(Account.class).getPlanet())
                .post(body)
                .build();
        okhttp.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendMessage(Message.obtain(handler, 999));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The eight headers float1 to float8 are copied unchanged as strings under the
                // same keys with code 5. The place sent is the stored role's location, and a
                // missing header becomes a null entry.
                Message msg = handler.obtainMessage();
                msg.what = 5;
                Bundle bundle1 = new Bundle();
                bundle1.putString("float1", response.header("float1"));
                bundle1.putString("float2", response.header("float2"));
                bundle1.putString("float3", response.header("float3"));
                bundle1.putString("float4", response.header("float4"));
                bundle1.putString("float5", response.header("float5"));
                bundle1.putString("float6", response.header("float6"));
                bundle1.putString("float7", response.header("float7"));
                bundle1.putString("float8", response.header("float8"));
                msg.setData(bundle1);
                handler.sendMessage(msg);
            }
        });
    }


    /**
     * @param handler 从服务器更新书籍列表
     */
    public static void updateBook(Handler handler) {
        OkHttpClient okhttp = new OkHttpClient();
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, "empty");
        Request request = new Request.Builder()
                .url(location)
                .addHeader("type", "updateBook")
                .post(body)
                .build();
        okhttp.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendMessage(Message.obtain(handler, 999));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String content = response.body().string();
                Gson gson = new Gson();
                // The TypeToken makes Gson build Book objects for the list.
                List<Book> book_list = gson.fromJson(content, new TypeToken<List<Book>>() {
                }.getType());
                // An empty answer keeps the stored books, as an unreadable one does by throwing.
                if (book_list == null) return;
                // Unlike the two reloads above, this one ends with code 2, posted after saveAll.
                // An empty list still clears the table and posts 2, while a null reply returns
                // with no message.
                LitePal.deleteAll(Book.class);
                List<Book> savebook_list = new ArrayList<>();
                for (int i = 0; i < book_list.size(); i++) {
                    // Only title, content, author and series are copied into the new rows.
                    Book old_book = new Book();
                    old_book.setTitle(book_list.get(i).getTitle());
                    old_book.setContent(book_list.get(i).getContent());
                    old_book.setAuthor(book_list.get(i).getAuthor());
                    old_book.setSeries(book_list.get(i).getSeries());
                    savebook_list.add(old_book);
                }
                LitePal.saveAll(savebook_list);
                handler.sendMessage(Message.obtain(handler, 2));
            }
        });
    }

    /**
     * @param context 载入要播放的音乐
     * @return 对音乐文件下载
     */
    public static void downloadmusic(Context context, Handler handler) {
        OkHttpClient okhttp = new OkHttpClient();
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, "empty");
        Request request = new Request.Builder()
                .url(location)
                .addHeader("type", "downloadmusic")
                .post(body)
                .build();
        okhttp.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendMessage(Message.obtain(handler, 999));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                // 储存下载内容的文件
                File file = new File(context.getFilesDir() + "/music");
                // The old file is removed before the body is read, so a reply that fails before
                // writing leaves no music file behind. Every download writes the same fixed path,
                // so only the latest track is kept.
                if (file.exists()) {
                    file.delete();
                }
                try {
                    is = response.body().byteStream();
                    fos = new FileOutputStream(file);
                    // Copies the stream in 2048-byte chunks; read returns -1 at the end of the
                    // body, and len bytes of each chunk are written.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    // Code 6 is posted after flush but before the streams are closed in finally.
                    handler.sendMessage(Message.obtain(handler, 6));
                } catch (NullPointerException e) {
                    handler.sendMessage(Message.obtain(handler, 999));
                } finally {
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * @param context 载入要播放的图片
     * @param name    图片名称
     * @return 对图片的下载
     */
    public static void downloadpic(Context context, Handler handler, String name) {
        // The name header picks the picture, but the file is always saved as pic in the app's
        // files directory, so each download replaces the previous one.
        OkHttpClient okhttp = new OkHttpClient();
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, "empty");
        Request request = new Request.Builder()
                .url(location)
                .addHeader("type", "downloadpic")
                .addHeader("name", name)
                .post(body)
                .build();
        okhttp.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendMessage(Message.obtain(handler, 999));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                // 储存下载内容的文件
                File file = new File(context.getFilesDir() + "/pic");
                if (file.exists()) {
                    file.delete();
                }
                try {
                    is = response.body().byteStream();
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    // Code 14 marks a finished picture, posted after flush; failures are handled
                    // as in downloadmusic.
                    handler.sendMessage(Message.obtain(handler, 14));
                } catch (NullPointerException e) {
                    handler.sendMessage(Message.obtain(handler, 999));
                } finally {
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    // 战斗部分


    public static void search(Handler handler) {
        // Sends the current role's name under type search. The reply is read from headers only.
        OkHttpClient okhttp = new OkHttpClient();
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, "empty");
        Request request = new Request.Builder()
                .url(location)
                .addHeader("type", "search")
                .addHeader("rolename", LitePal.findFirst(Role.class).getName())
                .post(body)
                .build();
        okhttp.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendMessage(Message.obtain(handler, 999));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only a search header of wait posts 7; any other value posts nothing.
                if (response.header("search").equals("wait")) {
                    handler.sendMessage(Message.obtain(handler, 7));
                }
            }
        });
    }


    public static void endSearch(Handler handler) {
        OkHttpClient okhttp = new OkHttpClient();
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, "empty");
        Request request = new Request.Builder()
                .url(location)
                .addHeader("type", "endSearch")
                .addHeader("rolename", LitePal.findFirst(Role.class).getName())
                .post(body)
                .build();
        okhttp.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendMessage(Message.obtain(handler, 999));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only end in the endSearch header posts 8; other values post nothing.
                if (response.header("endSearch").equals("end")) {
                    handler.sendMessage(Message.obtain(handler, 8));
                }
            }
        });
    }


    public static void beginBattle(Handler handler) {
        OkHttpClient okhttp = new OkHttpClient();
        // Raises this client's limit on concurrent calls to one host above OkHttp's default of 5.
        // The client is built for this single call.
        okhttp.dispatcher().setMaxRequestsPerHost(100);
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, "empty");
        Request request = new Request.Builder()
                .url(location)
                .addHeader("type", "battle")
                .addHeader("rolename", LitePal.findFirst(Role.class).getName())
                .post(body)
                .build();
        okhttp.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendMessage(Message.obtain(handler, 999));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // begin posts 9; not, and any other value, post nothing.
                switch (response.header("battle")) {
                    case "begin":
                        handler.sendMessage(Message.obtain(handler, 9));
                        break;
                    case "not":
                        break;
                }
            }
        });
    }


    public static void endBattle(Handler handler) {
        OkHttpClient okhttp = new OkHttpClient();
        okhttp.dispatcher().setMaxRequestsPerHost(100);
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, "empty");
        Request request = new Request.Builder()
                .url(location)
                .addHeader("type", "battle")
                .addHeader("rolename", LitePal.findFirst(Role.class).getName())
                .post(body)
                .build();
        okhttp.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendMessage(Message.obtain(handler, 999));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Sends the same type battle as beginBattle. Only end posts 11, so the caller
                // chooses which answer it is waiting for by choosing the method.
                switch (response.header("battle")) {
                    case "end":
                        handler.sendMessage(Message.obtain(handler, 11));
                        break;
                    case "not":
                        break;
                }
            }
        });
    }

    /**
     * status needs at least 16 entries and shotOrder at least 6, or indexing throws before any
     * request. status[0] and status[1] become roleX and roleY, [2] to [8] become bullets 1a to 7a,
     * and [9] to [15] become bullets 1b to 7b. Each number is stored as its Java string form, for
     * example 1.5f as "1.5".
     */
    public static void updateBullet(float[] status, int[] shotOrder, Handler handler) {
        Gson gson = new Gson();
        Battle battle = new Battle();
        battle.setRoleX("" + status[0]);
        battle.setRoleY("" + status[1]);
        battle.setBullet1a("" + status[2]);
        battle.setBullet2a("" + status[3]);
        battle.setBullet3a("" + status[4]);
        battle.setBullet4a("" + status[5]);
        battle.setBullet5a("" + status[6]);
        battle.setBullet6a("" + status[7]);
        battle.setBullet7a("" + status[8]);
        battle.setBullet1b("" + status[9]);
        battle.setBullet2b("" + status[10]);
        battle.setBullet3b("" + status[11]);
        battle.setBullet4b("" + status[12]);
        battle.setBullet5b("" + status[13]);
        battle.setBullet6b("" + status[14]);
        battle.setBullet7b("" + status[15]);
        battle.setShot0("" + shotOrder[0]);
        battle.setShot1("" + shotOrder[1]);
        battle.setShot2("" + shotOrder[2]);
        battle.setShot3("" + shotOrder[3]);
        battle.setShot4("" + shotOrder[4]);
        battle.setShot5("" + shotOrder[5]);
        OkHttpClient okhttp = new OkHttpClient();
        // Raises the per-host limit as in the battle calls, here to 200.
        okhttp.dispatcher().setMaxRequestsPerHost(200);
        String content = gson.toJson(battle);
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, content);
        Request request = new Request.Builder()
                .url(location)
                .addHeader("type", "updateBullet")
                .addHeader("rolename", LitePal.findFirst(Role.class).getName())
                .post(body)
                .build();
        // A failed call sends nothing to the Handler, unlike the other battle calls.
        okhttp.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Gson gson = new Gson();
                // The reply is read as a Battle of the same shape and unpacked in the same index
                // order used for sending, so the arrays in the Bundle under shotOrder and status
                // are laid out like the ones passed in. A field that is not a number makes
                // Integer.valueOf or Float.valueOf throw, and nothing is posted.
                Battle battle = gson.fromJson(response.body().string(), Battle.class);
                Bundle bundle = new Bundle();
                int[] shotOrder = {
                        Integer.valueOf(battle.getShot0()),
                        Integer.valueOf(battle.getShot1()),
                        Integer.valueOf(battle.getShot2()),
                        Integer.valueOf(battle.getShot3()),
                        Integer.valueOf(battle.getShot4()),
                        Integer.valueOf(battle.getShot5())};
                float status[] = {
                        Float.valueOf(battle.getRoleX()),
                        Float.valueOf(battle.getRoleY()),
                        Float.valueOf(battle.getBullet1a()),
                        Float.valueOf(battle.getBullet2a()),
                        Float.valueOf(battle.getBullet3a()),
                        Float.valueOf(battle.getBullet4a()),
                        Float.valueOf(battle.getBullet5a()),
                        Float.valueOf(battle.getBullet6a()),
                        Float.valueOf(battle.getBullet7a()),
                        Float.valueOf(battle.getBullet1b()),
                        Float.valueOf(battle.getBullet2b()),
                        Float.valueOf(battle.getBullet3b()),
                        Float.valueOf(battle.getBullet4b()),
                        Float.valueOf(battle.getBullet5b()),
                        Float.valueOf(battle.getBullet6b()),
                        Float.valueOf(battle.getBullet7b())};
                bundle.putIntArray("shotOrder", shotOrder);
                bundle.putFloatArray("status", status);
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.setData(bundle);
                handler.sendMessage(msg);

            }
        });
    }

    /**
     * @return 获取服务器通告信息
     */
    public static void getWanted(Handler handler) {
        // The role's career and the account's planet are sent with the request. The whole reply
        // body is passed on as text under message with code 15, and a network failure posts
        // nothing.
        OkHttpClient okhttp = new OkHttpClient();
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, "empty");
        Request request = new Request.Builder()
                .url(location)
                .addHeader("type", "getWanted")
                .addHeader("career", LitePal.findFirst(Role.class).getCareer())
                .addHeader("planet", LitePal.findFirst(Account.class).getPlanet())
                .post(body)
                .build();
        okhttp.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message msg = handler.obtainMessage();
                msg.what = 15;
                Bundle bundle1 = new Bundle();
                bundle1.putString("message", response.body().string());
                msg.setData(bundle1);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * @return 获取服务器版本信息
     */
    public static void getEdition(Handler handler) {
        // Only the reply's edition header is used, under the key edition with code 8. The body is
        // ignored, and a failure posts nothing.
        OkHttpClient okhttp = new OkHttpClient();
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, "empty");
        Request request = new Request.Builder()
                .url(location)
                .addHeader("type", "getEdition")
                .post(body)
                .build();
        okhttp.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message msg = handler.obtainMessage();
                msg.what = 8;
                Bundle bundle1 = new Bundle();
                bundle1.putString("edition", response.header("edition"));
                msg.setData(bundle1);
                handler.sendMessage(msg);

            }
        });
    }
}
