/*
 * Runs the intro guide screen, where one overlay panel shows either the background story or the
 * stamina rule. A close button hides the panel, and a skip button moves on to PersonChosen. All
 * listeners are attached in bindView, which onCreate calls right after inflating the layout.
 */
package cynonia.anotherplanet.loading;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cynonia.anotherplanet.R;

public class Guide extends AppCompatActivity {

    private TextView last;
    private TextView next;
    private TextView text;
    private ImageView close;
    private TextView watch;
    private TextView jump;
    private TextView story;
    private RelativeLayout content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        // This call must come after setContentView, because the lookups in bindView need the
        // inflated layout.
        bindView();
    }

    public void bindView(){
        last = findViewById(R.id.last);
        next = findViewById(R.id.next);
        text = findViewById(R.id.text);
        watch = findViewById(R.id.watch);
        jump = findViewById(R.id.jump);
        story = findViewById(R.id.story);
        close = findViewById(R.id.close);
        content = findViewById(R.id.content);

        // Closing hides the panel and clears its text, so the next story or watch tap starts from
        // an empty panel; the last and next views are hidden as well.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                last.setVisibility(View.GONE);
                next.setVisibility(View.GONE);
                text.setText("");
                content.setVisibility(View.GONE);
            }
        });

        jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Guide.this, PersonChosen.class));
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                // Finishing drops the guide from the back stack, so pressing back from
                // PersonChosen does not return here.
                finish();
            }
        });

        story.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The story and watch buttons share this panel and text view, so each tap
                // overwrites whatever text the other one left.
                content.setVisibility(View.VISIBLE);
                text.setText("    故事发生在远离地球的另一个星球，因为奇怪的感应，你与星球上的某个城市里的一个人产生了联系，在某种程度上你可以传达出你的想法，从而影响那个人的决策。");
            }
        });
        watch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                content.setVisibility(View.VISIBLE);
                text.setText("采取任何行动都会耗费一定的体力，过度疲劳将会影响健康。");
            }
        });
    }
}
