/*
 * Runs the main game screen. bindView wires the views, builds handler and starts a once-per-second
 * background poll through Web; Web calls that receive handler may post numbered messages back, and
 * handler runs them on the UI thread to update the task timer, mail, scenes, music and battles.
 * The location text is the hub: updateTask copies the stored location into it, and its TextWatcher
 * calls changeScene to rebuild the background, buttons and listeners. Button handlers change role
 * state through Web.updateState and read it back from the local LitePal Role row. Battles run on
 * extra threads that move bullet views by posting to the UI thread, and they share the volatile
 * hit, battlebegin and battleend flags.
 */
package cynonia.anotherplanet.game;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.litepal.LitePal;

import cynonia.anotherplanet.R;
import cynonia.anotherplanet.adapter.BookAdapter;
import cynonia.anotherplanet.adapter.FriendAdapter;
import cynonia.anotherplanet.adapter.ItemAdapter;
import cynonia.anotherplanet.adapter.OutListener;
import cynonia.anotherplanet.adapter.ShopAdapter;
import cynonia.anotherplanet.litepal.Book;
import cynonia.anotherplanet.litepal.Friend;
import cynonia.anotherplanet.litepal.Item;
import cynonia.anotherplanet.litepal.Location;
import cynonia.anotherplanet.litepal.Role;
import cynonia.anotherplanet.loading.CityChosen;
import cynonia.anotherplanet.loading.Loading;
import cynonia.anotherplanet.loading.Pass;
import cynonia.anotherplanet.system.UI_Methods;
import cynonia.anotherplanet.web.Web;

/**
 * The Game activity. It sets up the screen's layout and the sound pool,
 * and holds the views and state the game uses.
 */
public class Game extends AppCompatActivity {

    //gameui
    //悬浮按钮
    private TextView float1,float2,float3,float4,float5,float6,float7,float8;
    /**
     * Touch coordinates used for dragging the role.
     */
    private float downX,downY,moveX,moveY;
    /**
     * actionbar holds the five action buttons. Each scene makes it visible only after all of its
     * buttons are set.
     */
    //动作面板 actionbar; 发射栏 shotbar
    private LinearLayout actionbar,shotbar,assignbar,assign1,assign2,assign3;
    /**
     * These are the player's seven fire buttons in a two-player battle. shotOthers gives button n
     * a listener that queues bullet number n into bulletOrder. shotUnClickable disables all seven
     * when the battle ends.
     */
    private ImageView shot1,shot2,shot3,shot4,shot5,shot6,shot7;
    private ImageView assignstate1,assignstate2,assignstate3;
    /**
     * Bullet rows a and b move on this device: shota and shotb animate them, and the hit thread in
     * shotInit tests them against role. Rows c and d only mirror x positions received in
     * updateBullet. Index n in every row pairs with shot button n and with bullet number n in an
     * order array.
     */
    private ImageView bullet1a,bullet1b,bullet1c,bullet1d;
    private ImageView bullet2a,bullet2b,bullet2c,bullet2d;
    private ImageView bullet3a,bullet3b,bullet3c,bullet3d;
    private ImageView bullet4a,bullet4b,bullet4c,bullet4d;
    private ImageView bullet5a,bullet5b,bullet5c,bullet5d;
    private ImageView bullet6a,bullet6b,bullet6c,bullet6d;
    private ImageView bullet7a,bullet7b,bullet7c,bullet7d;
    /**
     * action1 to action5 are the shared scene buttons. A scene shows only the ones it sets.
     * Trading scenes reuse action4 or action5, whichever the scene has no other use for, as the
     * end-trade button.
     */
    //动作面板
    private TextView action1,action2,action3,action4,action5;
    //小广告面板 adtext1 to adtext3; 任务列表 taskname, tasktime
    private TextView adtext1,adtext2,adtext3,taskname,tasktime;
    //任务列表 assign; 音频 mclose
    private TextView assigntext1,assigntext2,assigntext3,assign,mclose;
    /**
     * confirm: the textview for accepting something. refuse: the textview for refuse something.
     */
    //音频 mstart, mstop; 消息面板 send, cancel; 事件 confirm, refuse; 图书馆 finishbook; 退出 quit
    private TextView mstart,mstop,send,cancel,confirm,finishbook,refuse,quit;
    //数据面板
    private TextView knowledge,magic,strength,mentalHealth,physicalHealth;
    //朋友列表 friend; 图书馆 finishwrite
    private TextView age,height,wealth,friend,finishwrite,photo;
    /**
     * The textview for reflecting event.
     */
    //数据面板 name, career, relationship; 事件 eventText; 图书馆 bookcontent; 消息面板 messagebox
    private TextView name,career,relationship,eventText,bookcontent,messagebox;
    //消息面板 messagecontent; 图书馆 writecontent
    private EditText messagecontent,writecontent;
    /**
     * The ImageView of the role.
     */
    //背景 background
    private ImageView role,background,other;
    /**
     * eventbar, eventText, confirm and refuse form the dialog used by every offer and prompt. A
     * handler that relabels confirm or refuse puts back "确认" and "拒绝" when the dialog closes, so
     * the next prompt starts from the default labels.
     */
    //数据面板 databar; 战斗栏 battlebar; 音频 musicbar; 事件栏 eventbar; 图书馆 bookbar; 任务列表 task;
    //对手栏 otherbar; 消息面板 message
    private RelativeLayout databar,battlebar,musicbar,eventbar,bookbar,task,otherbar,message;
    /**
     * shoplist is shown during trading and hidden again by each end-trade handler.
     */
    //朋友列表 friendlist; 图书馆 booklist; 数据面板 itemlist; 商店列表 shoplist
    private RecyclerView friendlist,booklist,itemlist,shoplist;
    //音频
    private Spinner pickbar;
    /**
     * Shows how far mediaPlayer has played. While a track is playing, the polling loop in bindView
     * sets both the position and the max from the player's current position and duration.
     */
    private SeekBar progress;
    /**
     * One player serves two uses: the recorded file in handler case 6, and tracks the player picks
     * (onActivityResult request 1). Each use calls reset before setDataSource, so it can start
     * from whatever state the last use left. The polling loop releases it once the activity is
     * finishing or destroyed.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * The recorder.
     */
    //录音
    private MediaRecorder mediaRecorder = new MediaRecorder();
    //消息列表
    private List<String> messagelist = new ArrayList<String>();
    /**
     * Holds bullet numbers 1 to 7 in tap order; shotOthers fills it and it is cleared after each
     * wave is sent.
     */
    //子弹顺序
    private List<Integer> bulletOrder = Collections.synchronizedList(new ArrayList<Integer>());
    /**
     * Holds the short ambience sounds for scenes. It is built in initSound before bindView, played
     * by changeScene on entering some places, and released in onStop.
     */
    private SoundPool sp;
    /**
     * These are the sample ids that SoundPool.load returned, and changeScene passes them to
     * sp.play. sproad is played for CollegeCenter, spshop for CollegeShop, spbusyroad for
     * CenterStreet, sprestaurant for UptownRestaurant and spnature for StreetPark.
     */
    private int sproad,spshop,spbusyroad,sprestaurant,spnature;
    /**
     * Created in bindView on the UI thread, so every handleMessage case runs on that thread and
     * may touch views. Background threads and the Web calls that take this handler use it to get
     * work back onto the UI thread.
     */
    private Handler handler;
    /**
     * The text of location selects the scene in changeScene, so it must hold one of the exact
     * names used in that switch.
     */
    private TextView information,location,info,active;
    /**
     * shotMax: the amount of shot. uploadBullet reads five entries from a full queue, so this
     * needs to be at least 5.
     * shotOrder: index into the order array that shota is walking.
     * shotspeed: the value of shot moving speed. Pixels per 30 ms tick at speed 1; shota
     * multiplies it by the wave speed.
     */
    //每轮最多可发射次数 shotMax; 发射顺序 shotOrder; 子弹速度 shotspeed
    private int shotMax,shotCount,shotOrder,shotspeed,shotWave;
    /**
     * Check whether you got hit or not. Check whether the battle is begun. Check whether the
     * battle is ended.
     */
    //战斗: 是否命中 hit; 战斗是否开始 battlebegin; 战斗是否结束 battleend
    private volatile boolean hit,battlebegin,battleend;
    /**
     * Check the wave of the shot.
     */
    //玩家是否已发射第一轮 to 第四轮
    private boolean shotwave1,shotwave2,shotwave3,shotwave4;
    //消息面板
    private TextView title;

    /**
     * initSound must run before bindView. bindView starts the polling thread and the location
     * watcher, and the first location change reaches changeScene, which plays samples from sp, so
     * sp has to exist by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        initSound();
        bindView();
    }

    /**
     * Builds a SoundPool with at most ten streams at once on the music stream. load returns at
     * once and decodes in the background, so a play issued before a sample has finished loading
     * may stay silent.
     */
    public void initSound(){
        sp = new SoundPool(10, AudioManager.STREAM_MUSIC,0);
        sproad = sp.load(this, R.raw.collegecenter, 0);
        spshop = sp.load(this, R.raw.collegeshop, 0);
        spbusyroad = sp.load(this, R.raw.centerstreet, 0);
        sprestaurant = sp.load(this, R.raw.uptownrestaurant, 0);
        spnature = sp.load(this, R.raw.nature, 0);
    }

