package cynonia.anotherplanet.game;

import android.content.Intent;
import android.media.SoundPool;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.Random;

import org.litepal.LitePal;

import cynonia.anotherplanet.R;
import cynonia.anotherplanet.litepal.Role;
import cynonia.anotherplanet.loading.CityChosen;
import cynonia.anotherplanet.loading.Pass;
import cynonia.anotherplanet.system.UI_Methods;
import cynonia.anotherplanet.web.Web;

/**
 * Activity that builds each game scene from the player's current location. Five action buttons,
 * one yes/no dialog (eventText, confirm and refuse inside eventbar) and one shop list are shared
 * by every scene. So each scene must set the text, visibility and listener of every button it
 * shows.
 */
public class Game extends AppCompatActivity {
    /**
     * action1 to action5 are the shared scene buttons. A scene shows only the ones it sets.
     * Trading scenes reuse action4 or action5, whichever the scene has no other use for, as the
     * end-trade button.
     */
    private TextView action1;
    private TextView action2;
    private TextView action3;
    private TextView action4;
    private TextView action5;
    /**
     * actionbar holds the five action buttons. Each scene makes it visible only after all of its
     * buttons are set.
     */
    private LinearLayout actionbar;
    private ImageView background;
    private TextView career;
    private TextView confirm;
    private TextView eventText;
    /**
     * eventbar, eventText, confirm and refuse form the dialog used by every offer and prompt. A
     * handler that relabels confirm or refuse puts back "确认" and "拒绝" when the dialog closes, so
     * the next prompt starts from the default labels.
     */
    private RelativeLayout eventbar;
    /**
     * The text of this view selects the scene in changeScene, so it must hold one of the exact
     * names used in that switch.
     */
    private TextView location;
    private TextView refuse;
    /**
     * Shown during trading and hidden again by each end-trade handler.
     */
    private RecyclerView shoplist;
    /**
     * Plays short scene sounds. The int fields below are the sound IDs that changeScene passes to
     * sp.play().
     */
    private SoundPool sp;
    private int spbusyroad;
    private int sproad;
    private int spnature;
    private int spshop;
    private int sprestaurant;


