/*
 * Runs the game's entry screen: a background picture pans up and down while the player opens a
 * login or register box, and menu buttons show about, guide and donation texts. Opening either box
 * starts a thread that every 500 ms asks the server, through the Web methods, about the typed name
 * and password. Replies arrive as Message codes at the one Handler, which stores the latest code
 * in enable and sets the tick or cross marks. The confirm button reads enable and either moves on
 * to Preload after a login, or creates the account and role after a register. The polling threads
 * stop once the activity is finishing, which onStop forces as soon as the screen leaves view.
 */
package cynonia.anotherplanet.loading;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.litepal.LitePal;

import cynonia.anotherplanet.R;
import cynonia.anotherplanet.litepal.Account;
import cynonia.anotherplanet.web.Web;

public class Loading extends AppCompatActivity {

    private Handler handler;
    private EditText username;
    private EditText password;
    private TextView usernamec;//用户名是否可用的对钩叉显示
    private TextView passwordc;
    /**
     * check is the confirm button shared by both boxes; its text, set when the shake animation
     * ends, is what its click handler uses to tell login mode from register mode.
     */
    private TextView check, register, login, change, guide, about, game;
    private TextView privacy, edition, quit, donate, account;
    private ImageView background, code;
    private TextView aboutbox, guidebox;//关于游戏信息
    private LinearLayout boxbar, aboutbar, guidebar;//小框
    /**
     * Holds the last reply code stored by the handler; it stays 0 until the first reply, and since
     * neither switch in the confirm handler has a case for 0, pressing confirm before any reply
     * does nothing.
     */
    private int enable = 0;//状态
    /**
     * Always one of planet1, planet2 or planet3, cycled by the change button and sent along with
     * each register check.
     */
    private String planet = null;//背景正在显示的星球


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        bindView();
    }

    public void bindView() {
        //背景
        background = findViewById(R.id.background);
        background.setImageResource(R.mipmap.login);
        planet = "planet1";
        final Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);//获取屏幕大小
        // The translation is built inside post so that it runs after layout; before that
        // getHeight() would still be 0.
        background.post(new Runnable() {
            @Override
            public void run() {
                // The end offset moves the image up by its height minus the screen height, less 40
                // px; for a 1920 px screen and a 2400 px image that is 1920 - 2400 + 40 = -440, so
                // the image's bottom stops 40 px below the screen's bottom edge.
                final TranslateAnimation animation = new TranslateAnimation(0, 0, 0, point.y -
                        background.getHeight() + 40);//背景图片的移动轨迹
                animation.setInterpolator(new LinearInterpolator());
                // With REVERSE the image swings back and forth, 10 s for each leg.
                animation.setRepeatCount(Animation.INFINITE);
                animation.setRepeatMode(Animation.REVERSE);
                animation.setDuration(10000);
                background.startAnimation(animation);
            }
        });
        //小框
        boxbar = findViewById(R.id.boxbar);
        username = findViewById(R.id.username);
        usernamec = findViewById(R.id.usernamec);
        password = findViewById(R.id.password);
        passwordc = findViewById(R.id.passwordc);
        check = findViewById(R.id.check);
        //按钮
        login = findViewById(R.id.login);
        register = findViewById(R.id.register);
        change = findViewById(R.id.change);
        guide = findViewById(R.id.guide);
        about = findViewById(R.id.about);
        game = findViewById(R.id.game);
        privacy = findViewById(R.id.privacy);
        edition = findViewById(R.id.edition);
        quit = findViewById(R.id.quit);
        donate = findViewById(R.id.donate);
        account = findViewById(R.id.account);
        aboutbox = findViewById(R.id.aboutbox);
        guidebox = findViewById(R.id.guidebox);
        guidebar = findViewById(R.id.guidebar);
        aboutbar = findViewById(R.id.aboutbar);
        code = findViewById(R.id.code);
        //消息处理器
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Codes 1 to 6 only record the server's verdict in enable and adjust the marks;
                // the confirm button acts on it later, while 7, 8 and 999 act at once.
                switch (msg.what) {
                    case 999:
                        Toast.makeText(Loading.this, "网络连接异常", Toast.LENGTH_SHORT).show();
                        break;
                    case 1://用户名存在
                        enable = 1;
                        usernamec.setBackgroundResource(R.mipmap.incorrect);
                        break;
                    case 2://已经注册过角色在此游戏中
                        enable = 2;
                        break;
                    case 3://允许注册
                        enable = 3;
                        usernamec.setBackgroundResource(R.mipmap.correct);
                        break;
                    case 4://注册人数已满
                        enable = 4;
                        break;
                    case 5://允许登陆
                        enable = 5;
                        usernamec.setBackgroundResource(R.mipmap.correct);
                        passwordc.setBackgroundResource(R.mipmap.correct);
                        break;
                    case 6://账户或密码错误
                        enable = 6;
                        break;
                    case 7://进入引导页面
                        startActivity(new Intent(Loading.this, Guide.class));
                        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                        // Finishing here drops this screen from the back stack, so Back from Guide
                        // does not return to the login box.
                        finish();
                        break;
                    case 8://显示更新
                        Bundle data = msg.getData();
                        aboutbar.setVisibility(View.GONE);
                        // The version text comes from the "edition" string in the message's Bundle
                        // and is appended to the local edition text in the shared about box.
                        aboutbox.setText(getResources().getString(R.string.login_edition) + "  最新版本是" + data.getString("edition"));
                        aboutbox.setVisibility(View.VISIBLE);
                        break;
                }
                super.handleMessage(msg);
            }
        };
        //设置监听器
        final Animation animshake = AnimationUtils.loadAnimation(this, R.anim.shake);
        animshake.setInterpolator(new LinearInterpolator());
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            //点击登陆显示账户密码登陆框
            public void onClick(View v) {
                // animshake is one object shared by login and register, so each click installs its
                // own listener, replacing the other's, before the shake starts.
                animshake.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        boxbar.setVisibility(View.VISIBLE);
                        check.setText(R.string.login);
                        login.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                register.setVisibility(View.INVISIBLE);
                change.setVisibility(View.INVISIBLE);
                login.startAnimation(animshake);
                //从本地数据库读取账户
                if (LitePal.findFirst(Account.class) != null) {
                    username.setText(LitePal.findFirst(Account.class).getUsername());
                }

                // Polls the server until the activity is finishing; each pass sends the texts as
                // they are then, so enable keeps tracking the latest typed name and password.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //当前页面没结束时
                        while (!isFinishing()) {
                            //睡眠500ms
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Web.login(username.getText().toString(), password.getText().toString(), handler);
                        }
                    }
                }).start();
            }
        });
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            //点击注册显示账户密码注册框
            public void onClick(View v) {
                animshake.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        boxbar.setVisibility(View.VISIBLE);
                        check.setText(R.string.register);
                        register.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                login.setVisibility(View.INVISIBLE);
                change.setVisibility(View.INVISIBLE);
                register.startAnimation(animshake);
                //远程网络验证账户密码
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //当前页面没结束时
                        while (!isFinishing()) {
                            //睡眠500ms
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            //得到ui线程
                            boxbar.post(new Runnable() {
                                @Override
                                public void run() {
                                    // A name of 4 characters such as "abcd" only gets a cross and
                                    // sends no request, while "abcde" reaches Web.registerCheck
                                    // along with the device id and the current planet.
                                    if (username.getText().toString().length() < 5) {
                                        usernamec.setBackgroundResource(R.mipmap.incorrect);
                                    } else {
                                        Web.registerCheck(username.getText().toString(), readDeviceId(), planet, handler);
                                    }
                                    if (password.getText().toString().length() < 5) {
                                        passwordc.setBackgroundResource(R.mipmap.incorrect);
                                    } else {
                                        passwordc.setBackgroundResource(R.mipmap.correct);
                                    }
                                }
                            });
                        }
                    }
                }).start();
            }
        });
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            //点击确定
            public void onClick(View v) {
                // The mode is told apart by comparing the button's text with the string resources
                // set when the login or register box opened.
                if (check.getText().toString().equals(getString(R.string.login))) {
                    switch (enable) {
                        case 999://网络未连接成功或者服务器故障
                            Toast.makeText(Loading.this, "网络未连接成功或者服务器故障", Toast.LENGTH_SHORT).show();
                            break;
                        case 5://允许登陆
                            // Turning the button unclickable stops a second press from starting
                            // another fade and a second Preload screen.
                            check.setClickable(false);
                            final Animation anim = AnimationUtils.loadAnimation(Loading.this, R.anim.fadeonce);
                            anim.setInterpolator(new LinearInterpolator());
                            anim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    boxbar.setVisibility(View.INVISIBLE);
                                    // Preload receives the typed name as the "username" extra.
                                    startActivity(new Intent(Loading.this, Preload.class).putExtra("username", username.getText().toString()));
                                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                                    finish();
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            boxbar.startAnimation(anim);
                            break;
                        case 6://账户或密码错误
                            usernamec.setBackgroundResource(R.mipmap.incorrect);
                            passwordc.setBackgroundResource(R.mipmap.incorrect);
                            Toast.makeText(Loading.this, "账户或密码错误", Toast.LENGTH_SHORT).show();
                            break;
                    }
                } else if (check.getText().toString().equals(getString(R.string.register))) {
                    // The length checks come before enable is looked at, so a short name or
                    // password shows its toast whatever the server last answered.
                    if (username.getText().toString().length() < 5) {
                        Toast.makeText(Loading.this, "用户名必须长于五个字符。", Toast.LENGTH_SHORT).show();
                    } else {
                        if (password.getText().toString().length() < 5) {
                            Toast.makeText(Loading.this, "密码必须长于五个字符。", Toast.LENGTH_SHORT).show();
                        } else {
                            switch (enable) {
                                case 2://已经注册过角色在此游戏中
                                    Toast.makeText(Loading.this, "您已经注册过了。", Toast.LENGTH_SHORT).show();
                                    break;
                                case 1://用户名存在
                                    Toast.makeText(Loading.this, "用户名已存在。", Toast.LENGTH_SHORT).show();
                                    break;
                                case 3://允许注册
                                    // Locks the button so the account and role are requested only
                                    // once per screen.
                                    check.setClickable(false);
                                    //传入用户名、密码和设备id,注册用户
                                    Web.createAccount(username.getText().toString(), password.getText().toString(), readDeviceId());
                                    final Animation anim2 = AnimationUtils.loadAnimation(Loading.this, R.anim.fadeonce);
                                    anim2.setInterpolator(new LinearInterpolator());
                                    anim2.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            boxbar.setVisibility(View.INVISIBLE);
                                            //初始化用户游戏角色
                                            Web.createRole(username.getText().toString(), handler);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });
                                    boxbar.startAnimation(anim2);
                                    break;
                                case 4://注册人数已满
                                    Toast.makeText(Loading.this, "该星球注册人数已满。请切换到其他星球", Toast.LENGTH_SHORT).show();
                                    break;
                                case 999://网络未连接成功或者服务器故障
                                    Toast.makeText(Loading.this, "网络未连接成功或者服务器故障", Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }
                    }
                }
            }
        });
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            //点击切换
            public void onClick(View v) {
                // Each press moves to the next picture and planet in the order planet1, planet2,
                // planet3, then back to planet1.
                switch (planet) {
                    case "planet1":
                        background.setImageResource(R.mipmap.login2);
                        planet = "planet2";
                        break;
                    case "planet2":
                        background.setImageResource(R.mipmap.login3);
                        planet = "planet3";
                        break;
                    case "planet3":
                        background.setImageResource(R.mipmap.login);
                        planet = "planet1";
                        break;
                }
            }
        });
        // setOnClickListener makes a view clickable, so this call has to come after it for the
        // switch to stay off.
        change.setClickable(false);//暂时不可用切换星球
        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            //点击导览
            public void onClick(View v) {
                // The guide button and its bar swap places; closing guidebox later brings the
                // button back.
                guide.setVisibility(View.GONE);
                guidebar.setVisibility(View.VISIBLE);
            }
        });
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            //点击关于
            public void onClick(View v) {
                about.setVisibility(View.GONE);
                aboutbar.setVisibility(View.VISIBLE);
            }
        });
        guidebox.setOnClickListener(new View.OnClickListener() {
            @Override
            //导览窗口消失
            public void onClick(View v) {
                guidebox.setVisibility(View.GONE);
                guide.setVisibility(View.VISIBLE);
                // Also hides the code image, which only the donation text shows.
                code.setVisibility(View.GONE);
            }
        });
        aboutbox.setOnClickListener(new View.OnClickListener() {
            @Override
            //关于窗口消失
            public void onClick(View v) {
                aboutbox.setVisibility(View.GONE);
                about.setVisibility(View.VISIBLE);
            }
        });
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //移除所有待处理的消息
                handler.removeCallbacksAndMessages(null);
                // Dropping queued replies first stops a late code 7 from opening Guide after Quit.
                finish();
            }
        });
        game.setOnClickListener(new View.OnClickListener() {
            @Override
            //游戏介绍
            public void onClick(View v) {
                aboutbar.setVisibility(View.GONE);
                // aboutbox is shared by the game, privacy and version texts; each click replaces
                // the text and hides the about bar.
                aboutbox.setText(R.string.login_game);
                aboutbox.setVisibility(View.VISIBLE);
            }
        });
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            //隐私权限
            public void onClick(View v) {
                aboutbar.setVisibility(View.GONE);
                aboutbox.setText(R.string.login_privacy);
                aboutbox.setVisibility(View.VISIBLE);
            }
        });
        edition.setOnClickListener(new View.OnClickListener() {
            @Override
            //版本更新
            public void onClick(View v) {
                //发起网络请求
                Web.getEdition(handler);
            }
        });
        donate.setOnClickListener(new View.OnClickListener() {
            @Override
            //捐助支持
            public void onClick(View v) {
                guidebar.setVisibility(View.GONE);
                guidebox.setText(R.string.login_donate);
                guidebox.setVisibility(View.VISIBLE);
                // Shows the code image together with the donation text; tapping guidebox hides
                // both.
                code.setVisibility(View.VISIBLE);
            }
        });
        account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guidebar.setVisibility(View.GONE);
                guidebox.setText(R.string.login_account);
                guidebox.setVisibility(View.VISIBLE);
            }
        });
    }

    //获取移动设备id
    public String readDeviceId() {
        // Prefers the telephony device id and falls back to ANDROID_ID when that id is null or
        // refused. The result goes to registration checks and account creation.
        String deviceID = null;
        TelephonyManager tm = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);
        // 需要申请的权限<uses-permission
        // android:name="android.permission.READ_PHONE_STATE"></uses-permission>
        checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
        try {
            deviceID = tm.getDeviceId();
        } catch (SecurityException e) {
            // Refused without the phone permission, and on Android 10 and later to every app that
            // is not a system one; ANDROID_ID below stands in.
        }
        // 这个方法在有的手机是获取不到值的，这个时候只能获取这个设备的跟安卓机比较接近的物理id了
        if (deviceID == null) {
            deviceID = Settings.Secure.getString(
                    getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceID;
    }


    @Override
    protected void onDestroy() {
        // Pending replies would otherwise still reach handleMessage after the screen is gone, and
        // a code 7 could start Guide from it.
        super.onDestroy();
        //移除所有待处理的消息
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing as soon as the screen leaves view makes isFinishing() true, which ends the
        // polling loops started by the login and register buttons.
        finish();
    }
}
