package cynonia.anotherplanet.game;

import android.content.Intent;
import android.media.SoundPool;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.util.Random;

import org.litepal.LitePal;

import cynonia.anotherplanet.R;
import cynonia.anotherplanet.adapter.OutListener;
import cynonia.anotherplanet.adapter.ShopAdapter;
import cynonia.anotherplanet.litepal.Item;
import cynonia.anotherplanet.litepal.Location;
import cynonia.anotherplanet.litepal.Role;
import cynonia.anotherplanet.system.UI_Methods;
import cynonia.anotherplanet.web.Web;

/**
 * Game screen: shop trading, item use, creating a location, delivery jobs and the animation of the
 * second bullet row. State changes go through Web.updateState as signed delta strings such as
 * "+50" or "-200".
 */
public class Game extends AppCompatActivity{

    //gameui
    private RecyclerView itemlist,shoplist;
    private TextView assign,action1,action2,action3,action4,action5,location,title,cancel,send;
    private EditText messagecontent;
    private RelativeLayout message,eventbar,battlebar;
    private LinearLayout actionbar;
    private Spinner pickbar;
    private ImageView bullet1a,bullet2a,bullet3a,bullet4a,bullet5a,bullet6a,bullet7a;
    private ImageView bullet1b,bullet2b,bullet3b,bullet4b,bullet5b,bullet6b,bullet7b;
    private ImageView bullet1c,bullet2c,bullet3c,bullet4c,bullet5c,bullet6c,bullet7c;
    private ImageView bullet1d,bullet2d,bullet3d,bullet4d,bullet5d,bullet6d,bullet7d;
    private int shotOrder,shotspeed;
    private boolean hit;
    private Handler handler;
    private SoundPool sp;

