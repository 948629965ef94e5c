/*
 * Handles a tap on one entry of the main menu list. An active entry opens today's menu screen when
 * the entry is flagged as a menu, or the season menu screen otherwise. An inactive entry only
 * shows a dialog with the entry's description. The entry and its active flag are fixed when the
 * listener is built.
 */
package com.evvidex.app.listeners.onclick;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evvidex.app.R;
import com.evvidex.app.objects.menumain.MenuMain;
import com.evvidex.app.ui.activities.MainActivity;
import com.evvidex.app.ui.fragment.seasonmenu.FragmentSeasonMenu;
import com.evvidex.app.ui.fragment.todaysmenu.FragmentTodaysMenu;

public class MenuMainListOnClickListener implements View.OnClickListener {

    private MenuMain menuMain;
    private Activity activity;
    private boolean isActive;

    public MenuMainListOnClickListener(Activity activity, MenuMain menuMain, boolean isActive) {

        this.activity = activity;
        this.menuMain = menuMain;
        this.isActive = isActive;

    }

    @Override
    public void onClick(View v) {

        if (isActive) {

            if(menuMain.isMenu()){

                // Always opens today's menu at section 0.
                showMenus(0);
            }
            else{
                showSeasonMenu();
            }

        }

        else {

            showAlert();

        }

    }

    private void showMenus(int seccion) {

        FragmentTodaysMenu fragmentTodaysMenu = new FragmentTodaysMenu();

        Bundle bundle = new Bundle();

        // The category key and section travel in the arguments bundle, but the display name is
        // assigned to a public field, so it is not part of the fragment's arguments.
        bundle.putString(FragmentTodaysMenu.BUNDLE_TODAYS_MENU_MENU, menuMain.getKeyCat());

        bundle.putInt(FragmentTodaysMenu.BUNDLE_TODAYS_MENU_PLATE, seccion);

        fragmentTodaysMenu.menuName = menuMain.getName();

        fragmentTodaysMenu.setArguments(bundle);

        ((MainActivity)activity).replaceFragment(fragmentTodaysMenu, true, true);

    }

    private void showSeasonMenu() {

        FragmentSeasonMenu fragmentSeasonMenu = new FragmentSeasonMenu();

        fragmentSeasonMenu.menu = menuMain;

        ((MainActivity)activity).replaceFragment(fragmentSeasonMenu, true, true);

    }

    private void showAlert() {

        // The OK button has a null listener, so tapping it only closes the dialog.
        new AlertDialog.Builder(activity, R.style.MyDialogTheme)

                .setMessage(menuMain.getDescription())

                .setPositiveButton(R.string.select_hour_notification_ok, null)

                .show();
    }

}
