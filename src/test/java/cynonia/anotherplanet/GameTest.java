/*
 * Robolectric tests of the Game screen, each built through Play with a starting location and
 * optional role fields, then driven by taps and checked against the server's role map and the
 * intents that get started. Changes written with play.set or role.put reach the screen only after
 * it syncs, so checks poll with Stand.waitFor. The play field lets the After method finish
 * whatever screen a test leaves open, and hour fixes the server clock through a system property
 * that the same method clears, so later tests run on real time.
 */
package cynonia.anotherplanet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.time.ZoneId;
import java.util.Arrays;
import java.util.Map;
import java.time.ZonedDateTime;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import cynonia.anotherplanet.game.Game;
import cynonia.anotherplanet.litepal.Item;
import cynonia.anotherplanet.loading.CityChosen;
import cynonia.anotherplanet.loading.Loading;
import cynonia.anotherplanet.loading.Pass;
import gameserver.GameServer;

/** Game, part 1: sync, scenes and moving, panels, shops, careers and rest, travel, quit. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * Each test sets this, so the After method can finish the screen even when an assertion fails
     * partway through.
     */
    private Play play;

    @After
    public void quit() {
        // Cleared after every test, so a clock fixed by hour does not carry over into the next
        // one.
        System.clearProperty("gameserver.clock");
        if (play != null) play.game.finish();
    }

    /**
     * Waits until a launch is recorded and then takes it off the queue, so each call returns a new
     * intent.
     */
    private static Intent started(Play play) {
        Stand.waitFor(() -> shadowOf(play.game).peekNextStartedActivity() != null);
        return shadowOf(play.game).getNextStartedActivity();
    }

    /** Sets the stand-in's clock to this hour of the game's day. */
    private static void hour(int hour) {
        // Keeps today's date in that zone and moves only the hour, so hour(3) gives 03:00 there;
        // the instant is stored as milliseconds in decimal text.
        ZonedDateTime time = ZonedDateTime.now(ZoneId.of("Asia/Taipei")).withHour(hour).withMinute(0);
        System.setProperty("gameserver.clock", "" + time.toInstant().toEpochMilli());
    }

    @Test
    public void syncShowsTheSceneCitizensAndTaskCountdown() {
        play = new Play("CollegeCenter");
        assertEquals("宿舍", play.text(R.id.action1));
        assertEquals("列车站", play.text(R.id.action3));
        // Citizens can show up in any of eight float slots, so the wait accepts the role's own
        // name in whichever visible slot it lands.
        int[] floats = {R.id.float1, R.id.float2, R.id.float3, R.id.float4, R.id.float5, R.id.float6, R.id.float7, R.id.float8};
        Stand.waitFor(() -> Arrays.stream(floats).anyMatch(f -> play.view(f).isShown() && play.text(f).equals(play.name)));

        play.role.put("doing", "rest");
        // Two minutes past the server's now; by the time the countdown is drawn a little less
        // remains, so the minute count shown is 1. Setting it to 0 later ends the task.
        play.set("tasktime", "" + (Stand.SERVER.now() + 120000));
        Stand.waitFor(() -> play.view(R.id.task).isShown());
        assertEquals("正在休息", play.text(R.id.taskname));
        assertTrue(play.text(R.id.tasktime).startsWith("还有1分"));
        // The scene actions stay disabled while a task runs and become clickable again once the
        // task panel hides.
        assertFalse(play.view(R.id.action1).isClickable());
        play.set("tasktime", "0");
        Stand.waitFor(() -> !play.view(R.id.task).isShown() && play.view(R.id.action1).isClickable());

        // Turning the device makes a new screen: the old one stops polling and lets its player go.
        ActivityController<Game> turned = Robolectric.buildActivity(Game.class).setup();
        // The player is read before recreate, because after it get returns the new screen and that
        // screen's own field.
        MediaPlayer player = Stand.field(turned.get(), "mediaPlayer");
        turned.recreate();
        Stand.waitFor(() -> shadowOf(player).getState() == ShadowMediaPlayer.State.END);
        turned.get().finish();
    }

    @Test
    public void movingCostsStaminaAsksWhenTiredAndRefusesWhenExhausted() {
        play = new Play("CollegeCenter");
        // One move costs 5 stamina, and the notice below confirms the cost again at 20.
        play.action("列车站");
        play.at("CollegeStation");
        play.expect("physicalHealth", "95");

        // At 20 stamina a move asks first; refusing closes the bar and leaves the role in place,
        // while confirming still charges 5, so 20 becomes 15.
        play.set("physicalHealth", "20");
        play.action("宿舍");
        play.at("CollegeRoom");
        play.action("出门");
        assertEquals("走了太多路有点累了", play.dialog());
        assertEquals("不去了", play.text(R.id.refuse));
        play.tap(R.id.refuse);
        assertFalse(play.view(R.id.eventbar).isShown());
        play.action("出门");
        assertEquals("仍要去", play.text(R.id.confirm));
        play.tap(R.id.confirm);
        play.at("CollegeCenter");
        play.expect("physicalHealth", "15");
        play.expect("connection", "45");

        // Below zero the move is refused outright and the server location stays CollegeCenter.
        play.set("physicalHealth", "-30");
        play.action("列车站");
        play.notice("不觉得继续下去我的身体能受得了。");
        assertEquals("CollegeCenter", play.role.get("location"));

        // A postman moves even at -30 and is charged no stamina for it.
        play.set("career", "postman");
        play.action("列车站");
        play.at("CollegeStation");
        assertEquals("-30", play.role.get("physicalHealth"));
    }

    @Test
    public void infoTipAndTaxiHome() {
        play = new Play("CenterStreet");
        play.tap(R.id.info);
        assertEquals("欢迎来到商业区", play.text(R.id.adtext3));
        // The taxi costs no stamina but takes 100, so the starting 1000 becomes 900 on arrival at
        // UptownRoom.
        play.action("打车回去");
        play.notice("打车回去不耗费体力，但价格昂贵(100g)");
        play.at("UptownRoom");
        play.expect("wealth", "900");
    }

    @Test
    public void stationDepartureAsksAndNeedsMoney() {
        // Each station is paired with the city extra that CityChosen receives; 400 is below the
        // 500 fare, and 1000 leaves 500 after paying.
        String[][] stations = {{"CollegeStation", "college"}, {"UptownRailway", "uptown"}, {"ArttownStation", "arttown"}};
        for (String[] station : stations) {
            play = new Play(station[0], "wealth", "400");
            play.action("出发");
            play.notice("没有足够的钱.");
            play.set("wealth", "1000");
            play.action("出发");
            assertEquals("要去别的城市吗?(耗费500g)", play.dialog());
            play.tap(R.id.confirm);
            Intent next = started(play);
            assertEquals(CityChosen.class.getName(), next.getComponent().getClassName());
            assertEquals(station[1], next.getStringExtra("city"));
            play.expect("wealth", "500");
            // Taking the train finishes Game, so the next pass of the loop starts on a fresh
            // screen.
            assertTrue(play.game.isFinishing());
        }
    }

    @Test
    public void boatLeavesTheRiverForPass() {
        // The 10000 fare is checked only after confirming, so 5000 gets the dialog first and the
        // refusal after; 20000 then leaves 10000.
        play = new Play("ArttownRiver", "wealth", "5000");
        play.action("乘船出行");
        assertEquals("要乘船远行吗?(耗费10000g)", play.dialog());
        play.tap(R.id.confirm);
        play.notice("没有足够的钱。");
        play.set("wealth", "20000");
        play.action("乘船出行");
        play.dialog();
        play.tap(R.id.confirm);
        play.at("ArttownOutside");
        play.expect("wealth", "10000");
        // Sailing on from ArttownOutside hands over to Pass with the Boat location, which
        // EnteringTest follows on to Shore.
        play.action("继续航行");
        Intent next = started(play);
        assertEquals(Pass.class.getName(), next.getComponent().getClassName());
        assertEquals("Boat", next.getStringExtra("location"));
    }

    @Test
    public void hospitalDischargeNeedsMoney() {
        // Discharge takes 1000, yet 1000 on hand is refused, so more than the fee must be held;
        // 1500 pays and leaves 500.
        play = new Play("Hospital", "wealth", "1000");
        play.notice("太过疲劳被送到了医院。");
        play.action("出院");
        play.notice("无力支付巨额的医疗费，静待死亡。");
        play.set("wealth", "1500");
        play.action("出院");
        play.notice("支付了巨额的医疗费");
        play.at("CollegeRoom");
        play.expect("wealth", "500");
    }

    @Test
    public void rolePanelShowsTheRolesData() {
        // At 25 stamina the value is drawn in red, while mental health keeps its default and its
        // normal colour.
        play = new Play("CollegeCenter", "physicalHealth", "25");
        play.tap(R.id.information);
        assertTrue(play.view(R.id.databar).isShown());
        assertEquals("名字: " + play.name, play.text(R.id.name));
        assertEquals("职业: 学生", play.text(R.id.career));
        assertEquals("财产: 1000$", play.text(R.id.wealth));
        assertEquals(play.game.getResources().getColor(R.color.red), ((TextView) play.view(R.id.physicalHealth)).getCurrentTextColor());
        assertEquals(play.game.getResources().getColor(R.color.littleWhilte), ((TextView) play.view(R.id.mentalHealth)).getCurrentTextColor());
        play.tap(R.id.information);
        assertFalse(play.view(R.id.databar).isShown());
    }

    @Test
    public void itemPanelUsesAnItem() {
        play = new Play("CollegeCenter", "physicalHealth", "40");
        // Both items are added on the server, and the local rows are waited for before the panel
        // opens, so its list holds both.
        Stand.SERVER.item(play.name, "cake").put("number", "2");
        Stand.SERVER.item(play.name, "handgun").put("number", "2");
        Stand.waitFor(() -> LitePal.where("number>0 and owner=?", play.name).find(Item.class).size() == 2);
        RecyclerView items = play.game.findViewById(R.id.itemlist);
        play.tap(R.id.assign);
        assertEquals(2, items.getAdapter().getItemCount());
        // The handgun is in row 0 and the cake in row 1; the handgun cannot be used here, so the
        // server still counts 2.
        View handgun = Play.row(items, 0, R.id.itembar);
        assertEquals("普通手枪", ((TextView) handgun.findViewById(R.id.idescrpition)).getText().toString());
        play.tap(handgun);
        play.notice("无法在这使用。");
        assertEquals("2", owned(play.name, "handgun"));

        play.tap(R.id.assign);
        View cake = Play.row(items, 1, R.id.itembar);
        assertEquals("一块蛋糕", ((TextView) cake.findViewById(R.id.idescrpition)).getText().toString());
        play.tap(cake);
        assertFalse(items.isShown());
        // Eating the cake closes the list and raises stamina from 40 to 90, and the server count
        // drops from 2 to 1.
        play.expect("physicalHealth", "90");
        Stand.waitFor(() -> "1".equals(owned(play.name, "cake")));
    }

    /**
     * Returns the number column of the owner's row for that item, or null when the server has no
     * such row.
     */
    private String owned(String owner, String item) {
        Map<String, String> row = Stand.SERVER.item(owner, item);
        return row == null ? null : row.get("number");
    }

    @Test
    public void shopsSellTheirStockForMoney() {
        play = new Play("CollegeShop", "wealth", "100000");
        // A new role owns nothing yet, and so has no rows of its own.
        synchronized (Stand.SERVER) {
            Stand.SERVER.items.removeIf(row -> play.name.equals(row.get("owner")));
        }
        // The local copy is emptied too, so each first purchase has to create a row whose count is
        // 1.
        Stand.waitFor(() -> LitePal.where("owner=?", play.name).find(Item.class).isEmpty());
        // Each shop location is paired with the label of its buying action.
        String[][] shops = {{"CollegeShop", "购买物品"}, {"CollegeBar", "购买物品"}, {"Supermarket", "购物"},
                {"Barcounter", "交易"}, {"UptownRestaurant", "点餐"}, {"ArttownShop", "购物"}};
        RecyclerView list = play.game.findViewById(R.id.shop);
        for (String[] shop : shops) {
            play.go(shop[0]);
            play.action(shop[1]);
            View buy = Play.row(list, 0, R.id.buy);
            assertEquals("购买", ((TextView) buy).getText().toString());
            String item = null;
            String description = ((TextView) Play.row(list, 0, R.id.descrpition)).getText().toString();
            // A shop row shows only a description, so the item key is found by matching that text
            // in GameServer.ITEMS.
            for (String[] known : GameServer.ITEMS) if (known[1].equals(description)) item = known[0];
            String wealth = play.role.get("wealth");
            String bought = item;
            String had = owned(play.name, bought);
            play.tap(buy);
            assertTrue(play.dialog().startsWith("购买了"));
            play.tap(R.id.confirm);
            String has = "" + (had == null ? 1 : Integer.parseInt(had) + 1);
            // A purchase gives the buyer one more, leaves the shop holding 9 and lowers wealth
            // below its value before the tap.
            Stand.waitFor(() -> has.equals(owned(play.name, bought)) && "9".equals(owned(shop[0], bought))
                    && Integer.parseInt(play.role.get("wealth")) < Integer.parseInt(wealth));
            assertFalse(list.isShown());
        }

        // With 10 money even the first item at the bar is refused, and the closing action then
        // hides the list.
        play.set("wealth", "10");
        play.go("CollegeBar");
        play.action("购买物品");
        play.tap(Play.row(list, 0, R.id.buy));
        play.notice("钱不够。");
        play.action("交易结束");
        assertFalse(list.isShown());
    }

    @Test
    public void postmenSellToTheShops() {
        play = new Play("CollegeShop");
        play.action("送货");
        play.notice("只有快递员才能送货");
        play.set("career", "postman");
        // Three teas give one sell row; selling one leaves 2 with the role and 11 with the shop
        // and adds 10, so wealth goes from 1000 to 1010.
        Stand.SERVER.item(play.name, "tea").put("number", "3");
        Stand.waitFor(() -> LitePal.where("number>0 and owner=?", play.name)
                .find(Item.class).size() == 1);
        play.action("送货");
        RecyclerView list = play.game.findViewById(R.id.shop);
        View sell = Play.row(list, 0, R.id.buy);
        assertEquals("出售", ((TextView) sell).getText().toString());
        play.tap(sell);
        play.notice("卖掉了茶");
        Stand.waitFor(() -> "2".equals(owned(play.name, "tea")) && "11".equals(owned("CollegeShop", "tea")));
        play.expect("wealth", "1010");
    }

    @Test
    public void writerAndAssistantEditorSignUpAtTheJobOffice() {
        // Knowledge 50 fails the writer check and 95 passes; signing pays 5000, so 1000 becomes
        // 6000.
        play = new Play("CheckRoom", "knowledge", "50");
        play.action("签约作家");
        play.notice("知识水平不够。（知识大于70，灵感大于90）");
        play.set("knowledge", "95");
        play.action("签约作家");
        assertTrue(play.dialog().startsWith("签约成为作家吗?"));
        play.tap(R.id.confirm);
        play.notice("辞职时会将报酬全部扣除");
        play.expect("career", "writer");
        play.expect("wealth", "6000");
        // The writer career is synced before the next action, which is then refused because a job
        // is already held.
        play.synced("career");
        play.action("助理编辑");
        play.notice("请先辞掉原来的工作。");

        play.set("career", "student");
        play.action("助理编辑");
        assertEquals("登记成为助理编辑吗（工资1000g）", play.dialog());
        play.tap(R.id.confirm);
        play.notice("辞职时扣除所有薪资");
        play.expect("career", "assistance");
        play.synced("career");
        // The assistant's editing action at the library only shows a notice here.
        play.go("CollegeLibrary");
        play.action("编辑");
        play.notice("广播功能暂未开放");
    }

    @Test
    public void postmanKillerAndArchitectSignUpWhereOffered() {
        // Strength starts under 70 to fail the postman check, while the other fields are set high
        // enough for the later sign-ups.
        play = new Play("Backstreet", "strength", "60", "active", "95", "knowledge", "95", "magic", "85");
        play.action("签约");
        play.notice("力气不够。（力量大于70）");
        play.set("strength", "85");
        play.action("签约");
        play.dialog();
        play.tap(R.id.confirm);
        play.notice("辞职时会将报酬全部扣除");
        play.expect("career", "postman");

        // Career is reset to student before each sign-up, so the refusal for holding a job does
        // not get in the way.
        play.set("career", "student");
        play.go("Barcounter");
        // The killer offer takes two confirms: the question first, then the fee prompt shown in
        // the same event bar.
        play.action("收集情报");
        assertEquals("听说过杀手这个职业吗？", play.dialog());
        play.tap(R.id.confirm);
        assertEquals("你想干这一行吗？(订金5000g)", play.text(R.id.eventText));
        play.tap(R.id.confirm);
        play.expect("career", "killer");

        play.set("career", "student");
        play.go("ArttownTemple");
        play.action("签约建造师");
        assertTrue(play.dialog().startsWith("签约成为建造师吗?"));
        play.tap(R.id.confirm);
        play.notice("辞职时会将报酬全部扣除");
        play.expect("career", "architect");
    }

    @Test
    public void quittingAJobCostsByCareer() {
        // Quitting with no job only shows a notice; a writer loses the 5000 paid on signing, so
        // 6000 drops to 1000 and the career becomes free.
        play = new Play("CollegeRoom", "wealth", "6000");
        play.action("辞职");
        play.notice("没有工作");
        play.set("career", "writer");
        play.action("辞职");
        play.notice("已经离职");
        play.expect("career", "free");
        play.expect("wealth", "1000");
    }

    @Test
    public void restSleepAndTheLibraryFollowTheClock() {
        // At 15:00 rest is the short kind: doing becomes rest, with more than 1000000 ms still to
        // go.
        hour(15);
        play = new Play("CollegeRoom");
        play.action("休息");
        assertEquals("要休息吗？(耗费较长时间，恢复部分体力精神)", play.dialog());
        play.tap(R.id.confirm);
        play.expect("doing", "rest");
        Stand.waitFor(() -> play.view(R.id.task).isShown());
        assertTrue(Long.parseLong(play.role.get("tasktime")) - Stand.SERVER.now() > 1000000);
        play.set("tasktime", "0");
        play.action("图书馆");
        play.at("CollegeLibrary");

        // At 03:00 the library is closed and rest turns into sleep; realtime is synced first, so
        // Game sees the new hour.
        hour(3);
        play.synced("realtime");
        play.action("宿舍");
        play.at("CollegeRoom");
        play.action("图书馆");
        play.notice("晚上图书馆已经关门了.");
        play.action("休息");
        assertEquals("要睡觉吗？(耗费很长时间，恢复大量体力精神)", play.dialog());
        play.tap(R.id.confirm);
        play.expect("doing", "asleep");
    }

    @Test
    public void quitAsksFirstAndReturnsToLoading() {
        play = new Play("CollegeCenter");
        // Refusing only closes the dialog; confirming starts Loading and finishes Game.
        play.tap(R.id.quit);
        assertEquals("要退出吗?", play.dialog());
        assertEquals("不", play.text(R.id.refuse));
        play.tap(R.id.refuse);
        assertFalse(play.view(R.id.eventbar).isShown());
        play.tap(R.id.quit);
        play.tap(R.id.confirm);
        assertEquals(Loading.class.getName(), started(play).getComponent().getClassName());
        assertTrue(play.game.isFinishing());
    }
}
