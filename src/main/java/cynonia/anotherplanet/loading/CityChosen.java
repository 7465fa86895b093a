/*
 * Shows the city map after a city has been picked and turns some of the other cities into exits.
 * The "city" extra of the launching intent decides which city images get the sealed foreground and
 * a click handler. Each handler records the new location through Web.updateState, opens Pass with
 * the same location string as its "location" extra, fades across with the alpha animations, and
 * finishes this screen. Images that are not wired in the matching case get no handler, so tapping
 * them does nothing.
 */
package cynonia.anotherplanet.loading;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import cynonia.anotherplanet.R;
import cynonia.anotherplanet.web.Web;

public class CityChosen extends AppCompatActivity {

    /**
     * Whether each of these four images becomes clickable depends only on the city extra read in
     * onCreate.
     */
    private ImageView collegetown;
    private ImageView uptown;
    private ImageView magicworld;
    private ImageView arttown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_chosen);

        collegetown = findViewById(R.id.collegetown);
        uptown = findViewById(R.id.uptown);
        magicworld = findViewById(R.id.magicworld);
        arttown = findViewById(R.id.arttown);
        // The caller must supply a "city" extra, because switching on a null String throws
        // NullPointerException. A value outside the four cases leaves every image without a
        // handler.
        String city = getIntent().getStringExtra("city");
        switch (city){
            case "college":
                // From the college town, the other two cities are exits, each sealed and sent to
                // its entry point: CenterStreet for uptown and ArttownGate for arttown.
                uptown.setForeground(getDrawable(R.mipmap.sealed));
                uptown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The same location literal is used for the state update and for the Pass
                        // extra, so renaming a location means changing both strings.
                        Web.updateState("location", "CenterStreet");
                        startActivity(new Intent(CityChosen.this, Pass.class).putExtra("location", "CenterStreet"));
                        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                        // Finishing after startActivity removes this chooser from the back stack,
                        // so pressing back from Pass does not return to it.
                        finish();
                    }
                });
                arttown.setForeground(getDrawable(R.mipmap.sealed));
                arttown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Web.updateState("location", "ArttownGate");
                        startActivity(new Intent(CityChosen.this, Pass.class).putExtra("location", "ArttownGate"));
                        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                        finish();
                    }
                });
                break;
            case "uptown":
                // From uptown, the exits are the college town (CollegeCenter) and arttown
                // (ArttownGate).
                collegetown.setForeground(getDrawable(R.mipmap.sealed));
                collegetown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Web.updateState("location", "CollegeCenter");
                        startActivity(new Intent(CityChosen.this, Pass.class).putExtra("location", "CollegeCenter"));
                        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                        finish();
                    }
                });
                arttown.setForeground(getDrawable(R.mipmap.sealed));
                arttown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Web.updateState("location", "ArttownGate");
                        startActivity(new Intent(CityChosen.this, Pass.class).putExtra("location", "ArttownGate"));
                        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                        finish();
                    }
                });
                break;
            case "arttown":
                // From arttown, the exits are the college town (CollegeCenter) and uptown
                // (CenterStreet).
                collegetown.setForeground(getDrawable(R.mipmap.sealed));
                collegetown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Web.updateState("location", "CollegeCenter");
                        startActivity(new Intent(CityChosen.this, Pass.class).putExtra("location", "CollegeCenter"));
                        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                        finish();
                    }
                });
                uptown.setForeground(getDrawable(R.mipmap.sealed));
                uptown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Web.updateState("location", "CenterStreet");
                        startActivity(new Intent(CityChosen.this, Pass.class).putExtra("location", "CenterStreet"));
                        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                        finish();
                    }
                });
                break;
            // A freshly registered player gets only one exit, the college town, while uptown and
            // arttown stay plain and unclickable.
            case "register":
                collegetown.setForeground(getDrawable(R.mipmap.sealed));
                collegetown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Web.updateState("location", "CollegeCenter");
                        startActivity(new Intent(CityChosen.this, Pass.class).putExtra("location", "CollegeCenter"));
                        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                        finish();
                    }
                });
                break;
        }
    }
}
