package cynonia.anotherplanet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cynonia.anotherplanet.litepal.Role;
import cynonia.anotherplanet.loading.Guide;
import cynonia.anotherplanet.loading.Loading;

@RunWith(RobolectricTestRunner.class)
public class LoadingTest {
    @Test
    public void registerMakesAccountAndRoleAndOpensGuide() {
        Stand.grantPhone("device-register");
        Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
        loading.findViewById(R.id.register).performClick();
        TextView check = loading.findViewById(R.id.check);
        Stand.waitFor(() -> check.getText().toString().equals("注册"));
        ((EditText) loading.findViewById(R.id.username)).setText("newcomer");
        ((EditText) loading.findViewById(R.id.password)).setText("secret");
        TextView mark = loading.findViewById(R.id.usernamec);
        Stand.waitFor(() -> mark.getBackground() != null
                && shadowOf(mark.getBackground()).getCreatedFromResId() == R.mipmap.correct);
        check.performClick();
        Stand.waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null);
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(Guide.class.getName(), next.getComponent().getClassName());
        Role role = LitePal.findFirst(Role.class);
        assertNotNull(Stand.SERVER.role(role.getName()));
        assertEquals("student", role.getCareer());
    }
}
