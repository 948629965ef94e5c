/*
 * Controls a custom toolbar layout and, once an ActionBar is given, the up button and default
 * title. The toolbar methods expect the first child of the toolbar to be a RelativeLayout and look
 * through its direct children by id for the title, user and shopping basket views; if the toolbar
 * is null or that child is some other type, they do nothing. The ActionBar methods do nothing
 * until setActionBar has been called.
 */
package com.evvidex.app.view;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.evvidex.app.R;
import com.evvidex.app.listeners.onclick.ToolbarOnClickListener;

public class TapTapperToolbar {

    /**
     * Passed to each ToolbarOnClickListener created for the user and basket views, and used to
     * build a fallback Toolbar.
     */
    private Activity activity;
    private Toolbar toolbar;
    /**
     * Null until setActionBar is called, so the up button, title and show/hide calls are skipped
     * until then.
     */
    private ActionBar actionBar;

    public TapTapperToolbar(Activity activity , Toolbar toolbar) {
        this.activity = activity;
        this.toolbar = toolbar;
    }

    /**
     * The icon is shown only when drawable equals View.VISIBLE; any other value clears all
     * compound drawables. The title view is also made visible.
     */
    public void setTitle(int drawable, String title) {

        if(toolbar!=null) {
            View child = toolbar.getChildAt(0);
            if(child !=null && child instanceof RelativeLayout) {
                RelativeLayout relativeLayout = (RelativeLayout) child;
                int count = relativeLayout.getChildCount();
                for (int position = 0; position < count; position++) {
                    View textView = relativeLayout.getChildAt(position);
                    if (textView.getId() == R.id.toolbar_taptapper_title) {
                        textView.setVisibility(View.VISIBLE);
                        ((TextView) textView).setText(title);
                        if (drawable == View.VISIBLE) {
                            ((TextView) textView).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_evvidex_mini, 0, 0, 0);
                        } else {
                            ((TextView) textView).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Changes only the title view; the layout holding it keeps its visibility.
     */
    public void setTitleVisibility(int visibility) {
        if(toolbar!=null) {
            View child = toolbar.getChildAt(0);
            if(child !=null && child instanceof RelativeLayout) {
                RelativeLayout relativeLayout = (RelativeLayout) child;
                int count = relativeLayout.getChildCount();
                for (int position = 0; position < count; position++) {
                    View textView = relativeLayout.getChildAt(position);
                    if (textView.getId() == R.id.toolbar_taptapper_title) {
                        textView.setVisibility(visibility);
                    }
                }
            }
        }
    }


    /**
     * The holding layout is forced visible first so the user view can show. A click listener is
     * set only when visible and removed otherwise, so a hidden view holds no listener.
     */
    public void setUserVisibility(int visibility) {
        if(toolbar!=null) {
            View child = toolbar.getChildAt(0);
            if(child !=null && child instanceof RelativeLayout) {
                RelativeLayout relativeLayout = (RelativeLayout) child;
                relativeLayout.setVisibility(View.VISIBLE);
                int count = relativeLayout.getChildCount();
                for (int position = 0; position < count; position++) {
                    View user = relativeLayout.getChildAt(position);
                    if (user.getId() == R.id.toolbar_taptapper_user) {
                        user.setVisibility(visibility);
                        if(visibility == View.VISIBLE){
                            user.setOnClickListener(new ToolbarOnClickListener(activity));
                        }else{
                            user.setOnClickListener(null);
                        }
                    }
                }
            }
        }
    }

    /**
     * The drawable is set at the end (right) position. Clicking is turned off while it is
     * ic_shopping_run and turned on for any other drawable.
     */
    public void setShoppingCartDrawable(int drawable) {

        if(toolbar!=null) {
            View child = toolbar.getChildAt(0);
            if(child !=null && child instanceof RelativeLayout) {
                RelativeLayout relativeLayout = (RelativeLayout) child;
                relativeLayout.setVisibility(View.VISIBLE);
                int count = relativeLayout.getChildCount();
                for (int position = 0; position < count; position++) {
                    View shoppingcart = relativeLayout.getChildAt(position);
                    if (shoppingcart.getId() == R.id.toolbar_taptapper_shop_basket) {
                        ((TextView) shoppingcart).setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
                        // The basket becomes clickable for any drawable except ic_shopping_run.
                        if(drawable != R.drawable.ic_shopping_run) {
                            shoppingcart.setOnClickListener(new ToolbarOnClickListener(activity));
                        }else{
                            shoppingcart.setOnClickListener(null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes the quantity with a trailing space, so it does not touch the right-hand drawable, and
     * links the listener to visibility as setUserVisibility does.
     */
    public void setShoppingCartVisibility(int visibility , String qt) {
        if(toolbar!=null) {
            int numRows = toolbar.getChildCount();
            for(int i = 0;i < numRows; i++) {
                View child = toolbar.getChildAt(0);
                if (child != null && child instanceof RelativeLayout) {
                    RelativeLayout relativeLayout = (RelativeLayout) child;
                    relativeLayout.setVisibility(View.VISIBLE);
                    int count = relativeLayout.getChildCount();
                    for (int position = 0; position < count; position++) {
                        View shoppingcart = relativeLayout.getChildAt(position);
                        if (shoppingcart.getId() == R.id.toolbar_taptapper_shop_basket) {
                            shoppingcart.setVisibility(visibility);
                            ((TextView) shoppingcart).setText(qt + " ");
                            if(visibility == View.VISIBLE){
                                shoppingcart.setOnClickListener(new ToolbarOnClickListener(activity));
                            }else{
                                shoppingcart.setOnClickListener(null);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same as the overload with a quantity, but leaves the current basket text as it is.
     */
    public void setShoppingCartVisibility(int visibility) {
        if(toolbar!=null) {
            int numRows = toolbar.getChildCount();
            for(int i = 0;i < numRows; i++) {
                View child = toolbar.getChildAt(0);
                if (child != null && child instanceof RelativeLayout) {
                    RelativeLayout relativeLayout = (RelativeLayout) child;
                    relativeLayout.setVisibility(View.VISIBLE);
                    int count = relativeLayout.getChildCount();
                    for (int position = 0; position < count; position++) {
                        View shoppingcart = relativeLayout.getChildAt(position);
                        if (shoppingcart.getId() == R.id.toolbar_taptapper_shop_basket) {
                            shoppingcart.setVisibility(visibility);
                            if (visibility == View.VISIBLE) {
                                shoppingcart.setOnClickListener(new ToolbarOnClickListener(activity));
                            } else {
                                shoppingcart.setOnClickListener(null);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * To use the up button.
     */
    public void setActionBar(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /**
     * To set the up button.
     */
    public void setHomeButton(int imageRes) {
        // Turns on both the up arrow and the home button, then sets the icon from the given
        // resource id.
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setHomeAsUpIndicator(imageRes);
        }
    }

    /**
     * To disable home button
     */
    public void setHomeButtonDisabled() {
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
        }
    }

    /**
     * When visibility is true the button are shown. When visibility is false the button are hidden.
     */
    public void setHomeButtonVisibility(boolean visibility) {
        // Changes only whether the up button is shown and enabled; the icon from setHomeButton
        // stays as it is.
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(visibility);
            actionBar.setHomeButtonEnabled(visibility);
        }
    }

    public void hideDefaultTitle() {
        if(actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    public void show() {
        if(actionBar != null) {
            actionBar.show();
        }
    }

    public void hide() {
        if(actionBar != null) {
            actionBar.hide();
        }
    }

    public Toolbar getToolbar() {
        // With no toolbar, returns a new, empty Toolbar on each call instead of null; it is not
        // stored or attached to any layout.
        if (toolbar != null) {
            return toolbar;
        } else {
            return new Toolbar(activity);
        }
    }

}
