package cynonia.anotherplanet.game;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.litepal.LitePal;

import cynonia.anotherplanet.R;
import cynonia.anotherplanet.adapter.BookAdapter;
import cynonia.anotherplanet.adapter.OutListener;
import cynonia.anotherplanet.litepal.Book;
import cynonia.anotherplanet.litepal.Role;
import cynonia.anotherplanet.system.UI_Methods;
import cynonia.anotherplanet.web.Web;

/**
 * Main game screen. Role state is read from the first LitePal Role row and changed through
 * Web.updateState with signed string deltas such as "+40" or "-20".
 */
public class Game extends AppCompatActivity{
    private TextView location;
    private TextView title, confirm, refuse;
    private TextView action1, action2, action3, action4, action5;
    private LinearLayout actionbar;
    private TextView taskname, tasktime;
    private RelativeLayout task, message,
            eventbar, musicbar, bookbar;
    private TextView eventText, messagebox;
    private EditText messagecontent, writecontent;
    private TextView send, cancel, finishbook, finishwrite;
    private TextView float1, float2, float3, float4, float5, float6, float7, float8;
    private TextView bookcontent, adtext1, adtext2, adtext3;
    private RecyclerView booklist;
    private List<String> messagelist = new ArrayList<>();
    /**
     * One player is kept for the activity's lifetime and reused for every picked track.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();


    public void offwork(){
        // Only careers other than student and free can be quit. The career is reread from the
        // first Role row on each call.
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
                // A career not listed here costs nothing, but it is still set to free below.
                default:
                    break;
            }
            Web.updateState("career","free");
            notice("已经离职");
        }else {
            notice("没有工作");
        }
    }

    public void rest(){
        // enterTime decides between the long sleep offer and the shorter rest offer. Both dialogs
        // reuse the shared confirm and refuse buttons.
        if(UI_Methods.enterTime("Sleep")){
            eventText.setText("要睡觉吗？(耗费很长时间，恢复大量体力精神)");
            confirm.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    confirm.setVisibility(View.GONE);
                    eventText.setText("");
                    eventbar.setVisibility(View.GONE);
                    // Closing restores the refuse label, since this dialog relabels the shared
                    // button and other dialogs expect the default text.
                    refuse.setText("拒绝");
                    refuse.setVisibility(View.GONE);
                    Web.updateState("physicalHealth","+80");
                    Web.updateState("mentalHealth","+40");
                    // Sleeping passes a value 15 times larger than resting does (18000000 against
                    // 1200000).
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
     * Hides all five actions, whereas unclickable only disables them and leaves them visible.
     */
    public void actionHide(){
        action1.setVisibility(View.GONE);
        action2.setVisibility(View.GONE);
        action3.setVisibility(View.GONE);
        action4.setVisibility(View.GONE);
        action5.setVisibility(View.GONE);
    }

    public void unclickable(){
        action1.setClickable(false);
        action2.setClickable(false);
        action3.setClickable(false);
        action4.setClickable(false);
        action5.setClickable(false);
    }

    public void clickable(){
        action1.setClickable(true);
        action2.setClickable(true);
        action3.setClickable(true);
        action4.setClickable(true);
        action5.setClickable(true);
    }

    public void notice(String s){
        eventText.setText(s);
        // This replaces whatever confirm listener was set before, so any earlier confirm action is
        // discarded. The refuse button is not shown.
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
     * Syncs the location label with the role, then shows either the running task with its
     * countdown or frees the action buttons.
     */
    public void updateTask() {
        if (!location.getText().toString().equals(LitePal.findFirst(Role.class).getLocation())) {
            location.setText(LitePal.findFirst(Role.class).getLocation());
        }
        // realtime minus tasktime: a positive result means the current task has ended; zero or
        // less means it is still running and the magnitude is the time left.
        Long leftTime = Long.parseLong(LitePal.findFirst(Role.class).getRealtime()) -
                Long.parseLong(LitePal.findFirst(Role.class).getTasktime());
        if (leftTime > 0) {
            taskname.setText("");
            tasktime.setText("");
            task.setVisibility(View.GONE);
            // Actions are unlocked again only while no event dialog is open, so a pending confirm
            // or refuse choice keeps them blocked.
            if(eventbar.getVisibility() == View.GONE) {
                clickable();
            }
        } else {
            unclickable();
            task.setVisibility(View.VISIBLE);
            taskname.setText("" + UI_Methods.translation(LitePal.findFirst(Role.class).getDoing()));
            // The remaining time is split into minutes and seconds from milliseconds; 125000 left
            // shows as 2 minutes 5 seconds.
            tasktime.setText("还有" + (-leftTime / 60000) + "分" + (-leftTime / 1000 % 60) + "秒");
        }
    }

    public void updateMessage(){
        if (messagelist.size() == 0) {
            // The list is refilled only once it is empty, so queued messages are used up before
            // new ones are fetched.
            messagelist = UI_Methods.message(messagelist);
        }
       // The fade runs only while messages are waiting; otherwise any running fade is stopped.
       if (messagelist.size() > 0){
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade);
            animation.setInterpolator(new LinearInterpolator()); // 不停顿
            messagebox.startAnimation(animation);
        }else {
            messagebox.clearAnimation();
        }
    }

