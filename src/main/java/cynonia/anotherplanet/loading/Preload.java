/*
 * Shows the stored role after a role check and routes the player onward. bindView creates a
 * Handler on the UI thread, passes it to Web.roleCheck along with the username from the launching
 * intent, and passes it to Web.enterRole when the role bar is tapped. The handler reacts to three
 * codes: 1 fills the role bar from the first stored Role, 2 opens Game if that role has a location
 * and CityChosen in register mode otherwise, and 999 shows a toast. Guide and About each toggle
 * between a label and its expanded bar.
 */
package cynonia.anotherplanet.loading;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.litepal.LitePal;

import cynonia.anotherplanet.R;
import cynonia.anotherplanet.game.Game;
import cynonia.anotherplanet.litepal.Role;
import cynonia.anotherplanet.web.Web;

public class Preload extends AppCompatActivity {
    private TextView rolebar;
    private TextView special;
    private TextView guide;
    private TextView about;
    private TextView guidebar;
    private TextView aboutbar;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preload);
        bindView();
    }

    public void bindView() {
        rolebar = findViewById(R.id.rolebar);
        special = findViewById(R.id.special);
        guide = findViewById(R.id.guide);
        about = findViewById(R.id.about);
        guidebar = findViewById(R.id.guidebar);
        aboutbar = findViewById(R.id.aboutbar);
        // Created on the UI thread in bindView, so this handler runs handleMessage there and may
        // touch views.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Codes other than 1, 2 and 999 fall through the switch and are ignored.
                switch (msg.what) {
                    case 1:
                        Role role=LitePal.findFirst(Role.class);
                        // Name, location and doing joined by single spaces; a null field shows as
                        // the text "null".
                        rolebar.setText(role.getName() + " " + role.getLocation() + " " + role.getDoing());
                        break;
                    case 2:
                        // A location that is null or empty counts as unregistered and sends the
                        // player to CityChosen with city=register.
                        if(LitePal.findFirst(Role.class).getLocation()!=null&&!LitePal.findFirst(Role.class).getLocation().equals("")) {
                            startActivity(new Intent(Preload.this, Game.class));
                        }else{
                            startActivity(new Intent(Preload.this,CityChosen.class).putExtra("city","register"));
                        }
                        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                        finish();
                        break;
                    case 999:
                        Toast.makeText(Preload.this, "网络连接异常", Toast.LENGTH_SHORT).show();
                        break;
                }
                super.handleMessage(msg);
            }
        };
        Web.roleCheck(getIntent().getStringExtra("username"), handler);
        rolebar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entering is only offered once the bar holds text, such as the line case 1
                // writes.
                if (rolebar.getText().toString() != null && !rolebar.getText().toString().equals(""))
                    Web.enterRole(handler);
            }
        });
        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping either view of a pair hides it and shows the other.
                guide.setVisibility(View.GONE);
                guidebar.setVisibility(View.VISIBLE);
            }
        });
        guidebar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guide.setVisibility(View.VISIBLE);
                guidebar.setVisibility(View.GONE);
            }
        });
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                about.setVisibility(View.GONE);
                aboutbar.setVisibility(View.VISIBLE);
            }
        });
        aboutbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                about.setVisibility(View.VISIBLE);
                aboutbar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A null token removes every pending message and callback, so a late code 2 cannot open
        // another screen after this one has stopped.
        handler.removeCallbacksAndMessages(null);
    }
}
