package cynonia.anotherplanet;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.Map;

import org.litepal.LitePal;

import cynonia.anotherplanet.game.Game;
import cynonia.anotherplanet.litepal.Role;

/** A player in Game: a new role on the stand-in, stored locally as after login, at a location. */
public class Play {
    public final Game game;
    public final Map<String, String> role;
    public final String name;

    public Play(String location, String... fields) {
        Stand.newPlayer();
        name = LitePal.findFirst(Role.class).getName();
        role = Stand.SERVER.role(name);
        for (int i = 0; i < fields.length; i += 2) role.put(fields[i], fields[i + 1]);
        role.put("location", location);
        game = Stand.launch(Game.class);
        at(location);
    }

    /** Waits until the scene of this location is shown. */
    public void at(String location) {
        TextView label = game.findViewById(R.id.location);
        Stand.waitFor(() -> label.getText().toString().equals(location) && local("location").equals(location));
    }

    /** The role's field as the app has stored it. */
    public String local(String field) {
        JsonElement value = new Gson().toJsonTree(LitePal.findFirst(Role.class)).getAsJsonObject().get(field);
        return value == null ? "" : value.getAsString();
    }

    /** Sets a field of the role on the stand-in and waits until the app has it. */
    public void set(String field, String value) {
        role.put(field, value);
        Stand.waitFor(() -> local(field).equals(value));
    }

    /** Waits until the app has the stand-in's value of this field. */
    public void synced(String field) {
        Stand.waitFor(() -> local(field).equals(role.get(field)));
    }

    /** Moves the role on the stand-in and waits for the new scene. */
    public void go(String location) {
        role.put("location", location);
        at(location);
    }

    /** Waits until the stand-in's role has this value. */
    public void expect(String field, String value) {
        Stand.waitFor(() -> value.equals(role.get(field)));
    }

    public <T extends View> T view(int id) {
        return game.findViewById(id);
    }

    public String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Taps a view as the player would: once it shows and takes taps. */
    public void tap(View view) {
        Stand.waitFor(() -> view.isShown() && view.isClickable());
        view.performClick();
    }

    public void tap(int id) {
        tap(view(id));
    }

    /** A view of a list's row, once the list shows that row. */
    public static View row(RecyclerView list, int position, int view) {
        Stand.waitFor(() -> list.isShown() && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(view);
    }

    /** Taps the scene's action button with this label. */
    public void action(String label) {
        for (int id : new int[]{R.id.action1, R.id.action2, R.id.action3, R.id.action4, R.id.action5}) {
            if (view(id).isShown() && text(id).equals(label)) {
                tap(id);
                return;
            }
        }
        throw new AssertionError("no action " + label);
    }

    /** The dialog's text, once it shows. */
    public String dialog() {
        Stand.waitFor(() -> view(R.id.eventbar).isShown());
        return text(R.id.eventText);
    }

    /** Checks the notice's text and closes it. */
    public void notice(String expected) {
        assertEquals(expected, dialog());
        tap(R.id.confirm);
    }
}
