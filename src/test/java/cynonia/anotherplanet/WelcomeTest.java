/*
 * Checks the welcome screen's tap-to-start flow: the Welcome activity is built, the test waits
 * until its planet view takes clicks, taps it and answers the phone-state permission request
 * through Robolectric's shadow activity, first with a denial and then with a grant. After a denial
 * the activity stays open and a second tap raises a new request; after the grant it starts Loading
 * and finishes.
 */
package cynonia.anotherplanet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import cynonia.anotherplanet.loading.Loading;
import cynonia.anotherplanet.loading.Welcome;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {
    @Test
    public void tapAsksForThePhonePermissionUntilGranted() {
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        View planet = welcome.findViewById(R.id.planet);
        // Runs the main looper until a click listener is attached, so the tap below reaches a
        // handler instead of doing nothing.
        Stand.waitFor(planet::hasOnClickListeners);
        assertTrue(planet.isShown());
        assertTrue(planet.getAnimation().hasStarted());
        ShadowActivity shadow = shadowOf(welcome);
        planet.performClick();
        ShadowActivity.PermissionsRequest first = shadow.getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, first.requestedPermissions[0]);

        welcome.onRequestPermissionsResult(first.requestCode, first.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denial must neither launch Loading nor close the screen, so the player can tap again.
        assertFalse(startedLoading(shadow));
        assertFalse(welcome.isFinishing());
        planet.performClick();
        ShadowActivity.PermissionsRequest second = shadow.getLastRequestedPermission();
        // A new request object shows the second tap asked again rather than reusing the first
        // result.
        assertNotSame(first, second);

        welcome.onRequestPermissionsResult(second.requestCode, second.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(startedLoading(shadow));
        assertTrue(welcome.isFinishing());
    }

    /**
     * Drains every intent started since the last call, so the call after the grant sees only
     * launches that followed it; true if any of them targets Loading.
     */
    private static boolean startedLoading(ShadowActivity shadow) {
        boolean loading = false;
        for (Intent next; (next = shadow.getNextStartedActivity()) != null; ) {
            loading |= next.getComponent() != null && next.getComponent().getClassName().equals(Loading.class.getName());
        }
        return loading;
    }
}
