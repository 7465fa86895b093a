package cynonia.anotherplanet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cynonia.anotherplanet.loading.Welcome;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {
    @Test
    public void launcherShowsThePlanet() {
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        View planet = welcome.findViewById(R.id.planet);
        assertEquals(View.VISIBLE, planet.getVisibility());
        assertTrue(planet.isShown());
    }
}
