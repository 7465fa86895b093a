package cynonia.anotherplanet.game;
import android.media.MediaRecorder;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

import org.litepal.LitePal;

import cynonia.anotherplanet.R;
import cynonia.anotherplanet.litepal.Role;
import cynonia.anotherplanet.system.UI_Methods;
import cynonia.anotherplanet.web.Web;

/**
 * Activity holding the in-game screen: recording a talk, travelling between locations, and a dodge
 * battle in which the role is dragged clear of fourteen bullet views while a background thread
 * checks for hits.
 */
public class Game extends AppCompatActivity {
    /**
     * The ImageView of the role.
     */
    private ImageView role;

    private ImageView other;

    private TextView adtext1;

    private TextView adtext2;
    private ImageView bullet1a;
    private ImageView bullet2a;
    private ImageView bullet3a;
    private ImageView bullet4a;
    private ImageView bullet5a;
    private ImageView bullet6a;
    private ImageView bullet7a;
    private ImageView bullet1b;
    private ImageView bullet2b;
    private ImageView bullet3b;
    private ImageView bullet4b;
    private ImageView bullet5b;
    private ImageView bullet6b;
    private ImageView bullet7b;
    private LinearLayout shotbar;
    private RelativeLayout eventbar;
    private RelativeLayout otherbar;
    private RelativeLayout battlebar;

    /**
     * The textview for reflecting event.
     */
    private TextView eventText;

    /**
     * The recorder.
     */
    private MediaRecorder mediaRecorder = new MediaRecorder();

    private TextView action1;

    private TextView action2;

    private TextView action3;

    private TextView action4;

    /**
     * The textview for refuse something.
     */
    private TextView refuse;

    private TextView photo;

    /**
     * The textview for accepting something.
     */
    private TextView confirm;

    private TextView action5;

    /**
     * Check whether you got hit or not.
     */
    private boolean hit;

    /**
     * Check whether the battle is ended.
     */
    private boolean battleend;

    /**
     * Check whether the battle is begun.
     */
    private boolean battlebegin;

    /**
     * The value of shot moving speed.
     */
    private int shotspeed;

    /**
     * Check the wave of the shot.
     */
    private boolean shotwave1;
    private boolean shotwave2;
    private boolean shotwave3;
    private boolean shotwave4;

    /**
     * The amount of shot.
     */
    private int shotMax;
    private ImageView shot1;
    private ImageView shot2;
    private ImageView shot3;
    private ImageView shot4;
    private ImageView shot5;
    private ImageView shot6;
    private ImageView shot7;

    /**
     * Touch coordinates used for dragging the role.
     */
    private float downX, downY, moveX, moveY;

