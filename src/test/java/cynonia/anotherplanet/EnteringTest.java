/*
 * Robolectric tests that drive the entry screens by clicking their views and reading back the
 * Intent each click starts, while role state on the server is set and read through Stand.SERVER.
 * The screens finish their work asynchronously, so the helpers and most checks poll with
 * Stand.waitFor instead of asserting at once. The next helper consumes the intent it returns, so
 * each call sees only the launch that follows. The sound checks feed load events to
 * ShadowSoundPool by hand, so whether a clip plays can be tested before and after it has loaded.
 */
package cynonia.anotherplanet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

import cynonia.anotherplanet.game.Game;
import cynonia.anotherplanet.litepal.Role;
import cynonia.anotherplanet.loading.CityChosen;
import cynonia.anotherplanet.loading.Guide;
import cynonia.anotherplanet.loading.Pass;
import cynonia.anotherplanet.loading.PersonChosen;
import cynonia.anotherplanet.loading.Preload;

/** From Preload or Guide through PersonChosen and CityChosen to Pass, and on into Game. */
@RunWith(RobolectricTestRunner.class)
public class EnteringTest {
    /**
     * Peeking first lets the wait leave the intent queued; getNextStartedActivity then removes it,
     * so a second call waits for a later launch.
     */
    private static Intent next(Activity activity) {
        Stand.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The role bar is empty until the role has been fetched, so non-empty text means the screen is
     * ready to be asserted on.
     */
    private static Preload preload(String username) {
        Preload preload = Stand.launch(Preload.class, new Intent().putExtra("username", username));
        TextView rolebar = preload.findViewById(R.id.rolebar);
        Stand.waitFor(() -> rolebar.getText().length() > 0);
        return preload;
    }

    @Test
    public void preloadShowsTheRoleAndEntersByLocation() {
        String username = Stand.newPlayer();
        String name = LitePal.findFirst(Role.class).getName();
        Preload preload = preload(username);
        // With an empty location the text is the name, a space, the empty location and another
        // space before the last word, which gives the two spaces; the later check has
        // CollegeCenter in that gap.
        assertEquals(name + "  free", ((TextView) preload.findViewById(R.id.rolebar)).getText().toString());
        preload.findViewById(R.id.guide).performClick();
        assertTrue(preload.findViewById(R.id.guidebar).isShown());
        preload.findViewById(R.id.guidebar).performClick();
        assertTrue(preload.findViewById(R.id.guide).isShown());
        preload.findViewById(R.id.about).performClick();
        assertTrue(preload.findViewById(R.id.aboutbar).isShown());
        preload.findViewById(R.id.rolebar).performClick();
        Intent next = next(preload);
        assertEquals(CityChosen.class.getName(), next.getComponent().getClassName());
        assertEquals("register", next.getStringExtra("city"));

        // Giving the role a location on the server and launching again makes the same bar click
        // open Game instead of the city choice.
        Stand.SERVER.role(name).put("location", "CollegeCenter");
        preload = preload(username);
        assertEquals(name + " CollegeCenter free", ((TextView) preload.findViewById(R.id.rolebar)).getText().toString());
        preload.findViewById(R.id.rolebar).performClick();
        assertEquals(Game.class.getName(), next(preload).getComponent().getClassName());
    }

    @Test
    public void guideShowsItsTextsAndSkipsToPersonChosen() {
        Guide guide = Stand.launch(Guide.class);
        TextView text = guide.findViewById(R.id.text);
        guide.findViewById(R.id.story).performClick();
        assertTrue(text.isShown());
        assertTrue(text.getText().toString().contains("另一个星球"));
        guide.findViewById(R.id.watch).performClick();
        assertEquals("采取任何行动都会耗费一定的体力，过度疲劳将会影响健康。", text.getText().toString());
        guide.findViewById(R.id.close).performClick();
        assertFalse(guide.findViewById(R.id.content).isShown());
        // Jumping leaves the guide at once, and PersonChosen is started next.
        guide.findViewById(R.id.jump).performClick();
        assertEquals(PersonChosen.class.getName(), next(guide).getComponent().getClassName());
    }

    @Test
    public void personChosenCardOpensTheCityChoice() {
        Stand.newPlayer();
        PersonChosen chosen = Stand.launch(PersonChosen.class);
        ShadowSoundPool sounds = shadowOf((SoundPool) Stand.field(chosen, "sp"));
        // Half a second passes with no load event, and the clip is still not played, so time alone
        // does not start it; the load notice does.
        Stand.pass(500);
        assertFalse(sounds.wasResourcePlayed(R.raw.nature));
        sounds.notifyResourceLoaded(R.raw.nature, true);
        assertTrue(sounds.wasResourcePlayed(R.raw.nature));
        View card = chosen.findViewById(R.id.card);
        // The card starts out inert and is polled until it becomes clickable, and only then is it
        // clicked.
        assertFalse(card.isClickable());
        Stand.waitFor(card::isClickable);
        assertTrue(card.isShown());
        card.performClick();
        Intent next = next(chosen);
        assertEquals(CityChosen.class.getName(), next.getComponent().getClassName());
        assertEquals("register", next.getStringExtra("city"));
    }

    @Test
    public void cityChosenMovesTheRoleToTheOtherCities() {
        Stand.newPlayer();
        String name = LitePal.findFirst(Role.class).getName();
        // Each row holds the starting city extra, the id of the city view to click, the location
        // expected in the intent and on the server, and the id of a view that must have no click
        // listener.
        String[][] moves = {{"register", "collegetown", "CollegeCenter", "uptown"},
                {"college", "uptown", "CenterStreet", "collegetown"}, {"college", "arttown", "ArttownGate", "collegetown"},
                {"uptown", "collegetown", "CollegeCenter", "uptown"}, {"uptown", "arttown", "ArttownGate", "uptown"},
                {"arttown", "collegetown", "CollegeCenter", "arttown"}, {"arttown", "uptown", "CenterStreet", "arttown"}};
        for (String[] move : moves) {
            CityChosen chosen = Stand.launch(CityChosen.class, new Intent().putExtra("city", move[0]));
            View own = chosen.findViewById(chosen.getResources().getIdentifier(move[3], "id", chosen.getPackageName()));
            assertFalse(own.hasOnClickListeners());
            // Clearing the location before every click means the wait below can only pass once
            // this click has written the new location.
            Stand.SERVER.role(name).put("location", "");
            chosen.findViewById(chosen.getResources().getIdentifier(move[1], "id", chosen.getPackageName())).performClick();
            Intent next = next(chosen);
            assertEquals(Pass.class.getName(), next.getComponent().getClassName());
            assertEquals(move[2], next.getStringExtra("location"));
            Stand.waitFor(() -> move[2].equals(Stand.SERVER.role(name).get("location")));
        }
    }

    @Test
    public void passShowsTheWayAndOpensGame() {
        Stand.newPlayer();
        String name = LitePal.findFirst(Role.class).getName();
        // Each location extra is paired with the text Pass shows for it; every screen is finished
        // before the next one is launched.
        String[][] ways = {{"ArttownGate", "正在去往艺术之城……"}, {"CenterStreet", "正在去往商业中心……"},
                {"CollegeCenter", "正在去往大学城……"}};
        for (String[] way : ways) {
            Pass pass = Stand.launch(Pass.class, new Intent().putExtra("location", way[0]));
            assertEquals(way[1], ((TextView) pass.findViewById(R.id.text)).getText().toString());
            pass.finish();
        }
        Pass boat = Stand.launch(Pass.class, new Intent().putExtra("location", "Boat"));
        assertEquals("正在去往远方……", ((TextView) boat.findViewById(R.id.text)).getText().toString());
        // A clip plays once it has loaded, and only the destination's one.
        ShadowSoundPool sounds = shadowOf((SoundPool) Stand.field(boat, "sp"));
        assertFalse(sounds.wasResourcePlayed(R.raw.boat));
        // The pass clip reports loaded before the boat clip, so the order of load events does not
        // decide which clip plays.
        sounds.notifyResourceLoaded(R.raw.pass, true);
        sounds.notifyResourceLoaded(R.raw.boat, true);
        assertTrue(sounds.wasResourcePlayed(R.raw.boat));
        assertFalse(sounds.wasResourcePlayed(R.raw.pass));
        // The boat trip moves the role to Shore on the server before Game is started.
        Stand.waitFor(() -> "Shore".equals(Stand.SERVER.role(name).get("location")));
        assertEquals(Game.class.getName(), next(boat).getComponent().getClassName());
    }
}
