/*
 * Dispatches taps on the main side menu. The user name area and the favourites entry each build a
 * new fragment and pass it to the hosting MainActivity's replaceFragment. The login button goes
 * through showLoginFragment instead. The Facebook and Google entries call the menu fragment
 * itself. Unknown view ids are ignored.
 */
package com.evvidex.app.listeners.onclick;

import android.app.Activity;
import android.view.View;

import com.evvidex.app.R;
import com.evvidex.app.ui.activities.MainActivity;
import com.evvidex.app.ui.fragment.favourites.FragmentUserFavourites;
import com.evvidex.app.ui.fragment.menumain.FragmentMenuMain;
import com.evvidex.app.ui.fragment.profile.FragmentProfile;
import com.evvidex.app.ui.fragment.signlogin.FragmentSignLogin;

public class MainMenuOnclickListener implements View.OnClickListener {

    private FragmentMenuMain fragmentMenuMain;
    private Activity activity;

    public MainMenuOnclickListener(FragmentMenuMain fragmentMenuMain) {

        this.fragmentMenuMain = fragmentMenuMain;

        // Three of the handlers cast this to MainActivity, so the host must be that class and
        // already attached when the listener is built.
        this.activity = fragmentMenuMain.getActivity();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.menu_main_user_name_content:

                openUserProfile();

                break;

            case R.id.menu_main_login_button:

                openSignLoginFragment();

                break;

            case R.id.menu_main_favorite_orders:

                openFavorite();

                break;

            case R.id.menu_main_entrar_facebook_content:

                openSignFacebook();

                break;

            case R.id.menu_main_google_content:

                openSignGoogle();

                break;

            default:

                break;

        }
    }

    private void openSignLoginFragment() {

        // Unlike the other new screens, this one is passed to showLoginFragment rather than
        // replaceFragment.
        FragmentSignLogin fragmentSignLogin = new FragmentSignLogin();

        ((MainActivity)activity).showLoginFragment(fragmentSignLogin);

    }

    private void openFavorite() {

        FragmentUserFavourites fragmentUserFavourites = new FragmentUserFavourites();

        ((MainActivity)activity).replaceFragment(fragmentUserFavourites, true, true);

    }

    private void openUserProfile() {

        FragmentProfile fragmentProfile = new FragmentProfile();

        ((MainActivity)activity).replaceFragment(fragmentProfile, true, true);

    }

    private void openSignFacebook() {

        // The sign-in entries build no new fragment; they call the menu fragment directly.
        fragmentMenuMain.tapFacebook();

    }

    private void openSignGoogle() {

        fragmentMenuMain.signInGoogle();

    }

}