    /**
     * Looks up every view, attaches listeners, builds handler and starts the polling thread.
     * Several listeners use fields bound further down (information uses itemlist, messagebox uses
     * message). That works because the listeners run only on a later tap, after this method has
     * returned. handler, by contrast, must be assigned before the polling thread starts and before
     * the location watcher can fire.
     */
    public void bindView() {
        background = findViewById(R.id.background);
        location = findViewById(R.id.location);
        information = findViewById(R.id.information);
        databar = findViewById(R.id.databar);
        assign = findViewById(R.id.assign);
        info = findViewById(R.id.info);
        // Tapping the info icon stops its fade and shows a one-line hint for the current place in
        // ad slot 3. The switch reads the location stored on the LitePal Role row, not the
        // location view. A place without its own line falls to default, which prints the view's
        // text instead.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.clearAnimation();
                switch (LitePal.findFirst(Role.class).getLocation()) {
                    case "CollegeCenter":
                        adbar("欢迎来到大学城", 3);
                        break;
                    case "CollegeStreet":
                        adbar("大学城的主要活动地为图书馆", 3);
                        break;
                    case "CollegeInside":
                        adbar("走累了就回宿舍休息", 3);
                        break;
                    case "CollegeOutside":
                        adbar("外面不总是安全的", 3);
                        break;
                    case "CollegeLibrary":
                        adbar("图书馆只在白天开放", 3);
                        break;
                    case "CollegeStation":
                        adbar("准备好了吗", 3);
                        break;
                    case "CollegeRoom":
                        adbar("在寝室里也可以读书", 3);
                        break;
                    case "CenterStreet":
                        adbar("欢迎来到商业区", 3);
                        break;
                    case "UptownStreet":
                        adbar("这里离公寓很近", 3);
                        break;
                    case "UptownBar":
                        adbar("一家不知名的酒吧", 3);
                        break;
                    case "UptownRestaurant":
                        adbar("人们在这里交谈", 3);
                        break;
                    case "BuildingRoof":
                        adbar("这里可以看到整个城市", 3);
                        break;
                    case "UptownRoom":
                        adbar("忙碌了一天", 3);
                        break;
                    case "UptownRailway":
                        adbar("思考清楚了吗", 3);
                        break;
                    case "StreetPark":
                        adbar("忙碌城市的僻静地方", 3);
                        break;
                    case "Underground":
                        adbar("危险", 3);
                        break;
                    case "ArttownGate":
                        adbar("欢迎来到艺术之城", 3);
                        break;
                    case "ArttownStreet":
                        adbar("人与人之间的感应是怎样的", 3);
                        break;
                    case "ArttownRoad":
                        adbar("这里本来的路消失了", 3);
                        break;
                    case "ArttownRoom":
                        adbar("幻想之城是什么样的", 3);
                        break;
                    case "ArttownRiver":
                        adbar("离开大学城已经很久了", 3);
                        break;
                    case "ArttownCenter":
                        adbar("艺术之城可以变更身份职业", 3);
                        break;
                    case "ArttownStation":
                        adbar("这里是终点吗", 3);
                        break;
                    default:
                        adbar("这里是" + location.getText(), 3);
                        break;
                }
            }
        });
        musicbar = findViewById(R.id.musicbar);
        mstart = findViewById(R.id.mstart);
        mstop = findViewById(R.id.mstop);
        mclose = findViewById(R.id.mclose);
        progress = findViewById(R.id.progress);
        // The music bar buttons all act on the shared mediaPlayer: mstart resumes, mstop pauses,
        // and mclose stops and returns to the action bar. After stop the player has to be prepared
        // again, which is why each new track goes through reset, setDataSource and prepare.
        mstart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaPlayer.start();
            }
        });
        mstop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaPlayer.pause();
            }
        });
        mclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaPlayer.stop();
                musicbar.setVisibility(View.GONE);
                actionbar.setVisibility(View.VISIBLE);
            }
        });
        pickbar = findViewById(R.id.pickbar);
        // The info icon fades in and out to draw attention until the first tap on it clears the
        // animation.
        info.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade));
        photo = findViewById(R.id.photo);
        name = findViewById(R.id.name);
        career = findViewById(R.id.career);
        age = findViewById(R.id.age);
        height = findViewById(R.id.height);
        physicalHealth = findViewById(R.id.physicalHealth);
        mentalHealth = findViewById(R.id.mentalHealth);
        strength = findViewById(R.id.strength);
        wealth = findViewById(R.id.wealth);
        active = findViewById(R.id.active);
        relationship = findViewById(R.id.relationship);
        knowledge = findViewById(R.id.knowledge);
        magic = findViewById(R.id.magic);
        // Toggles the stats panel. Opening it hides the item list and resets the task icon, so the
        // two panels do not show together, and then fills each field from the current Role row.
        // Closing only hides the panel and restores the role icon.
        information.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (databar.getVisibility() == View.GONE) {
                    databar.setVisibility(View.VISIBLE);
                    itemlist.setVisibility(View.GONE);
                    information.setBackground(getDrawable(R.mipmap.ui_role_alert));
                    itemlist.setVisibility(View.GONE);
                    assign.setBackgroundResource(R.mipmap.ui_task);
                    Role role = LitePal.findFirst(Role.class);
                    name.setText("名字: " + role.getName());
                    photo.setBackgroundResource(UI_Methods.photo(role.getName()));
                    career.setText("职业: " + UI_Methods.translation(role.getCareer()));
                    age.setText("年龄: " + role.getAge());
                    height.setText("身高: " + role.getHeight() + "cm");
                    // Stats are stored as strings and parsed with Integer.valueOf. Health below 30
                    // is drawn red: 29 shows red and 30 shows the normal light colour.
                    if (Integer.valueOf(LitePal.findFirst(Role.class).getPhysicalHealth()) < 30)
                        physicalHealth.setTextColor(getResources().getColor(R.color.red));
                    else physicalHealth.setTextColor(getResources().getColor(R.color.littleWhilte));
                    if (Integer.valueOf(LitePal.findFirst(Role.class).getMentalHealth()) < 30)
                        mentalHealth.setTextColor(getResources().getColor(R.color.red));
                    else mentalHealth.setTextColor(getResources().getColor(R.color.littleWhilte));
                    physicalHealth.setText("体力: " + role.getPhysicalHealth());
                    mentalHealth.setText("精神: " + role.getMentalHealth());
                    strength.setText("力量: " + role.getStrength());
                    wealth.setText("财产: " + role.getWealth() + "$");
                    active.setText("灵活: " + role.getActive());
                    // The string none marks the lack of a partner and is shown as 无 (none). Any
                    // other value is printed as stored.
                    if (role.getRelationship().equals("none"))
                        relationship.setText("对象: 无");
                    else
                        relationship.setText("对象: " + role.getRelationship());
                    knowledge.setText("知识: " + role.getKnowledge());
                    magic.setText("灵感: " + role.getMagic());
                } else if (databar.getVisibility() == View.VISIBLE) {
                    databar.setVisibility(View.GONE);
                    information.setBackground(getDrawable(R.mipmap.ui_role));
                }
            }
        });
        itemlist = findViewById(R.id.itemlist);
        // Toggles the inventory. Each opening builds a new adapter from LitePal, so counts are
        // current; it lists only rows with number above 0 whose owner is the role's name. A tap
        // passes the item name to useItem, which closes the list again.
        assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemlist.getVisibility() == View.GONE) {
                    assign.setBackgroundResource(R.mipmap.ui_task_alert);
                    databar.setVisibility(View.GONE);
                    itemlist.setLayoutManager(new LinearLayoutManager(Game.this));
                    ItemAdapter adapter = new ItemAdapter(LitePal.where("number>0 and owner=?",
                            LitePal.findFirst(Role.class).getName()).find(Item.class));
                    adapter.setListener(new OutListener() {
                        @Override
                        public void onItemClick(String itemName) {
                            useItem(itemName);
                        }
                    });
                    itemlist.setAdapter(adapter);
                    itemlist.setVisibility(View.VISIBLE);
                } else {
                    assign.setBackgroundResource(R.mipmap.ui_task);
                    itemlist.setVisibility(View.GONE);
                }
            }
        });
        shoplist = findViewById(R.id.shop);
        messagebox = findViewById(R.id.messagebox);
        eventbar = findViewById(R.id.eventbar);
        eventText = findViewById(R.id.eventText);
        confirm = findViewById(R.id.confirm);
        refuse = findViewById(R.id.refuse);
        actionbar = findViewById(R.id.actionbar);
        action1 = findViewById(R.id.action1);
        action2 = findViewById(R.id.action2);
        action3 = findViewById(R.id.action3);
        action4 = findViewById(R.id.action4);
        action5 = findViewById(R.id.action5);
        // Tapping the blinking message icon shows the oldest waiting message through notice.
        // messagelist holds sender and content in alternating slots, so slots 0 and 1 form one
        // message. Index 1 is removed before index 0 on purpose: removing 0 first would shift the
        // content down to 0, and the second remove would then delete the next message's sender.
        messagebox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                message.setVisibility(View.GONE);
                messagebox.clearAnimation();
                if (messagelist.size() > 0) {
                    // 列表按 发送者, 内容 成对存放
                    notice("来自 " + messagelist.get(0) + "\n \n" + messagelist.get(1));
                    messagelist.remove(1);
                    messagelist.remove(0);
                }
            }
        });
        quit = findViewById(R.id.quit);
        // Quit asks first. Confirming opens Loading and calls finish(); the polling loop then sees
        // isFinishing and releases both media objects. Both answers put refuse back to 拒绝
        // (refuse), since this dialog relabelled it 不 (no).
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventText.setText("要退出吗?");
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirm.setVisibility(View.GONE);
                        eventText.setText("");
                        eventbar.setVisibility(View.GONE);
                        refuse.setText("拒绝");
                        refuse.setVisibility(View.GONE);
                        startActivity(new Intent(Game.this, Loading.class));
                        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                        finish();
                    }
                });
                refuse.setText("不");
                refuse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
        message = findViewById(R.id.message);
        title = findViewById(R.id.title);
        send = findViewById(R.id.send);
        cancel = findViewById(R.id.cancel);
        messagecontent = findViewById(R.id.messagecontent);
        // Message codes handled here: 1 refreshes the task timer and mail, 2 opens the book list,
        // 3 reports that a message was already sent, and 4 opens the composer for a friend. Code 5
        // places the floating citizen names, 6 plays the recorded file, and 7 to 11 drive
        // searching and two-player battles. Code 12 stores a location, 13 builds a player-made
        // scene, 14 loads a background picture and 15 shows a notice carried in the bundle. Other
        // codes only reach super.handleMessage.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        updateTask();
                        updateMessage();
                        break;
                    case 2:
                        showTitles();
                        break;
                    case 3:
                        notice("已经发送过消息了。");
                        break;
                    // The bundle names the friend. Case 4 replaces the send and cancel listeners
                    // each time it runs, so send always targets the latest friend. Sending hands
                    // the text to Web.sendMessage, raises friendship by 5 and deducts 20 wealth.
                    // Both buttons clear the text and title and hide the panel.
                    case 4:
                        message.setVisibility(View.VISIBLE);
                        eventbar.setVisibility(View.GONE);
                        final Bundle bundle = msg.getData();
                        title.setText("写给 " + bundle.getString("friend"));
                        send.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Web.sendMessage(bundle.getString("friend"), messagecontent.getText().toString());
                                Web.updateFriendShip(bundle.getString("friend"), "+5");
                                Web.updateState("wealth", "-20");
                                messagecontent.setText("");
                                title.setText("");
                                message.setVisibility(View.GONE);
                                adbar("友谊提升", 1);
                                adbar("发送信息，花费20g", 2);
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                messagecontent.setText("");
                                title.setText("");
                                message.setVisibility(View.GONE);
                            }
                        });
                        break;
                    case 5:
                        walkaround(msg.getData());
                        break;
                    // Plays the file at filesDir/music, the same path startRecord writes. The
                    // music bar replaces the action bar. An IOException is only logged, leaving
                    // the bar open with nothing playing. When the track reaches its end, the
                    // completion listener pays 100 wealth and takes 20 physical health.
                    case 6:
                        musicbar.setVisibility(View.VISIBLE);
                        actionbar.setVisibility(View.GONE);
                        try {
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(getApplicationContext().getFilesDir() + "/music");
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                Web.updateState("wealth", "+100");
                                Web.updateState("physicalHealth", "-20");
                                adbar("精神耗费中等，收入+100", 1);
                            }
                        });
                        break;
                    case 7:
                        waitplayer();
                        break;
                    case 8:
                        endSearch();
                        break;
                    case 9:
                        // battle() calls Web.beginBattle with this handler every 300 ms, so code 9
                        // may arrive several times. The battlebegin guard starts doublebattle only
                        // once. shotInit inside it sets battlebegin, which also ends that polling
                        // loop.
                        if (!battlebegin) {
                            doublebattle();
                        }
                        break;
                    case 10:
                        updateBullet(msg.getData());
                        break;
                    case 11:
                        // doublebattle polls Web.endBattle every 100 ms, so code 11 may arrive
                        // several times; the battleend guard makes endBattle run once.
                        if (!battleend) {
                            endBattle();
                        }
                        break;
                    case 12:
                        // Only stores the new location through Web. The scene is rebuilt later,
                        // when updateTask finds that the stored location differs from the location
                        // view and copies it across.
                        Web.updateState("location", msg.getData().getString("name"));
                        break;
                    case 13:
                        // Builds a scene a player made. The bundle carries city, action and name.
                        // City chooses where action1 leads back to through pass: CollegeCenter,
                        // CenterStreet or ArttownStreet. Action chooses what action2 does, and its
                        // label is the action string itself.
                        Bundle bundle3 = msg.getData();
                        actionHide();
                        floatHide();
                        switch (bundle3.getString("city")) {
                            case "College":
                                action1.setText("回到城区");
                                action1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        unclickable();
                                        pass("CollegeCenter");
                                    }
                                });
                                break;
                            case "Uptown":
                                action1.setText("回到中央大街");
                                action1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        unclickable();
                                        pass("CenterStreet");
                                    }
                                });
                                break;
                            case "Arttown":
                                action1.setText("回到街上");
                                action1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        unclickable();
                                        pass("ArttownStreet");
                                    }
                                });
                                break;
                        }
                        action1.setVisibility(View.VISIBLE);
                        action2.setText(bundle3.getString("action"));
                        switch (bundle3.getString("action")) {
                            case "休息":
                                // 休息 (rest) here is the short rest in place: +30 physical, +10
                                // mental and doing set to rest. It skips the confirm dialog that
                                // rest() shows.
                                action2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        unclickable();
                                        Web.updateState("physicalHealth", "+30");
                                        Web.updateState("mentalHealth", "+10");
                                        Web.updateState("doing", "rest");
                                        Web.setTime("600000");
                                    }
                                });
                                break;
                            case "锻炼":
                                action2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        unclickable();
                                        // Training needs more than 20 physical health, so 21
                                        // starts a level-1 battle and 20 is turned away. Here the
                                        // 20-point cost is taken as the battle starts, before its
                                        // outcome is known.
                                        if (Integer.valueOf(LitePal.findFirst(Role.class).getPhysicalHealth()) > 20) {
                                            singlebattle(1);
                                            Web.updateState("physicalHealth", "-20");
                                        } else {
                                            notice("太疲惫了，暂时回去。");
                                        }
                                    }
                                });
                                break;
                            case "看书":
                                action2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        unclickable();
                                        if (UI_Methods.mind())
                                            notice("没心情看书");
                                        else {
                                            Web.updateBook(handler);
                                        }
                                    }
                                });
                                break;
                            case "唱歌":
                                action2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 唱歌 (sing) only shows a notice and does not call
                                        // unclickable, so the bar stays usable.
                                        notice("only singer could sing");
                                    }
                                });
                                break;
                            case "放音乐":
                                action2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        unclickable();
                                        // Playing music is refused only at exactly 0 physical
                                        // health. Otherwise the system picker opens for an audio
                                        // file, and its result comes back to onActivityResult with
                                        // request code 1.
                                        if (Integer.valueOf(LitePal.findFirst(Role.class).getPhysicalHealth()) == 0) {
                                            notice("有点累了，要不然回去吧");
                                        } else {
                                            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                                            intent.setType("audio/*");
                                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                                            startActivityForResult(intent, 1);
                                        }
                                    }
                                });
                                break;
                        }
                        // The bar is shown only after both buttons are set up. Then the scene's
                        // citizens are requested and its picture is fetched by name.
                        action2.setVisibility(View.VISIBLE);
                        actionbar.setVisibility(View.VISIBLE);
                        Web.showCitizen(handler);
                        Web.downloadpic(Game.this, handler, bundle3.getString("name"));
                        break;
                    case 14:
                        // Draws the file at filesDir/pic as the background. If that file cannot be
                        // decoded, createFromPath gives null and the ImageView shows nothing.
                        background.setImageDrawable(Drawable.createFromPath(getApplicationContext().getFilesDir() + "/pic"));
                        break;
                    case 15:
                        notice(msg.getData().getString("message"));
                        break;
                }
                super.handleMessage(msg);
            }
        };
        float1 = findViewById(R.id.float1);
        float2 = findViewById(R.id.float2);
        float3 = findViewById(R.id.float3);
        float4 = findViewById(R.id.float4);
        float5 = findViewById(R.id.float5);
        float6 = findViewById(R.id.float6);
        float7 = findViewById(R.id.float7);
        float8 = findViewById(R.id.float8);
        adtext1 = findViewById(R.id.adtext1);
        adtext2 = findViewById(R.id.adtext2);
        adtext3 = findViewById(R.id.adtext3);
        booklist = findViewById(R.id.booklist);
        bookbar = findViewById(R.id.bookbar);
        bookcontent = findViewById(R.id.bookcontent);
        writecontent = findViewById(R.id.writecontent);
        finishbook = findViewById(R.id.finishbook);
        finishwrite = findViewById(R.id.finishwrite);
        friend = findViewById(R.id.friend);
        friendlist = findViewById(R.id.friendlist);
        // Toggles the friend list. Each opening builds a fresh adapter over all Friend rows as
        // they are at that moment and hands it handler. The icon switches to its alert form while
        // the list is open.
        friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (friendlist.getVisibility() == View.GONE) {
                    friendlist.setLayoutManager(new LinearLayoutManager(Game.this));
                    FriendAdapter adapter = new FriendAdapter(LitePal.findAll(Friend.class), handler);
                    friendlist.setAdapter(adapter);
                    friendlist.setVisibility(View.VISIBLE);
                    friend.setBackground(getDrawable(R.mipmap.ui_friend_alert));
                } else if (friendlist.getVisibility() == View.VISIBLE) {
                    friendlist.setVisibility(View.GONE);
                    friend.setBackground(getDrawable(R.mipmap.ui_friend));
                }
            }
        });
        // Bullet views are looked up row by row. The same index n in every row pairs with shot
        // button n and with bullet number n in an order array.
        bullet1a = findViewById(R.id.bullet1a);
        bullet2a = findViewById(R.id.bullet2a);
        bullet3a = findViewById(R.id.bullet3a);
        bullet4a = findViewById(R.id.bullet4a);
        bullet5a = findViewById(R.id.bullet5a);
        bullet6a = findViewById(R.id.bullet6a);
        bullet7a = findViewById(R.id.bullet7a);
        bullet1b = findViewById(R.id.bullet1b);
        bullet2b = findViewById(R.id.bullet2b);
        bullet3b = findViewById(R.id.bullet3b);
        bullet4b = findViewById(R.id.bullet4b);
        bullet5b = findViewById(R.id.bullet5b);
        bullet6b = findViewById(R.id.bullet6b);
        bullet7b = findViewById(R.id.bullet7b);
        bullet1c = findViewById(R.id.bullet1c);
        bullet2c = findViewById(R.id.bullet2c);
        bullet3c = findViewById(R.id.bullet3c);
        bullet4c = findViewById(R.id.bullet4c);
        bullet5c = findViewById(R.id.bullet5c);
        bullet6c = findViewById(R.id.bullet6c);
        bullet7c = findViewById(R.id.bullet7c);
        bullet1d = findViewById(R.id.bullet1d);
        bullet2d = findViewById(R.id.bullet2d);
        bullet3d = findViewById(R.id.bullet3d);
        bullet4d = findViewById(R.id.bullet4d);
        bullet5d = findViewById(R.id.bullet5d);
        bullet6d = findViewById(R.id.bullet6d);
        bullet7d = findViewById(R.id.bullet7d);
        shot1 = findViewById(R.id.shot1);
        shot2 = findViewById(R.id.shot2);
        shot3 = findViewById(R.id.shot3);
        shot4 = findViewById(R.id.shot4);
        shot5 = findViewById(R.id.shot5);
        shot6 = findViewById(R.id.shot6);
        shot7 = findViewById(R.id.shot7);
        role = findViewById(R.id.role);
        other = findViewById(R.id.other);
        battlebar = findViewById(R.id.battlebar);
        otherbar = findViewById(R.id.otherbar);
        shotbar = findViewById(R.id.shotbar);
        // This is the only path from stored state to scene. The location view's text is set only
        // in updateTask, and only when it differs from the stored location, so changeScene runs
        // once per real move. A handler that writes location through Web.updateState therefore
        // sees its new scene on a later polling tick, not at once.
        location.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                changeScene(handler);
            }
        });
        // task, taskname and tasktime form the countdown panel that updateTask shows while a timed
        // activity runs.
        task = findViewById(R.id.task);
        taskname = findViewById(R.id.taskname);
        tasktime = findViewById(R.id.tasktime);
        // Polling loop that runs once per second on a background thread until the activity is
        // finishing or destroyed. Each pass refreshes items, time and friends through Web, which
        // may post numbered messages back to handler. Leaving through the quit dialog calls
        // finish(), and a configuration change destroys this instance; either ends this loop.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    // Teardown happens here rather than in a lifecycle callback. Both media
                    // objects are released (onStop releases the sound pool), and every pending
                    // handler message and progress update is dropped, so none is handled after
                    // release. The loop then exits.
                    if (isFinishing() || isDestroyed()) {
                        mediaPlayer.release();
                        mediaRecorder.release();
                        handler.removeCallbacksAndMessages(null);
                        break;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Web.updateItem();
                    Web.updateTime(handler);
                    Web.updateFriend();
                    // isPlaying is read on this background thread. The SeekBar, however, is
                    // touched only inside the handler's post, because views must be changed on the
                    // UI thread.
                    if (mediaPlayer.isPlaying()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progress.setProgress(mediaPlayer.getCurrentPosition());
                                progress.setMax(mediaPlayer.getDuration());
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * Rebuilds the screen for the location shown in the location view. Every case clears the
     * previous scene, then sets a background, button labels and listeners. Matching is exact and
     * case sensitive. A name with no case here falls to the default branch, which passes it to
     * Web.loadLocation. handler is handed on to the Web calls that take it.
     */
    public void changeScene(final Handler handler) {
        // Every case follows the same order. actionHide and floatHide clear the previous scene,
        // then the background and the needed buttons are set, and actionbar is shown last. Buttons
        // a case does not set stay hidden because actionHide ran first, though they keep their
        // older listeners.
        switch (location.getText().toString()) {
            // College hub. The sp.play arguments are left and right volume, priority 0, loop 0 for
            // a single play and rate 1 for normal speed.
            case "CollegeCenter":
                actionHide();
                floatHide();
                sp.play(sproad,3,3,0,0,1);

                background.setImageResource(R.mipmap.collegecenter);
                action1.setText("宿舍");
                action1.setVisibility(View.VISIBLE);
                action1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        // Moves come in two forms. Writing location straight through
                        // Web.updateState, as here, costs nothing and skips the fatigue check.
                        // pass() charges physical health and may ask first.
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
                        // nextInt(4) returns 0 to 3, so on about one trip in four a new friend is
                        // added before the move.
                        if(new Random().nextInt(4)==1){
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
                // Only architects get the create button, here and on CenterStreet. create() maps
                // these two places, and ArttownCenter, to a city name.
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
                Web.showCitizen(handler);
                break;
            // Dormitory, with indoor actions and the resign button. This case plays no ambience
            // and requests no citizens.
            case "CollegeRoom":
                actionHide();
                floatHide();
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
                        // The opening-hours check runs before unclickable. When enterTime refuses,
                        // the night notice appears and the bar stays clickable for another choice.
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
                        if (UI_Methods.mind()) notice("没心情看书");
                        else Web.updateBook(handler);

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
                // Resigning goes through offwork, which deducts the career's sum and sets the
                // career to free.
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
            // Library. The floor above (CheckRoom) and the floor below (CollegeClass) are reached
            // by writing location directly, so those moves cost no health.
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
                        // On about one visit in three (nextInt(3) equal to 1), a friend and 3
                        // inspiration are added. This happens before the mood check, so it still
                        // counts when that check then refuses the book.
                        if(new Random().nextInt(3)==1){
                            Web.addFriend();
                            Web.updateState("magic", "+3");
                        }
                        if (UI_Methods.mind()) notice("没心情看书");
                        else Web.updateBook(handler);

                    }
                });
                action3.setText("编辑");
                action3.setVisibility(View.VISIBLE);
                action3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        // Publishing is for writers through writebook. assistance gets a
                        // not-yet-open notice and every other career a refusal.
                        switch (LitePal.findFirst(Role.class).getCareer()) {
                            case "writer":
                                writebook();
                                break;
                            case "assistance":
                                notice("广播功能暂未开放");
                                break;
                            default:
                                notice("只有作家或者编辑才能出版");
                                break;
                        }

                    }
                });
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
                Web.showCitizen(handler);
                break;
            // Classroom under the library; the class button only shows a notice.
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
                        notice("十月十日开学");
                    }
                });
                actionbar.setVisibility(View.VISIBLE);
                Web.showCitizen(handler);
                break;
            // Career office. Both offers accept only roles whose career is student or free. Any
            // other career is told to resign first, which offwork handles.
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
                        if (LitePal.findFirst(Role.class).getCareer().equals("writer")) notice("您已经是作家了");
                        else if (LitePal.findFirst(Role.class).getCareer().equals("student") || LitePal.findFirst(Role.class).getCareer().equals("free")) {
                            // Writer needs knowledge strictly above 90, so 91 qualifies and 90 is
                            // refused. Confirming sets the career and pays 5000, the same sum
                            // offwork takes back on resigning.
                            if (Integer.valueOf(LitePal.findFirst(Role.class).getKnowledge()) > 90) {
                                eventText.setText("签约成为作家吗?出版自己的书籍并获得报酬（工资5000g）");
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
                        if (LitePal.findFirst(Role.class).getCareer().equals("assistance")) notice("您已经是助理编辑了");
                        else if (LitePal.findFirst(Role.class).getCareer().equals("student") || LitePal.findFirst(Role.class).getCareer().equals("free")){
                            // Assistant editor has no stat requirement. Confirming pays 1000, and
                            // offwork deducts 1000 again on resignation.
                            eventText.setText("登记成为助理编辑吗（工资1000g）");
                            confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    confirm.setVisibility(View.GONE);
                                    eventText.setText("");
                                    eventbar.setVisibility(View.GONE);
                                    refuse.setVisibility(View.GONE);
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
            // Trading scene. While the trade list is open, actions 1 to 3 hide and action4 becomes
            // the end-trade button. buy and sell also close the list after a single trade.
            case "CollegeShop":
                actionHide();
                floatHide();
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
                        // shopbuy lists the items this shop owns. buy later passes the shop name
                        // to Web.exchange as the seller.
                        shopbuy("CollegeShop");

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
                action3.setText("送货");
                action3.setVisibility(View.VISIBLE);
                action3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        // Only postmen deliver. shopsell lists the role's own items, so they can
                        // be sold to this shop at their price.
                        if(LitePal.findFirst(Role.class).getCareer().equals("postman")){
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
                Web.showCitizen(handler);
                break;
            // College street. 闲逛 (hang out) passes the city name to Web.hangout and costs 10
            // physical health whatever it returns.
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
                        // About one trip in four (nextInt(4) equal to 1) adds a friend and 3
                        // inspiration before the move.
                        if(new Random().nextInt(4)==1){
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
                        Web.hangout(handler,"College");
                        Web.updateState("physicalHealth", "-10");
                    }
                });
                actionbar.setVisibility(View.VISIBLE);
                Web.showCitizen(handler);
                break;
            // Cafe. Gathering news picks one of three fixed hints with nextInt(3): 0, 1 or 2, each
            // about a third of the time.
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
                        switch (new Random().nextInt(3)){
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
                Web.showCitizen(handler);
                break;
            // Campus inside, linking the dormitory, the gym, the street and the back gate.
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
                Web.showCitizen(handler);
                break;
            // Gym. This training checks for physical health above 20 but takes nothing up front.
            // singlebattle charges 20 on success, and shotInit's hit thread charges 20 on a hit.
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
                        Web.updateState("location", "CollegeInside");
                    }
                });
                action2.setText("身体锻炼");
                action2.setVisibility(View.VISIBLE);
                action2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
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
                        notice("没有枪械。");
                    }
                });
                actionbar.setVisibility(View.VISIBLE);
                Web.showCitizen(handler);
                break;
            // The way out through the back gate is offered only when UI_Methods.enterTime allows
            // CollegeOutside; otherwise action3 stays hidden.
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
                Web.showCitizen(handler);
                break;
            // Outside the campus. No citizens are requested, and endSearch treats this place as a
            // level-1 fight.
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
            // College station. Leaving needs wealth above 500: 501 is enough and 500 is not.
            // Postmen see the prompt without a price and pay nothing. Confirming charges at that
            // moment, opens CityChosen with this city's key and finishes this activity, which also
            // ends the polling loop.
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
                                    startActivity(new Intent(Game.this, CityChosen.class).putExtra("city", "college"));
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
                Web.showCitizen(handler);
                break;
            // Uptown hub. The taxi home writes UptownRoom and takes 100 wealth directly, so it
            // skips pass and its fatigue check.
            case "CenterStreet":
                actionHide();
                floatHide();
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
                Web.showCitizen(handler);
                break;
            // Supermarket. action4 leads to the roof here, so action5 becomes the end-trade button
            // and all four others hide during a trade. buy and sell tell which layout is active
            // from action4's label.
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
                        shopbuy("Supermarket");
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
                Web.showCitizen(handler);
                break;
            // Rooftop. The jump dialog needs both mental health under 20 and wealth under 500.
            // Mental 10 with wealth 600 only gets the view notice. The dialog relabels confirm to
            // 跳下去 (jump down), and both answers restore 确认 and 拒绝.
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
                        if (Integer.valueOf(LitePal.findFirst(Role.class).getMentalHealth()) < 20 && Integer.valueOf(LitePal.findFirst(Role.class).getWealth()) < 500) {
                            eventText.setText("这里太高了。");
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
                        if(new Random().nextInt(4)==1){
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
                Web.showCitizen(handler);
                break;
            // Back street behind the supermarket, where the postman job is signed and goods are
            // picked up.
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
                        if(LitePal.findFirst(Role.class).getCareer().equals("postman")){
                            // Pickup needs at least 20 physical health, so 19 is sent home.
                            // Otherwise delivery runs, then 20 physical health is taken.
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
                        if (LitePal.findFirst(Role.class).getCareer().equals("postman")) notice("您已经是送货员了");
                        else if (LitePal.findFirst(Role.class).getCareer().equals("student") || LitePal.findFirst(Role.class).getCareer().equals("free")) {
                            // Postman needs strength strictly above 70, so 71 qualifies and 70 is
                            // refused.
                            if (Integer.valueOf(LitePal.findFirst(Role.class).getStrength()) > 70) {
                                eventText.setText("签约成为送货员吗? 行动将不再耗费任何体力（工资500g）");
                                confirm.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        confirm.setVisibility(View.GONE);
                                        eventText.setText("");
                                        eventbar.setVisibility(View.GONE);
                                        refuse.setVisibility(View.GONE);
                                        // Confirming writes career postman and adds 500 wealth.
                                        Web.updateState("career", "postman");
                                        Web.updateState("wealth","+500");
                                        notice("辞职时会将报酬全部扣除");
                                        adbar("获得500g",2);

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
            // Apartment: rest(), reading, and resigning through offwork.
            case "UptownRoom":
                actionHide();
                floatHide();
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
                        else Web.updateBook(handler);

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
            // Uptown street. 随便走走 (take a walk) hands the city name to Web.hangout and costs 10
            // physical health.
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
                        Web.hangout(handler,"Uptown");
                        Web.updateState("physicalHealth", "-10");
                    }
                });
                actionbar.setVisibility(View.VISIBLE);
                Web.showCitizen(handler);
                break;
            // Street bar. The inner counter is offered only when UI_Methods.enterTime allows
            // Barcounter.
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
                        if (Integer.valueOf(LitePal.findFirst(Role.class).getPhysicalHealth()) == 0) {
                            notice("有点累了，要不然回去吧");
                        } else {
                            // let the player pick an audio file to play
                            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                            intent.setType("audio/*");
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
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
                Web.showCitizen(handler);
                break;
            // Bar counter. Its news branches are tried in order: no mood gives nothing; any career
            // that is neither student nor free goes to Web.getWanted; students and free roles get
            // the two-step career offer.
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
                        if (UI_Methods.mind()) notice("什么消息也没有");
                        else if (!LitePal.findFirst(Role.class).getCareer().equals("student") && !LitePal.findFirst(Role.class).getCareer().equals("free")) {
                            Web.getWanted(handler);
                        } else if (LitePal.findFirst(Role.class).getCareer().equals("killer")) {
                            notice("暂时没有赏金目标");
                        } else {
                            eventText.setText("听说过杀手这个职业吗？");
                            confirm.setText("清楚");
                            // Two-step dialog. The first confirm rewrites the text and swaps in
                            // the real offer, reusing the same bar. The requirement, active above
                            // 90 and strength above 80, is checked only on the second confirm,
                            // after the bar has closed. Meeting it sets the career and pays 5000.
                            confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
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
                Web.showCitizen(handler);
                break;
            // Park with the nature sound. Rest here is the short rest in place, with no dialog.
            case "StreetPark":
                actionHide();
                floatHide();
                sp.play(spnature,3,3,0,0,1);
                background.setImageResource(R.mipmap.streetpark);
                action1.setText("休息");
                action1.setVisibility(View.VISIBLE);
                action1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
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
                        if(new Random().nextInt(4)==1){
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
                Web.showCitizen(handler);
                break;
            // Restaurant. Ordering makes action5 the end-trade button because action4 holds the
            // taxi, so actions 1 to 4 all hide during the trade.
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
                        if(new Random().nextInt(4)==1){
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
                        if (UI_Methods.mind()) notice("什么消息也没有");
                        else Web.getWanted(handler);
                    }
                });
                action3.setText("点餐");
                action3.setVisibility(View.VISIBLE);
                action3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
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
                Web.showCitizen(handler);
                break;
            // Uptown station. It uses the same wealth-above-500 rule and free travel for postmen
            // as the college station, and passes the key uptown to CityChosen.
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
                Web.showCitizen(handler);
                break;
            // Underground. Going further only shows a notice either way, with a different line
            // when physical health is 20 or below. endSearch treats this place as a level-2 fight.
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
            // Gate of the art town; only entering the city leads anywhere.
            case "ArttownGate":
                actionHide();
                floatHide();
                background.setImageResource(R.mipmap.arttowngate);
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
                Web.showCitizen(handler);
                break;
            // Road beside the art town room and the centre.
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
                Web.showCitizen(handler);
                break;
            // Art town room: rest(), reading and resigning, like the other two homes.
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
                        else Web.updateBook(handler);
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
            // Art town street. The shop is entered by writing location directly; the other exits
            // go through pass.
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
                        if(new Random().nextInt(4)==1){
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
                Web.showCitizen(handler);
                break;
            // Art town shop. It uses the same four-button layout as CollegeShop, so action4
            // becomes the end-trade button during buying or delivery.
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
                Web.showCitizen(handler);
                break;
            // Cliff, leading to the temple.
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
                Web.showCitizen(handler);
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
                            // Architect needs knowledge above 90 and inspiration above 80.
                            // Confirming pays 20000, while offwork takes back 10000 when an
                            // architect resigns.
                            if (Integer.valueOf(LitePal.findFirst(Role.class).getKnowledge()) > 90 && Integer.valueOf(LitePal.findFirst(Role.class).getMagic()) > 80) {
                                eventText.setText("签约成为建造师吗?创造全新的场景（工资20000g）");
                                confirm.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        confirm.setVisibility(View.GONE);
                                        eventText.setText("");
                                        eventbar.setVisibility(View.GONE);
                                        refuse.setVisibility(View.GONE);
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
                        notice("幻想之城在河的彼岸。");
                    }
                });
                actionbar.setVisibility(View.VISIBLE);
                Web.showCitizen(handler);
                break;
            // Art town centre. 闲逛 (hang out) hands the city to Web.hangout and costs 10 physical
            // health.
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
                        notice("暂未开放");
                    }
                });
                action5.setText("闲逛");
                action5.setVisibility(View.VISIBLE);
                action5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        Web.hangout(handler,"Arttown");
                        Web.updateState("physicalHealth", "-10");
                    }
                });
                actionbar.setVisibility(View.VISIBLE);
                Web.showCitizen(handler);
                break;
            // River. The boat's price is checked only on confirm, after the dialog closes. Wealth
            // must exceed 10000, so exactly 10000 is refused. Success takes 10000 and writes
            // ArttownOutside directly.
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
                        eventText.setText("要乘船远行吗?(耗费10000g)");
                        confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                confirm.setVisibility(View.GONE);
                                eventText.setText("");
                                eventbar.setVisibility(View.GONE);
                                refuse.setText("拒绝");
                                refuse.setVisibility(View.GONE);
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
                Web.showCitizen(handler);
                break;
            // Art town station. It uses the same rules as the other stations and passes the key
            // arttown.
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
                Web.showCitizen(handler);
                break;
            // On the boat, sailing on opens Pass with location Boat and finishes this activity.
            case "ArttownOutside":
                actionHide();
                floatHide();
                background.setImageResource(R.mipmap.boat);
                action1.setText("继续航行");
                action1.setVisibility(View.VISIBLE);
                action1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unclickable();
                        startActivity(new Intent(Game.this, Pass.class).putExtra("location","Boat"));
                        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                        finish();
                    }
                });
                actionbar.setVisibility(View.VISIBLE);

                break;
            // Shore across the river. It shows the end-of-game notice, and its one button writes
            // ArttownRiver directly.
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
                        Web.updateState("location", "ArttownRiver");
                    }
                });
                actionbar.setVisibility(View.VISIBLE);
                notice("欢迎来到游戏的终点，幻想之城，期待它开放的一天。");
                break;

            // Hospital. notice runs before actionHide, which touches only the action buttons, so
            // the message stays on screen. Leaving needs wealth above 1000: 1001 leaves 1 wealth,
            // adds 60 physical and 50 mental, and moves the role to CollegeRoom.
            case "Hospital":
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
                Web.showCitizen(handler);
                break;
            // No case matches, which includes scenes made through create and actionPick. After
            // clearing, the name and handler go to Web.loadLocation. Handler case 13 is the code
            // that builds a player-made scene from a bundle.
            default:
                actionHide();
                floatHide();
                Web.loadLocation(handler, location.getText().toString());
                break;

        }
    }



    /**
     * Resigning from any career other than student or free takes back a fixed sum and then sets
     * the career to free; a writer, for example, loses 5000, the sum paid on signing. A career
     * with no case here, such as killer, becomes free with nothing taken. Students and free roles
     * only get the no-job notice.
     */
    public void offwork(){
        if (!LitePal.findFirst(Role.class).getCareer().equals("student") &&
                !LitePal.findFirst(Role.class).getCareer().equals("free")){
            // leaving a job costs an amount of wealth that depends on the career
            switch (LitePal.findFirst(Role.class).getCareer()){
                case "writer":
                    Web.updateState("wealth","-5000");
                    break;
                case "assistance":
                    Web.updateState("wealth","-1000");
                    break;
                case "postman":
                    Web.updateState("wealth","-500");
                    break;
                case "businessman":
                    Web.updateState("wealth","-2000");
                    break;
                case "athlete":
                    Web.updateState("wealth","-3000");
                    break;
                case "engineer":
                    Web.updateState("wealth","-8000");
                    break;
                case "architect":
                    Web.updateState("wealth","-10000");
                    break;
                case "singer":
                    Web.updateState("wealth","-20000");
                    break;
                default:
                    break;
            }
            Web.updateState("career","free");
            notice("已经离职");
        }else {
            notice("没有工作");
        }
    }

    /**
     * Chooses between sleep and a shorter rest with UI_Methods.enterTime("Sleep"). Both open the
     * shared dialog with refuse relabelled 暂时不 (not now). Sleep gives +80 physical and +40 mental
     * and sets doing to asleep; rest gives +40 and +20 and sets doing to rest. Each also calls
     * Web.setTime, with the larger value for sleep.
     */
    public void rest(){
        if(UI_Methods.enterTime("Sleep")){
            eventText.setText("要睡觉吗？(耗费很长时间，恢复大量体力精神)");
            confirm.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    confirm.setVisibility(View.GONE);
                    eventText.setText("");
                    eventbar.setVisibility(View.GONE);
                    refuse.setText("拒绝");
                    refuse.setVisibility(View.GONE);
                    Web.updateState("physicalHealth","+80");
                    Web.updateState("mentalHealth","+40");
                    Web.setTime("18000000");
                    Web.updateState("doing","asleep");
                }
            });
            refuse.setText("暂时不");
            refuse.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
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
        }else {
            eventText.setText("要休息吗？(耗费较长时间，恢复部分体力精神)");
            confirm.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    confirm.setVisibility(View.GONE);
                    eventText.setText("");
                    eventbar.setVisibility(View.GONE);
                    refuse.setText("拒绝");
                    refuse.setVisibility(View.GONE);
                    Web.updateState("physicalHealth","+40");
                    Web.updateState("mentalHealth","+20");
                    Web.setTime("1200000");
                    Web.updateState("doing","rest");
                }
            });
            refuse.setText("暂时不");
            refuse.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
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

    /**
     * Hides all five action buttons. Each scene calls this first, so only the buttons it sets
     * again become visible.
     */
    public void actionHide(){
        action1.setVisibility(View.GONE);
        action2.setVisibility(View.GONE);
        action3.setVisibility(View.GONE);
        action4.setVisibility(View.GONE);
        action5.setVisibility(View.GONE);
    }

    /**
     * Disables all five action buttons so a second tap cannot start another action. Handlers do
     * not enable them again themselves. updateTask calls clickable on a later polling tick, but
     * only when no timed task is running and the event bar is hidden.
     */
    public void unclickable(){
        action1.setClickable(false);
        action2.setClickable(false);
        action3.setClickable(false);
        action4.setClickable(false);
        action5.setClickable(false);
    }

    /**
     * updateTask calls this once a timed task is over and no dialog is showing, undoing
     * unclickable.
     */
    public void clickable(){
        action1.setClickable(true);
        action2.setClickable(true);
        action3.setClickable(true);
        action4.setClickable(true);
        action5.setClickable(true);
    }

    /**
     * One-button message in the shared dialog: it sets the text and a confirm listener that closes
     * the bar. refuse and confirm's label are left as they are.
     */
    public void notice(String s){
        eventText.setText(s);
        confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                confirm.setVisibility(View.GONE);
                eventText.setText("");
                eventbar.setVisibility(View.GONE);
            }
        });
        confirm.setVisibility(View.VISIBLE);
        eventbar.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on handler message 1. It keeps the location view in step with the stored location and
     * shows or hides the countdown for the current activity.
     */
    public void updateTask() {
        // Setting the text only on a real difference matters, since each change to the location
        // view fires changeScene through the TextWatcher.
        if (!location.getText().toString().equals(LitePal.findFirst(Role.class).getLocation())) {
            location.setText(LitePal.findFirst(Role.class).getLocation());
        }
        // leftTime is realtime minus tasktime, in milliseconds. Above 0 the activity has ended, so
        // the panel hides and the buttons come back unless a dialog is open. At 0 or below the
        // buttons stay blocked and the remaining time is shown.
        Long leftTime = Long.parseLong(LitePal.findFirst(Role.class).getRealtime()) -
                Long.parseLong(LitePal.findFirst(Role.class).getTasktime());
        if (leftTime > 0) {
            taskname.setText("");
            tasktime.setText("");
            task.setVisibility(View.GONE);
            if(eventbar.getVisibility() == View.GONE) {
                clickable();
            }
        } else {
            unclickable();
            task.setVisibility(View.VISIBLE);
            taskname.setText("" + UI_Methods.translation(LitePal.findFirst(Role.class).getDoing()));
            // The remainder is printed from the negated leftTime. For leftTime -90000: 90000 /
            // 60000 = 1 minute, and 90000 / 1000 % 60 = 30 seconds, giving 还有1分30秒 (1 min 30 s
            // left).
            tasktime.setText("还有" + (-leftTime / 60000) + "分" + (-leftTime / 1000 % 60) + "秒");
        }
    }

    /**
     * Refills messagelist from UI_Methods.message only once it is empty, so waiting pairs are not
     * replaced while the player reads them. While anything waits, the icon fades in and out
     * without pausing; once the list is empty, the animation stops.
     */
    public void updateMessage(){
        if (messagelist.size() == 0) {
            messagelist = UI_Methods.message(messagelist);
        }
       if (messagelist.size() > 0){
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade);
            animation.setInterpolator(new LinearInterpolator()); // 不停顿
            messagebox.startAnimation(animation);
        }else {
            messagebox.clearAnimation();
        }
    }

    /**
     * Replaces the action bar with the list of every Book row. A tap on a title opens it in
     * showContents.
     */
    public void showTitles(){
        actionbar.setVisibility(View.GONE);
        booklist.setLayoutManager(new LinearLayoutManager(this));
        BookAdapter bookAdapter = new BookAdapter(LitePal.findAll(Book.class));
        bookAdapter.setListener(new OutListener() {
            @Override
            public void onItemClick(String title) {
                showContents(title);
            }
        });
        booklist.setAdapter(bookAdapter);
        booklist.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the book with this title in the scrolling text view, hides the list, message panel and
     * event bar, and arms the finish button.
     */
    public void showContents(String title){
        booklist.setVisibility(View.GONE);
        Book book = LitePal.where("title=?",title).findFirst(Book.class);
        bookcontent.setVisibility(View.VISIBLE);
        bookcontent.setText(book.getContent());
        // Scrolling back to the top means the finish check measures how far this reading got, not
        // where the last book was left.
        bookcontent.setScrollY(0);
        finishbook.setVisibility(View.VISIBLE);
        finishbook.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A reading counts as finished only when scrolled past 1.4 pixels per character: a
                // 1000-character book needs scrollY above 1400. Both outcomes cost 20 mental
                // health; only a finished read adds 2 knowledge.
                if (bookcontent.getScrollY() > bookcontent.getText().toString().length()*1.4 ){
                    adbar("阅读完成 知识提高",1);
                    Web.updateState("mentalHealth","-20");
                    Web.updateState("knowledge","+2");
                }else {
                    adbar("阅读未完成",1);
                    Web.updateState("mentalHealth","-20");
                }
                bookcontent.setText("");
                bookcontent.setVisibility(View.GONE);
                finishbook.setVisibility(View.GONE);
                bookbar.setVisibility(View.GONE);
                actionbar.setVisibility(View.VISIBLE);
            }
        });
        // Without a movement method the TextView would not scroll, and scrollY would stay 0 so no
        // reading could finish.
        bookcontent.setMovementMethod(new ScrollingMovementMethod());
        message.setVisibility(View.GONE);
        eventbar.setVisibility(View.GONE);
        bookbar.setVisibility(View.VISIBLE);
    }

    /**
     * Lets a writer type a book. Finishing needs at least 200 characters; with 199 a notice shows
     * and the text stays for more writing. A long enough text costs 80 mental and 50 physical,
     * adds 4 knowledge and 2 inspiration, and saves a Book with author and content. The message
     * panel is then reused to ask for a title.
     */
    public void writebook(){
        writecontent.setVisibility(View.VISIBLE);
        finishwrite.setVisibility(View.VISIBLE);
        finishwrite.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (writecontent.getText().toString().length()<200){
                    notice("篇幅太短。");
                }else {
                    adbar("创作 知识灵感提高",1);
                    Web.updateState("mentalHealth","-80");
                    Web.updateState("physicalHealth","-50");
                    Web.updateState("knowledge","+4");
                    Web.updateState("magic","+2");
                    writecontent.setVisibility(View.GONE);
                    finishwrite.setVisibility(View.GONE);
                    bookbar.setVisibility(View.GONE);
                    actionbar.setVisibility(View.VISIBLE);

                    Book book = new Book();
                    book.setAuthor(LitePal.findFirst(Role.class).getName());
                    book.setContent(writecontent.getText().toString());
                    book.save();
                    writecontent.setText("");
                    send.setText("完成");
                    title.setText("标题：");
                    message.setVisibility(View.VISIBLE);
                    send.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // A title longer than 5 characters closes the panel, so the saved book
                            // keeps no title. A title of 5 or fewer is written to this author's
                            // newest book, Web.writeBook is called, and send is relabelled 发送
                            // (send).
                            if (messagecontent.getText().toString().length()>5){
                                messagecontent.setText("");
                                title.setText("");
                                message.setVisibility(View.GONE);
                                notice("标题太长");
                            }else {
                                // The lookup takes the last book whose author matches the role
                                // name: the one just saved.
                                Book book = LitePal.where("author=?",
                                        LitePal.findFirst(Role.class).getName()).findLast(Book.class);
                                book.setTitle(messagecontent.getText().toString());
                                book.save();
                                Web.writeBook();
                                send.setText("发送");
                                messagecontent.setText("");
                                title.setText("");
                                message.setVisibility(View.GONE);
                            }
                        }
                    });
                    // Cancelling closes the panel; the book saved above stays, without a title.
                    cancel.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            messagecontent.setText("");
                            title.setText("");
                            message.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
        message.setVisibility(View.GONE);
        eventbar.setVisibility(View.GONE);
        bookbar.setVisibility(View.VISIBLE);
    }

    /**
     * Each of eight float slots either shows a citizen name from the bundle or hides when its
     * value is none. The bundle needs all eight keys, because a missing key gives null and equals
     * would throw.
     */
    public void walkaround(Bundle bundle){
        if (bundle.getString("float1").equals("none")){
            float1.setVisibility(View.GONE);
        }else {
            float1.setVisibility(View.VISIBLE);
            float1.setText(bundle.getString("float1"));
            // nextInt(10)+3 gives 3 to 12, so a name drifts 60 to 240 px right and 30 to 120 px
            // up. nextInt(11)+10 gives 10 to 20 seconds per sweep. REVERSE with INFINITE then
            // moves it back and forth until floatHide clears it.
            TranslateAnimation animation = new TranslateAnimation(0f,
                    (new Random().nextInt(10)+3)*20,
                    0f,
                    -(new Random().nextInt(10)+3)*10);
            animation.setDuration(1000*(new Random().nextInt(11)+10));
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            float1.startAnimation(animation);
        }
        if (bundle.getString("float2").equals("none")){
            float2.setVisibility(View.GONE);
        }else {
            float2.setVisibility(View.VISIBLE);
            float2.setText(bundle.getString("float2"));
            TranslateAnimation animation = new TranslateAnimation(0f,
                    (new Random().nextInt(10)+3)*20,
                    0f,
                    -(new Random().nextInt(10)+3)*10);
            animation.setDuration(1000*(new Random().nextInt(11)+10));
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            float2.startAnimation(animation);
        }
        if (bundle.getString("float3").equals("none")){
            float3.setVisibility(View.GONE);
        }else {
            float3.setVisibility(View.VISIBLE);
            float3.setText(bundle.getString("float3"));
            TranslateAnimation animation = new TranslateAnimation(0f,
                    (new Random().nextInt(10)+3)*20,
                    0f,
                    -(new Random().nextInt(10)+3)*10);
            animation.setDuration(1000*(new Random().nextInt(11)+10));
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            float3.startAnimation(animation);
        }
        if (bundle.getString("float4").equals("none")){
            float4.setVisibility(View.GONE);
        }else {
            float4.setVisibility(View.VISIBLE);
            float4.setText(bundle.getString("float4"));
            TranslateAnimation animation = new TranslateAnimation(0f,
                    (new Random().nextInt(10)+3)*20,
                    0f,
                    -(new Random().nextInt(10)+3)*10);
            animation.setDuration(1000*(new Random().nextInt(11)+10));
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            float4.startAnimation(animation);
        }
        if (bundle.getString("float5").equals("none")){
            float5.setVisibility(View.GONE);
        }else {
            float5.setVisibility(View.VISIBLE);
            float5.setText(bundle.getString("float5"));
            TranslateAnimation animation = new TranslateAnimation(0f,
                    (new Random().nextInt(10)+3)*20,
                    0f,
                    -(new Random().nextInt(10)+3)*10);
            animation.setDuration(1000*(new Random().nextInt(11)+10));
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            float5.startAnimation(animation);
        }
        if (bundle.getString("float6").equals("none")){
            float6.setVisibility(View.GONE);
        }else {
            float6.setVisibility(View.VISIBLE);
            float6.setText(bundle.getString("float6"));
            TranslateAnimation animation = new TranslateAnimation(0f,
                    (new Random().nextInt(10)+3)*20,
                    0f,
                    -(new Random().nextInt(10)+3)*10);
            animation.setDuration(1000*(new Random().nextInt(11)+10));
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            float6.startAnimation(animation);
        }
        if (bundle.getString("float7").equals("none")){
            float7.setVisibility(View.GONE);
        }else {
            float7.setVisibility(View.VISIBLE);
            float7.setText(bundle.getString("float7"));
            TranslateAnimation animation = new TranslateAnimation(0f,
                    (new Random().nextInt(10)+3)*20,
                    0f,
                    -(new Random().nextInt(10)+3)*10);
            animation.setDuration(1000*(new Random().nextInt(11)+10));
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            float7.startAnimation(animation);
        }
        if (bundle.getString("float8").equals("none")){
            float8.setVisibility(View.GONE);
        }else {
            float8.setVisibility(View.VISIBLE);
            float8.setText(bundle.getString("float8"));
            TranslateAnimation animation = new TranslateAnimation(0f,
                    (new Random().nextInt(10)+3)*20,
                    0f,
                    -(new Random().nextInt(10)+3)*10);
            animation.setDuration(1000*(new Random().nextInt(11)+10));
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            float8.startAnimation(animation);
        }
    }

    /**
     * The endless drift animations are cleared first, since hiding a view alone would leave its
     * animation attached.
     */
    public void floatHide(){
        float1.clearAnimation();
        float2.clearAnimation();
        float3.clearAnimation();
        float4.clearAnimation();
        float5.clearAnimation();
        float6.clearAnimation();
        float7.clearAnimation();
        float8.clearAnimation();
        float1.setVisibility(View.GONE);
        float2.setVisibility(View.GONE);
        float3.setVisibility(View.GONE);
        float4.setVisibility(View.GONE);
        float5.setVisibility(View.GONE);
        float6.setVisibility(View.GONE);
        float7.setVisibility(View.GONE);
        float8.setVisibility(View.GONE);
    }

    /**
     * Slides a short line into ad slot 1, 2 or 3. It comes in from the left over 3 s and goes back
     * out over 2 s starting at 3 s, so a run lasts 5 s in all. The slot is visible during the run
     * and INVISIBLE afterwards. Any other num does nothing. Calling again on a busy slot replaces
     * its text and restarts the run.
     */
    public void adbar(String s, int num){
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation animation = new TranslateAnimation(-500,-20,0,0);
        animation.setDuration(3000);
        TranslateAnimation animoff = new TranslateAnimation(-20,-500,0,0);
        animoff.setDuration(2000);
        animoff.setStartOffset(3000);
        set.addAnimation(animation);
        set.addAnimation(animoff);
        switch (num) {
            case 1:
                adtext1.setText(s);
                set.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                       adtext1.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        adtext1.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                });
                adtext1.startAnimation(set);
                break;
            case 2:
                adtext2.setText(s);
                set.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        adtext2.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        adtext2.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                });
                adtext2.startAnimation(set);
                break;
            case 3:
                adtext3.setText(s);
                set.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        adtext3.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        adtext3.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                adtext3.startAnimation(set);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // Request 1 is an audio track picked for the music bar. Request 2 is the background image
        // for a scene made through create. A cancelled pick returns a result other than RESULT_OK
        // and is ignored.
        switch (requestCode){
            case 1:
                if (resultCode == RESULT_OK){
                    // Playback of the picked track uses the same reset, setDataSource and prepare
                    // order as case 6 and shows the music bar in place of the actions. An
                    // IOException is only logged.
                    final Uri originalUri = data.getData();
                    musicbar.setVisibility(View.VISIBLE);
                    actionbar.setVisibility(View.GONE);
                    try {
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(getApplicationContext(), originalUri);
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 2:
                if (resultCode == RESULT_OK){
                    final Uri originalUri = data.getData();
                    File file = new File(
                            UI_Methods.getRealPath(getApplicationContext(),
                                    originalUri, getApplicationContext().getContentResolver()));
                    // Images over 10,000,000 bytes are refused in ad slot 3. Anything smaller
                    // moves on to actionPick, which asks what the scene offers.
                    if(file.length() > 10000000){
                        adbar("图片太大了无法上传",3);
                    }else {
                        actionPick(file);
                    }
                }
                break;
        }
    }

    /**
     * Function of starting recording music.
     */
    public void startRecord() {
        // Actions 1 to 4 are made INVISIBLE, which keeps their space in the bar, and action5
        // becomes the end-talk button that calls stopRecord.
        action1.setVisibility(View.INVISIBLE);
        action2.setVisibility(View.INVISIBLE);
        action3.setVisibility(View.INVISIBLE);
        action4.setVisibility(View.INVISIBLE);
        action5.setVisibility(View.VISIBLE);
        action5.setText("结束谈话");
        action5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopRecord();
            }
        });
        // MediaRecorder needs this order: audio source, output format, encoder, output file,
        // prepare, then start. reset first returns it to its initial state after an earlier take.
        try {
            mediaRecorder.reset();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // Any earlier recording at filesDir/music is deleted first. handler case 6 and the
            // size check in stopRecord read this same path.
            File file = new File(getApplicationContext().getFilesDir() + "/music");
            if (file.exists()) {
                file.delete();
            }
            mediaRecorder.setOutputFile(file.getPath());
            mediaRecorder.prepare();
            mediaRecorder.start();
            adbar("开启录音，请对店员说话", 3);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Function of ending recording music.
     */
    public void stopRecord() {
        try {
            // stop() throws IllegalStateException when recording never started or captured no
            // valid data. In that case this one is released and a fresh recorder replaces it, so
            // the next startRecord begins from a clean object.
            mediaRecorder.stop();
        } catch (IllegalStateException e) {
            mediaRecorder.release();
            mediaRecorder = new MediaRecorder();
        }
        // Once stopped, the four normal actions return and the end-talk button hides, whether or
        // not the take was valid.
        action1.setVisibility(View.VISIBLE);
        action2.setVisibility(View.VISIBLE);
        action3.setVisibility(View.VISIBLE);
        action4.setVisibility(View.VISIBLE);
        action5.setVisibility(View.GONE);
        File file = new File(getApplicationContext().getFilesDir() + "/music");
        // A take is accepted only between 20,000 and 1,000,000 bytes, both exclusive. 15,000 bytes
        // is too short and 1,500,000 too long. 500,000 bytes is uploaded and costs 200 wealth and
        // 30 physical, while adding 10 mental and 1 each to active and inspiration.
        if (file.length() < 1000000 && file.length() > 20000) {
            Web.uploadmusic(file);
            Web.updateState("wealth", "-200");
            Web.updateState("physicalHealth", "-30");
            Web.updateState("mentalHealth", "+10");
            Web.updateState("active", "+1");
            Web.updateState("magic", "+1");
            adbar("体力耗费很多，点餐200", 1);
            adbar("灵感提升少许 积极提升少许", 2);
        } else if (file.length() <= 20000) {
            adbar("谈话时间太短请重录", 3);
        } else {
            adbar("谈话时间太长请重录", 3);
        }
    }

    /**
     * Moves the role to the destination.
     */
    public void pass(final String destination) {
        // Postmen move at once with no health check or cost.
        if (LitePal.findFirst(Role.class).getCareer().equals("postman")) {
            Web.updateState("location", destination);
            adbar(UI_Methods.translation(destination), 1);
        } else {
            // At -30 physical health or below, the move is refused with UI_Methods.tired().
            // Otherwise fatigue is 100 minus physical health, compared with active. Physical 40
            // with active 50 gives 60 > 50, so the player is asked first. Physical 60 gives 40, so
            // the role moves straight away for 5 physical health.
            if (Integer.valueOf(LitePal.findFirst(Role.class).getPhysicalHealth()) <= -30) {
                notice(UI_Methods.tired());
            } else if ((100 - Integer.valueOf(LitePal.findFirst(Role.class).getPhysicalHealth())) > Integer.valueOf(LitePal.findFirst(Role.class).getActive())) {
                eventText.setText("走了太多路有点累了");
                confirm.setText("仍要去");
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirm.setVisibility(View.GONE);
                        eventText.setText("");
                        eventbar.setVisibility(View.GONE);
                        refuse.setText("拒绝");
                        confirm.setText("确认");
                        refuse.setVisibility(View.GONE);
                        // Going on while tired costs 5 connection on top of the usual 5 physical
                        // health, and restores both dialog labels.
                        Web.updateState("connection", "-5");
                        Web.updateState("location", destination);
                        Web.updateState("physicalHealth", "-5");
                        adbar(UI_Methods.translation(destination), 1);
                    }
                });
                refuse.setText("不去了");
                refuse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirm.setVisibility(View.GONE);
                        eventText.setText("");
                        eventbar.setVisibility(View.GONE);
                        refuse.setText("拒绝");
                        confirm.setText("确认");
                        refuse.setVisibility(View.GONE);
                    }
                });
                refuse.setVisibility(View.VISIBLE);
                confirm.setVisibility(View.VISIBLE);
                eventbar.setVisibility(View.VISIBLE);
            } else {
                Web.updateState("location", destination);
                Web.updateState("physicalHealth", "-5");
                adbar(UI_Methods.translation(destination), 1);
            }
        }
    }

    /**
     * Function of initializing the shot.
     */
    public void shotInit() {
        // Prepares either kind of battle. It hides the dialog, sets battlebegin, clears battleend
        // and the four wave flags, and shows the bar. Then it moves every bullet row off-screen,
        // resets hit and the drag coordinates, and starts the hit-test thread.
        eventbar.setVisibility(View.GONE);
        eventText.setText("");
        confirm.setVisibility(View.VISIBLE);
        battlebegin = true;
        battleend = false;
        shotwave1 = false;
        shotwave2 = false;
        shotwave3 = false;
        shotwave4 = false;
        battlebar.setVisibility(View.VISIBLE);
        // The role's picture comes from UI_Methods.photo for the role's name, the same lookup the
        // stats panel uses.
        role.setBackgroundResource(UI_Methods.photo(LitePal.findFirst(Role.class).getName()));
        adbar("灵活躲避到来的攻击", 3);
        reseta();
        resetb();
        resetc();
        resetd();
        // Integer division of the bar width. A 1080 px bar gives 10. At wave speed 2 a bullet then
        // moves 20 px every 30 ms and crosses in about 54 ticks, roughly 1.6 seconds.
        shotspeed = battlebar.getWidth() / 100;
        shotMax = 5;
        hit = false;
        moveX = 0;
        downX = 0;
        moveY = 0;
        downY = 0;
        // Dragging moves role by the finger's change since the last applied event. Each axis moves
        // only if the new left or top edge stays strictly between 0 and the bar's width or height.
        // downX and downY advance only when the move is applied, so a blocked step carries over to
        // the next event.
        battlebar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Once the battle has ended, the role was hit or the bar is hidden, touches are
                // used up with no movement.
                if (battleend || hit || battlebar.getVisibility() != View.VISIBLE) {
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getRawX();
                    downY = event.getRawY();
                    // A new touch starts from where the finger is, not from the last one's end.
                    moveX = downX;
                    moveY = downY;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    moveX = event.getRawX();
                    moveY = event.getRawY();
                }
                if ((role.getX() + (moveX - downX)) < battlebar.getWidth() && (role.getX() + (moveX - downX)) > 0) {
                    role.setX(role.getX() + (moveX - downX));
                    downX = moveX;
                }
                if ((role.getY() + (moveY - downY)) < battlebar.getHeight() && (role.getY() + (moveY - downY)) > 0) {
                    role.setY(role.getY() + (moveY - downY));
                    downY = moveY;
                }
                return true;
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Every 30 ms this loop tests role against the fourteen bullets of rows a and b.
                // It measures the distance between the views' top-left corners and calls it a hit
                // below half the summed widths minus 10. With a 40 px bullet and a 100 px role,
                // that means closer than 60 px. A hit also stops every bullet thread and the touch
                // listener, since both check hit.
                while (!battleend && !hit && battlebar.getVisibility() == View.VISIBLE) {
                    hit = ((bullet1a.getWidth() + role.getWidth()) / 2 - 10 > Math.sqrt(Math.pow(role.getX() - bullet1a.getX(), 2) + Math.pow(role.getY() - bullet1a.getY(), 2)))
                            || ((bullet2a.getWidth() + role.getWidth()) / 2 - 10 > Math.sqrt(Math.pow(role.getX() - bullet2a.getX(), 2) + Math.pow(role.getY() - bullet2a.getY(), 2)))
                            || ((bullet3a.getWidth() + role.getWidth()) / 2 - 10 > Math.sqrt(Math.pow(role.getX() - bullet3a.getX(), 2) + Math.pow(role.getY() - bullet3a.getY(), 2)))
                            || ((bullet4a.getWidth() + role.getWidth()) / 2 - 10 > Math.sqrt(Math.pow(role.getX() - bullet4a.getX(), 2) + Math.pow(role.getY() - bullet4a.getY(), 2)))
                            || ((bullet5a.getWidth() + role.getWidth()) / 2 - 10 > Math.sqrt(Math.pow(role.getX() - bullet5a.getX(), 2) + Math.pow(role.getY() - bullet5a.getY(), 2)))
                            || ((bullet6a.getWidth() + role.getWidth()) / 2 - 10 > Math.sqrt(Math.pow(role.getX() - bullet6a.getX(), 2) + Math.pow(role.getY() - bullet6a.getY(), 2)))
                            || ((bullet7a.getWidth() + role.getWidth()) / 2 - 10 > Math.sqrt(Math.pow(role.getX() - bullet7a.getX(), 2) + Math.pow(role.getY() - bullet7a.getY(), 2)))
                            || ((bullet1b.getWidth() + role.getWidth()) / 2 - 10 > Math.sqrt(Math.pow(role.getX() - bullet1b.getX(), 2) + Math.pow(role.getY() - bullet1b.getY(), 2)))
                            || ((bullet2b.getWidth() + role.getWidth()) / 2 - 10 > Math.sqrt(Math.pow(role.getX() - bullet2b.getX(), 2) + Math.pow(role.getY() - bullet2b.getY(), 2)))
                            || ((bullet3b.getWidth() + role.getWidth()) / 2 - 10 > Math.sqrt(Math.pow(role.getX() - bullet3b.getX(), 2) + Math.pow(role.getY() - bullet3b.getY(), 2)))
                            || ((bullet4b.getWidth() + role.getWidth()) / 2 - 10 > Math.sqrt(Math.pow(role.getX() - bullet4b.getX(), 2) + Math.pow(role.getY() - bullet4b.getY(), 2)))
                            || ((bullet5b.getWidth() + role.getWidth()) / 2 - 10 > Math.sqrt(Math.pow(role.getX() - bullet5b.getX(), 2) + Math.pow(role.getY() - bullet5b.getY(), 2)))
                            || ((bullet6b.getWidth() + role.getWidth()) / 2 - 10 > Math.sqrt(Math.pow(role.getX() - bullet6b.getX(), 2) + Math.pow(role.getY() - bullet6b.getY(), 2)))
                            || ((bullet7b.getWidth() + role.getWidth()) / 2 - 10 > Math.sqrt(Math.pow(role.getX() - bullet7b.getX(), 2) + Math.pow(role.getY() - bullet7b.getY(), 2)));
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // The result work is posted to the UI thread because it touches views. The
                // one-second pause lets the fade play before the penalty, -5 mental and -20
                // physical, and before the bar hides.
                if (hit) {
                    adtext1.post(new Runnable() {
                        @Override
                        public void run() {
                            if (battlebegin) {
                                Web.endBattle();
                            }
                            adbar("躲避失败", 1);
                            role.startAnimation(AnimationUtils.loadAnimation(Game.this, R.anim.fadeonce));
                        }
                    });
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    adtext2.post(new Runnable() {
                        @Override
                        public void run() {
                            adbar("锻炼无效", 2);
                            Web.updateState("mentalHealth", "-5");
                            Web.updateState("physicalHealth", "-20");
                            battlebar.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Function of unclickable the shot.
     */
    public void shotUnClickable() {
        // Disables all seven fire buttons so bulletOrder takes no more shots after the battle
        // ends.
        shot1.setClickable(false);
        shot2.setClickable(false);
        shot3.setClickable(false);
        shot4.setClickable(false);
        shot5.setClickable(false);
        shot6.setClickable(false);
        shot7.setClickable(false);
    }

    /**
     * Shows 周围似乎有人 (someone seems nearby) with confirm invisible, so the player cannot dismiss it.
     * shotInit hides the bar once a battle starts.
     */
    public void waitplayer() {
        eventText.setText("周围似乎有人。");
        eventbar.setVisibility(View.VISIBLE);
        confirm.setVisibility(View.INVISIBLE);
    }

    /**
     * Function of battle.
     */
    public void battle(final Handler handler) {
        // The dialog appears at once. search reports to the server after 0.5 s, and the
        // begin-battle polling starts after 1 s and repeats every 300 ms.
        waitplayer();
        // battlebegin stays false until shotInit runs. Until then, while the screen is open, the
        // thread below keeps asking the server to begin the battle.
        battlebegin = false;
        search(handler);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                while (!battlebegin && !isFinishing()) {
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Web.beginBattle(handler);
                }
            }
        }).start();
    }

    /**
     * Function of search.
     */
    public void search(Handler handler) {
        // Calls Web.search after 0.5 s, then Web.endSearch 12 s later, both with the given
        // handler, so a search lasts about 12.5 seconds. The sleeps run on their own thread, so
        // the UI stays responsive.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Web.search(handler);
                try {
                    Thread.sleep(12000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Web.endSearch(handler);
            }
        }).start();
    }

    /**
     * Function of ending searching.
     */
    public void endSearch() {
        // When a search ends with no opponent, a practice fight starts in the places with danger:
        // level 1 at CollegeOutside and level 2 at Underground. Any other place does nothing.
        switch (LitePal.findFirst(Role.class).getLocation()) {
            case "CollegeOutside":
                singlebattle(1);
                break;
            case "Underground":
                singlebattle(2);
                break;
            default:
                break;
        }
    }

    /**
     * Function of ending battle.
     */
    public void endBattle() {
        // battleend is set first, which stops the touch listener, the hit thread, the sync thread
        // and the end poll. Then the battle views hide and the server is told. Web.deleteBattle
        // follows 3 seconds later on a separate thread.
        battleend = true;
        shotUnClickable();
        battlebar.setVisibility(View.INVISIBLE);
        other.setVisibility(View.GONE);
        otherbar.setVisibility(View.GONE);
        shotbar.setVisibility(View.GONE);
        Web.endBattle();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Web.deleteBattle();
            }
        }).start();
    }

    public void singlebattle(final int level){//单人练习战斗流程

        // Only levels 1 and 2 fight; level 3 or higher gets the stop notice.
        if (level<3) {//三级战斗上限
            // shotInit runs on the UI thread before the timeline thread starts, so the bullets are
            // off-screen and hit is false when the first wave flies.
            shotInit();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Timeline: after 3 s row a fires, 2 s later row b, then rows a and b again
                    // with a reset before each. Each reset is posted to the UI thread, so bullets
                    // that left the bar start again from -100. Each wave's order comes from
                    // UI_Methods.shotOrder, and waves fly at speed level+1.
                    shota(UI_Methods.shotOrder(), level + 1);
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    shotb(UI_Methods.shotOrder(), level + 1);
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    battlebar.post(new Runnable() {
                        @Override
                        public void run() {
                            reseta();
                        }
                    });
                    shota(UI_Methods.shotOrder(), level + 1);
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    battlebar.post(new Runnable() {
                        @Override
                        public void run() {
                            resetb();
                        }
                    });
                    shotb(UI_Methods.shotOrder(), level + 1);
                    // Level 2 adds two more waves at speed level+2, which is 4, so it runs about
                    // four seconds longer than level 1.
                    if (level > 1) {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        battlebar.post(new Runnable() {
                            @Override
                            public void run() {
                                reseta();
                            }
                        });
                        shota(UI_Methods.shotOrder(), level + 2);
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        battlebar.post(new Runnable() {
                            @Override
                            public void run() {
                                resetb();
                            }
                        });
                        shotb(UI_Methods.shotOrder(), level + 2);
                    }
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The reward is given only if no bullet hit during any wave; a hit is
                    // penalised in shotInit's thread instead. strength and active are updated with
                    // level+1, which is 2 after level 1. Continuing calls singlebattle one level
                    // higher, and from level 2 that leads to the stop notice.
                    if (!hit) {
                        battlebar.post(new Runnable() {
                            @Override
                            public void run() {
                                reseta();
                                resetb();
                                adbar("锻炼成功", 1);
                                adbar("灵活增加，力量增加", 2);
                                Web.updateState("strength", String.valueOf(level + 1));
                                Web.updateState("active", String.valueOf(level + 1));
                                Web.updateState("physicalHealth", "-20");
                                battlebar.setVisibility(View.INVISIBLE);
                                eventText.setText("继续锻炼吗？");
                                confirm.setText("继续");
                                confirm.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        confirm.setVisibility(View.GONE);
                                        eventText.setText("");
                                        eventbar.setVisibility(View.GONE);
                                        refuse.setText("拒绝");
                                        confirm.setText("确认");
                                        refuse.setVisibility(View.GONE);
                                        singlebattle(level + 1);
                                    }
                                });
                                refuse.setText("不了");
                                refuse.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        confirm.setVisibility(View.GONE);
                                        eventText.setText("");
                                        eventbar.setVisibility(View.GONE);
                                        refuse.setText("拒绝");
                                        confirm.setText("确认");
                                        refuse.setVisibility(View.GONE);
                                    }
                                });
                                refuse.setVisibility(View.VISIBLE);
                                confirm.setVisibility(View.VISIBLE);
                                eventbar.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            }).start();
        }
        else {
            notice("今天差不多了，明天再来吧。");
        }
    }

    /**
     * Two-player flow. It shows the opponent and both fire bars, prepares the arena, arms the fire
     * buttons, then starts two threads: one asks whether the battle has ended, the other syncs
     * positions and shots.
     */
    public void doublebattle(){//双人战斗流程
        other.setVisibility(View.VISIBLE);//显示对玩家控制的角色
        otherbar.setVisibility(View.VISIBLE);//显示对手发射栏
        shotbar.setVisibility(View.VISIBLE);//显示玩家发射栏
        shotInit();
        shotOthers();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Ask the server every 100 ms whether the battle is over, until battleend turns
                // true or the screen is finishing.
                while (!battleend && !isFinishing()) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Web.endBattle(handler);
                }
            }
        }).start();//检测

        // After one second this thread calls uploadBullet every 30 ms while the battle runs. Each
        // call sends this side's state and a queued wave, and the reply arrives through handler as
        // case 10.
        new Thread(new Runnable() {//子弹和位置同步
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                while ((battlebegin&&(!battleend)&&(!isFinishing()))){
                    uploadBullet();
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

        }).start();

    }

    /**
     * Each tap adds that button's bullet number while fewer than shotMax are queued, so with
     * shotMax 5 the sixth tap is ignored. Repeats are allowed: tapping 3 twice queues [3, 3].
     */
    public void shotOthers(){//发射子弹
        shot1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(bulletOrder.size()<shotMax) bulletOrder.add(1);
            }
        });
        shot2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(bulletOrder.size()<shotMax) bulletOrder.add(2);
            }
        });
        shot3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(bulletOrder.size()<shotMax) bulletOrder.add(3);
            }
        });
        shot4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(bulletOrder.size()<shotMax) bulletOrder.add(4);
            }
        });
        shot5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(bulletOrder.size()<shotMax) bulletOrder.add(5);
            }
        });
        shot6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(bulletOrder.size()<shotMax) bulletOrder.add(6);
            }
        });
        shot7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(bulletOrder.size()<shotMax) bulletOrder.add(7);
            }
        });
    }

    /**
     * Applies the opponent's state. status has the same 16-float layout that uploadBullet sends.
     * Slots 0 and 1 place the opponent, 2 to 8 become row c and 9 to 15 row d, so the opponent's
     * rows a and b appear here as c and d.
     */
    public void updateBullet(Bundle bundle) {//位置更新
        float[] status= bundle.getFloatArray("status");
        other.setX(status[0]);//对玩家位置同步
        other.setY(status[1]);
        bullet1c.setX(status[2]);//对手子弹位置同步
        bullet2c.setX(status[3]);
        bullet3c.setX(status[4]);
        bullet4c.setX(status[5]);
        bullet5c.setX(status[6]);
        bullet6c.setX(status[7]);
        bullet7c.setX(status[8]);
        bullet1d.setX(status[9]);
        bullet2d.setX(status[10]);
        bullet3d.setX(status[11]);
        bullet4d.setX(status[12]);
        bullet5d.setX(status[13]);
        bullet6d.setX(status[14]);
        bullet7d.setX(status[15]);
        int[] shot= bundle.getIntArray("shotOrder");
        // Slot 0 is the wave code; the bullets to fire are the ones after it.
        int[] order = Arrays.copyOfRange(shot, 1, shot.length);
        // Wave code 1 fires row a and code 2 fires row b, both at speed 2. Code 3 resets row a
        // before firing it again, and code 4 resets row b, fires it and ends the battle on the
        // server 3 seconds later. Any other code fires nothing.
        if (shot[0] == 1) {
            shota(order, 2);
        } else if (shot[0] == 2) {
            shotb(order, 2);
        } else if (shot[0] == 3) {
            reseta();
            shota(order, 2);
        } else if (shot[0] == 4) {
            resetb();
            shotb(order, 2);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Web.endBattle();
                }
            }).start();
        }
    }

    /**
     * Packs this side's state for Web.updateBullet: role position in slots 0 and 1, then the x of
     * bullets 1 to 7 in row a and row b. Each call sends this, so positions go out every 30 ms
     * whether or not a wave is ready.
     */
    public void uploadBullet(){
        float[] status={role.getX(),role.getY(),bullet1a.getX(),bullet2a.getX(),bullet3a.getX(),
                bullet4a.getX(),bullet5a.getX(),bullet6a.getX(),bullet7a.getX(),bullet1b.getX(),bullet2b.getX(),
                bullet3b.getX(),bullet4b.getX(),bullet5b.getX(),bullet6b.getX(),bullet7b.getX()};
        int[] shotOrder={0,0,0,0,0,0,2};
        // Only a full queue becomes a wave. The first full queue is marked wave 1, the next 2,
        // then 3 and 4, and the queue is emptied each time. A queue filled after wave 4 still
        // sends its numbers, with wave code 0.
        if (bulletOrder.size()==shotMax){
            if (!shotwave1) {
                shotOrder[0] = 1;
                shotwave1=true;
            } else if (!shotwave2) {
                shotOrder[0] = 2;
                shotwave2=true;
            } else if (!shotwave3) {
                shotOrder[0] = 3;
                shotwave3=true;
            } else if (!shotwave4) {
                shotOrder[0] = 4;
                shotwave4=true;
            }
            shotOrder[1]=bulletOrder.get(0);
            shotOrder[2]=bulletOrder.get(1);
            shotOrder[3]=bulletOrder.get(2);
            shotOrder[4]=bulletOrder.get(3);
            shotOrder[5]=bulletOrder.get(4);
            bulletOrder.clear();
        }
        Web.updateBullet(status,shotOrder,handler);
    }

    /**
     * Fires row a in the given order at the given speed. A launcher thread walks order, starting
     * each named bullet on its own thread with 300 ms between launches: order [3, 1, 5] launches
     * bullet 3 at 0 ms, 1 at 300 ms and 5 at 600 ms. Each entry must be 1 to 7, because only those
     * cases advance shotOrder.
     */
    public void shota(final int[] order,final int speed){//A边子弹发射
        shotOrder=0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (shotOrder<order.length){
                    switch (order[shotOrder]){
                        case 1:shotOrder++;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The bullet thread reads x here but moves the view through
                                    // post, which runs the change on the UI thread. It stops once
                                    // the bullet passes the bar's right edge or anything is hit; a
                                    // bullet already past the edge does not move, which is why
                                    // waves reset their row first.
                                    while (!hit&&(bullet1a.getX() < battlebar.getWidth())) {
                                        bullet1a.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                bullet1a.setX(bullet1a.getX() + (speed *shotspeed));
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
                        case 2:shotOrder++;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (!hit&&(bullet2a.getX() < battlebar.getWidth())) {
                                        bullet2a.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                bullet2a.setX(bullet2a.getX() + (speed *shotspeed));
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
                        case 3:shotOrder++;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (!hit&&(bullet3a.getX() < battlebar.getWidth())) {
                                        bullet3a.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                bullet3a.setX(bullet3a.getX() + (speed *shotspeed));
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
                        case 4:shotOrder++;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (!hit&&(bullet4a.getX() < battlebar.getWidth())) {
                                        bullet4a.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                bullet4a.setX(bullet4a.getX() + (speed *shotspeed));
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
                        case 5:shotOrder++;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (!hit&&(bullet5a.getX() < battlebar.getWidth())) {
                                        bullet5a.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                bullet5a.setX(bullet5a.getX() + (speed *shotspeed));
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
                        case 6:shotOrder++;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (!hit&&(bullet6a.getX() < battlebar.getWidth())) {
                                        bullet6a.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                bullet6a.setX(bullet6a.getX() + (speed *shotspeed));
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
                        case 7:shotOrder++;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (!hit&&(bullet7a.getX() < battlebar.getWidth())) {
                                        bullet7a.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                bullet7a.setX(bullet7a.getX() + (speed *shotspeed));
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
                        default:
                            break;
                    }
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
     * Same as shota for row b: a 300 ms gap between launches, 30 ms ticks and speed times
     * shotspeed pixels per tick. Entries outside 1 to 7 have no case here, so they do not advance
     * shotOrder either.
     */
    public void shotb(final int[] order, final int speed) {
        shotOrder=0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (shotOrder < order.length) {
                    switch (order[shotOrder]) {
                        case 1:
                            shotOrder++;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (!hit&&bullet1b.getX() < battlebar.getWidth()) {
                                        bullet1b.post(new Runnable() {
                                            @Override
                                            public void run() {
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
     * Parks row a at x = -100, left of the bar. From there a bullet thread's x starts below the
     * bar width, so shota can move it across again.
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
     * Parks row b off-screen in the same way, so shotb can fire it again.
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

    /**
     * Parks the opponent's row c; updateBullet moves it again from received positions.
     */
    public void resetc(){
        bullet1c.setX(-100);
        bullet2c.setX(-100);
        bullet3c.setX(-100);
        bullet4c.setX(-100);
        bullet5c.setX(-100);
        bullet6c.setX(-100);
        bullet7c.setX(-100);
    }

    /**
     * Parks the opponent's row d; only updateBullet moves it.
     */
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
     * Closes the item and shop lists and resets the task icon before acting, so the panels close
     * even for names with no case. Each food or drink takes one unit from the inventory and
     * applies its effect, for example cake +50 physical and wine +50 mental and +2 inspiration.
     * Weapons only show a cannot-use-here notice.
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
     * Buying needs wealth strictly above the price: 100 wealth cannot buy a 100-priced item, but
     * 101 can. Prices are read as strings and prefixed with a minus sign for the wealth update.
     * Web.exchange receives the item, the role as buyer and the shop as seller.
     */
    public void buy(final String name, final String shop){
        int wealth =Integer.valueOf(LitePal.findFirst(Role.class).getWealth());
        int itemprice =Integer.valueOf(LitePal.where("name=?",name).findFirst(Item.class).getPrice());
        if (wealth>itemprice){
            itemlist.setVisibility(View.GONE);
            assign.setBackgroundResource(R.mipmap.ui_task);
            // Restores the scene's buttons after a trade. If action4 reads 交易结束 (end trade),
            // action4 was the end-trade button and is hidden. Otherwise action5 held that role, so
            // action4 is shown again and action5 hidden.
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
            Web.updateState("wealth","-"+LitePal.where("name=?",name).findFirst(Item.class).getPrice());
            Web.useItem(name,"+1");
            Web.exchange(name, LitePal.findFirst(Role.class).getName(),shop);
        }else {
            notice("钱不够。");
        }
    }

    /**
     * Selling has no stock or price check. The item's price string goes to Web.updateState
     * unsigned as the wealth change, one unit leaves the inventory, and Web.exchange receives the
     * shop and then the role, the reverse of buy.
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
        Web.updateState("wealth",LitePal.where("name=?",name).findFirst(Item.class).getPrice());
        Web.useItem(name,"-1");
        Web.exchange(name, shop,LitePal.findFirst(Role.class).getName());

    }

    /**
     * Fills shoplist with every item this shop owns with number above 0, on the dark border
     * background. A tap goes to buy along with the shop name.
     */
    public void shopbuy(final String shop){
        shoplist.setBackgroundResource(R.mipmap.darkborder);
        shoplist.setLayoutManager(new LinearLayoutManager(this));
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
     * Fills shoplist with the role's own stock, on the item bar background. A tap goes to sell
     * with the shop name.
     */
    public void shopsell(final String shop){
        shoplist.setBackgroundResource(R.mipmap.itembar);
        shoplist.setLayoutManager(new LinearLayoutManager(this));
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
     * Drops every pending handler message and runnable and releases the sound pool when the
     * activity leaves the screen.
     */
    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacksAndMessages(null);
        sp.release();
    }

    /**
     * Architect flow, first step. It reuses the message panel with the title 地址 (address) to ask
     * for a scene name. A name longer than 12 characters is refused and the panel closes.
     */
    public void create(){

        eventbar.setVisibility(View.GONE);
        send.setText("创建场景");
        title.setText("地址：");
        message.setVisibility(View.VISIBLE);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (messagecontent.getText().toString().length()>12){
                    messagecontent.setText("");
                    title.setText("");
                    message.setVisibility(View.GONE);
                    notice("名称太长");
                }
                else {
                    // All Location rows are deleted first, so the one saved below is the only row;
                    // actionPick's findFirst relies on that. The city defaults to College, and
                    // three places override it by where the role stands.
                    LitePal.deleteAll(Location.class);
                    Location location = new Location();
                    location.setName(messagecontent.getText().toString());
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
                    // The image picker opens next; its result (request 2) leads through
                    // onActivityResult to actionPick.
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

    /**
     * Opens the system picker for an image. Request code 2 routes the result to the size check in
     * onActivityResult.
     */
    public void backgroundPick(){
        Intent intent= new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent,2);
    }

    /**
     * Last step of creating a scene. A spinner offers six actions, and picking one stores it on
     * the single Location row, uploads the scene and its picture, and pays 500 wealth. It also
     * takes 50 physical and 60 mental, adds 1 knowledge and 2 inspiration, and moves the role into
     * the new scene.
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
        // Position 0 is selected before the listener is set, so that the listener waits for the
        // player's choice.
        pickbar.setSelection(0,true);
        pickbar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Location location1 =LitePal.findFirst(Location.class);
                location1.setAction(adapter.getItem(i));
                location1.updateAll();
                Web.createLocation();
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
                // The new scene's name has no case in changeScene, so the move reaches its default
                // branch, which hands the name to Web.loadLocation.
                Web.updateState("location",location1.getName());
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Postman pickup. nextInt(4) picks one of four loads, each shown as a notice naming the goods
     * and a shop. The role pays a deposit, for example 200 for five coffees, and the goods are
     * added to the role's inventory, so they can later be sold to a shop through shopsell.
     */
    public void delivery(){
        switch(new Random().nextInt(4)){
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
