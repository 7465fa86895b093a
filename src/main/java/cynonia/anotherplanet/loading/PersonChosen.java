/*
 * Plays an intro scene before role registration: a nature sound starts once loaded, the background
 * slides vertically for 12 seconds, four figure rows cross the screen one after another, and a
 * card flips through a run of images before settling and becoming tappable. onCreate loads the
 * sound and layout, bindView wires the views and measures the screen into point, and show() drives
 * the timing. The timing runs on two background threads that only sleep and post each view change
 * to the UI thread. Tapping the finished card opens CityChosen in register mode and closes this
 * screen.
 */
package cynonia.anotherplanet.loading;

import android.content.Intent;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import org.litepal.LitePal;

import cynonia.anotherplanet.R;
import cynonia.anotherplanet.litepal.Role;
import cynonia.anotherplanet.system.UI_Methods;

public class PersonChosen extends AppCompatActivity {
    private ScrollView scroll;
    private ImageView background;
    private LinearLayout people1;
    private LinearLayout people2;
    private LinearLayout people3;
    private LinearLayout people4;
    private ImageView card;
    private SoundPool sp;
    /**
     * Sample id returned by load(); the load-complete listener plays this id.
     */
    private int spnature;
    /**
     * Screen size in pixels, filled in bindView before show() runs; show() uses x to park and move
     * the figure rows and y to place the background's bottom edge.
     */
    private Point point;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Up to 10 simultaneous streams on the music stream; the last argument is the source
        // quality.
        sp = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        // The scene's sound plays as soon as it has loaded; play() before then is silent.
        sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Plays once (loop 0) at normal rate 1 with priority 0 and both channel volumes
                // set to 3.
                soundPool.play(spnature, 3, 3, 0, 0, 1);
            }
        });
        // The listener is registered before load() so the completion callback is not missed; the
        // callback is delivered through the main looper, so it runs after this assignment has set
        // spnature.
        spnature = sp.load(this, R.raw.nature, 0);
        setContentView(R.layout.activity_person_chosen);
        // Must follow setContentView, because bindView looks up views in that layout and ends by
        // starting the scene.
        bindView();
    }

    /**
     * Looks up the views, blocks manual scrolling, prepares the card, measures the screen and
     * starts the scene; point must be filled before show() because the tasks show() posts read it.
     */
    public void bindView() {
        scroll = findViewById(R.id.scroll);
        background = findViewById(R.id.background);
        people1 = findViewById(R.id.people1);
        people2 = findViewById(R.id.people2);
        people3 = findViewById(R.id.people3);
        people4 = findViewById(R.id.people4);
        card = findViewById(R.id.card);
        // Swallow touches so the user cannot scroll; the background moves only by animation
        scroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pool is released as the screen leaves, because finish() follows.
                sp.release();
                // Shows the image that UI_Methods.photo returns for the name of the first stored
                // Role.
                card.setImageResource(UI_Methods.photo(LitePal.findFirst(Role.class).getName()));
                // Opens CityChosen with the extra "city" set to "register", the same extra Preload
                // sends when a role has no location.
                startActivity(new Intent(PersonChosen.this, CityChosen.class).putExtra("city", "register"));
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                finish();
            }
        });
        // Must come after setOnClickListener, which makes the view clickable again; the card stays
        // inert until the last step of show() sets it clickable.
        card.setClickable(false);
        point = new Point();
        // Display size in pixels, for example 1080 x 1920.
        getWindowManager().getDefaultDisplay().getSize(point);
        show();
    }

    public void show() {
        // Posted so it runs after the first layout pass, when getWidth() returns the measured
        // width; before that it would be 0 and the rows would sit right at the screen edge.
        background.post(new Runnable() {
            @Override
            public void run() {
                // Parks rows 1 and 3 fully past the left edge (x = -width) and rows 2 and 4 just
                // past the right edge (x = screen width); a 300 px row on a 1080 px screen sits at
                // -300 or at 1080.
                people1.setX(0 - people1.getWidth());
                people2.setX(point.x);
                people3.setX(0 - people3.getWidth());
                people4.setX(point.x);
                // Made visible only after being moved, so the first frame draws them off-screen.
                people1.setVisibility(View.VISIBLE);
                people2.setVisibility(View.VISIBLE);
                people3.setVisibility(View.VISIBLE);
                people4.setVisibility(View.VISIBLE);
            }
        });
        // Staggers the starts: background at 0 ms, row 1 at about 1500, row 2 at 3000, row 3 at
        // 4500 and row 4 at 5500; this thread only sleeps, and every view change is posted to the
        // UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                background.post(new Runnable() {
                    @Override
                    public void run() {
                        // Moves by screen height minus background height, which is negative when
                        // the background is taller, so it rises until its bottom edge meets the
                        // screen bottom; with 1920 and 5000 px that is -3080 px.
                        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, point.y - background.getHeight());
                        animation.setInterpolator(new LinearInterpolator());
                        animation.setRepeatCount(0);
                        // At 12 s the background is still moving while all four rows cross and
                        // when the card sequence begins at 8 s.
                        animation.setDuration(12000);
                        background.startAnimation(animation);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // A TranslateAnimation only shifts drawing, so without this the
                                // view would jump back to its start; clearing it and setting Y to
                                // the same end value keeps the background where the animation left
                                // it.
                                background.clearAnimation();
                                background.setY(point.y - background.getHeight());
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                    }
                });
                // If interrupted, the trace is printed and the next step simply starts early.
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                people1.post(new Runnable() {
                    @Override
                    public void run() {
                        // Row 1 travels screen width plus its own width, from x = -w to x = screen
                        // width; with w 300 and screen 1080 it moves 1380 px in 3 s. With no
                        // fill-after it is drawn back at its off-screen start when done.
                        TranslateAnimation animation = new TranslateAnimation(0, point.x + people1.getWidth(), 0, 0);
                        animation.setInterpolator(new LinearInterpolator());
                        animation.setRepeatCount(0);
                        animation.setDuration(3000);
                        people1.startAnimation(animation);
                    }
                });
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                people2.post(new Runnable() {
                    @Override
                    public void run() {
                        // Mirror of row 1: starting at x = screen width, it moves left by its
                        // width plus the screen width and ends at x = -w, just past the left edge.
                        TranslateAnimation animation = new TranslateAnimation(0, -people2.getWidth() - point.x, 0, 0);
                        animation.setInterpolator(new LinearInterpolator());
                        animation.setRepeatCount(0);
                        animation.setDuration(3000);
                        people2.startAnimation(animation);
                    }
                });
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                people3.post(new Runnable() {
                    @Override
                    public void run() {
                        // Same left-to-right path as row 1.
                        TranslateAnimation animation = new TranslateAnimation(0, people3.getWidth() + point.x, 0, 0);
                        animation.setInterpolator(new LinearInterpolator());
                        animation.setRepeatCount(0);
                        animation.setDuration(3000);
                        people3.startAnimation(animation);
                    }
                });
                try {
                    // Shorter gap: row 4 starts 1 s after row 3 instead of 1.5 s.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                people4.post(new Runnable() {
                    @Override
                    public void run() {
                        // Same right-to-left path as row 2.
                        TranslateAnimation animation = new TranslateAnimation(0, -people4.getWidth() - point.x, 0, 0);
                        animation.setInterpolator(new LinearInterpolator());
                        animation.setRepeatCount(0);
                        animation.setDuration(3000);
                        people4.startAnimation(animation);
                    }
                });
            }
        }).start();
        // Card sequence, independent of the first thread: visible at about 8000 ms, image swapped
        // after 300 ms three times and then every 200 ms, ending on the final card at about 10500
        // ms.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(8000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                card.post(new Runnable() {
                    @Override
                    public void run() {
                        // Half transparency is set once here and kept for the rest of the
                        // sequence.
                        card.setAlpha(.5f);
                        card.setVisibility(View.VISIBLE);
                    }
                });
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                card.post(new Runnable() {
                    @Override
                    public void run() {
                        card.setImageResource(R.mipmap.p098);
                    }
                });
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                card.post(new Runnable() {
                    @Override
                    public void run() {
                        card.setImageResource(R.mipmap.p076);
                    }
                });
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                card.post(new Runnable() {
                    @Override
                    public void run() {
                        card.setImageResource(R.mipmap.p068);
                    }
                });
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                card.post(new Runnable() {
                    @Override
                    public void run() {
                        card.setImageResource(R.mipmap.p017);
                    }
                });
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                card.post(new Runnable() {
                    @Override
                    public void run() {
                        card.setImageResource(R.mipmap.p031);
                    }
                });
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                card.post(new Runnable() {
                    @Override
                    public void run() {
                        card.setImageResource(R.mipmap.p027);
                    }
                });
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                card.post(new Runnable() {
                    @Override
                    public void run() {
                        card.setImageResource(R.mipmap.p065);
                    }
                });
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                card.post(new Runnable() {
                    @Override
                    public void run() {
                        card.setImageResource(R.mipmap.p084);
                    }
                });
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                card.post(new Runnable() {
                    @Override
                    public void run() {
                        card.setImageResource(R.mipmap.p067);
                    }
                });
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                card.post(new Runnable() {
                    @Override
                    public void run() {
                        card.setImageResource(R.mipmap.p094);
                    }
                });
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                card.post(new Runnable() {
                    @Override
                    public void run() {
                        // Last frame: the card image, and only from here on can the click handler
                        // set in bindView fire.
                        card.setImageResource(R.mipmap.card);
                        card.setClickable(true);
                    }
                });
            }
        }).start();
    }

    /**
     * Leaving with the back key skips the card, so the pool is released here as well.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        sp.release();
    }
}