    /**
     * Function of starting recording music.
     */
    public void startRecord() {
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
        try {
            // Reset returns the recorder to its initial state so it can be configured again after
            // an earlier recording. The source, format and encoder must be set in this order,
            // because MediaRecorder rejects any other sequence.
            mediaRecorder.reset();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            File file = new File(getApplicationContext().getFilesDir() + "/music");
            // Any earlier recording is removed, so the upload only ever contains the current talk.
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
            // valid data. In that case a fresh recorder replaces this one, so the next startRecord
            // begins from a clean object.
            mediaRecorder.stop();
        } catch (IllegalStateException e) {
            mediaRecorder = null;
            mediaRecorder = new MediaRecorder();
        }
        action1.setVisibility(View.VISIBLE);
        action2.setVisibility(View.VISIBLE);
        action3.setVisibility(View.VISIBLE);
        action4.setVisibility(View.VISIBLE);
        action5.setVisibility(View.GONE);
        File file = new File(getApplicationContext().getFilesDir() + "/music");
        // File size in bytes stands in for talk length. Only a recording strictly between 20000
        // and 1000000 bytes is uploaded and changes the stats; anything else asks for a re-record.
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
        // A postman travels free: there is no stamina check and no physicalHealth cost.
        if (LitePal.findFirst(Role.class).getCareer().equals("postman")) {
            Web.updateState("location", destination);
            adbar(UI_Methods.translation(destination), 1);
        } else {
            // At physicalHealth -30 or below, travel is refused outright.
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
                        // confirm and refuse are shared by other events, so both handlers restore
                        // their default labels on the way out.
                        refuse.setText("拒绝");
                        confirm.setText("确认");
                        refuse.setVisibility(View.GONE);
                        // Going anyway costs an extra 5 connection on top of the normal travel
                        // cost.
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
        eventbar.setVisibility(View.GONE);
        eventText.setText("");
        confirm.setVisibility(View.VISIBLE);
        // Setting battlebegin ends the polling loop started in battle(). A hit then also reports
        // the battle ended to the server.
        battlebegin = true;
        battleend = false;
        shotwave1 = false;
        shotwave2 = false;
        shotwave3 = false;
        shotwave4 = false;
        battlebar.setVisibility(View.VISIBLE);
        role.setBackgroundResource(UI_Methods.photo(LitePal.findFirst(Role.class).getName()));
        adbar("灵活躲避到来的攻击", 3);
        reseta();
        resetb();
        resetc();
        resetd();
        // Bullet speed scales with the battle area. A width of 1080 px gives 10 px per step.
        shotspeed = battlebar.getWidth() / 100;
        shotMax = 5;
        hit = false;
        // Zeroing the touch state keeps a previous battle's drag from moving the role.
        moveX = 0;
        downX = 0;
        moveY = 0;
        downY = 0;
        battlebar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are consumed but ignored once the battle ends, the role is hit or the
                // area is hidden.
                if (battleend || hit || battlebar.getVisibility() != View.VISIBLE) {
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getRawX();
                    downY = event.getRawY();
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    moveX = event.getRawX();
                    moveY = event.getRawY();
                }
                // The role moves by the finger's delta since the last accepted event. A move is
                // applied only while the role's left/top edge stays inside (0, width) or (0,
                // height), and the reference point advances only when the move is applied.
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
                // Collision polling runs every 30 ms. It stops at the first hit, at endBattle, or
                // when the battle area is hidden.
                while (!battleend && !hit && battlebar.getVisibility() == View.VISIBLE) {
                    // A hit is a top-left to top-left distance below the average of the two widths
                    // minus a 10 px margin. For example, bullet 40 and role 100 give 140 / 2 - 10
                    // = 60, so a distance under 60 px is a hit. The width sum uses integer
                    // division.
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
                if (hit) {
                    // View and stat updates are posted to the UI thread, because this loop runs on
                    // a worker thread.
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
                        // The pause lets the fade animation and the first message show before the
                        // penalty message and the hidden battle area.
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
        shot1.setClickable(false);
        shot2.setClickable(false);
        shot3.setClickable(false);
        shot4.setClickable(false);
        shot5.setClickable(false);
        shot6.setClickable(false);
        shot7.setClickable(false);
    }

    public void waitplayer() {
        eventText.setText("周围似乎有人。");
        eventbar.setVisibility(View.VISIBLE);
        // Hiding confirm keeps the player from dismissing the notice while a match is sought.
        confirm.setVisibility(View.INVISIBLE);
    }

    /**
     * Function of battle.
     */
    public void battle(final Handler handler) {
        waitplayer();
        // battlebegin stays false until shotInit runs. Until then the thread below keeps asking
        // the server to begin the battle.
        battlebegin = false;
        search(handler);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The first 1 s delay lets search() start its request, which fires after 500
                    // ms, before the begin polling starts. After that the server is polled every
                    // 300 ms.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                while (!battlebegin) {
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
                    // The search window lasts 12 s before endSearch is sent through the handler.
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
        // Only these two locations start a single-player battle when the search ends. Any other
        // location does nothing.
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
        // battleend stops both the collision loop and the touch handling of a running battle.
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
                    // The battle record is deleted 3 s after endBattle is sent, off the UI thread.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Web.deleteBattle();
            }
        }).start();
    }
}