    /**
     * Fires bullet?b views in the order given, one launch every 300 ms. Every entry must be 1 to
     * 7, because shotOrder advances only inside a matching case. A repeated number starts a second
     * mover on the same view.
     */
    public void shotb(final int[] order, final int speed) {
        // shotOrder is a field, so calling shotb again while a volley runs restarts the index that
        // the running dispatcher also reads.
        shotOrder=0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Dispatcher thread. It only schedules movers, so the 300 ms pacing never blocks
                // the UI thread.
                while (shotOrder < order.length) {
                    switch (order[shotOrder]) {
                        case 1:
                            // Advance before starting the mover so the next loop pass reads the
                            // next entry.
                            shotOrder++;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Mover loop. It ends when any bullet sets the shared hit
                                    // flag, which stops every moving bullet at once, or when the
                                    // bullet reaches the right edge of battlebar.
                                    while (!hit&&bullet1b.getX() < battlebar.getWidth()) {
                                        // Views may only be changed on the UI thread, so each step
                                        // is posted to the view instead of applied here.
                                        bullet1b.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Step is speed*shotspeed px per 30 ms tick. For
                                                // example, speed 2 and shotspeed 5 give 10 px per
                                                // tick, about 333 px/s.
                                                bullet1b.setX(bullet1b.getX() + speed*shotspeed);
                                            }
                                        });
                                        try {
                                            Thread.sleep(30L);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();
                            break;
                        case 2:
                            shotOrder++;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (!hit&&bullet2b.getX() < battlebar.getWidth()) {
                                        bullet2b.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                bullet2b.setX(bullet2b.getX() + speed*shotspeed);
                                            }
                                        });
                                        try {
                                            Thread.sleep(30L);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();
                            break;
                        case 3:
                            shotOrder++;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (!hit&&bullet3b.getX() < battlebar.getWidth()) {
                                        bullet3b.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                bullet3b.setX(bullet3b.getX() + speed*shotspeed);
                                            }
                                        });
                                        try {
                                            Thread.sleep(30L);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();
                            break;
                        case 4:
                            shotOrder++;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (!hit&&bullet4b.getX() < battlebar.getWidth()) {
                                        bullet4b.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                bullet4b.setX(bullet4b.getX()+speed*shotspeed);
                                            }
                                        });
                                        try {
                                            Thread.sleep(30);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();
                            break;
                        case 5:
                            shotOrder++;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (!hit&&bullet5b.getX() < battlebar.getWidth()) {
                                        bullet5b.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                bullet5b.setX(bullet5b.getX() + speed*shotspeed);
                                            }
                                        });
                                        try {
                                            Thread.sleep(30L);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();
                            break;
                        case 6:
                            shotOrder++;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (!hit&&bullet6b.getX() < battlebar.getWidth()) {
                                        bullet6b.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                bullet6b.setX(bullet6b.getX() + speed*shotspeed);
                                            }
                                        });
                                        try {
                                            Thread.sleep(30L);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();
                            break;
                        case 7:
                            shotOrder++;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (!hit&&bullet7b.getX() < battlebar.getWidth()) {
                                        bullet7b.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                bullet7b.setX(bullet7b.getX() + speed*shotspeed);
                                            }
                                        });
                                        try {
                                            Thread.sleep(30L);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();
                            break;
                    }
                    // Gap between launches. Seven entries take about 2.1 s to all be in flight.
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Parks every bullet of row a 100 px left of its parent, out of sight. The same holds for rows
     * b to d below.
     */
    public void reseta(){
        bullet1a.setX(-100);
        bullet2a.setX(-100);
        bullet3a.setX(-100);
        bullet4a.setX(-100);
        bullet5a.setX(-100);
        bullet6a.setX(-100);
        bullet7a.setX(-100);
    }

    /**
     * Row b must be reset before shotb, or the bullets resume from where the last volley left
     * them.
     */
    public void resetb(){
        bullet1b.setX(-100);
        bullet2b.setX(-100);
        bullet3b.setX(-100);
        bullet4b.setX(-100);
        bullet5b.setX(-100);
        bullet6b.setX(-100);
        bullet7b.setX(-100);
    }

    public void resetc(){
        bullet1c.setX(-100);
        bullet2c.setX(-100);
        bullet3c.setX(-100);
        bullet4c.setX(-100);
        bullet5c.setX(-100);
        bullet6c.setX(-100);
        bullet7c.setX(-100);
    }

    public void resetd(){
        bullet1d.setX(-100);
        bullet2d.setX(-100);
        bullet3d.setX(-100);
        bullet4d.setX(-100);
        bullet5d.setX(-100);
        bullet6d.setX(-100);
        bullet7d.setX(-100);
    }

    /**
     * Consumables decrease the count by one and apply fixed stat deltas. Weapons only show a
     * notice and change nothing. An unknown name only hides the lists.
     */
    public void useItem(final String name){
        itemlist.setVisibility(View.GONE);
        shoplist.setVisibility(View.GONE);
        assign.setBackgroundResource(R.mipmap.ui_task);
        switch(name){
            case "cake":Web.useItem("cake","-1");
                Web.updateState("physicalHealth","+50");
                adbar("使用蛋糕,体力恢复",1);
                break;
            case "wine":Web.useItem("wine","-1");
                Web.updateState("mentalHealth","+50");
                Web.updateState("magic","+2");
                adbar("使用啤酒,心情愉悦",1);
                break;
            case "chocolate":Web.useItem("chocolate","-1");
                Web.updateState("physicalHealth","+30");
                Web.updateState("mentalHealth","+20");
                adbar("使用巧克力,精神体力恢复",1);
                break;
            case "coffee":Web.useItem("coffee","-1");
                Web.updateState("physicalHealth","+20");
                Web.updateState("mentalHealth","+30");
                adbar("使用咖啡,精神体力恢复",1);
                break;
            case "tea":Web.useItem("tea","-1");
                Web.updateState("mentalHealth","+30");
                adbar("使用茶,精神恢复",1);
                break;
            case "gun":notice("无法在这使用。");
                break;
            case "handgun":notice("无法在这使用。");
                break;
            case "staff":notice("无法在这使用。");
                break;
            case "shortstaff":notice("无法在这使用。");
                break;
        }
    }

    /**
     * Buying needs wealth strictly greater than the price. With wealth 100 and price 100 the
     * purchase is refused.
     */
    public void buy(final String name, final String shop){
        // Wealth and price are stored as strings. Non-numeric text throws NumberFormatException,
        // and a missing Role or Item row throws NullPointerException.
        int wealth =Integer.valueOf(LitePal.findFirst(Role.class).getWealth());
        int itemprice =Integer.valueOf(LitePal.where("name=?",name).findFirst(Item.class).getPrice());
        if (wealth>itemprice){
            itemlist.setVisibility(View.GONE);
            assign.setBackgroundResource(R.mipmap.ui_task);
            // "交易结束" on action4 means the trade is over, so the button stays hidden. Otherwise
            // action4 comes back and action5 is hidden.
            if (action4.getText().toString().equals("交易结束")){
                action4.setVisibility(View.GONE);
            }else {
                action4.setVisibility(View.VISIBLE);
                action5.setVisibility(View.GONE);
            }
            shoplist.setVisibility(View.GONE);
            action1.setVisibility(View.VISIBLE);
            action2.setVisibility(View.VISIBLE);
            action3.setVisibility(View.VISIBLE);
            notice("购买了"+ UI_Methods.translation(name));
            // The price string gets a "-" prefix so it forms a negative delta.
            Web.updateState("wealth","-"+LitePal.where("name=?",name).findFirst(Item.class).getPrice());
            Web.useItem(name,"+1");
            // Party arguments are the player then the shop. sell passes them the other way round.
            Web.exchange(name, LitePal.findFirst(Role.class).getName(),shop);
        }else {
            notice("钱不够。");
        }
    }

    /**
     * Selling has no balance or stock check. The list shown by shopsell only offers items the
     * player holds with number>0.
     */
    public void sell(final String name, final String shop){
        itemlist.setVisibility(View.GONE);
        assign.setBackgroundResource(R.mipmap.ui_task);
        if (action4.getText().toString().equals("交易结束")){
            action4.setVisibility(View.GONE);
        }else {
            action4.setVisibility(View.VISIBLE);
            action5.setVisibility(View.GONE);
        }
        shoplist.setVisibility(View.GONE);
        action1.setVisibility(View.VISIBLE);
        action2.setVisibility(View.VISIBLE);
        action3.setVisibility(View.VISIBLE);
        notice("卖掉了"+UI_Methods.translation(name));
        // The price is passed without a sign, unlike the "-" prefix that buy adds.
        Web.updateState("wealth",LitePal.where("name=?",name).findFirst(Item.class).getPrice());
        Web.useItem(name,"-1");
        Web.exchange(name, shop,LitePal.findFirst(Role.class).getName());

    }

    /**
     * Lists only the shop's items that are still in stock. A tap goes to buy with the same shop.
     */
    public void shopbuy(final String shop){
        shoplist.setBackgroundResource(R.mipmap.darkborder);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        shoplist.setLayoutManager(layoutManager);
        ShopAdapter adapter = new ShopAdapter("buy",
                LitePal.where("number>0 and owner=?", shop).find(Item.class));
        adapter.setListener(new OutListener() {
            @Override
            public void onItemClick(String name) {
                buy(name,shop);
            }
        });
        shoplist.setAdapter(adapter);
        shoplist.setVisibility(View.VISIBLE);
    }

    /**
     * Lists the player's own in-stock items, and a tap sells them to this shop.
     */
    public void shopsell(final String shop){
        shoplist.setBackgroundResource(R.mipmap.itembar);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        shoplist.setLayoutManager(layoutManager);
        ShopAdapter adapter = new ShopAdapter("sell",
                LitePal.where("number>0 and owner=?", LitePal.findFirst(Role.class).getName())
                .find(Item.class));
        adapter.setListener(new OutListener() {
            @Override
            public void onItemClick(String name) {
                sell(name,shop);
            }
        });
        shoplist.setAdapter(adapter);
        shoplist.setVisibility(View.VISIBLE);
    }

    /**
     * Drops every pending callback on handler so none runs on a stopped screen. A released
     * SoundPool cannot play again, so sp has to be created anew before sounds are used after a
     * restart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacksAndMessages(null);
        sp.release();
    }

    /**
     * Opens the message panel as a "create location" form. The send listener set here stays
     * attached after the form closes.
     */
    public void create(){

        eventbar.setVisibility(View.GONE);
        send.setText("创建场景");
        title.setText("地址：");
        message.setVisibility(View.VISIBLE);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Names longer than 12 characters are rejected and the form is closed, not left
                // open for editing.
                if (messagecontent.getText().toString().length()>12){
                    messagecontent.setText("");
                    title.setText("");
                    message.setVisibility(View.GONE);
                    notice("名称太长");
                }
                else {
                    // Only one local Location is kept, so findFirst and updateAll in actionPick
                    // act on this one.
                    LitePal.deleteAll(Location.class);
                    Location location = new Location();
                    location.setName(messagecontent.getText().toString());
                    // Default city. Role locations that match no case below keep "College".
                    location.setCity("College");
                    switch (LitePal.findFirst(Role.class).getLocation()){
                        case "ArttownCenter":location.setCity("Arttown");
                            break;
                        case "CollegeCenter":location.setCity("College");
                            break;
                        case "CenterStreet":location.setCity("Uptown");
                            break;
                    }
                    location.setAuthor(LitePal.findFirst(Role.class).getName());
                    location.save();
                    // The chosen image comes back through onActivityResult with request code 2.
                    backgroundPick();
                    send.setText("发送");
                    messagecontent.setText("");
                    title.setText("");
                    message.setVisibility(View.GONE);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                messagecontent.setText("");
                title.setText("");
                message.setVisibility(View.GONE);
            }
        });
    }

    public void backgroundPick(){
        // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE limits the picker to images that can be
        // opened as a stream.
        Intent intent= new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent,2);
    }

    /**
     * Offers six actions for the new location. Choosing one commits the location, uploads file and
     * applies a fixed reward and cost.
     */
    public void actionPick(final File file){
        notice("选择场景内的行动");
        actionbar.setVisibility(View.GONE);
        pickbar.setVisibility(View.VISIBLE);
        final ArrayAdapter<String> adapter =new ArrayAdapter<>(this,R.layout.action_selections);
        adapter.add("休息");
        adapter.add("唱歌");
        adapter.add("锻炼");
        adapter.add("购买");
        adapter.add("阅读");
        adapter.add("放音乐");
        pickbar.setAdapter(adapter);
        // This listener stays attached, so each later selection repeats the upload and all the
        // state changes.
        pickbar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Location location1 =LitePal.findFirst(Location.class);
                location1.setAction(adapter.getItem(i));
                // updateAll writes to every Location row. Only one exists after create's
                // deleteAll.
                location1.updateAll();
                Web.createLoacation();
                Web.uploadpicture(file);
                Web.updateState("wealth","+500");
                Web.updateState("physicalHealth","-50");
                Web.updateState("mentalHealth","-60");
                Web.updateState("knowledge","+1");
                Web.updateState("magic","+2");
                adbar("精神体力耗费很多，收入+500",1);
                adbar("灵感提升少许 积极提升少许",2);
                pickbar.setVisibility(View.GONE);
                actionbar.setVisibility(View.VISIBLE);
                // The player's location is set to the new place only after it has been created and
                // uploaded.
                Web.updateState("location",location1.getName());
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // With animate set to true, position 0 is selected explicitly after the adapter and
        // listener are in place.
        pickbar.setSelection(0,true);
    }

    /**
     * Random delivery job. nextInt(4) returns 0 to 3, so exactly one case always runs. The deposit
     * is taken from wealth and the goods are added to the player's items.
     */
    public void delivery(){
        Random random=new Random();
        switch(random.nextInt(4)){
            case 0:notice("给ArttownShop送5罐咖啡");
                Web.updateState("wealth","-200");
                Web.useItem("coffee","+5");
                break;
            case 1:notice("给CollegeShop送2罐茶");
                Web.updateState("wealth","-40");
                Web.useItem("tea","+2");
                break;
            case 2:notice("给ArttownShop送4袋巧克力");
                Web.updateState("wealth","-50");
                Web.useItem("chocolate","+4");
                break;
            case 3:notice("给CollegeShop送2个急救箱");
                Web.updateState("wealth","-200");
                Web.useItem("medicinebox","+2");
                break;
        }
        adbar("获得货物，失去押金",2);
    }
    
}
