package cynonia.anotherplanet.game;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;

import cynonia.anotherplanet.R;

/**
 * The Game activity. It sets up the screen's layout and the sound pool,
 * and holds the views and state the game uses.
 */
public class Game extends AppCompatActivity {

    private TextView float1,float2,float3,float4,float5,float6,float7,float8;
    private float downX,downY,moveX,moveY;
    private LinearLayout actionbar,shotbar,assignbar,assign1,assign2,assign3;
    private ImageView shot1,shot2,shot3,shot4,shot5,shot6,shot7;
    private ImageView assignstate1,assignstate2,assignstate3;
    private ImageView bullet1a,bullet1b,bullet1c,bullet1d;
    private ImageView bullet2a,bullet2b,bullet2c,bullet2d;
    private ImageView bullet3a,bullet3b,bullet3c,bullet3d;
    private ImageView bullet4a,bullet4b,bullet4c,bullet4d;
    private ImageView bullet5a,bullet5b,bullet5c,bullet5d;
    private ImageView bullet6a,bullet6b,bullet6c,bullet6d;
    private ImageView bullet7a,bullet7b,bullet7c,bullet7d;
    private TextView action1,action2,action3,action4,action5;
    private TextView adtext1,adtext2,adtext3,taskname,tasktime;
    private TextView assigntext1,assigntext2,assigntext3,assign,mclose;
    private TextView mstart,mstop,send,cancel,confirm,finishbook,refuse,quit;
    private TextView knowledge,magic,strength,mentalHealth,physicalHealth;
    private TextView age,height,wealth,friend,finishwrite,photo;
    private TextView name,career,relationship,eventText,bookcontent,messagebox;
    private EditText messagecontent,writecontent;
    private ImageView role,background,other;
    private RelativeLayout databar,battlebar,musicbar,eventbar,bookbar,task,otherbar,message;
    private RecyclerView friendlist,booklist,itemlist,shoplist;
    private Spinner pickbar;
    private SeekBar progress;
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private MediaRecorder mediaRecorder = new MediaRecorder();
    private List<String> messagelist = new ArrayList<String>();
    private List<Integer> bulletOrder = new ArrayList<Integer>();
    private SoundPool sp;
    private int sproad,spshop,spbusyroad,sprestaurant,spnature;
    private Handler handler;
    private TextView information,location,info,active;
    private int shotMax,shotCount,shotOrder,shotspeed,shotWave;
    private boolean hit,battlebegin,battleend;
    private boolean shotwave1,shotwave2,shotwave3,shotwave4;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before any view in it can be looked up.
        setContentView(R.layout.activity_game);
        initSound();
        bindView();
    }

    public void initSound(){
        // At most 10 sounds from this pool play at once, all on the music stream. The final 0 is
        // the sample-rate quality argument, for which 0 means the default.
        sp = new SoundPool(10, AudioManager.STREAM_MUSIC,0);
        // load() returns a sound ID right away while decoding continues in the background, so
        // playing an ID before its load finishes gives no sound. The last argument is the load
        // priority. The IDs kept in these fields are the only handles for playing these clips
        // later.
        sproad = sp.load(this, R.raw.collegecenter, 0);
        spshop = sp.load(this, R.raw.collegeshop, 0);
        spbusyroad = sp.load(this, R.raw.centerstreet, 0);
        sprestaurant = sp.load(this, R.raw.uptownrestaurant, 0);
        spnature = sp.load(this, R.raw.nature, 0);
    }

}
