package cynonia.anotherplanet;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cynonia.anotherplanet.web.Web;
import gameserver.GameServer;

/** The game server's stand-in for all tests, and what the device and the system do in them. */
public final class Stand {
    public static final GameServer SERVER = new GameServer();
    private static int players;

    static {
        try {
            System.setProperty("anotherplanet.server", SERVER.start());
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** Starts the activity as the system would, once the stand-in serves the app. */
    public static <T extends Activity> T launch(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    public static <T extends Activity> T launch(Class<T> activity) {
        return launch(activity, new Intent(RuntimeEnvironment.getApplication(), activity));
    }

    /** Runs the main looper, its time going on as the real time does, until done holds. */
    public static void waitFor(BooleanSupplier done) {
        long last = System.currentTimeMillis(), end = last + 30000;
        while (!done.getAsBoolean()) {
            if (last > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
        }
    }

    /** Lets the device's time run for the given milliseconds. */
    public static void pass(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The app's own field, read only to look at what the device holds for it. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void grantPhone(String deviceId) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
    }

    /**
     * A new account and its role, on the stand-in and stored locally as after registering; returns
     * the account's name (its password is "secret").
     */
    public static String newPlayer() {
        String username = "player" + (++players) + "x" + System.nanoTime() % 100000;
        Web.createAccount(username, "secret", "device-" + username);
        waitFor(() -> {
            synchronized (SERVER) {
                return SERVER.accounts.stream().anyMatch(account -> username.equals(account.get("username")));
            }
        });
        boolean[] made = {false};
        Web.createRole(username, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                made[0] = msg.what == 7;
            }
        });
        waitFor(() -> made[0]);
        return username;
    }
}
