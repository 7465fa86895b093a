/*
 * Shows a ten-second travel screen for the destination named in the intent's "location" extra,
 * with a matching picture, caption and sound, then opens Game. onCreate loads both clips into a
 * SoundPool, picks the destination's clip by its load id, and starts a sleeping thread that posts
 * the switch to Game back to the main thread. onDestroy interrupts that thread and releases the
 * pool.
 */
package cynonia.anotherplanet.loading;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import cynonia.anotherplanet.R;
import cynonia.anotherplanet.game.Game;
import cynonia.anotherplanet.web.Web;

public class Pass extends AppCompatActivity {

    private SoundPool sp;//音效管理
    private int spboat, spwind;//音效
    /**
     * Load id of the destination's clip, compared with each completed load.
     */
    private int sound;//目的地的音效，载入后播放
    private Thread thread;//异步线程，睡眠10s
    private ImageView background;//背景图片视图
    private TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);//音效管理初始化
        // A clip can play only once it has loaded, so the destination's one plays from here.
        sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Both clips finish loading on their own; only the one whose id matches sound
                // plays, and only when status is 0, SoundPool's value for a successful load.
                if (status == 0 && sampleId == sound) soundPool.play(sampleId, 3.0f, 3.0f, 0, 0, 1);
            }
        });
        spwind = sp.load(this, R.raw.pass, 0);
        spboat = sp.load(this, R.raw.boat, 0);
        setContentView(R.layout.activity_pass);
        text = findViewById(R.id.text);
        background = findViewById(R.id.background);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade);//加载动画
        anim.setInterpolator(new LinearInterpolator());//设置插补器
        text.startAnimation(anim);//文字开始动画
        String location = getIntent().getStringExtra("location");
        // The intent must carry a "location" extra, since switching on a null String throws
        // NullPointerException; a name not listed leaves the layout's picture and text unchanged.
        switch (location) {//选择最终落脚点
            case "ArttownGate":
                background.setImageResource(R.mipmap.lightroad);//背景图片
                text.setText("正在去往艺术之城……");//文字说明
                sound = spwind;//播放风声
                break;
            case "CenterStreet"://如果目的地是主街
                background.setImageResource(R.mipmap.road);//显示过道图片
                text.setText("正在去往商业中心……");//说明文字
                sound = spwind;//播放风声
                break;
            case "CollegeCenter":
                background.setImageResource(R.mipmap.road);
                text.setText("正在去往大学城……");
                sound = spwind;
                break;
            case "Boat":
                background.setImageResource(R.mipmap.river);
                text.setText("正在去往远方……");//说明文字
                sound = spboat;//播放小船摇晃的声音
                // Only the Boat trip writes a new location to the server, setting it to Shore.
                Web.updateState("location", "Shore");//更新状态为岸上
                break;
        }
        thread = new Thread(new Runnable() {//新建线程
            @Override
            public void run() {
                try {
                    Thread.sleep(10000);//睡眠10s
                } catch (InterruptedException e) {
                    // Interrupted when the screen is destroyed first: no Game then.
                    return;
                }
                // Posting through the text view runs the release and the start of Game on the main
                // thread.
                text.post(new Runnable() {
                    @Override
                    public void run() {
                        sp.release();//释放音效池
                        startActivity(new Intent(Pass.this, Game.class));//启动游戏
                        finish();//结束过场动画页面
                    }
                });
            }
        });
        thread.start();//开始异步睡眠
    }

    /**
     * Leaving before the wait ends stops the wait, and the sounds go with the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupting makes the sleeping thread return early, so no Game starts after this screen
        // has been closed.
        thread.interrupt();
        sp.release();
    }
}
