package cynonia.anotherplanet.game;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

import cynonia.anotherplanet.R;
import cynonia.anotherplanet.adapter.FriendAdapter;
import cynonia.anotherplanet.adapter.ItemAdapter;
import cynonia.anotherplanet.adapter.OutListener;
import cynonia.anotherplanet.litepal.Friend;
import cynonia.anotherplanet.litepal.Item;
import cynonia.anotherplanet.litepal.Role;
import cynonia.anotherplanet.loading.Loading;
import cynonia.anotherplanet.system.UI_Methods;
import cynonia.anotherplanet.web.Web;

/**
 * 主界面
 */

public class Game extends AppCompatActivity {

    /**
     * Receives numbered messages, 1 to 15, from Web, adapters and the polling thread, and applies
     * them on the UI thread.
     */
    private Handler handler;

    //背景
    private ImageView background;
    private TextView location, information, info, photo, name, career, age, height, physicalHealth,
            mentalHealth, strength, wealth,active, relationship, knowledge, magic;
    //事件
    private RelativeLayout eventbar;
    private TextView eventText, confirm, refuse;
    //退出
    private TextView quit;
    //商店列表
    private RecyclerView shoplist;
    //数据面板
    private RelativeLayout databar;
    private RecyclerView itemlist;
    private ImageView shot1, shot2, shot3, shot4, shot5, shot6, shot7;
    private LinearLayout shotbar;
    private ImageView role, other;
    private ImageView bullet1a, bullet2a, bullet3a, bullet4a, bullet5a, bullet6a, bullet7a,
            bullet1b, bullet2b, bullet3b, bullet4b, bullet5b, bullet6b, bullet7b,
            bullet1c, bullet2c, bullet3c, bullet4c, bullet5c, bullet6c, bullet7c,
            bullet1d, bullet2d, bullet3d, bullet4d, bullet5d, bullet6d, bullet7d;
    private RelativeLayout battlebar, otherbar;
    //动作面板
    private LinearLayout actionbar;
    private TextView action1, action2, action3, action4, action5;
    //小广告面板
    private TextView adtext1, adtext2, adtext3;
    //消息面板
    private RelativeLayout message;
    private TextView messagebox, title, send, cancel;
    private EditText messagecontent;
    private List<String> messagelist = new ArrayList<>();//消息列表
    //悬浮按钮
    private TextView float1, float2, float3, float4, float5, float6, float7;
    private TextView float8;
    //图书馆
    private RelativeLayout bookbar;
    private TextView bookcontent, finishbook, finishwrite;
    private EditText writecontent;
    private RecyclerView booklist;
    //任务列表
    private TextView assign;
    private RelativeLayout task;
    private TextView taskname, tasktime;
    //朋友列表
    private TextView friend;
    private RecyclerView friendlist;
    //战斗
    private boolean battlebegin, battleend;
    //音频
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private RelativeLayout musicbar;
    private TextView mstart,mstop,mclose;
    private SeekBar progress;
    private Spinner pickbar;
    //录音
    private MediaRecorder mediaRecorder = new MediaRecorder();

