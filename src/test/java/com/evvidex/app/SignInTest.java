/*
 * Exercises sign-in under Robolectric: the email check from the main menu that branches to login
 * or to sign-up, plus Facebook and Google sign-in driven by hand-built results. checkEmail brings
 * the app to the main menu, opens the sign-login screen and submits an address. Which screen
 * follows depends on whether the server already knows that address. The tests then check the
 * greeting, the user stored in Preferences, and the toasts or error texts for wrong input.
 */
package com.evvidex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.evvidex.app.listeners.FacebookCallbackLogin;
import com.evvidex.app.preferences.Preferences;
import com.evvidex.app.ui.fragment.menumain.FragmentMenuMain;
import com.evvidex.app.ui.fragment.profile.FragmentProfile;
import com.evvidex.app.ui.fragment.signlogin.FragmentLogin;
import com.evvidex.app.ui.fragment.signlogin.FragmentSign;
import com.evvidex.app.ui.fragment.signlogin.FragmentSignLogin;
import com.evvidex.app.ui.fragment.signlogin.FragmentSignUserInfo;
import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

/**
 * Sign-in by email and by Facebook or Google.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTestSupport {


    /**
     * Nothing waits after the final click, so callers either wait for the expected fragment or
     * read the toast straight away.
     */
    private void checkEmail(String email) throws Exception {
        reachMainMenu();
        click(R.id.menu_main_login_button);
        waitForScreen(FragmentSignLogin.class);
        type(R.id.sign_login_edittext, email);
        click(R.id.sign_login_go);
    }

    @Test
    public void aKnownEmailLogsInAfterAWrongPasswordAndIsGreeted() throws Exception {
        checkEmail("lucia@example.com");
        waitForScreen(FragmentLogin.class);
        type(R.id.login_email_edittext, "lucia@example.com");

        // The wrong password "otra" must only produce the failure toast, leaving the login screen
        // usable for the retry below.
        type(R.id.login_password_edittext, "otra");
        click(R.id.login_login_button);
        waitFor(() -> "No se ha podido acceder. Inténtalo de nuevo".equals(lastToast()));

        // The "forgotten password" link shows a confirmation text, and the test expects it before
        // logging in.
        click(R.id.login_not_remember_text);
        waitFor(() -> view(R.id.login_email_check_text).getVisibility() == View.VISIBLE);
        assertEquals("Te hemos enviado un email para recuperar tu contraseña", text(R.id.login_email_check_text));

        // The right password opens the main menu, greets the user by full name and stores client
        // id "1".
        type(R.id.login_password_edittext, "secreta1");
        click(R.id.login_login_button);
        waitForScreen(FragmentMenuMain.class);
        assertEquals("Hola, Lucía Martín", text(R.id.menu_main_user_name));
        assertEquals("1", Preferences.getInstance().getUser(activity).getClientId());
    }

    @Test
    public void anInvalidEmailIsNotSent() throws Exception {
        // An address with no "@" is refused by a toast, and the sign-login fragment stays current.
        checkEmail("lucia.example.com");
        assertEquals("El email no es correcto", lastToast());
        assertTrue(activity.getCurrentFragment() instanceof FragmentSignLogin);
    }

    @Test
    public void anUnknownEmailSignsUpAndTheServerKeepsTheUser() throws Exception {
        checkEmail("pablo+casa@example.com");
        waitForScreen(FragmentSign.class);
        type(R.id.sign_email_textEdit, "pablo+casa@example.com");
        // The first submit has no password and shows the empty-password error. The second uses
        // clave123 against clave124 and shows the mismatch error. Only the third, with matching
        // passwords, moves on.
        click(R.id.sign_go);
        assertEquals("Escribe la contraseña", text(R.id.sign_password_error));
        type(R.id.sign_password_textedit, "clave123");
        type(R.id.sign_repassword_textedit, "clave124");
        click(R.id.sign_go);
        assertEquals("Las contraseñas no coinciden", text(R.id.sign_password_error));
        type(R.id.sign_repassword_textedit, "clave123");
        click(R.id.sign_go);
        waitForScreen(FragmentSignUserInfo.class);

        type(R.id.sign_user_info_addres_textedit, "Calle Luna 3");
        type(R.id.sign_user_info_phone_textedit, "612345678");
        // Address and phone are filled but the name is empty, so creating the profile is refused
        // with a toast.
        click(R.id.sign_user_info_create_profile);
        assertEquals("Rellena este campo", lastToast());
        type(R.id.sign_user_info_name_textEdit, "Pablo Ruiz");
        click(R.id.sign_user_info_create_profile);
        waitForScreen(FragmentMenuMain.class);
        assertEquals("Hola, Pablo Ruiz", text(R.id.menu_main_user_name));

        // Signed out, the same email is now known to the server.
        Preferences.getInstance().clearUser(activity);
        // After the stored user is cleared, the same address is checked again and now leads to the
        // login screen, so the sign-up must have reached the server.
        click(R.id.menu_main_login_button);
        waitForScreen(FragmentSignLogin.class);
        type(R.id.sign_login_edittext, "pablo+casa@example.com");
        click(R.id.sign_login_go);
        waitForScreen(FragmentLogin.class);
    }

    @Test
    public void aFacebookAccountIsRegisteredAndOpensTheProfile() throws Exception {
        reachMainMenu();
        FragmentMenuMain menu = (FragmentMenuMain) activity.getCurrentFragment();
        // The Facebook profile and access token are built by hand, so no Facebook login screen is
        // involved.
        Profile.setCurrentProfile(new Profile("fb-77", "Marta", null, "Gil", "Marta Gil", null));
        AccessToken token = new AccessToken("fb-token-77", "1234567890", "fb-77", Arrays.asList("public_profile", "email"),
                null, null, null, null, null, null);

        // The callback is built on the current menu fragment and given a result that grants every
        // permission of the token and denies none.
        new FacebookCallbackLogin(menu).onSuccess(new LoginResult(token, new HashSet<>(token.getPermissions()), Collections.emptySet()));

        waitForScreen(FragmentProfile.class);
        assertEquals("Marta Gil", Preferences.getInstance().getUser(activity).getName());
        waitFor(() -> "Marta Gil".equals(text(R.id.profile_name_edittext)));
    }

    @Test
    public void aGoogleAccountReachesTheMenuThroughTheActivity() throws Exception {
        reachMainMenu();
        // The account is built directly, and it is placed in the result intent under the extras
        // "googleSignInAccount" and "googleSignInStatus" together with a success status.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g-88", "g-id-token-88", "jon@example.com", "Jon Sanz",
                "Jon", "Sanz", null, Long.MAX_VALUE / 1000, "g-88", new HashSet<>());
        Intent result = new Intent();
        result.putExtra("googleSignInAccount", account);
        result.putExtra("googleSignInStatus", Status.RESULT_SUCCESS);

        click(R.id.menu_main_google_content);
        // Clicking the Google button must start an activity for result. Its intent is answered
        // with RESULT_OK and the built result, so the activity's own result handling carries the
        // sign-in through to the profile.
        Intent signIn = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        org.robolectric.Shadows.shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, result);
        waitForScreen(FragmentProfile.class);
        assertEquals("jon@example.com", Preferences.getInstance().getUser(activity).getEmail());
    }
}
