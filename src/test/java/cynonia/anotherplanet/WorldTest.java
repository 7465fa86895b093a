/*
 * Each test builds a Play, which registers a fresh player on the shared Stand server, stores its
 * role locally and launches Game at a chosen location; the test then taps actions, types into
 * dialogs and answers pickers, and checks the outcome both in the views and in the server's role
 * map and its friends, books, locations and pictures collections. Those collections are read
 * inside synchronized(Stand.SERVER). Small helpers cover typing, looking up a friend entry,
 * answering a document picker, starting a song, reading a bundled picture and dragging the role.
 * After each test quit finishes the game activity.
 */
package cynonia.anotherplanet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import cynonia.anotherplanet.litepal.Book;
import cynonia.anotherplanet.litepal.Friend;
import gameserver.GameServer;

/** Game, part 2: books, friends and letters, places, intel, exercise, delivery, music. */
@RunWith(RobolectricTestRunner.class)
public class WorldTest {
    /**
     * Stays null if the Play constructor threw, which quit checks before finishing.
     */
    private Play play;

    @After
    public void quit() {
        if (play != null) play.game.finish();
    }

    private void type(int id, String text) {
        ((EditText) play.view(id)).setText(text);
    }

    /**
     * Entries are directed: (A, B) is A's entry for friend B, so a letter to Zoey shows up under
     * role Zoey. Returns null when there is none.
     */
    private Map<String, String> friendRow(String role, String friend) {
        synchronized (Stand.SERVER) {
            return Stand.SERVER.friends.stream().filter(f -> f.get("role").equals(role) && f.get("friend").equals(friend))
                    .findFirst().orElse(null);
        }
    }