    /**
     * Binds all views, listeners and the message handler, then starts the polling thread. Call it
     * once, on the UI thread, after the layout is set. A second call would start another polling
     * thread.
     */
    public void bindView() {
        background = (ImageView) findViewById(R.id.background);
        location = (TextView) findViewById(R.id.location);
        information = (TextView) findViewById(R.id.information);
        databar = (RelativeLayout) findViewById(R.id.databar);
        assign = (TextView) findViewById(R.id.assign);
        info = (TextView) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.clearAnimation();
                // The tip depends on the stored Role's location, not on the label text. This
                // throws if no Role row exists or its location is null.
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
                    // Locations without a fixed tip fall back to the text shown in the location
                    // label.
                    default:
                        adbar("这里是" + location.getText(), 3);
                        break;
                }
            }
        });
        musicbar = (RelativeLayout) findViewById(R.id.musicbar);
        mstart = (TextView) findViewById(R.id.mstart);
        mstop = (TextView) findViewById(R.id.mstop);
        mclose = (TextView) findViewById(R.id.mclose);
        progress = (SeekBar) findViewById(R.id.progress);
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
                // After stop, the player cannot start again until it is reset and prepared, which
                // message 6 does.
                mediaPlayer.stop();
                musicbar.setVisibility(View.GONE);
                actionbar.setVisibility(View.VISIBLE);
            }
        });
        pickbar = (Spinner) findViewById(R.id.pickbar);
        // The fade draws attention to info until the first tap clears it.
        info.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade));
        photo = (TextView) findViewById(R.id.photo);
        name = (TextView) findViewById(R.id.name);
        career = (TextView) findViewById(R.id.career);
        age = (TextView) findViewById(R.id.age);
        height = (TextView) findViewById(R.id.height);
        physicalHealth = (TextView) findViewById(R.id.physicalHealth);
        mentalHealth = (TextView) findViewById(R.id.mentalHealth);
        strength = (TextView) findViewById(R.id.strength);
        wealth = (TextView) findViewById(R.id.wealth);
        active = (TextView) findViewById(R.id.active);
        relationship = (TextView) findViewById(R.id.relationship);
        knowledge = (TextView) findViewById(R.id.knowledge);
        magic = (TextView) findViewById(R.id.magic);
        information.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the data panel hides the item list and resets the task icon, so at most
                // one of the two panels is visible.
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
                    // Health values are stored as strings. A non-numeric value throws
                    // NumberFormatException here, and values below 30 are shown in red.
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
                    // "none" is the stored marker for having no partner.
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
        itemlist = (RecyclerView) findViewById(R.id.itemlist);
        assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter is rebuilt on every open, so the list always reflects current data.
                // Only items with a count above zero owned by the current role's name are listed.
                if (itemlist.getVisibility() == View.GONE) {
                    assign.setBackgroundResource(R.mipmap.ui_task_alert);
                    databar.setVisibility(View.GONE);
                    LinearLayoutManager layout = new LinearLayoutManager(Game.this);
                    itemlist.setLayoutManager(layout);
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
        shoplist = (RecyclerView) findViewById(R.id.shop);
        messagebox = (TextView) findViewById(R.id.messagebox);
        eventbar = (RelativeLayout) findViewById(R.id.eventbar);
        eventText = (TextView) findViewById(R.id.eventText);
        confirm = (TextView) findViewById(R.id.confirm);
        refuse = (TextView) findViewById(R.id.refuse);
        actionbar = (LinearLayout) findViewById(R.id.actionbar);
        action1 = (TextView) findViewById(R.id.action1);
        action2 = (TextView) findViewById(R.id.action2);
        action3 = (TextView) findViewById(R.id.action3);
        action4 = (TextView) findViewById(R.id.action4);
        action5 = (TextView) findViewById(R.id.action5);
        messagebox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                message.setVisibility(View.GONE);
                messagebox.clearAnimation();
                // Each tap shows one sender and content pair and consumes it. Nothing is shown on
                // an empty list.
                if (messagelist.size() > 0) {
                    // 列表按 发送者, 内容 成对存放
                    notice("来自 " + messagelist.get(0) + "\n \n" + messagelist.get(1));
                    // Remove index 1 before index 0. Removing 0 first would shift the content down
                    // to index 0, and the second remove would then drop the next sender. A list
                    // with an odd number of entries throws at get(1), so senders and contents must
                    // always be added together.
                    messagelist.remove(1);
                    messagelist.remove(0);
                }
            }
        });
        quit = (TextView) findViewById(R.id.quit);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventText.setText("要退出吗?");
                // The confirm and refuse listeners are rebound on every quit tap, replacing any
                // event's handlers. Closing the dialog restores refuse's label to 拒绝, so later
                // event prompts see the usual text.
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirm.setVisibility(View.GONE);
                        eventText.setText("");
                        eventbar.setVisibility(View.GONE);
                        refuse.setText("拒绝");
                        refuse.setVisibility(View.GONE);
                        // Returning to Loading and finishing this activity is what stops the
                        // polling thread.
                        Intent intent1 = new Intent(Game.this, Loading.class);
                        startActivity(intent1);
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
        message = (RelativeLayout) findViewById(R.id.message);
        title = (TextView) findViewById(R.id.title);
        send = (TextView) findViewById(R.id.send);
        cancel = (TextView) findViewById(R.id.cancel);
        messagecontent = (EditText) findViewById(R.id.messagecontent);
        // The Handler is built without a Looper argument, so it binds to the thread that calls
        // bindView. That must be the UI thread, since every case below changes views. Message
        // codes are shared with Web and FriendAdapter, which receive this handler, so renumbering
        // a case means changing the senders too.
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
                    case 4:
                        message.setVisibility(View.VISIBLE);
                        eventbar.setVisibility(View.GONE);
                        // The bundle is final so the send listener below can read the friend name
                        // when it is clicked. Each message 4 replaces both listeners, so only the
                        // latest friend is written to.
                        final Bundle bundle = msg.getData();
                        title.setText("写给 " + bundle.getString("friend"));
                        send.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Sending always costs 20 wealth and adds 5 friendship. Both
                                // changes are requested whether or not the content is empty.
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
                    case 6:
                        musicbar.setVisibility(View.VISIBLE);
                        actionbar.setVisibility(View.GONE);
                        try {
                            // reset returns the player to its idle state before a new data source
                            // is set, so the same MediaPlayer can be reused for every track.
                            // prepare is synchronous and blocks the UI thread until the file is
                            // ready.
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(getApplicationContext().getFilesDir() + "/music");
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The reward is granted only when a track plays to its end. Pausing or
                        // closing the music bar before then earns nothing.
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
                        // battlebegin guards against a repeated message 9 starting a second
                        // battle.
                        if (!battlebegin) {
                            doublebattle();
                        }
                        break;
                    case 10:
                        Bundle bundle1 = msg.getData();
                        updateBullet(bundle1);
                        break;
                    case 11:
                        // battleend makes a repeated message 11 a no-op.
                        if (!battleend) {
                            endBattle();
                        }
                        break;
                    case 12:
                        Bundle bundle2 = msg.getData();
                        // Message 12 only stores the new location name. The scene itself is
                        // rebuilt through the location TextWatcher.
                        Web.updateState("location", bundle2.getString("name"));
                        break;
                    case 13:
                        Bundle bundle3 = msg.getData();
                        actionHide();
                        floatHide();
                        // The return button leads to a fixed scene for each city: College to
                        // CollegeCenter, Uptown to CenterStreet, Arttown to ArttownStreet.
                        switch (bundle3.getString("city")) {
                            case "College":
                                action1.setText("回到城区");
                                action1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // unclickable() runs before each action, which keeps a
                                        // second tap from starting the action twice.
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
                                        // Exercising needs physical health strictly above 20, and
                                        // it costs 20.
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
                            // Unlike the cases above, these two run as soon as message 13 arrives,
                            // not when action2 is tapped. No new listener is set for action2 here.
                            case "唱歌":
                                notice("only singer could sing");
                                break;
                            case "放音乐":
                                unclickable();
                                // Only a physical health of exactly 0 blocks music. Any positive
                                // value opens the system audio picker.
                                if (Integer.valueOf(LitePal.findFirst(Role.class).getPhysicalHealth()) == 0) {
                                    notice("有点累了，要不然回去吧");
                                } else {
                                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                                    intent.setType("audio/*");
                                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                                    // Request code 1 identifies this pick when the activity result
                                    // returns.
                                    startActivityForResult(intent, 1);
                                }
                                break;
                        }
                        action2.setVisibility(View.VISIBLE);
                        actionbar.setVisibility(View.VISIBLE);
                        // Once the scene's actions are shown, citizens and the scene picture are
                        // requested. Message 14 later loads the picture file.
                        Web.showCitizen(handler);
                        Web.downloadpic(Game.this, handler, bundle3.getString("name"));
                        break;
                    case 14:
                        // Drawable.createFromPath returns null if the file is missing or
                        // unreadable. The background is then cleared rather than left unchanged.
                        background.setImageDrawable(Drawable.createFromPath(getApplicationContext().getFilesDir() + "/pic"));
                        break;
                    case 15:
                        Bundle bundle4 = msg.getData();
                        notice(bundle4.getString("message"));
                        break;
                }
                super.handleMessage(msg);
            }
        };
        float1 = (TextView) findViewById(R.id.float1);
        float2 = (TextView) findViewById(R.id.float2);
        float3 = (TextView) findViewById(R.id.float3);
        float4 = (TextView) findViewById(R.id.float4);
        float5 = (TextView) findViewById(R.id.float5);
        float6 = (TextView) findViewById(R.id.float6);
        float7 = (TextView) findViewById(R.id.float7);
        float8 = (TextView) findViewById(R.id.float8);
        adtext1 = (TextView) findViewById(R.id.adtext1);
        adtext2 = (TextView) findViewById(R.id.adtext2);
        adtext3 = (TextView) findViewById(R.id.adtext3);
        booklist = (RecyclerView) findViewById(R.id.booklist);
        bookbar = (RelativeLayout) findViewById(R.id.bookbar);
        bookcontent = (TextView) findViewById(R.id.bookcontent);
        writecontent = (EditText) findViewById(R.id.writecontent);
        finishbook = (TextView) findViewById(R.id.finishbook);
        finishwrite = (TextView) findViewById(R.id.finishwrite);
        friend = (TextView) findViewById(R.id.friend);
        friendlist = (RecyclerView) findViewById(R.id.friendlist);
        friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (friendlist.getVisibility() == View.GONE) {
                    LinearLayoutManager layout = new LinearLayoutManager(Game.this);
                    friendlist.setLayoutManager(layout);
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
        bullet1a = (ImageView) findViewById(R.id.bullet1a);
        bullet2a = (ImageView) findViewById(R.id.bullet2a);
        bullet3a = (ImageView) findViewById(R.id.bullet3a);
        bullet4a = (ImageView) findViewById(R.id.bullet4a);
        bullet5a = (ImageView) findViewById(R.id.bullet5a);
        bullet6a = (ImageView) findViewById(R.id.bullet6a);
        bullet7a = (ImageView) findViewById(R.id.bullet7a);
        bullet1b = (ImageView) findViewById(R.id.bullet1b);
        bullet2b = (ImageView) findViewById(R.id.bullet2b);
        bullet3b = (ImageView) findViewById(R.id.bullet3b);
        bullet4b = (ImageView) findViewById(R.id.bullet4b);
        bullet5b = (ImageView) findViewById(R.id.bullet5b);
        bullet6b = (ImageView) findViewById(R.id.bullet6b);
        bullet7b = (ImageView) findViewById(R.id.bullet7b);
        bullet1c = (ImageView) findViewById(R.id.bullet1c);
        bullet2c = (ImageView) findViewById(R.id.bullet2c);
        bullet3c = (ImageView) findViewById(R.id.bullet3c);
        bullet4c = (ImageView) findViewById(R.id.bullet4c);
        bullet5c = (ImageView) findViewById(R.id.bullet5c);
        bullet6c = (ImageView) findViewById(R.id.bullet6c);
        bullet7c = (ImageView) findViewById(R.id.bullet7c);
        bullet1d = (ImageView) findViewById(R.id.bullet1d);
        bullet2d = (ImageView) findViewById(R.id.bullet2d);
        bullet3d = (ImageView) findViewById(R.id.bullet3d);
        bullet4d = (ImageView) findViewById(R.id.bullet4d);
        bullet5d = (ImageView) findViewById(R.id.bullet5d);
        bullet6d = (ImageView) findViewById(R.id.bullet6d);
        bullet7d = (ImageView) findViewById(R.id.bullet7d);
        shot1 = (ImageView) findViewById(R.id.shot1);
        shot2 = (ImageView) findViewById(R.id.shot2);
        shot3 = (ImageView) findViewById(R.id.shot3);
        shot4 = (ImageView) findViewById(R.id.shot4);
        shot5 = (ImageView) findViewById(R.id.shot5);
        shot6 = (ImageView) findViewById(R.id.shot6);
        shot7 = (ImageView) findViewById(R.id.shot7);
        role = (ImageView) findViewById(R.id.role);
        other = (ImageView) findViewById(R.id.other);
        battlebar = (RelativeLayout) findViewById(R.id.battlebar);
        otherbar = (RelativeLayout) findViewById(R.id.otherbar);
        shotbar = (LinearLayout) findViewById(R.id.shotbar);
        // Every setText on location triggers changeScene, even when the text is the same. Updating
        // location therefore always rebuilds the scene.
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
        task = (RelativeLayout) findViewById(R.id.task);
        taskname = (TextView) findViewById(R.id.taskname);
        tasktime = (TextView) findViewById(R.id.tasktime);
        // Polling loop that runs once per second on a background thread until the activity is
        // finishing. Each pass refreshes items, time and friends through Web, which may post
        // numbered messages back to handler. Leaving through the quit dialog calls finish(), and
        // that is what ends this loop.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    // Teardown happens here rather than in a lifecycle callback. Both media
                    // objects are released, and every pending handler message is dropped, so no
                    // message is handled after release. The loop then exits.
                    if (isFinishing()) {
                        mediaPlayer.release();
                        mediaRecorder.release();
                        handler.removeCallbacksAndMessages(null);
                        break;
                    }
                    try {
                        // The sleep comes before the work, so the first poll runs one second after
                        // bindView. An interrupt is only printed, and the loop carries on.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Web.updateItem();
                    Web.updateTime(handler);
                    Web.updateFriend();
                    // isPlaying is read on this background thread. The SeekBar, however, is
                    // touched only inside post, because views must be changed on the UI thread.
                    if (mediaPlayer.isPlaying()) {
                        musicbar.post(new Runnable() {
                            @Override
                            public void run() {
                                // Both values are in milliseconds, so the bar spans the whole
                                // track. For example, 30000 of 120000 ms shows a quarter.
                                progress.setProgress(mediaPlayer.getCurrentPosition());
                                progress.setMax(mediaPlayer.getDuration());
                            }
                        });
                    }
                }
            }
        }).start();
    }

}
