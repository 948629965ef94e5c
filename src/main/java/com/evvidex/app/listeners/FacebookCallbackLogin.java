package com.evvidex.app.listeners;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginResult;
import com.evvidex.app.ui.fragment.menumain.FragmentMenuMain;

/**
 * Facebook's answer to the login button: the account goes to the server as a Facebook user; a
 * cancel or an error shows the sign-in error.
 */
public class FacebookCallbackLogin implements FacebookCallback<LoginResult> {

    private FragmentMenuMain fragmentMenuMain;

    public FacebookCallbackLogin(FragmentMenuMain fragmentMenuMain) {
        this.fragmentMenuMain = fragmentMenuMain;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        AccessToken accessToken = loginResult.getAccessToken();
        Profile profile = Profile.getCurrentProfile();
        // The email is not part of the login answer; it is sent as missing.
        fragmentMenuMain.prepareUserInfo(profile != null ? profile.getName() : null, accessToken.getUserId(),
                FragmentMenuMain.FACEBOOK, null, accessToken.getToken());
    }

    @Override
    public void onCancel() {
        fragmentMenuMain.showError();
    }

    @Override
    public void onError(FacebookException error) {
        fragmentMenuMain.showError();
    }
}
