package cynonia.anotherplanet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.time.ZoneId;
import java.time.ZonedDateTime;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cynonia.anotherplanet.loading.CityChosen;
import cynonia.anotherplanet.loading.Loading;
import cynonia.anotherplanet.loading.Pass;

/** Game, part 1: sync, scenes and moving, panels, shops, careers and rest, travel, quit. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private Play play;

    @After
    public void quit() {
        System.clearProperty("gameserver.clock");
        if (play != null) play.game.finish();
    }

    private static Intent started(Play play) {
        Stand.waitFor(() -> shadowOf(play.game).peekNextStartedActivity() != null);
        return shadowOf(play.game).getNextStartedActivity();
    }

    /** Sets the stand-in's clock to this hour of the game's day. */
    private static void hour(int hour) {
        ZonedDateTime time = ZonedDateTime.now(ZoneId.of("Asia/Taipei")).withHour(hour).withMinute(0);
        System.setProperty("gameserver.clock", "" + time.toInstant().toEpochMilli());
    }

    private static View row(RecyclerView list, int position, int view) {
        Stand.waitFor(() -> list.isShown() && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(view);
    }

    @Test
    public void syncShowsTheSceneCitizensAndTaskCountdown() {
        play = new Play("CollegeCenter");
        assertEquals("宿舍", play.text(R.id.action1));
        assertEquals("列车站", play.text(R.id.action3));
        Stand.waitFor(() -> play.view(R.id.float1).isShown());
        assertEquals(play.name, play.text(R.id.float1));
        assertFalse(play.view(R.id.float2).isShown());

        play.role.put("doing", "rest");
        play.set("tasktime", "" + (Stand.SERVER.now() + 120000));
        Stand.waitFor(() -> play.view(R.id.task).isShown());
        assertEquals("正在休息", play.text(R.id.taskname));
        assertTrue(play.text(R.id.tasktime).startsWith("还有1分"));
        assertFalse(play.view(R.id.action1).isClickable());
        play.set("tasktime", "0");
        Stand.waitFor(() -> !play.view(R.id.task).isShown() && play.view(R.id.action1).isClickable());
    }

    @Test
    public void movingCostsStaminaAsksWhenTiredAndRefusesWhenExhausted() {
        play = new Play("CollegeCenter");
        play.action("列车站");
        play.at("CollegeStation");
        play.expect("physicalHealth", "95");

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

        play.set("physicalHealth", "-30");
        play.action("列车站");
        play.notice("不觉得继续下去我的身体能受得了。");
        assertEquals("CollegeCenter", play.role.get("location"));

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
        play.action("打车回去");
        play.notice("打车回去不耗费体力，但价格昂贵(100g)");
        play.at("UptownRoom");
        play.expect("wealth", "900");
    }

    @Test
    public void stationDepartureAsksAndNeedsMoney() {
        play = new Play("CollegeStation", "wealth", "400");
        play.action("出发");
        play.notice("没有足够的钱.");
        play.set("wealth", "1000");
        play.action("出发");
        assertEquals("要去别的城市吗?(耗费500g)", play.dialog());
        play.tap(R.id.confirm);
        Intent next = started(play);
        assertEquals(CityChosen.class.getName(), next.getComponent().getClassName());
        assertEquals("college", next.getStringExtra("city"));
        play.expect("wealth", "500");
    }

    @Test
    public void boatLeavesTheRiverForPass() {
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
        play.action("继续航行");
        Intent next = started(play);
        assertEquals(Pass.class.getName(), next.getComponent().getClassName());
        assertEquals("Boat", next.getStringExtra("location"));
    }

    @Test
    public void hospitalDischargeNeedsMoney() {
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
        play = new Play("CollegeCenter", "physicalHealth", "25");
        play.tap(R.id.information);
        assertTrue(play.view(R.id.databar).isShown());
        assertEquals("名字: " + play.name, play.text(R.id.name));
        assertEquals("职业: 学生", play.text(R.id.career));
        assertEquals("财产: 1000$", play.text(R.id.wealth));
        assertEquals(play.game.getResources().getColor(R.color.red), ((android.widget.TextView) play.view(R.id.physicalHealth)).getCurrentTextColor());
        assertEquals(play.game.getResources().getColor(R.color.littleWhilte), ((android.widget.TextView) play.view(R.id.mentalHealth)).getCurrentTextColor());
        play.tap(R.id.information);
        assertFalse(play.view(R.id.databar).isShown());
    }

    @Test
    public void itemPanelUsesAnItem() {
        play = new Play("CollegeCenter", "physicalHealth", "40");
        Stand.SERVER.items.stream().filter(i -> i.get("owner").equals(play.name))
                .filter(i -> i.get("name").equals("cake") || i.get("name").equals("handgun")).forEach(i -> i.put("number", "2"));
        Stand.pass(1500);
        play.tap(R.id.assign);
        RecyclerView items = play.game.findViewById(R.id.itemlist);
        assertEquals(2, items.getAdapter().getItemCount());
        View first = row(items, 0, R.id.itembar);
        String item = ((android.widget.TextView) first.findViewById(R.id.idescrpition)).getText().toString();
        play.tap(first);
        if (item.equals("一块蛋糕")) {
            play.expect("physicalHealth", "90");
        } else {
            play.notice("无法在这使用。");
        }
    }
}