    /**
     * Rebuilds the screen for the location shown in the location view. Every case clears the
     * previous scene, then sets a background, button labels and listeners. Matching is exact and
     * case sensitive. A name with no case here falls to the default branch, which passes it to
     * Web.loadLocation. timer is handed on to the Web calls that take it.
     */
    public void changeScene(final Handler timer) {
        // The switch reads the displayed text, so whatever writes the location view must use
        // exactly these names.
        switch (location.getText().toString()) {
            case "CollegeCenter":
                // actionHide() and floatHide() come first in every case, so buttons and overlays
                // from the previous scene are cleared before this scene sets its own.
                actionHide();
                floatHide();
                // play(soundID, left volume, right volume, priority, loop, rate). Loop 0 plays the
                // sound once and rate 1 is normal speed, so the sound does not repeat while the
                // scene stays open. Only a few scenes play a sound.
                sp.play(sproad,3,3,0,0,1);

                background.setImageResource(R.mipmap.collegecenter);
                action1.setText("宿舍");
                action1.setVisibility(View.VISIBLE);
                action1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        // This method moves the player in two ways. One writes the new location
                        // through Web.updateState and then calls adbar(text, 1). The other calls
                        // pass(name). Both appear throughout.
                        Web.updateState("location", "CollegeRoom");
                        adbar("回到宿舍", 1);
                    }
                });
                action2.setText("大学城街");
                action2.setVisibility(View.VISIBLE);
                action2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        // A new Random is made on each click. nextInt(4) == 1 gives a 1 in 4
                        // chance of Web.addFriend() before moving. Unlike most other street moves,
                        // no magic is added here.
                        Random r=new Random();
                        if(r.nextInt(4)==1){
                            Web.addFriend();
                        }
                        pass("CollegeStreet");
                    }
                });
                action3.setText("列车站");
                action3.setVisibility(View.VISIBLE);
                action3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        pass("CollegeStation");
                    }
                });
                action4.setText("店铺");
                action4.setVisibility(View.VISIBLE);
                action4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        pass("CollegeShop");
                    }
                });
                // The create button appears only for the architect career. For any other career
                // action5 gets no text or listener here and stays as actionHide() left it. Each
                // getCareer() call reads the Role row again through LitePal, and this code expects
                // that row to exist.
                if(LitePal.findFirst(Role.class).getCareer().equals("architect")){
                    action5.setText("创建");
                    action5.setVisibility(View.VISIBLE);
                    action5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            unclickable();
                            create();
                        }
                    });
                }
                // The bar is made visible only after every button of the scene is configured.
                actionbar.setVisibility(View.VISIBLE);
                // Citizens are shown in most public scenes. The home rooms, CheckRoom, Backstreet,
                // CollegeOutside, Underground, ArttownOutside and Shore do not make this call.
                Web.showCitizen(timer);
                break;
            case "CollegeRoom":
                actionHide();
                floatHide();
                // Home room of the college. It has no sound and no showCitizen call.
                background.setImageResource(R.mipmap.collegeroom);
                action1.setText("出门");
                action1.setVisibility(View.VISIBLE);
                action1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        pass("CollegeCenter");
                    }
                });
                action2.setText("图书馆");
                action2.setVisibility(View.VISIBLE);
                action2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opening hours are checked at click time, so the library button is always
                        // shown and a closed library only gives a notice. unclickable() is called
                        // only when entry is allowed.
                        if (UI_Methods.enterTime("CollegeLibrary")) {
                            unclickable();
                            pass("CollegeLibrary");
                        } else notice("晚上图书馆已经关门了.");
                    }
                });
                action3.setText("看书");
                action3.setVisibility(View.VISIBLE);
                action3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        // When UI_Methods.mind() returns true, reading is refused with a notice.
                        // The same guard is on every read button.
                        if (UI_Methods.mind()) notice("没心情看书");
                        else Web.updateBook(timer);

                    }
                });
                action4.setText("休息");
                action4.setVisibility(View.VISIBLE);
                action4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        rest();
                    }
                });
                // A quit-job button is offered in each home room: CollegeRoom, UptownRoom and
                // ArttownRoom. Every sign-up below refuses any career other than student or free.
                action5.setText("辞职");
                action5.setVisibility(View.VISIBLE);
                action5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        offwork();
                    }
                });
                actionbar.setVisibility(View.VISIBLE);
                break;
            case "CollegeLibrary":
                actionHide();
                floatHide();
                background.setImageResource(R.mipmap.collegelibrary);
                action1.setText("宿舍");
                action1.setVisibility(View.VISIBLE);
                action1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        Web.updateState("location", "CollegeRoom");
                        adbar("回到宿舍", 1);
                    }
                });
                action2.setText("阅读书籍");
                action2.setVisibility(View.VISIBLE);
                action2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        // The 1 in 3 roll happens before the mood check. A friend and +3 magic can
                        // be gained even when reading is then refused.
                        Random r=new Random();
                        if(r.nextInt(3)==1){
                            Web.addFriend();
                            Web.updateState("magic", "+3");
                        }
                        if (UI_Methods.mind()) notice("没心情看书");
                        else Web.updateBook(timer);

                    }
                });
                action3.setText("编辑");
                action3.setVisibility(View.VISIBLE);
                action3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        // Only the writer career reaches writebook(). Every other value only
                        // produces a notice.
                        switch (LitePal.findFirst(Role.class).getCareer()) {
                            case "writer":
                                writebook();
                                break;
                            case "assistant":
                                notice("广播功能暂未开放");
                                break;
                            default:
                                notice("只有作家或者编辑才能出版");
                                break;
                        }

                    }
                });
                // CheckRoom is above the library and CollegeClass is below it. Each of those two
                // scenes links back only to CollegeLibrary.
                action4.setText("上面一层");
                action4.setVisibility(View.VISIBLE);
                action4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        Web.updateState("location", "CheckRoom");
                        adbar("到达楼上", 1);
                    }
                });
                action5.setText("下面一层");
                action5.setVisibility(View.VISIBLE);
                action5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        Web.updateState("location", "CollegeClass");
                        adbar("到达楼下", 1);
                    }
                });
                actionbar.setVisibility(View.VISIBLE);
                Web.showCitizen(timer);
                break;
            case "CollegeClass":
                actionHide();
                floatHide();
                background.setImageResource(R.mipmap.collegeclass);
                action1.setText("上面一层");
                action1.setVisibility(View.VISIBLE);
                action1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        Web.updateState("location", "CollegeLibrary");
                        adbar("到达楼上", 1);
                    }
                });
                action2.setText("上课");
                action2.setVisibility(View.VISIBLE);
                action2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        // Attending class only shows a notice. No state is written.
                        notice("十月十日开学");
                    }
                });
                actionbar.setVisibility(View.VISIBLE);
                Web.showCitizen(timer);
                break;
            // Job office above the library, with the writer and assistant-editor contracts.
            case "CheckRoom":
                actionHide();
                floatHide();
                background.setImageResource(R.mipmap.checkroom);
                action1.setText("下面一层");
                action1.setVisibility(View.VISIBLE);
                action1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        Web.updateState("location", "CollegeLibrary");
                        adbar("回到楼下", 1);
                    }
                });
                action2.setText("签约作家");
                action2.setVisibility(View.VISIBLE);
                action2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        // Sign-up proceeds only from the student or free career. A writer gets a
                        // notice, and any other career is told to quit first. Every getCareer()
                        // call here reads the Role again.
                        if (LitePal.findFirst(Role.class).getCareer().equals("writer")) notice("您已经是作家了");
                        else if (LitePal.findFirst(Role.class).getCareer().equals("student") || LitePal.findFirst(Role.class).getCareer().equals("free")) {
                            // Knowledge is stored as text and parsed here, so a non-numeric value
                            // makes Integer.valueOf throw. The test is strict: knowledge 90 is
                            // refused and 91 passes.
                            if (Integer.valueOf(LitePal.findFirst(Role.class).getKnowledge()) > 90) {
                                eventText.setText("签约成为作家吗?出版自己的书籍并获得报酬（工资5000g）");
                                // Each offer replaces the dialog's previous listeners. Confirming
                                // closes the dialog, writes career writer and adds 5000 wealth.
                                confirm.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        confirm.setVisibility(View.GONE);
                                        eventText.setText("");
                                        eventbar.setVisibility(View.GONE);
                                        refuse.setVisibility(View.GONE);
                                        Web.updateState("career", "writer");
                                        Web.updateState("wealth","+5000");
                                        notice("辞职时会将报酬全部扣除");
                                        adbar("获得5000g",2);

                                    }
                                });
                                // Refusing only closes the dialog. No state is written.
                                refuse.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        confirm.setVisibility(View.GONE);
                                        eventText.setText("");
                                        eventbar.setVisibility(View.GONE);
                                        refuse.setVisibility(View.GONE);
                                    }
                                });
                                // The dialog becomes visible only after both listeners are
                                // installed, so a tap always reaches this offer's handlers.
                                refuse.setVisibility(View.VISIBLE);
                                confirm.setVisibility(View.VISIBLE);
                                eventbar.setVisibility(View.VISIBLE);
                            } else notice("知识水平不够。（知识大于70，灵感大于90）");
                        } else notice("请先辞掉原来的工作");
                    }
                });
                action3.setText("助理编辑");
                action3.setVisibility(View.VISIBLE);
                action3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        // The stored career is compared with "assistance", the value the confirm
                        // handler below writes.
                        if (LitePal.findFirst(Role.class).getCareer().equals("assistance")) notice("您已经是助理编辑了");
                        else if (LitePal.findFirst(Role.class).getCareer().equals("student") || LitePal.findFirst(Role.class).getCareer().equals("free")){
                            // This job has no stat requirement. Only the current career is
                            // checked.
                            eventText.setText("登记成为助理编辑吗（工资1000g）");
                            confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    confirm.setVisibility(View.GONE);
                                    eventText.setText("");
                                    eventbar.setVisibility(View.GONE);
                                    refuse.setVisibility(View.GONE);
                                    // Confirming writes career assistance and adds 1000 wealth.
                                    Web.updateState("career", "assistance");
                                    Web.updateState("wealth","+1000");
                                    notice("辞职时扣除所有薪资");
                                    adbar("获得1000g",2);

                                }
                            });
                            refuse.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    confirm.setVisibility(View.GONE);
                                    eventText.setText("");
                                    eventbar.setVisibility(View.GONE);
                                    refuse.setVisibility(View.GONE);
                                }
                            });
                            refuse.setVisibility(View.VISIBLE);
                            confirm.setVisibility(View.VISIBLE);
                            eventbar.setVisibility(View.VISIBLE);
                        }else {
                            notice("请先辞掉原来的工作。");
                        }
                    }
                });
                actionbar.setVisibility(View.VISIBLE);


                break;
            case "CollegeShop":
                actionHide();
                floatHide();
                // Shop sound, played once on entering the scene.
                sp.play(spshop,3,3,0,0,1);

                background.setImageResource(R.mipmap.collegeshop);
                action1.setText("外面");
                action1.setVisibility(View.VISIBLE);
                action1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        Web.updateState("location", "CollegeCenter");
                        adbar("回到街上", 1);
                    }
                });
                action2.setText("购买物品");
                action2.setVisibility(View.VISIBLE);
                action2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        // While trading, actions 1 to 3 are hidden. action4, which this scene does
                        // not otherwise use, becomes the end-trade button.
                        shopbuy("CollegeShop");

                        action1.setVisibility(View.GONE);
                        action2.setVisibility(View.GONE);
                        action3.setVisibility(View.GONE);
                        action4.setText("交易结束");
                        // Ending the trade hides action4 and the shop list and shows actions 1 to
                        // 3 again. Their listeners were never replaced, so they work as before.
                        // This handler does not call unclickable().
                        action4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                action4.setVisibility(View.GONE);
                                shoplist.setVisibility(View.GONE);
                                action1.setVisibility(View.VISIBLE);
                                action2.setVisibility(View.VISIBLE);
                                action3.setVisibility(View.VISIBLE);
                            }
                        });
                        action4.setVisibility(View.VISIBLE);
                    }
                });
                action3.setText("送货");
                action3.setVisibility(View.VISIBLE);
                action3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        // Delivering goods is limited to the postman career. Other careers only
                        // get a notice.
                        if(LitePal.findFirst(Role.class).getCareer().equals("postman")){
                            // Same trading layout as buying: actions 1 to 3 hidden, action4 used
                            // as end-trade.
                            shopsell("CollegeShop");
                            action1.setVisibility(View.GONE);
                            action2.setVisibility(View.GONE);
                            action3.setVisibility(View.GONE);
                            action4.setText("交易结束");
                            action4.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    action4.setVisibility(View.GONE);
                                    shoplist.setVisibility(View.GONE);
                                    action1.setVisibility(View.VISIBLE);
                                    action2.setVisibility(View.VISIBLE);
                                    action3.setVisibility(View.VISIBLE);
                                }
                            });
                            action4.setVisibility(View.VISIBLE);
                        }else {
                            notice("只有快递员才能送货");
                        }

                    }
                });
                actionbar.setVisibility(View.VISIBLE);
                Web.showCitizen(timer);
                break;
            case "CollegeStreet":
                actionHide();
                floatHide();
                background.setImageResource(R.mipmap.collegestreet);
                action1.setText("宿舍");
                action1.setVisibility(View.VISIBLE);
                action1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        Web.updateState("location", "CollegeRoom");
                        adbar("回到宿舍", 1);
                    }
                });
                action2.setText("校园里面");
                action2.setVisibility(View.VISIBLE);
                action2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        pass("CollegeInside");
                    }
                });
                action3.setText("大学城区");
                action3.setVisibility(View.VISIBLE);
                action3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        Random r=new Random();
                        // 1 in 4 chance of a friend and +3 magic before moving to CollegeCenter.
                        if(r.nextInt(4)==1){
                            Web.addFriend();
                            Web.updateState("magic", "+3");
                        }

                        pass("CollegeCenter");
                    }
                });
                action4.setText("咖啡厅");
                action4.setVisibility(View.VISIBLE);
                action4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        pass("CollegeBar");
                    }
                });
                action5.setText("闲逛");
                action5.setVisibility(View.VISIBLE);
                action5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        // A hangout costs 10 physical health. The cost is written right after
                        // Web.hangout is called, whatever that call does.
                        Web.hangout(timer,"College");
                        Web.updateState("physicalHealth", "-10");
                    }
                });
                actionbar.setVisibility(View.VISIBLE);
                Web.showCitizen(timer);
                break;
            case "CollegeBar":
                actionHide();
                floatHide();
                background.setImageResource(R.mipmap.collegebar);
                action1.setText("大学城街");
                action1.setVisibility(View.VISIBLE);
                action1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        Web.updateState("location", "CollegeStreet");
                        adbar("回到街上", 1);
                    }
                });
                action2.setText("购买物品");
                action2.setVisibility(View.VISIBLE);
                action2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        shopbuy("CollegeBar");

                        action1.setVisibility(View.GONE);
                        action2.setVisibility(View.GONE);
                        action3.setVisibility(View.GONE);
                        action4.setText("交易结束");
                        action4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                action4.setVisibility(View.GONE);
                                shoplist.setVisibility(View.GONE);
                                action1.setVisibility(View.VISIBLE);
                                action2.setVisibility(View.VISIBLE);
                                action3.setVisibility(View.VISIBLE);
                            }
                        });
                        action4.setVisibility(View.VISIBLE);
                    }
                });
                action3.setText("收集情报");
                action3.setVisibility(View.VISIBLE);
                action3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        Random r=new Random();
                        // nextInt(3) returns 0, 1 or 2, so exactly one of the three hints is
                        // always shown.
                        switch (r.nextInt(3)){
                            case 0:
                                notice("大学城外是危险的。");
                                break;
                            case 1:
                                notice("据说幻想之城可以实现愿望。");
                                break;
                            case 2:
                                notice("很多地方只有晚上才会开门");
                                break;
                        }
                    }
                });
                actionbar.setVisibility(View.VISIBLE);
                Web.showCitizen(timer);
                break;
            case "CollegeInside":
                actionHide();
                floatHide();
                background.setImageResource(R.mipmap.collegeinside);
                action1.setText("宿舍");
                action1.setVisibility(View.VISIBLE);
                action1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        Web.updateState("location", "CollegeRoom");
                        adbar("回到宿舍", 1);
                    }
                });
                action2.setText("体育室");
                action2.setVisibility(View.VISIBLE);
                action2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        pass("CollegeGym");
                    }
                });
                action3.setText("大学城街");
                action3.setVisibility(View.VISIBLE);
                action3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        pass("CollegeStreet");
                    }
                });
                action4.setText("校园后门");
                action4.setVisibility(View.VISIBLE);
                action4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        pass("CollegeGate");
                    }
                });
                actionbar.setVisibility(View.VISIBLE);
                Web.showCitizen(timer);
                break;
            case "CollegeGym":
                actionHide();
                floatHide();
                background.setImageResource(R.mipmap.gymroom);
                action1.setText("外面");
                action1.setVisibility(View.VISIBLE);
                action1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        // Leaving the gym only writes the location. Unlike most exits, it shows no
                        // adbar.
                        Web.updateState("location", "CollegeInside");
                    }
                });
                action2.setText("身体锻炼");
                action2.setVisibility(View.VISIBLE);
                action2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        // Exercise needs physical health above 20. At exactly 20 the player gets a
                        // notice instead of singlebattle(1).
                        if (Integer.valueOf(LitePal.findFirst(Role.class).getPhysicalHealth()) > 20) singlebattle(1);
                        else notice("太疲惫了，暂时回去。");
                    }
                });
                action3.setText("射击练习");
                action3.setVisibility(View.VISIBLE);
                action3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        // Shooting practice only shows a notice.
                        notice("没有枪械。");
                    }
                });
                actionbar.setVisibility(View.VISIBLE);
                Web.showCitizen(timer);
                break;
            case "CollegeGate":
                actionHide();
                floatHide();
                background.setImageResource(R.mipmap.collegegate);
                action1.setText("宿舍");
                action1.setVisibility(View.VISIBLE);
                action1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        Web.updateState("location", "CollegeRoom");
                        adbar("回到宿舍", 1);
                    }
                });
                action2.setText("校园里面");
                action2.setVisibility(View.VISIBLE);
                action2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        pass("CollegeInside");
                    }
                });
                // Opening hours are read once, when the scene is built. If the time changes while
                // the scene stays open, the back-gate exit does not appear or disappear until
                // changeScene runs again.
                if (UI_Methods.enterTime("CollegeOutside")) {
                    action3.setText("从后门出去");
                    action3.setVisibility(View.VISIBLE);
                    action3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            unclickable();
                            pass("CollegeOutside");
                        }
                    });
                }
                actionbar.setVisibility(View.VISIBLE);
                Web.showCitizen(timer);
                break;
            // Dead end past the back gate. Going on only gives a notice, and no citizens are
            // shown.
            case "CollegeOutside":
                actionHide();
                floatHide();
                background.setImageResource(R.mipmap.collegeoutside);
                action1.setText("宿舍");
                action1.setVisibility(View.VISIBLE);
                action1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        Web.updateState("location", "CollegeRoom");
                        adbar("回到宿舍", 1);
                    }
                });
                action2.setText("继续前进");
                action2.setVisibility(View.VISIBLE);
                action2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        notice("暂未开放");
                    }
                });
                actionbar.setVisibility(View.VISIBLE);
                break;
            case "CollegeStation":
                actionHide();
                floatHide();
                background.setImageResource(R.mipmap.collegestation);
                action1.setText("宿舍");
                action1.setVisibility(View.VISIBLE);
                action1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        Web.updateState("location", "CollegeRoom");
                        adbar("回到宿舍", 1);
                    }
                });
                action2.setText("出发");
                action2.setVisibility(View.VISIBLE);
                action2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Travel needs wealth above 500 even for a postman, who is not charged.
                        // With wealth 500 the player is refused, and with 501 the prompt opens.
                        if (Integer.valueOf(LitePal.findFirst(Role.class).getWealth()) > 500) {
                            // Only the prompt text depends on the career here. Whether to charge
                            // is decided again on confirm.
                            if (LitePal.findFirst(Role.class).getCareer().equals("postman")) {
                                eventText.setText("要去别的城市吗?");
                            } else {
                                eventText.setText("要去别的城市吗?(耗费500g)");
                            }
                            confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // refuse was relabelled for this prompt, so its default label
                                    // is restored before hiding.
                                    confirm.setVisibility(View.GONE);
                                    eventText.setText("");
                                    eventbar.setVisibility(View.GONE);
                                    refuse.setText("拒绝");
                                    refuse.setVisibility(View.GONE);
                                    // The career is read again at confirm time. Every career
                                    // except postman pays 500.
                                    if (!LitePal.findFirst(Role.class).getCareer().equals("postman")) {
                                        Web.updateState("wealth", "-500");
                                    }
                                    // CityChosen receives the city being left as the "city" extra.
                                    // It is "college" here, and "uptown" and "arttown" from the
                                    // other stations.
                                    startActivity(new Intent(Game.this, CityChosen.class).putExtra("city", "college"));
                                    // The fade passed to overridePendingTransition applies to this
                                    // switch because it directly follows startActivity. finish()
                                    // then closes Game, so Back does not return to this scene.
                                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                                    finish();
                                }
                            });
                            // The shared refuse button is relabelled for this prompt. Both
                            // handlers set it back to "拒绝" when the dialog closes.
                            refuse.setText("暂时不");
                            refuse.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    confirm.setVisibility(View.GONE);
                                    eventText.setText("");
                                    eventbar.setVisibility(View.GONE);
                                    refuse.setText("拒绝");
                                    refuse.setVisibility(View.GONE);
                                }
                            });
                            refuse.setVisibility(View.VISIBLE);
                            confirm.setVisibility(View.VISIBLE);
                            eventbar.setVisibility(View.VISIBLE);
                        } else {
                            notice("没有足够的钱.");
                        }
                    }
                });
                actionbar.setVisibility(View.VISIBLE);
                Web.showCitizen(timer);
                break;
            case "CenterStreet":
                actionHide();
                floatHide();
                // Busy-road sound, played once on entering the scene.
                sp.play(spbusyroad,3,3,0,0,1);
                background.setImageResource(R.mipmap.centerstreet);
                action1.setText("商业大楼");
                action1.setVisibility(View.VISIBLE);
                action1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        Web.updateState("location", "Supermarket");
                        adbar("进入商城", 1);
                    }
                });
                action2.setText("街边餐厅");
                action2.setVisibility(View.VISIBLE);
                action2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        pass("UptownRestaurant");
                    }
                });
                action3.setText("居民区");
                action3.setVisibility(View.VISIBLE);
                action3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        pass("UptownStreet");
                    }
                });
                // Taxi home. It always ends in UptownRoom and takes a fixed 100 wealth. The notice
                // says it costs no physical health. The same handler appears in several uptown
                // scenes.
                action4.setText("打车回去");
                action4.setVisibility(View.VISIBLE);
                action4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        notice("打车回去不耗费体力，但价格昂贵(100g)");
                        // Order of writes: location first, then the fare, then adbar.
                        Web.updateState("location", "UptownRoom");
                        Web.updateState("wealth", "-100");
                        adbar("回到公寓", 1);
                    }
                });
                // Same architect-only create button as in CollegeCenter.
                if(LitePal.findFirst(Role.class).getCareer().equals("architect")){
                    action5.setText("创建");
                    action5.setVisibility(View.VISIBLE);
                    action5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            unclickable();
                            create();
                        }
                    });
                }
                actionbar.setVisibility(View.VISIBLE);
                Web.showCitizen(timer);
                break;
            case "Supermarket":
                actionHide();
                floatHide();
                background.setImageResource(R.mipmap.supermarket);
                action1.setText("购物");
                action1.setVisibility(View.VISIBLE);
                action1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        // In the supermarket, action4 leads to the roof, so action5 becomes the
                        // end-trade button and all four other actions are hidden.
                        shopbuy("Supermarket");
                        action1.setVisibility(View.GONE);
                        action2.setVisibility(View.GONE);
                        action3.setVisibility(View.GONE);
                        action4.setVisibility(View.GONE);
                        action5.setText("交易结束");
                        action5.setVisibility(View.VISIBLE);
                        // Restores actions 1 to 4 with their existing listeners and hides the shop
                        // list.
                        action5.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                action5.setVisibility(View.GONE);
                                shoplist.setVisibility(View.GONE);
                                action1.setVisibility(View.VISIBLE);
                                action2.setVisibility(View.VISIBLE);
                                action3.setVisibility(View.VISIBLE);
                                action4.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                });
                action2.setText("回到街道");
                action2.setVisibility(View.VISIBLE);
                action2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        Web.updateState("location", "CenterStreet");
                        adbar("回到外面", 1);
                    }
                });
                action3.setText("侧门");
                action3.setVisibility(View.VISIBLE);
                action3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        pass("Backstreet");
                    }
                });
                action4.setText("大楼顶层");
                action4.setVisibility(View.VISIBLE);
                action4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        Web.updateState("location", "BuildingRoof");
                        adbar("来到顶层", 1);
                    }
                });
                actionbar.setVisibility(View.VISIBLE);
                Web.showCitizen(timer);
                break;
            case "BuildingRoof":
                actionHide();
                floatHide();
                background.setImageResource(R.mipmap.buildingroof);
                action1.setText("眺望");
                action1.setVisibility(View.VISIBLE);
                action1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        // The jump prompt needs both mental health below 20 and wealth below 500.
                        // Otherwise only the view notice is shown. For example, mental 19 with
                        // wealth 499 opens the prompt, and mental 19 with wealth 500 does not.
                        if (Integer.valueOf(LitePal.findFirst(Role.class).getMentalHealth()) < 20 && Integer.valueOf(LitePal.findFirst(Role.class).getWealth()) < 500) {
                            eventText.setText("这里太高了。");
                            // confirm is relabelled here, so both handlers restore "确认" on confirm
                            // as well as "拒绝" on refuse.
                            confirm.setText("跳下去");
                            confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    confirm.setVisibility(View.GONE);
                                    confirm.setText("确认");
                                    eventText.setText("");
                                    eventbar.setVisibility(View.GONE);
                                    refuse.setText("拒绝");
                                    refuse.setVisibility(View.GONE);
                                    // Confirming only shows a notice. No state is written.
                                    notice("暂未开放此选项");

                                }
                            });
                            refuse.setText("暂时不");
                            refuse.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    confirm.setVisibility(View.GONE);
                                    confirm.setText("确认");
                                    eventText.setText("");
                                    eventbar.setVisibility(View.GONE);
                                    refuse.setText("拒绝");
                                    refuse.setVisibility(View.GONE);
                                }
                            });
                            refuse.setVisibility(View.VISIBLE);
                            confirm.setVisibility(View.VISIBLE);
                            eventbar.setVisibility(View.VISIBLE);

                        } else notice("风景似乎不错");
                    }
                });
                action2.setText("城区街边");
                action2.setVisibility(View.VISIBLE);
                action2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        pass("StreetPark");
                    }
                });
                action3.setText("中央大街");
                action3.setVisibility(View.VISIBLE);
                action3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        Random r=new Random();
                        if(r.nextInt(4)==1){
                            Web.addFriend();
                            Web.updateState("magic", "+3");
                        }
                        pass("CenterStreet");
                    }
                });
                action4.setText("打车回去");
                action4.setVisibility(View.VISIBLE);
                action4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        notice("打车回去不耗费体力，但价格昂贵(100g)");
                        Web.updateState("location", "UptownRoom");
                        Web.updateState("wealth", "-100");
                        adbar("回到公寓", 1);
                    }
                });
                actionbar.setVisibility(View.VISIBLE);
                Web.showCitizen(timer);
                break;
            case "Backstreet":
                actionHide();
                floatHide();
                background.setImageResource(R.mipmap.backstreet);
                action1.setText("超市");
                action1.setVisibility(View.VISIBLE);
                action1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        Web.updateState("location", "Supermarket");
                        adbar("回到超市", 1);
                    }
                });
                action2.setText("取货");
                action2.setVisibility(View.VISIBLE);
                action2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        // Pickup is for the postman career with physical health of at least 20.
                        // delivery() runs first and then 20 is taken. Starting at exactly 20
                        // therefore leaves 0.
                        if(LitePal.findFirst(Role.class).getCareer().equals("postman")){
                            if(Integer.valueOf(LitePal.findFirst(Role.class).getPhysicalHealth())<20){
                                notice("先回去休息吧");
                            }else {
                                delivery();
                                Web.updateState("physicalHealth","-20");
                            }
                        }else {
                            notice("您不是快递员哦。");
                        }
                    }
                });
                action3.setText("签约");
                action3.setVisibility(View.VISIBLE);
                action3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        // Postman contract: career student or free and strength above 70. Strength
                        // 70 is refused.
                        if (LitePal.findFirst(Role.class).getCareer().equals("postman")) notice("您已经是送货员了");
                        else if (LitePal.findFirst(Role.class).getCareer().equals("student") || LitePal.findFirst(Role.class).getCareer().equals("free")) {
                            if (Integer.valueOf(LitePal.findFirst(Role.class).getStrength()) > 70) {
                                eventText.setText("签约成为送货员吗? 行动将不再耗费任何体力（工资500g）");
                                confirm.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        confirm.setVisibility(View.GONE);
                                        eventText.setText("");
                                        eventbar.setVisibility(View.GONE);
                                        refuse.setVisibility(View.GONE);
                                        // Confirming writes only the career. This handler adds no
                                        // wealth.
                                        Web.updateState("career", "postman");
                                        notice("辞职时会将报酬全部扣除");

                                    }
                                });
                                refuse.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        confirm.setVisibility(View.GONE);
                                        eventText.setText("");
                                        eventbar.setVisibility(View.GONE);
                                        refuse.setVisibility(View.GONE);
                                    }
                                });
                                refuse.setVisibility(View.VISIBLE);
                                confirm.setVisibility(View.VISIBLE);
                                eventbar.setVisibility(View.VISIBLE);
                            } else notice("力气不够。（力量大于70）");
                        } else notice("请先辞掉原来的工作");
                    }
                });
                actionbar.setVisibility(View.VISIBLE);
                break;
            case "UptownRoom":
                actionHide();
                floatHide();
                // Uptown home room. Every taxi ride ends here.
                background.setImageResource(R.mipmap.uptownroom);
                action1.setText("休息");
                action1.setVisibility(View.VISIBLE);
                action1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        rest();
                    }
                });
                action2.setText("出门");
                action2.setVisibility(View.VISIBLE);
                action2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        pass("UptownStreet");
                    }
                });
                action3.setText("看书");
                action3.setVisibility(View.VISIBLE);
                action3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        if (UI_Methods.mind()) notice("没心情看书");
                        else Web.updateBook(timer);

                    }
                });
                action4.setText("辞职");
                action4.setVisibility(View.VISIBLE);
                action4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        offwork();
                    }
                });
                actionbar.setVisibility(View.VISIBLE);
                break;
            case "UptownStreet":
                actionHide();
                floatHide();
                background.setImageResource(R.mipmap.uptownstreet);
                action1.setText("公寓");
                action1.setVisibility(View.VISIBLE);
                action1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        Web.updateState("location", "UptownRoom");
                        adbar("回到公寓", 1);
                    }
                });
                action2.setText("街边酒吧");
                action2.setVisibility(View.VISIBLE);
                action2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        pass("UptownBar");
                    }
                });
                action3.setText("中央大街");
                action3.setVisibility(View.VISIBLE);
                action3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        pass("CenterStreet");
                    }
                });
                action4.setText("转角");
                action4.setVisibility(View.VISIBLE);
                action4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        pass("StreetPark");
                    }
                });
                action5.setText("随便走走");
                action5.setVisibility(View.VISIBLE);
                action5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        Web.hangout(timer,"Uptown");
                        Web.updateState("physicalHealth", "-10");
                    }
                });
                actionbar.setVisibility(View.VISIBLE);
                Web.showCitizen(timer);
                break;
            case "UptownBar":
                actionHide();
                floatHide();
                background.setImageResource(R.mipmap.uptownbar);
                action1.setText("居民区");
                action1.setVisibility(View.VISIBLE);
                action1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        pass("UptownStreet");
                    }
                });
                action2.setText("放音乐");
                action2.setVisibility(View.VISIBLE);
                action2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        // Music is refused only when physical health is exactly 0. Any positive
                        // value opens the file picker.
                        if (Integer.valueOf(LitePal.findFirst(Role.class).getPhysicalHealth()) == 0) {
                            notice("有点累了，要不然回去吧");
                        } else {
                            // let the player pick an audio file to play
                            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                            intent.setType("audio/*");
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            // The picked file comes back through onActivityResult with request
                            // code 1. CATEGORY_OPENABLE limits the picker to documents that can be
                            // opened as streams, and the type limits it to audio.
                            startActivityForResult(intent, 1);
                        }
                    }
                });
                action3.setText("酒吧驻唱");
                action3.setVisibility(View.VISIBLE);
                action3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        notice("只有歌手才能现场演唱歌曲。");
                    }
                });
                // The inner room is offered only if UI_Methods.enterTime allows it when the scene
                // is built. As at the college back gate, this is not checked again until the scene
                // is rebuilt.
                if (UI_Methods.enterTime("Barcounter")) {
                    action4.setText("进去里面");
                    action4.setVisibility(View.VISIBLE);
                    action4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            unclickable();
                            Web.updateState("location", "Barcounter");
                            adbar("进入酒吧里面", 1);
                        }
                    });
                }
                action5.setText("打车回去");
                action5.setVisibility(View.VISIBLE);
                action5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        notice("打车回去不耗费体力，但价格昂贵(100g)");
                        Web.updateState("location", "UptownRoom");
                        Web.updateState("wealth", "-100");
                        adbar("回到公寓", 1);
                    }
                });
                actionbar.setVisibility(View.VISIBLE);
                Web.showCitizen(timer);
                break;
            case "Barcounter":
                actionHide();
                floatHide();
                background.setImageResource(R.mipmap.exchangebar);
                action1.setText("外面");
                action1.setVisibility(View.VISIBLE);
                action1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        Web.updateState("location", "UptownBar");
                        adbar("回到外面", 1);
                    }
                });
                action2.setText("收集情报");
                action2.setVisibility(View.VISIBLE);
                action2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        // Mood is checked first. Then any career other than student or free gets
                        // Web.getWanted. Only student and free reach the recruiting dialog.
                        if (UI_Methods.mind()) notice("什么消息也没有");
                        else if (!LitePal.findFirst(Role.class).getCareer().equals("student") && !LitePal.findFirst(Role.class).getCareer().equals("free")) {
                            Web.getWanted(timer);
                        } else if (LitePal.findFirst(Role.class).getCareer().equals("killer")) {
                            notice("暂时没有赏金目标");
                        } else {
                            // Two-step dialog. confirm first answers whether the player knows the
                            // job. Its listener is then replaced so that the second tap answers
                            // the actual offer.
                            eventText.setText("听说过杀手这个职业吗？");
                            confirm.setText("清楚");
                            confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The second step puts both buttons back to their default
                                    // labels and installs the accept and refuse handlers for the
                                    // offer.
                                    confirm.setText("确认");
                                    eventText.setText("你想干这一行吗？(订金5000g)");
                                    refuse.setText("拒绝");
                                    confirm.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            confirm.setVisibility(View.GONE);
                                            eventText.setText("");
                                            eventbar.setVisibility(View.GONE);
                                            refuse.setVisibility(View.GONE);
                                            // Stats are checked only after accepting: active above
                                            // 90 and strength above 80. On success the career
                                            // becomes killer and 5000 wealth is added. Otherwise
                                            // only a notice is shown and the dialog is already
                                            // closed.
                                            if (Integer.valueOf(LitePal.findFirst(Role.class).getActive()) > 90 && Integer.valueOf(LitePal.findFirst(Role.class).getStrength()) > 80) {
                                                Web.updateState("career", "killer");
                                                Web.updateState("wealth", "+5000");
                                            } else {
                                                notice("再练练身手吧。（灵活大于90，力量大于80）");
                                            }
                                        }
                                    });
                                    refuse.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            confirm.setVisibility(View.GONE);
                                            eventText.setText("");
                                            eventbar.setVisibility(View.GONE);
                                            refuse.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            });
                            // Answering no at the first step restores both default labels and
                            // closes the dialog.
                            refuse.setText("不知道");
                            refuse.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    confirm.setText("确认");
                                    confirm.setVisibility(View.GONE);
                                    eventText.setText("");
                                    eventbar.setVisibility(View.GONE);
                                    refuse.setText("拒绝");
                                    refuse.setVisibility(View.GONE);
                                }
                            });
                            refuse.setVisibility(View.VISIBLE);
                            confirm.setVisibility(View.VISIBLE);
                            eventbar.setVisibility(View.VISIBLE);
                        }
                    }
                });
                action3.setText("交易");
                action3.setVisibility(View.VISIBLE);
                action3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        // This scene uses only actions 1 to 3, so action4 serves as end-trade.
                        shopbuy("Barcounter");
                        action1.setVisibility(View.GONE);
                        action2.setVisibility(View.GONE);
                        action3.setVisibility(View.GONE);
                        action4.setText("交易结束");
                        action4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                action4.setVisibility(View.GONE);
                                shoplist.setVisibility(View.GONE);
                                action1.setVisibility(View.VISIBLE);
                                action2.setVisibility(View.VISIBLE);
                                action3.setVisibility(View.VISIBLE);
                            }
                        });
                        action4.setVisibility(View.VISIBLE);
                    }
                });
                actionbar.setVisibility(View.VISIBLE);
                Web.showCitizen(timer);
                break;
            case "StreetPark":
                actionHide();
                floatHide();
                // Park sound, played once on entering the scene.
                sp.play(spnature,3,3,0,0,1);
                background.setImageResource(R.mipmap.streetpark);
                action1.setText("休息");
                action1.setVisibility(View.VISIBLE);
                action1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        // Resting in the park adds 30 physical and 10 mental health, then records
                        // the rest through the doing state and Web.setTime. The location is not
                        // changed.
                        Web.updateState("physicalHealth","+30");
                        Web.updateState("mentalHealth","+10");
                        Web.updateState("doing","rest");
                        Web.setTime("600000");
                    }
                });
                action2.setText("居民区");
                action2.setVisibility(View.VISIBLE);
                action2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        Random r=new Random();
                        // 1 in 4 chance of a friend and +3 magic before moving to UptownStreet.
                        if(r.nextInt(4)==1){
                            Web.addFriend();
                            Web.updateState("magic", "+3");
                        }
                        pass("UptownStreet");
                    }
                });
                action3.setText("列车站");
                action3.setVisibility(View.VISIBLE);
                action3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        pass("UptownRailway");
                    }
                });
                action4.setText("打车回去");
                action4.setVisibility(View.VISIBLE);
                action4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        notice("打车回去不耗费体力，但价格昂贵(100g)");
                        Web.updateState("location", "UptownRoom");
                        Web.updateState("wealth", "-100");
                        adbar("回到公寓", 1);
                    }
                });
                actionbar.setVisibility(View.VISIBLE);
                Web.showCitizen(timer);
                break;
            case "UptownRestaurant":
                actionHide();
                floatHide();
                sp.play(sprestaurant,3,3,0,0,1);
                background.setImageResource(R.mipmap.uptownrestaurant);
                action1.setText("中央大街");
                action1.setVisibility(View.VISIBLE);
                action1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        Random r=new Random();
                        // 1 in 4 chance of a friend and +3 magic before moving to CenterStreet.
                        if(r.nextInt(4)==1){
                            Web.addFriend();
                            Web.updateState("magic", "+3");
                        }
                        pass("CenterStreet");
                    }
                });
                action2.setText("收集情报");
                action2.setVisibility(View.VISIBLE);
                action2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        // Here only mood is checked. Any career may get the wanted list, unlike at
                        // the bar counter.
                        if (UI_Methods.mind()) notice("什么消息也没有");
                        else Web.getWanted(timer);
                    }
                });
                action3.setText("点餐");
                action3.setVisibility(View.VISIBLE);
                action3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        // action4 is the taxi in this scene, so action5 becomes end-trade and
                        // actions 1 to 4 are hidden.
                        shopbuy("UptownRestaurant");
                        action1.setVisibility(View.GONE);
                        action2.setVisibility(View.GONE);
                        action3.setVisibility(View.GONE);
                        action4.setVisibility(View.GONE);
                        action5.setText("交易结束");
                        action5.setVisibility(View.VISIBLE);
                        action5.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                action5.setVisibility(View.GONE);
                                shoplist.setVisibility(View.GONE);
                                action1.setVisibility(View.VISIBLE);
                                action2.setVisibility(View.VISIBLE);
                                action3.setVisibility(View.VISIBLE);
                                action4.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                });
                action4.setText("打车回去");
                action4.setVisibility(View.VISIBLE);
                action4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        notice("打车回去不耗费体力，但价格昂贵(100g)");
                        Web.updateState("location", "UptownRoom");
                        Web.updateState("wealth", "-100");
                        adbar("回到公寓", 1);
                    }
                });
                actionbar.setVisibility(View.VISIBLE);
                Web.showCitizen(timer);
                break;
            case "UptownRailway":
                actionHide();
                floatHide();
                background.setImageResource(R.mipmap.uptownrailway);
                action1.setText("城区街边");
                action1.setVisibility(View.VISIBLE);
                action1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        pass("StreetPark");
                    }
                });
                action2.setText("出发");
                action2.setVisibility(View.VISIBLE);
                action2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        // Same travel rules as the college station: wealth must exceed 500 and
                        // postmen pay nothing. The "city" extra is "uptown".
                        if (Integer.valueOf((LitePal.findFirst(Role.class).getWealth())) > 500) {
                            if (LitePal.findFirst(Role.class).getCareer().equals("postman")) {
                                eventText.setText("要去别的城市吗?");
                            } else {
                                eventText.setText("要去别的城市吗?(耗费500g)");
                            }
                            confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    confirm.setVisibility(View.GONE);
                                    eventText.setText("");
                                    eventbar.setVisibility(View.GONE);
                                    refuse.setText("拒绝");
                                    refuse.setVisibility(View.GONE);
                                    if (!LitePal.findFirst(Role.class).getCareer().equals("postman")) {
                                        Web.updateState("wealth", "-500");
                                    }
                                    startActivity(new Intent(Game.this, CityChosen.class).putExtra("city", "uptown"));
                                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                                    finish();
                                }
                            });
                            refuse.setText("暂时不");
                            refuse.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    confirm.setVisibility(View.GONE);
                                    eventText.setText("");
                                    eventbar.setVisibility(View.GONE);
                                    refuse.setText("拒绝");
                                    refuse.setVisibility(View.GONE);
                                }
                            });
                            refuse.setVisibility(View.VISIBLE);
                            confirm.setVisibility(View.VISIBLE);
                            eventbar.setVisibility(View.VISIBLE);
                        } else {
                            notice("没有足够的钱.");
                        }
                    }
                });
                action3.setText("地下");
                action3.setVisibility(View.VISIBLE);
                action3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        pass("Underground");
                    }
                });
                action4.setText("打车回去");
                action4.setVisibility(View.VISIBLE);
                action4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        notice("打车回去不耗费体力，但价格昂贵(100g)");
                        Web.updateState("location", "UptownRoom");
                        Web.updateState("wealth", "-100");
                        adbar("回到公寓", 1);
                    }
                });
                actionbar.setVisibility(View.VISIBLE);
                Web.showCitizen(timer);
                break;
            case "Underground":
                actionHide();
                floatHide();
                background.setImageResource(R.mipmap.underground);
                action1.setText("列车站");
                action1.setVisibility(View.VISIBLE);
                action1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        pass("UptownRailway");
                    }
                });
                action2.setText("继续走");
                action2.setVisibility(View.VISIBLE);
                action2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        // Walking on only shows a notice. Physical health above 20 changes which
                        // notice appears.
                        if (Integer.valueOf(LitePal.findFirst(Role.class).getPhysicalHealth()) > 20) notice("暂未开放。");
                        else notice("感觉不妙，回去吧。");
                    }
                });
                action3.setText("打车回去");
                action3.setVisibility(View.VISIBLE);
                action3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        notice("打车回去不耗费体力，但价格昂贵(100g)");
                        Web.updateState("location", "UptownRoom");
                        Web.updateState("wealth", "-100");
                        adbar("回到公寓", 1);
                    }
                });
                actionbar.setVisibility(View.VISIBLE);
                break;
            case "ArttownGate":
                actionHide();
                floatHide();
                background.setImageResource(R.mipmap.arttowngate);
                // Entering the town from its gate leads to ArttownStreet.
                action1.setText("进入城市");
                action1.setVisibility(View.VISIBLE);
                action1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        pass("ArttownStreet");
                    }
                });
                action2.setText("城外路边");
                action2.setVisibility(View.VISIBLE);
                action2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        notice("暂未开放");
                    }
                });
                actionbar.setVisibility(View.VISIBLE);
                Web.showCitizen(timer);
                break;
            case "ArttownRoad":
                actionHide();
                floatHide();
                background.setImageResource(R.mipmap.arttownroad);
                action1.setText("屋内");
                action1.setVisibility(View.VISIBLE);
                action1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        Web.updateState("location", "ArttownRoom");
                        adbar("回到屋内", 1);
                    }
                });
                action2.setText("城镇内部");
                action2.setVisibility(View.VISIBLE);
                action2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        pass("ArttownCenter");
                    }
                });
                actionbar.setVisibility(View.VISIBLE);
                Web.showCitizen(timer);
                break;
            case "ArttownRoom":
                actionHide();
                floatHide();
                background.setImageResource(R.mipmap.arttownroom);
                action1.setText("外面");
                action1.setVisibility(View.VISIBLE);
                action1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        pass("ArttownRoad");
                    }
                });
                action2.setText("休息");
                action2.setVisibility(View.VISIBLE);
                action2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        rest();
                    }
                });
                action3.setText("看书");
                action3.setVisibility(View.VISIBLE);
                action3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        if (UI_Methods.mind()) notice("没心情看书");
                        else Web.updateBook(timer);
                    }
                });
                action4.setText("辞职");
                action4.setVisibility(View.VISIBLE);
                action4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        offwork();
                    }
                });
                actionbar.setVisibility(View.VISIBLE);
                break;
            case "ArttownStreet":
                actionHide();
                floatHide();
                background.setImageResource(R.mipmap.arttownstreet);
                action1.setText("出城");
                action1.setVisibility(View.VISIBLE);
                action1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        pass("ArttownGate");
                    }
                });
                action2.setText("城镇内部");
                action2.setVisibility(View.VISIBLE);
                action2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        Random r=new Random();
                        // 1 in 4 chance of a friend and +3 magic before moving to ArttownCenter.
                        if(r.nextInt(4)==1){
                            Web.addFriend();
                            Web.updateState("magic", "+3");
                        }
                        pass("ArttownCenter");
                    }
                });
                action3.setText("路边商店");
                action3.setVisibility(View.VISIBLE);
                action3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        // The shop is entered by writing the location directly rather than through
                        // pass().
                        Web.updateState("location", "ArttownShop");
                        adbar("进入商店", 1);
                    }
                });
                action4.setText("转角");
                action4.setVisibility(View.VISIBLE);
                action4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        pass("ArttownCliff");
                    }
                });
                actionbar.setVisibility(View.VISIBLE);
                Web.showCitizen(timer);
                break;
            case "ArttownShop":
                actionHide();
                floatHide();
                background.setImageResource(R.mipmap.arttownshop);
                action1.setText("出去");
                action1.setVisibility(View.VISIBLE);
                action1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        Web.updateState("location", "ArttownStreet");
                        adbar("回到街道", 1);
                    }
                });
                action2.setText("购物");
                action2.setVisibility(View.VISIBLE);
                action2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        // This scene uses only actions 1 to 3, so action4 becomes end-trade for
                        // both buying and delivering.
                        shopbuy("ArttownShop");
                        action1.setVisibility(View.GONE);
                        action2.setVisibility(View.GONE);
                        action3.setVisibility(View.GONE);
                        action4.setText("交易结束");
                        action4.setVisibility(View.VISIBLE);
                        action4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                action4.setVisibility(View.GONE);
                                shoplist.setVisibility(View.GONE);
                                action1.setVisibility(View.VISIBLE);
                                action2.setVisibility(View.VISIBLE);
                                action3.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                });
                action3.setText("送货");
                action3.setVisibility(View.VISIBLE);
                action3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        // Delivering goods is limited to the postman career, as in the college
                        // shop.
                        if(LitePal.findFirst(Role.class).getCareer().equals("postman")){
                            shopsell("ArttownShop");
                            action1.setVisibility(View.GONE);
                            action2.setVisibility(View.GONE);
                            action3.setVisibility(View.GONE);
                            action4.setText("交易结束");
                            action4.setVisibility(View.VISIBLE);
                            action4.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    action4.setVisibility(View.GONE);
                                    shoplist.setVisibility(View.GONE);
                                    action1.setVisibility(View.VISIBLE);
                                    action2.setVisibility(View.VISIBLE);
                                    action3.setVisibility(View.VISIBLE);
                                }
                            });
                        }else {
                            notice("只有快递员才能送货");
                        }

                    }
                });
                actionbar.setVisibility(View.VISIBLE);
                Web.showCitizen(timer);
                break;
            case "ArttownCliff":
                actionHide();
                floatHide();
                background.setImageResource(R.mipmap.arttowncliff);
                action1.setText("街道");
                action1.setVisibility(View.VISIBLE);
                action1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        pass("ArttownStreet");
                    }
                });
                action2.setText("殿堂");
                action2.setVisibility(View.VISIBLE);
                action2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        pass("ArttownTemple");
                    }
                });
                actionbar.setVisibility(View.VISIBLE);
                Web.showCitizen(timer);
                break;
            case "ArttownTemple":
                actionHide();
                floatHide();
                background.setImageResource(R.mipmap.arttowntemple);
                action1.setText("离开");
                action1.setVisibility(View.VISIBLE);
                action1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        Web.updateState("location", "ArttownCliff");
                        adbar("回到外面", 1);
                    }
                });
                action2.setText("签约建造师");
                action2.setVisibility(View.VISIBLE);
                action2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        if (LitePal.findFirst(Role.class).getCareer().equals("architect")) notice("您已经是建造师了");
                        else if (LitePal.findFirst(Role.class).getCareer().equals("student") || LitePal.findFirst(Role.class).getCareer().equals("free")) {
                            // Architect contract: career student or free, knowledge above 90 and
                            // magic above 80. For example, knowledge 91 with magic 80 is refused.
                            if (Integer.valueOf(LitePal.findFirst(Role.class).getKnowledge()) > 90 && Integer.valueOf(LitePal.findFirst(Role.class).getMagic()) > 80) {
                                eventText.setText("签约成为建造师吗?创造全新的场景（工资20000g）");
                                confirm.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        confirm.setVisibility(View.GONE);
                                        eventText.setText("");
                                        eventbar.setVisibility(View.GONE);
                                        refuse.setVisibility(View.GONE);
                                        // Confirming writes career architect and adds 20000
                                        // wealth. That career unlocks the create button in
                                        // CollegeCenter and CenterStreet.
                                        Web.updateState("career", "architect");
                                        Web.updateState("wealth", "+20000");
                                        notice("辞职时会将报酬全部扣除");
                                        adbar("获得20000g",2);

                                    }
                                });
                                refuse.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        confirm.setVisibility(View.GONE);
                                        eventText.setText("");
                                        eventbar.setVisibility(View.GONE);
                                        refuse.setVisibility(View.GONE);
                                    }
                                });
                                refuse.setVisibility(View.VISIBLE);
                                confirm.setVisibility(View.VISIBLE);
                                eventbar.setVisibility(View.VISIBLE);
                            } else notice("灵感或者知识不够。");
                        } else notice("请先辞掉原来的工作");
                    }
                });
                action3.setText("聆听声音");
                action3.setVisibility(View.VISIBLE);
                action3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        // Listening only shows a notice.
                        notice("幻想之城在河的彼岸。");
                    }
                });
                actionbar.setVisibility(View.VISIBLE);
                Web.showCitizen(timer);
                break;
            case "ArttownCenter":
                actionHide();
                floatHide();
                background.setImageResource(R.mipmap.arttowncenter);
                action1.setText("街道");
                action1.setVisibility(View.VISIBLE);
                action1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        pass("ArttownStreet");
                    }
                });
                action2.setText("边路");
                action2.setVisibility(View.VISIBLE);
                action2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        pass("ArttownRoad");
                    }
                });
                action3.setText("城边河岸");
                action3.setVisibility(View.VISIBLE);
                action3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        pass("ArttownRiver");
                    }
                });
                action4.setText("餐厅");
                action4.setVisibility(View.VISIBLE);
                action4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        // The restaurant only shows a notice.
                        notice("暂未开放");
                    }
                });
                action5.setText("闲逛");
                action5.setVisibility(View.VISIBLE);
                action5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        // Same hangout cost as the other towns: 10 physical health, written right
                        // after Web.hangout.
                        Web.hangout(timer,"Arttown");
                        Web.updateState("physicalHealth", "-10");
                    }
                });
                actionbar.setVisibility(View.VISIBLE);
                Web.showCitizen(timer);
                break;
            case "ArttownRiver":
                actionHide();
                floatHide();
                background.setImageResource(R.mipmap.arttownriver);
                action1.setText("城镇内部");
                action1.setVisibility(View.VISIBLE);
                action1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        pass("ArttownCenter");
                    }
                });
                action2.setText("边远车站");
                action2.setVisibility(View.VISIBLE);
                action2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        pass("ArttownStation");
                    }
                });
                action3.setText("乘船出行");
                action3.setVisibility(View.VISIBLE);
                action3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        // The prompt opens without a wealth check. The 10000 fare is checked only
                        // on confirm, and strictly: wealth 10000 is refused, while 10001 sails and
                        // leaves 1. There is no postman exemption for this trip.
                        eventText.setText("要乘船远行吗?(耗费10000g)");
                        confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                confirm.setVisibility(View.GONE);
                                eventText.setText("");
                                eventbar.setVisibility(View.GONE);
                                refuse.setText("拒绝");
                                refuse.setVisibility(View.GONE);
                                // The dialog is already closed when this check runs, so a refusal
                                // leaves only the notice.
                                if(Integer.valueOf(LitePal.findFirst(Role.class).getWealth()) > 10000){
                                    Web.updateState("wealth","-10000");
                                    Web.updateState("location","ArttownOutside");
                                    adbar("船行到城镇外。",1);
                                }else {
                                    notice("没有足够的钱。");
                                }
                            }
                        });
                        refuse.setText("暂时不");
                        refuse.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                confirm.setVisibility(View.GONE);
                                eventText.setText("");
                                eventbar.setVisibility(View.GONE);
                                refuse.setText("拒绝");
                                refuse.setVisibility(View.GONE);
                            }
                        });
                        refuse.setVisibility(View.VISIBLE);
                        confirm.setVisibility(View.VISIBLE);
                        eventbar.setVisibility(View.VISIBLE);
                    }
                });
                actionbar.setVisibility(View.VISIBLE);
                Web.showCitizen(timer);
                break;
            case "ArttownStation":
                actionHide();
                floatHide();
                background.setImageResource(R.mipmap.arttownstation);
                action1.setText("城边河岸");
                action1.setVisibility(View.VISIBLE);
                action1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        pass("ArttownRiver");
                    }
                });
                action2.setText("出发");
                action2.setVisibility(View.VISIBLE);
                action2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        if (Integer.valueOf(LitePal.findFirst(Role.class).getWealth()) > 500) {
                            if (LitePal.findFirst(Role.class).getCareer().equals("postman")) {
                                eventText.setText("要去别的城市吗?");
                            } else {
                                eventText.setText("要去别的城市吗?(耗费500g)");
                            }
                            confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    confirm.setVisibility(View.GONE);
                                    eventText.setText("");
                                    eventbar.setVisibility(View.GONE);
                                    refuse.setText("拒绝");
                                    refuse.setVisibility(View.GONE);
                                    if (!LitePal.findFirst(Role.class).getCareer().equals("postman")) {
                                        Web.updateState("wealth", "-500");
                                    }
                                    // Same travel rules as the other stations, with "arttown" as
                                    // the "city" extra.
                                    startActivity(new Intent(Game.this, CityChosen.class).putExtra("city", "arttown"));
                                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                                    finish();
                                }
                            });
                            refuse.setText("暂时不");
                            refuse.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    confirm.setVisibility(View.GONE);
                                    eventText.setText("");
                                    eventbar.setVisibility(View.GONE);
                                    refuse.setText("拒绝");
                                    refuse.setVisibility(View.GONE);
                                }
                            });
                            refuse.setVisibility(View.VISIBLE);
                            confirm.setVisibility(View.VISIBLE);
                            eventbar.setVisibility(View.VISIBLE);
                        } else {
                            notice("没有足够的钱.");
                        }
                    }
                });
                actionbar.setVisibility(View.VISIBLE);
                Web.showCitizen(timer);
                break;
            case "ArttownOutside":
                actionHide();
                floatHide();
                // Boat scene reached after paying for the river trip. Its only button continues
                // the voyage.
                background.setImageResource(R.mipmap.boat);
                action1.setText("继续航行");
                action1.setVisibility(View.VISIBLE);
                action1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        // Continuing leaves Game for Pass with location "Boat". finish() keeps
                        // Back from returning here.
                        startActivity(new Intent(Game.this, Pass.class).putExtra("location","Boat"));
                        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                        finish();
                    }
                });
                actionbar.setVisibility(View.VISIBLE);

                break;
            case "Shore":
                actionHide();
                floatHide();
                background.setImageResource(R.mipmap.shore);
                action1.setText("回到对岸");
                action1.setVisibility(View.VISIBLE);
                action1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        // Going back from the shore only writes the location. No adbar is shown.
                        Web.updateState("location", "ArttownRiver");
                    }
                });
                actionbar.setVisibility(View.VISIBLE);
                // This notice is shown every time the shore scene is built.
                notice("欢迎来到游戏的终点，幻想之城，期待它开放的一天。");
                break;

            case "Hospital":
                // The notice comes before the scene is reset, so it appears each time the hospital
                // scene is entered.
                notice("太过疲劳被送到了医院。");
                actionHide();
                floatHide();
                background.setImageResource(R.mipmap.hospital);
                action1.setText("出院");
                action1.setVisibility(View.VISIBLE);
                action1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        // Discharge needs wealth above 1000. With exactly 1000 the player stays.
                        // Paying moves the player to CollegeRoom, takes 1000 and adds 60 physical
                        // and 50 mental health. For example, wealth 1500 leaves 500.
                        if(Integer.valueOf(LitePal.findFirst(Role.class).getWealth())>1000){
                            notice("支付了巨额的医疗费");
                            Web.updateState("location","CollegeRoom");
                            Web.updateState("wealth","-1000");
                            Web.updateState("physicalHealth","+60");
                            Web.updateState("mentalHealth","+50");

                            adbar("回到宿舍",1);
                        }else {
                            notice("无力支付巨额的医疗费，静待死亡。");
                        }
                    }
                });
                actionbar.setVisibility(View.VISIBLE);
                Web.showCitizen(timer);
                break;
            default:
                actionHide();
                floatHide();
                // Any location not listed above is handed to Web.loadLocation with the same
                // displayed name, after the scene is cleared like every other one.
                Web.loadLocation(timer, location.getText().toString());
                break;

        }
    }
}
