/*
 * Robolectric tests of the Loading screen that cover registering, logging in and its help panels,
 * driving real clicks and reading back field marks, toasts, started intents and the server's
 * accounts and roles. open switches to login or register and waits for the check button's label;
 * type fills both fields; confirm waits for the mark a check sets, lets time pass, then clicks and
 * returns the latest toast. The loading field is finished after every test, so each test has to
 * assign it.
 */
package cynonia.anotherplanet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cynonia.anotherplanet.litepal.Role;
import cynonia.anotherplanet.loading.Guide;
import cynonia.anotherplanet.loading.Loading;
import cynonia.anotherplanet.loading.Preload;
import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class LoadingTest {
    private Loading loading;

    @After
    public void finish() {
        loading.finish();
    }

    /**
     * The label shows which mode is active, and the check view is returned so the test can click
     * it later.
     */
    private TextView open(int button, String label) {
        loading = Stand.launch(Loading.class);
        loading.findViewById(button).performClick();
        TextView check = loading.findViewById(R.id.check);
        Stand.waitFor(() -> check.getText().toString().equals(label));
        return check;
    }

    private void type(String username, String password) {
        ((EditText) loading.findViewById(R.id.username)).setText(username);
        ((EditText) loading.findViewById(R.id.password)).setText(password);
    }

    /**
     * A mark counts only when its background was created from that exact resource, so a field with
     * no background gives false instead of failing.
     */
    private static boolean marked(TextView mark, int picture) {
        return mark.getBackground() != null && shadowOf(mark.getBackground()).getCreatedFromResId() == picture;
    }

    /** Waits for the marks that the checks set, then confirms and returns the toast. */
    private String confirm(TextView check, int mark, int picture) {
        TextView view = loading.findViewById(mark);
        Stand.waitFor(() -> marked(view, picture));
        Stand.pass(1200);
        check.performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void registerMakesAccountAndRoleAndOpensGuide() {
        // Stand.grantPhone is given the device id this registration should use; the next test
        // covers the case without phone access.
        Stand.grantPhone("device-register");
        TextView check = open(R.id.register, "注册");
        type("newcomer", "secret");
        confirm(check, R.id.usernamec, R.mipmap.correct);
        Stand.waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null);
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(Guide.class.getName(), next.getComponent().getClassName());
        Role role = LitePal.findFirst(Role.class);
        // The new role exists both locally and on the server, and it starts out as a student.
        assertNotNull(Stand.SERVER.role(role.getName()));
        assertEquals("student", role.getCareer());
    }

    @Test
    public void registerWithoutThePhoneIdUsesTheAndroidId() {
        Application app = RuntimeEnvironment.getApplication();
        // With phone-state permission denied, the account saved on the server carries the
        // ANDROID_ID value as its deviceId.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-register");
        TextView check = open(R.id.register, "注册");
        type("androidcomer", "secret");
        confirm(check, R.id.usernamec, R.mipmap.correct);
        Stand.waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null);
        // The account list is read under the server's lock, as every direct access to it in these
        // tests is.
        Stand.waitFor(() -> {
            synchronized (Stand.SERVER) {
                return Stand.SERVER.accounts.stream().anyMatch(a -> "androidcomer".equals(a.get("username"))
                        && "android-register".equals(a.get("deviceId")));
            }
        });
        // The check under way when the screen closes ends in this test, on this device.
        loading.finish();
        Stand.pass(1000);
    }

    @Test
    public void registerRefusesShortTakenAndKnownDevice() {
        // The device id is built from the taken name, so the fourth case is refused as a known
        // device even with a fresh name.
        String taken = Stand.newPlayer();
        Stand.grantPhone("device-" + taken);
        TextView check = open(R.id.register, "注册");
        type("abc", "secret");
        // A short name and a taken name mark the username incorrect and a short password marks the
        // password; the last two cases mark the password correct and still fail with a toast.
        assertEquals("用户名必须长于五个字符。", confirm(check, R.id.usernamec, R.mipmap.incorrect));
        type("longname", "abc");
        assertEquals("密码必须长于五个字符。", confirm(check, R.id.passwordc, R.mipmap.incorrect));
        type(taken, "secret");
        assertEquals("用户名已存在。", confirm(check, R.id.usernamec, R.mipmap.incorrect));
        type("freshname", "secret");
        assertEquals("您已经注册过了。", confirm(check, R.id.passwordc, R.mipmap.correct));

        // Adding one role per character name to planet1 makes that planet full; the "*" keeps
        // these names apart from real roles.
        int before = Stand.SERVER.roles.size();
        synchronized (Stand.SERVER) {
            for (String name : GameServer.CHARACTERS) Stand.SERVER.roles.add(Map.of("name", name + "*", "planet", "planet1"));
        }
        try {
            type("latecomer", "secret");
            assertEquals("该星球注册人数已满。请切换到其他星球", confirm(check, R.id.passwordc, R.mipmap.correct));
        } finally {
            synchronized (Stand.SERVER) {
                Stand.SERVER.roles.subList(before, Stand.SERVER.roles.size()).clear();
            }
        }
        // None of the refused attempts starts another screen.
        assertTrue(shadowOf(loading).peekNextStartedActivity() == null);
    }

    @Test
    public void loginChecksThePasswordAndOpensPreload() {
        String username = Stand.newPlayer();
        TextView check = open(R.id.login, "登录");
        // Login opens with the player's username already filled in.
        assertEquals(username, ((EditText) loading.findViewById(R.id.username)).getText().toString());
        ((EditText) loading.findViewById(R.id.password)).setText("wrong");
        // The wrong password is confirmed after a pause without waiting for a mark, and afterwards
        // both fields are marked incorrect.
        Stand.pass(1500);
        check.performClick();
        assertEquals("账户或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(marked(loading.findViewById(R.id.usernamec), R.mipmap.incorrect));
        assertTrue(marked(loading.findViewById(R.id.passwordc), R.mipmap.incorrect));

        ((EditText) loading.findViewById(R.id.password)).setText("secret");
        confirm(check, R.id.passwordc, R.mipmap.correct);
        Stand.waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null);
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(Preload.class.getName(), next.getComponent().getClassName());
        // Preload gets the username as an extra, which EnteringTest shows it using to find the
        // role.
        assertEquals(username, next.getStringExtra("username"));
    }

    @Test
    public void sidePanelsShowTheirTexts() {
        loading = Stand.launch(Loading.class);
        TextView guidebox = loading.findViewById(R.id.guidebox);
        TextView aboutbox = loading.findViewById(R.id.aboutbox);
        // The change view is not clickable on a fresh screen.
        assertFalse(loading.findViewById(R.id.change).isClickable());

        loading.findViewById(R.id.guide).performClick();
        loading.findViewById(R.id.donate).performClick();
        assertEquals(loading.getString(R.string.login_donate), guidebox.getText().toString());
        assertTrue(loading.findViewById(R.id.code).isShown());
        // Clicking the box closes it and sets the code image to GONE, not just invisible.
        guidebox.performClick();
        assertFalse(guidebox.isShown());
        assertEquals(View.GONE, loading.findViewById(R.id.code).getVisibility());
        loading.findViewById(R.id.guide).performClick();
        loading.findViewById(R.id.account).performClick();
        assertEquals(loading.getString(R.string.login_account), guidebox.getText().toString());

        loading.findViewById(R.id.about).performClick();
        loading.findViewById(R.id.privacy).performClick();
        assertEquals(loading.getString(R.string.login_privacy), aboutbox.getText().toString());
        // Clicking the box closes the panel, so it is reopened before each about entry.
        aboutbox.performClick();
        loading.findViewById(R.id.about).performClick();
        loading.findViewById(R.id.game).performClick();
        assertEquals(loading.getString(R.string.login_game), aboutbox.getText().toString());
        aboutbox.performClick();
        loading.findViewById(R.id.about).performClick();
        loading.findViewById(R.id.edition).performClick();
        // The edition text arrives later, so its ending is polled for GameServer.EDITION.
        Stand.waitFor(() -> aboutbox.getText().toString().endsWith("最新版本是" + GameServer.EDITION));

        loading.findViewById(R.id.quit).performClick();
        // Quit finishes the activity, and the After method then calls finish again on a screen
        // that is already finishing.
        assertTrue(loading.isFinishing());
    }
}
