/*
 * Splash screen with a rotating planet that leads to the Loading screen once the phone-state
 * permission is granted. onCreate waits about 300 ms on a background thread, then on the UI thread
 * attaches the tap handler and starts the rotation. A tap either requests READ_PHONE_STATE or, if
 * it is already granted, moves on; onRequestPermissionsResult moves on after a grant.
 */
package cynonia.anotherplanet.loading;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import cynonia.anotherplanet.R;

public class Welcome extends AppCompatActivity {
    private ImageView planet;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult does not compare it.
     */
    private final static int Request_DeviceId = 1;
    private static String[] Permission_DeviceId = {
            Manifest.permission.READ_PHONE_STATE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        planet = findViewById(R.id.planet);
        // Taps in the first 300 ms do nothing, since the listener is attached only after the
        // sleep.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                planet.post(new Runnable() {
                    @Override
                    public void run() {
                        planet.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (ActivityCompat.checkSelfPermission(Welcome.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(Welcome.this, Permission_DeviceId, Request_DeviceId);
                                } else {
                                    startActivity(new Intent(Welcome.this, Loading.class));
                                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                                    finish();
                                }
                            }
                        });
                        Animation rotate = AnimationUtils.loadAnimation(Welcome.this, R.anim.rotate);
                        // Replaces any interpolator from the animation resource, giving a constant
                        // rotation speed.
                        rotate.setInterpolator(new LinearInterpolator());
                        planet.startAnimation(rotate);
                    }
                });
            }
        }).start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] perms, int[] results) {
        // Only the first result is checked, matching the single permission requested; on denial
        // nothing happens and the player can tap the planet to request again.
        if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(Welcome.this, Loading.class));
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            finish();
        }
    }
}
