package com.evvidex.app.listeners.onclick.profile;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.evvidex.app.R;
import com.evvidex.app.ui.activities.MainActivity;
import com.evvidex.app.ui.fragment.profile.FragmentAddCardProfile;
import com.evvidex.app.ui.fragment.profile.FragmentProfile;

/**
 * The profile's buttons: save, cancel, change password, logout, add a card and pick the avatar.
 */
public class ProfileOnClickListener implements View.OnClickListener {

    /**
     * The request code FragmentProfile.onActivityResult waits for.
     */
    private static final int RESULT_LOAD_IMAGE = 1;

    private FragmentProfile fragmentProfile;
    private Activity activity;

    public ProfileOnClickListener(FragmentProfile fragmentProfile) {
        this.fragmentProfile = fragmentProfile;
        this.activity = fragmentProfile.getActivity();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.profile_save:
                fragmentProfile.saveUserProfile();
                break;
            case R.id.profile_cancel:
                fragmentProfile.hideUpdatePassword();
                break;
            case R.id.profile_modify_passsword_button:
                fragmentProfile.showUpdatePassword();
                break;
            case R.id.profile_logout:
                fragmentProfile.showLogoutDialog();
                break;
            case R.id.profile_add_new_card:
                ((MainActivity) activity).replaceFragment(new FragmentAddCardProfile(), true, true);
                break;
            case R.id.profile_image:
                // Started from the activity, which hands the picked image on to the profile.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                activity.startActivityForResult(intent, RESULT_LOAD_IMAGE);
                break;
            default:
                break;
        }
    }
}