    /** Answers the document picker that the game opened with this request code. */
    private void pick(int request, Uri uri, byte[] content) {
        // Takes the started intent off the queue once it appears, so a later pick sees only the
        // next picker.
        Stand.waitFor(() -> shadowOf(play.game).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(play.game).getNextStartedActivityForResult();
        // Request code 1 is the audio picker in playMusic; 2 is the picture picker in
        // architectCreatesAPlace.
        assertEquals(request, started.requestCode);
        Intent picker = started.intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        // The game reads these bytes through its content resolver when it handles the result
        // below.
        shadowOf(play.game.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(content));
        shadowOf(play.game).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Taps 放音乐, picks a one-minute song in the audio picker and waits for the music bar. */
    private void playMusic() {
        Uri song = Uri.parse("content://music/song");
        // Media info of 60000 ms duration and no preparation delay lets the shadow player prepare
        // the picked uri; musicPlaysInTheMusicBar expects this duration as the seek bar's maximum.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(play.game, song), new ShadowMediaPlayer.MediaInfo(60000, 0));
        play.action("放音乐");
        pick(1, song, new byte[]{1, 2, 3});
        Stand.waitFor(() -> play.view(R.id.musicbar).isShown());
    }

    private static byte[] picture() throws Exception {
        // The path is relative to the working directory, so the test run must start from the
        // module root.
        return Files.readAllBytes(Paths.get("src/main/res/mipmap/cake.png"));
    }

    @Test
    public void readingCountsOnlyWhenScrolledFarEnough() {
        // With mentalHealth 20 reading is refused; after raising it to 100, the loop reads the
        // same book twice.
        play = new Play("CollegeRoom", "mentalHealth", "20");
        play.action("看书");
        play.notice("没心情看书");
        play.set("mentalHealth", "100");
        RecyclerView list = play.game.findViewById(R.id.booklist);
        TextView content = play.view(R.id.bookcontent);
        for (int scroll : new int[]{0, 10000}) {
            play.action("看书");
            View title = Play.row(list, 0, R.id.book);
            assertEquals("星球志", ((TextView) title).getText().toString());
            title.performClick();
            assertTrue(content.isShown());
            assertTrue(content.getText().toString().contains("三座城市"));
            // Scroll 0 leaves the text at its top and gives 阅读未完成; 10000 is taken as far enough
            // and gives 阅读完成. Each pass lowers mentalHealth by 20, 100 to 80 to 60.
            content.setScrollY(scroll);
            play.tap(R.id.finishbook);
            assertEquals(scroll == 0 ? "阅读未完成" : "阅读完成 知识提高", play.text(R.id.adtext1));
            assertFalse(play.view(R.id.bookbar).isShown());
            play.expect("mentalHealth", scroll == 0 ? "80" : "60");
            // Waits for the local copy to match before the next pass, so the app's next
            // mental-health check uses the lowered value.
            play.synced("mentalHealth");
        }
        // Knowledge is checked once, after both passes, so it reflects only the pass that counted.
        play.expect("knowledge", "52");
    }

    @Test
    public void writerWritesABookWithATitle() {
        play = new Play("CollegeLibrary", "career", "writer");
        StringBuilder text = new StringBuilder();
        // Twenty sentences such as 这是一本书的第0句话。 pass the length check that 太短了 fails.
        for (int i = 0; i < 20; i++) text.append("这是一本书的第").append(i).append("句话。");
        play.action("编辑");
        type(R.id.writecontent, "太短了");
        play.tap(R.id.finishwrite);
        play.notice("篇幅太短。");
        type(R.id.writecontent, text.toString());
        play.tap(R.id.finishwrite);
        assertEquals("标题：", play.text(R.id.title));
        // A seven-character title is refused as too long; the two-character 星光 later passes.
        type(R.id.messagecontent, "一个太长的标题");
        play.tap(R.id.send);
        play.notice("标题太长");

        // A second text unlike the first lets the server lookup and the local lookup below tell
        // the two books apart.
        String second = text.toString().replace("这是", "那是");
        play.action("编辑");
        type(R.id.writecontent, second);
        play.tap(R.id.finishwrite);
        type(R.id.messagecontent, "星光");
        play.tap(R.id.send);
        Stand.waitFor(() -> {
            synchronized (Stand.SERVER) {
                return Stand.SERVER.books.stream().anyMatch(b -> "星光".equals(b.get("title")) && play.name.equals(b.get("author"))
                        && second.equals(b.get("content")));
            }
        });
        play.expect("knowledge", "58");
        // The first book, whose title was refused, is still stored locally and has no title.
        Book first = LitePal.where("author=? and content=?", play.name, text.toString()).findFirst(Book.class);
        assertEquals(null, first.getTitle());
    }

    @Test
    public void friendsGetLettersAndLettersArrive() {
        play = new Play("CollegeCenter", "wealth", "1000");
        synchronized (Stand.SERVER) {
            // A mutable copy is needed because this entry is changed later, both by the server and
            // by the put further down.
            Stand.SERVER.friends.add(new HashMap<>(Map.of("role", play.name, "friend", "Zoey", "friendship", "85",
                    "friendmessage", "", "relationship", "none")));
        }
        // Waits until the app has pulled the friend into its local Friend table, so the list below
        // has a row.
        Stand.waitFor(() -> LitePal.findAll(Friend.class).size() == 1);
        play.tap(R.id.friend);
        RecyclerView list = play.game.findViewById(R.id.friendlist);
        assertEquals("Zoey", ((TextView) Play.row(list, 0, R.id.fname)).getText().toString());
        // Friendship 85 is shown as 知己.
        assertEquals("知己", ((TextView) Play.row(list, 0, R.id.ffriendship)).getText().toString());
        Play.row(list, 0, R.id.fsend).performClick();
        Stand.waitFor(() -> play.view(R.id.message).isShown());
        assertEquals("写给 Zoey", play.text(R.id.title));
        type(R.id.messagecontent, "你好，Zoey");
        play.tap(R.id.send);
        // Sending creates Zoey's entry for the player carrying the letter, raises the player's
        // friendship with Zoey from 85 to 90, and costs 20 wealth, 1000 to 980.
        Stand.waitFor(() -> friendRow("Zoey", play.name) != null && "你好，Zoey".equals(friendRow("Zoey", play.name).get("friendmessage")));
        Stand.waitFor(() -> "90".equals(friendRow(play.name, "Zoey").get("friendship")));
        play.expect("wealth", "980");
        Play.row(list, 0, R.id.fsend).performClick();
        play.notice("已经发送过消息了。");

        // A message on the player's own entry stands for a letter from Zoey arriving.
        friendRow(play.name, "Zoey").put("friendmessage", "见字如面");
        Stand.waitFor(() -> play.view(R.id.messagebox).getAnimation() != null);
        // The server's copy is emptied once the app has taken the letter, while the app keeps it
        // to show on tap.
        Stand.waitFor(() -> "".equals(friendRow(play.name, "Zoey").get("friendmessage")));
        play.tap(R.id.messagebox);
        play.notice("来自 Zoey\n \n见字如面");
    }

    @Test
    public void hangOutAndPlayerMadePlaces() throws Exception {
        play = new Play("CollegeStreet");
        // 闲逛 must land on one of College's fixed scenes or on a player-made place in College.
        play.action("闲逛");
        play.expect("physicalHealth", "90");
        Stand.waitFor(() -> {
            synchronized (Stand.SERVER) {
                String place = play.role.get("location");
                return GameServer.SCENES.get("College").contains(place)
                        || Stand.SERVER.locations.stream().anyMatch(l -> l.get("name").equals(place) && l.get("city").equals("College"));
            }
        });

        synchronized (Stand.SERVER) {
            // Map.of is enough here since nothing changes this entry.
            Stand.SERVER.locations.add(Map.of("name", "WoodCabin", "city", "Uptown", "action", "休息", "author", "Zoey"));
            // Pictures are stored by author name, so Zoey's picture becomes WoodCabin's
            // background.
            Stand.SERVER.pictures.put("Zoey", picture());
        }
        play.go("WoodCabin");
        // A player-made place gets a return button first and its own action in the next slot.
        Stand.waitFor(() -> "回到中央大街".equals(play.text(R.id.action1)) && play.view(R.id.action2).isShown());
        Stand.waitFor(() -> ((ImageView) play.view(R.id.background)).getDrawable() != null);
        play.action("休息");
        play.expect("doing", "rest");
        Stand.waitFor(() -> play.view(R.id.task).isShown());
        // tasktime is set to 0 on the server before leaving the running rest task.
        play.set("tasktime", "0");
        play.action("回到中央大街");
        play.at("CenterStreet");
    }

    @Test
    public void architectCreatesAPlace() throws Exception {
        play = new Play("CollegeCenter", "wealth", "1000");
        // The create action, action5, stays hidden until the role is an architect.
        assertFalse(play.view(R.id.action5).isShown());
        play.set("career", "architect");
        // Leaving and coming back redraws the scene with the new career, which brings up 创建.
        play.go("CollegeStation");
        play.go("CollegeCenter");
        play.action("创建");
        assertEquals("地址：", play.text(R.id.title));
        type(R.id.messagecontent, "一个名字非常非常非常长的地方");
        play.tap(R.id.send);
        play.notice("名称太长");

        play.action("创建");
        type(R.id.messagecontent, "StarStation");
        play.tap(R.id.send);
        // Just over ten million bytes, reported as too large to upload.
        pick(2, Uri.parse("content://pictures/huge"), new byte[10000001]);
        assertEquals("图片太大了无法上传", play.text(R.id.adtext3));

        play.action("创建");
        type(R.id.messagecontent, "StarStation");
        play.tap(R.id.send);
        pick(2, Uri.parse("content://pictures/star"), picture());
        Spinner actions = play.view(R.id.pickbar);
        // After 1.5 s of device time the action spinner shows but the place is not yet on the
        // server: it is made only once an action is chosen.
        Stand.pass(1500);
        assertTrue(actions.isShown());
        assertTrue(Stand.SERVER.locations.stream().noneMatch(l -> l.get("name").equals("StarStation")));
        // Position 5 is 放音乐, as the stored action below confirms.
        actions.setSelection(5);
        play.at("StarStation");
        Map<String, String> place = Stand.SERVER.locations.stream().filter(l -> l.get("name").equals("StarStation")).findFirst().get();
        assertEquals("College", place.get("city"));
        assertEquals("放音乐", place.get("action"));
        assertTrue(Arrays.equals(picture(), Stand.SERVER.pictures.get(play.name)));
        // Wealth goes from 1000 to 1500 on creating the place.
        play.expect("wealth", "1500");
        Stand.waitFor(() -> "回到城区".equals(play.text(R.id.action1)) && play.view(R.id.action2).isShown());

        // The place's own music: the picker opens on a tap, not on arrival.
        Stand.pass(1000);
        // A full second at the place started no picker, so arrival alone does not open it.
        assertEquals(null, shadowOf(play.game).peekNextStartedActivityForResult());
        playMusic();
        // Starting music leaves the role where it is.
        assertEquals("StarStation", play.role.get("location"));

        // Leaving while it plays: a progress update still queued must not reach the released player.
        MediaPlayer player = Stand.field(play.game, "mediaPlayer");
        // EMULATE makes a call on the player in a wrong state act as on a device instead of being
        // ignored, so a late update would leave END.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // Real-time sleeps without running the looper let progress updates pile up in the queue
        // before and after finish.
        Thread.sleep(1500);
        play.game.finish();
        Thread.sleep(1500);
        // Running the queued messages last; the player must still be in END afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void intelComesFromTheServerOrTheBar() {
        // With mentalHealth 10 nothing is learned; at 100 the restaurant gives the server's fixed
        // notice, and CollegeBar gives one of three rumours.
        play = new Play("UptownRestaurant", "mentalHealth", "10");
        play.action("收集情报");
        play.notice("什么消息也没有");
        play.set("mentalHealth", "100");
        play.action("收集情报");
        play.notice("告示：各城市正在招募作家、助理编辑、快递员与建筑师。");
        play.go("CollegeBar");
        play.action("收集情报");
        assertTrue(List.of("大学城外是危险的。", "据说幻想之城可以实现愿望。", "很多地方只有晚上才会开门").contains(play.dialog()));
    }

    /**
     * Down at (0,0), then move and up at the target minus the role's current position, all with
     * one timestamp; the role follows the finger's offset. Example: role at x 200, toX 150 gives a
     * move to -50, leaving the role at 150.
     */
    private void drag(View area, View role, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        area.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX - role.getX(), toY - role.getY(), 0));
        area.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX - role.getX(), toY - role.getY(), 0));
    }

    @Test
    public void exerciseIsADodgeBattle() {
        play = new Play("CollegeGym", "physicalHealth", "15");
        play.action("身体锻炼");
        play.notice("太疲惫了，暂时回去。");
        play.set("physicalHealth", "100");
        View battle = play.view(R.id.battlebar);
        View role = play.view(R.id.role);
        play.action("身体锻炼");
        Stand.waitFor(battle::isShown);
        float startX = role.getX();
        drag(battle, role, startX - 50, role.getY());
        assertEquals(startX - 50, role.getX(), 0.5);
        long now = SystemClock.uptimeMillis();
        // A bare touch-down without a move must not shift the role.
        battle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(startX - 50, role.getX(), 0.5);
        // Two rounds at 100 physicalHealth: strength 52 then 55, active 72 then 75, physicalHealth
        // 80 then 60, 20 each round, before 今天差不多了 ends the day.
        for (String[] round : new String[][]{{"52", "72", "80"}, {"55", "75", "60"}}) {
            Stand.waitFor(() -> "继续锻炼吗？".equals(play.text(R.id.eventText)));
            assertFalse(battle.isShown());
            play.expect("strength", round[0]);
            play.expect("active", round[1]);
            play.expect("physicalHealth", round[2]);
            play.synced("physicalHealth");
            play.tap(R.id.confirm);
        }
        play.notice("今天差不多了，明天再来吧。");

        play.action("身体锻炼");
        Stand.waitFor(battle::isShown);
        int[] lanes = {R.id.bullet1a, R.id.bullet2a, R.id.bullet3a, R.id.bullet4a, R.id.bullet5a, R.id.bullet6a, R.id.bullet7a};
        // A bullet lane whose x is above 0 has already entered the battle area.
        Stand.waitFor(() -> Arrays.stream(lanes).anyMatch(id -> play.view(id).getX() > 0));
        View bullet = play.view(Arrays.stream(lanes).filter(id -> play.view(id).getX() > 0).findFirst().getAsInt());
        // Aims 40 px right of that bullet at its height; min keeps the target 60 px inside the
        // area's right edge.
        drag(battle, role, Math.min(bullet.getX() + 40, battle.getWidth() - 60), bullet.getY());
        Stand.waitFor(() -> "锻炼无效".equals(play.text(R.id.adtext2)));
        assertFalse(battle.isShown());
        // Being hit ends the exercise as 锻炼无效, costing 5 mentalHealth and another 20
        // physicalHealth, 60 to 40.
        play.expect("mentalHealth", "95");
        play.expect("physicalHealth", "40");
    }

    @Test
    public void postmanPicksUpAParcelForADeposit() {
        play = new Play("Backstreet", "wealth", "1000");
        play.action("取货");
        play.notice("您不是快递员哦。");
        play.set("career", "postman");
        play.set("physicalHealth", "10");
        play.action("取货");
        play.notice("先回去休息吧");
        play.set("physicalHealth", "100");
        play.action("取货");
        String job = play.dialog();
        // Each job is its dialog text, the item, the count delivered to the player and the wealth
        // left after the deposit; for coffee, 1000 becomes 800.
        String[][] jobs = {{"给ArttownShop送5罐咖啡", "coffee", "5", "800"}, {"给CollegeShop送2罐茶", "tea", "2", "960"},
                {"给ArttownShop送4袋巧克力", "chocolate", "4", "950"}, {"给CollegeShop送2个急救箱", "medicinebox", "2", "800"}};
        String[] parcel = Arrays.stream(jobs).filter(j -> j[0].equals(job)).findFirst().get();
        play.tap(R.id.confirm);
        play.expect("wealth", parcel[3]);
        // Picking up a parcel costs 20 physicalHealth.
        play.expect("physicalHealth", "80");
        Stand.waitFor(() -> parcel[2].equals(Stand.SERVER.item(play.name, parcel[1]).get("number")));
    }

    @Test
    public void musicPlaysInTheMusicBar() {
        play = new Play("UptownBar");
        playMusic();
        // The music bar takes the action bar's place while it shows.
        assertFalse(play.view(R.id.actionbar).isShown());
        SeekBar progress = play.view(R.id.progress);
        Stand.waitFor(() -> progress.getMax() == 60000 && progress.getProgress() > 0);
        play.tap(R.id.mstop);
        // The first pass lets any update already queued land before the paused value is read; the
        // second proves it stays put.
        Stand.pass(1500);
        int paused = progress.getProgress();
        Stand.pass(1500);
        assertEquals(paused, progress.getProgress());
        play.tap(R.id.mstart);
        Stand.waitFor(() -> progress.getProgress() > paused);
        // Closing the music bar brings the action bar back.
        play.tap(R.id.mclose);
        assertFalse(play.view(R.id.musicbar).isShown());
        assertTrue(play.view(R.id.actionbar).isShown());
    }
}