    public void showTitles(){
        actionbar.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        booklist.setLayoutManager(linearLayoutManager);
        // A new adapter is built from all stored books on each call, so newly written books
        // appear.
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

    public void showContents(String title){
        booklist.setVisibility(View.GONE);
        // Titles are matched exactly, and with duplicate titles the first match is shown.
        Book book = LitePal.where("title=?",title).findFirst(Book.class);
        bookcontent.setVisibility(View.VISIBLE);
        bookcontent.setText(book.getContent());
        // The content view is reused between books, so the scroll is reset and the previous book's
        // offset cannot count toward finishing.
        bookcontent.setScrollY(0);
        finishbook.setVisibility(View.VISIBLE);
        finishbook.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Reading counts as finished only when the scroll offset passes 1.4 times the
                // character count; a 1000-character book must be scrolled past 1400 pixels. Both
                // outcomes cost 20 mentalHealth, and only a finished read adds knowledge.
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
        bookcontent.setMovementMethod(new ScrollingMovementMethod());
        message.setVisibility(View.GONE);
        eventbar.setVisibility(View.GONE);
        bookbar.setVisibility(View.VISIBLE);
    }

    public void writebook(){
        writecontent.setVisibility(View.VISIBLE);
        finishwrite.setVisibility(View.VISIBLE);
        finishwrite.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Texts under 200 characters are refused and the editor stays open for more
                // writing.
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

                    // The book is saved without a title first; the title dialog below then looks
                    // it up again by the author's name.
                    Book book = new Book();
                    book.setAuthor(LitePal.findFirst(Role.class).getName());
                    // The content has to be read here, before writecontent is cleared two lines
                    // further down.
                    book.setContent(writecontent.getText().toString());
                    book.save();
                    writecontent.setText("");
                    // The shared send button is relabeled for the title dialog and set back to its
                    // send label once a title is stored.
                    send.setText("完成");
                    title.setText("标题：");
                    message.setVisibility(View.VISIBLE);
                    send.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Titles longer than 5 characters are dropped along with the dialog,
                            // and the book keeps no title.
                            if (messagecontent.getText().toString().length()>5){
                                messagecontent.setText("");
                                title.setText("");
                                message.setVisibility(View.GONE);
                                notice("标题太长");
                            }else {
                                // The lookup takes the first book whose author matches the role
                                // name.
                                Book book = LitePal.where("author=?",
                                        LitePal.findFirst(Role.class).getName()).findFirst(Book.class);
                                book.setTitle(messagecontent.getText().toString());
                                book.updateAll();
                                Web.writeBook();
                                send.setText("发送");
                                messagecontent.setText("");
                                title.setText("");
                                message.setVisibility(View.GONE);
                            }
                        }
                    });
                    // Cancel closes the dialog and leaves the saved book without a title.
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

    public void walkaround(Bundle bundle){
        // Each key float1 to float8 must be present in the bundle, because equals is called on the
        // value. The value "none" hides that slot.
        if (bundle.getString("float1").equals("none")){
            float1.setVisibility(View.GONE);
        }else {
            float1.setVisibility(View.VISIBLE);
            float1.setText(bundle.getString("float1"));
            // Every slot drifts by a random offset: 60 to 240 to the right and 30 to 120 upward,
            // over 10 to 20 seconds, going back and forth without end.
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

    public void floatHide(){
        // The endless drifts are cleared first, because a view with a running animation can still
        // be drawn after it is set GONE.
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

    public void adbar(String s, int num){
        // Slide in from -500 to -20 over 3 seconds, then back out over 2 seconds starting at 3
        // seconds: about 5 seconds in total. The true argument makes both parts share one
        // interpolator.
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation animation = new TranslateAnimation(-500,-20,0,0);
        animation.setDuration(3000);
        TranslateAnimation animoff = new TranslateAnimation(-20,-500,0,0);
        animoff.setDuration(2000);
        animoff.setStartOffset(3000);
        set.addAnimation(animation);
        set.addAnimation(animoff);
        // num picks one of three banner slots; any other value shows nothing.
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
                        // INVISIBLE rather than GONE keeps the slot's layout space between
                        // banners.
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
        switch (requestCode){
            case 1:
                // data is read only on RESULT_OK; a cancelled pick returns no intent data.
                if (resultCode == RESULT_OK){
                    final Uri originalUri = data.getData();
                    musicbar.setVisibility(View.VISIBLE);
                    actionbar.setVisibility(View.GONE);
                    try {
                        // The one player is reused for every pick, so it is reset before a new
                        // source is set; setDataSource is only valid in the idle state.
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
                    // Images over 10,000,000 bytes are refused through banner slot 3.
                    if(file.length() > 10000000){
                        adbar("图片太大了无法上传",3);
                    }else {
                        actionPick(file);
                    }
                }
                break;
        }
    }
}
