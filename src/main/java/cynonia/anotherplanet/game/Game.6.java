package cynonia.anotherplanet.game;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import cynonia.anotherplanet.system.UI_Methods;
import cynonia.anotherplanet.web.Web;

public class Game extends AppCompatActivity {
    private RelativeLayout battlebar;//战斗栏
    private RelativeLayout otherbar;//对手栏
    private RelativeLayout eventbar;//事件栏
    private LinearLayout shotbar;//发射栏
    private ImageView role;
    private ImageView other;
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
    private ImageView bullet1c;
    private ImageView bullet2c;
    private ImageView bullet3c;
    private ImageView bullet4c;
    private ImageView bullet5c;
    private ImageView bullet6c;
    private ImageView bullet7c;
    private ImageView bullet1d;
    private ImageView bullet2d;
    private ImageView bullet3d;
    private ImageView bullet4d;
    private ImageView bullet5d;
    private ImageView bullet6d;
    private ImageView bullet7d;

    private ImageView shot1;
    private ImageView shot2;
    private ImageView shot3;
    private ImageView shot4;
    private ImageView shot5;
    private ImageView shot6;
    private ImageView shot7;

    private TextView eventText;
    private TextView confirm;
    private TextView refuse;

    private Handler handler;

    private boolean hit;//是否命中
    private boolean shotwave1=false;//玩家是否已发射第一轮
    private boolean shotwave2=false;//玩家是否已发射第二轮
    private boolean shotwave3=false;//玩家是否已发射第三轮
    private boolean shotwave4=false;//玩家是否已发射第四轮
    private boolean battlebegin=false;//战斗是否开始
    private boolean battleend=false;//战斗是否结束
    /**
     * Pixels per 30 ms tick at speed 1; shota multiplies it by the wave speed.
     */
    private int shotspeed;//子弹速度
    /**
     * Index into the order array that shota is walking.
     */
    private int shotOrder;//发射顺序
    /**
     * uploadBullet reads five entries from a full queue, so this needs to be at least 5.
     */
    private int shotMax;//每轮最多可发射次数
    /**
     * Holds bullet numbers 1 to 7 in tap order; shotOthers fills it and it is cleared after each
     * wave is sent.
     */
    private List<Integer> bulletOrder=new ArrayList<>();//子弹顺序
    /**
     * Solo practice: the player dodges timed waves, and a clean round raises stats and offers the
     * next level.
     */
    public void singlebattle(final int level){//单人练习战斗流程

        // Levels 0 to 2 play, and each win offers singlebattle(level + 1), so a run started at 0
        // gets at most three rounds before the notice.
        if (level<3) {//三级战斗上限
            shotInit();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Waves alternate A, B, A, B at speed level + 1, spaced 2 s apart after a 3 s
                    // lead-in; for example, level 1 gives speed 2.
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
                    // The reset is posted before the next shota, so it sits ahead of the new
                    // wave's moves in the UI queue.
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
                    // Only level 2 passes both this check and level < 3, which adds two more waves
                    // at speed level + 2, that is 4.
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
                    // Wait 3 s for the last wave to cross before reading hit.
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Only a round with no hit shows the reward and the offer to go on; after a
                    // hit nothing is posted.
                    if (!hit) {
                        battlebar.post(new Runnable() {
                            @Override
                            public void run() {
                                reseta();
                                resetb();
                                adbar("锻炼成功", 1);
                                adbar("灵活增加，力量增加", 2);
                                // Strength and active each rise by level + 1 and physical health
                                // drops by 20, so level 1 gives +2, +2 and -20.
                                Web.updateState("strength", String.valueOf(level + 1));
                                Web.updateState("active", String.valueOf(level + 1));
                                Web.updateState("physicalHealth", "-20");
                                battlebar.setVisibility(View.INVISIBLE);
                                eventText.setText("继续锻炼吗？");
                                confirm.setText("继续");
                                confirm.setOnClickListener(new View.OnClickListener() {
                                    // Hide the bar and put the default button texts back before
                                    // the next round starts.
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
     * Shows the opponent and both shot bars, then runs two threads: one polls for the end of the
     * battle, the other streams this side's positions.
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
                // true.
                while (!battleend) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Web.endBattle(handler);
                }
            }
        }).start();//检测

        new Thread(new Runnable() {//子弹和位置同步
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // These conditions are read once the 1 s wait ends. If battlebegin is still false,
                // the loop is skipped and this thread ends; otherwise positions go out every 30
                // ms, about 33 times a second.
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
     * Hooks the seven shot buttons to fill bulletOrder, which uploadBullet sends as one wave.
     */
    public void shotOthers(){//发射子弹
        shot1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap queues its bullet number up to shotMax. Extra taps are dropped until
                // the queue is sent, and the same number may be queued more than once.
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
     * Applies one message from the other player: its role position, its bullets as the C and D
     * rows, and any new wave.
     */
    public void updateBullet(Bundle bundle) {//位置更新
        float[] status= bundle.getFloatArray("status");
        // The sender's A row lands on this side's C row and its B row on the D row, so status must
        // hold at least 16 values.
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
        // Codes 1 and 2 fire the A and B rows, and 3 and 4 fire the same rows again after reseta
        // and resetb. Speed is fixed at 2 here.
        if (shot[0] == 1) {
            shota(shot, 2);
        } else if (shot[0] == 2) {
            shotb(shot, 2);
        } else if (shot[0] == 3) {
            reseta();
            shota(shot, 2);
        } else if (shot[0] == 4) {
            resetb();
            shotb(shot, 2);
            // End the battle 3 s after the last wave, on a worker thread so the sleep does not
            // hold up the UI thread.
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
     * Sends this player's role and A and B bullet positions, plus a wave when the queue is full.
     */
    public void uploadBullet(){
        // The layout is shared with updateBullet: slots 0 and 1 hold the role's x and y, 2 to 8
        // the A row bullets 1 to 7, and 9 to 15 the B row bullets, 16 floats in all.
        float[] status={role.getX(),role.getY(),bullet1a.getX(),bullet2a.getX(),bullet3a.getX(),
                bullet4a.getX(),bullet5a.getX(),bullet6a.getX(),bullet7a.getX(),bullet1b.getX(),bullet2b.getX(),
                bullet3b.getX(),bullet4b.getX(),bullet5b.getX(),bullet6b.getX(),bullet7b.getX()};
        // Slot 0 is the wave code, with 0 meaning no new wave, and slots 1 to 5 are the queued
        // bullet numbers.
        int[] shotOrder={0,0,0,0,0,0,2};
        // A wave goes out only when the queue is exactly full. Each shotwave flag turns on once,
        // so codes 1 to 4 are sent in that order, and after the fourth the code stays 0.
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
            // Only the first five queued bullets are sent, so a shotMax below 5 would throw here
            // once the queue is full.
            shotOrder[1]=bulletOrder.get(0);
            shotOrder[2]=bulletOrder.get(1);
            shotOrder[3]=bulletOrder.get(2);
            shotOrder[4]=bulletOrder.get(3);
            shotOrder[5]=bulletOrder.get(4);
            // Empty the queue so later taps build the next wave.
            bulletOrder.clear();
        }
        Web.updateBullet(status,shotOrder,handler);
    }

    /**
     * Fires the A row in the given order, one entry every 300 ms, and each number 1 to 7 starts
     * its own mover thread for that bullet.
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
                                    // Every 30 ms the bullet moves speed * shotspeed px, so speed
                                    // 2 with shotspeed 5 gives 10 px per tick, until hit is set or
                                    // it reaches the battle bar's width.
                                    while (!hit&&(bullet1a.getX() < battlebar.getWidth())) {
                                        // The move is posted to the view so setX runs on the UI
                                        // thread.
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

}
