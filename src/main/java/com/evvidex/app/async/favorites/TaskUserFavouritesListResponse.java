/*
 * Parses the user's favourites reply off the main thread, then builds one LinearLayout holding
 * every favourite as rows and hands it to FragmentUserFavourites. For each favourite it adds, in
 * order: a header if the name is usable, one row per product, one row per selected menu (with or
 * without a dessert), and a footer with the total and the add and remove buttons. onPreExecute
 * must run first, because the parser and every inflation use the activity and image loader it
 * captures. preloadFavourites creates mainInfoContainer and updateFavouriteList reads it, so they
 * run in that order.
 */
package com.evvidex.app.async.favorites;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.evvidex.app.R;
import com.evvidex.app.com.ServerRequest;
import com.evvidex.app.listeners.onclick.FavouriteListOnClickListener;
import com.evvidex.app.objects.Product;
import com.evvidex.app.objects.ShoppingCart;
import com.evvidex.app.objects.favourites.Favourites;
import com.evvidex.app.objects.todaysmenu.TodaysMenuSelected;
import com.evvidex.app.parsers.json.favourites.UserFavouritesParser;
import com.evvidex.app.ui.fragment.favourites.FragmentUserFavourites;

import java.util.List;

import org.json.JSONObject;

public class TaskUserFavouritesListResponse extends AsyncTask<String, Integer, Boolean> {
    private Activity activity;
    private FragmentUserFavourites fragmentUserFavourites;
    private JSONObject response;
    /**
     * Null when the reply failed validation or parsing. It is set on the worker thread and read in
     * onPostExecute.
     */
    private List<Favourites> favouritesList;
    private ImageLoader imageLoader;
    /**
     * Root view built by preloadFavourites. Every row method appends to it, so it stays null until
     * that call.
     */
    private LinearLayout mainInfoContainer;

    public TaskUserFavouritesListResponse(FragmentUserFavourites fragmentUserFavourites, JSONObject response) {
        this.fragmentUserFavourites = fragmentUserFavourites;
        this.response = response;
    }

    @Override
    protected void onPreExecute() {
        activity = fragmentUserFavourites.getActivity();
        imageLoader = ServerRequest.getInstance(activity).getImageLoader();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        favouritesList = parseResponse(response);
        // Always returns true, so the list's null check alone decides between error and content.
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Null means the reply was invalid or unparsed and shows an error. An empty list shows the
        // empty state instead.
        // The rows are built here, on the main thread, where Volley's image views must be set.
        if (result && favouritesList != null)
            if (favouritesList.size() > 0) {
                // Must run before updateFavouriteList, which passes on the container this call
                // creates.
                preloadFavourites();
                updateFavouriteList();
            }
            else
                showEmptyFavouriteList();
        else
            handleError();
    }

    private List<Favourites> parseResponse(JSONObject response) {
        UserFavouritesParser parser = new UserFavouritesParser(activity, response);
        // A null return, not an empty list, marks failure; onPostExecute turns it into the error
        // screen.
        if (parser.isValidResponse() && parser.parseResponse()) {
            return parser.getFavouritesList();
        }
        return null;
    }

    private void updateFavouriteList() {
        fragmentUserFavourites.updateInfoFromServer(mainInfoContainer);
    }

    private void showEmptyFavouriteList() {
        fragmentUserFavourites.showEmptyFavouriteList();
    }

    private void handleError() {
        fragmentUserFavourites.showError();
    }

    private void preloadFavourites() {
        // A new container on each run, so rows never pile onto an earlier result.
        mainInfoContainer = (LinearLayout) getInflateView(R.layout.favourite_list);
        for (Favourites favourites : favouritesList) {
            preloadHeaderFavourite(favourites.getName());
            preloadProductsFavourite(favourites.getProductList());
            preloadMenusFavourite(favourites.getMenuSelectedList());
            preloadFooterFavourite(favourites);
        }
    }

    private void preloadHeaderFavourite(String header) {
        TextView v = (TextView) getInflateView(R.layout.favourite_list_header_row);
        // A null, empty or literal "null" name adds no header, and the inflated view is not used.
        if (!TextUtils.isEmpty(header) && !"null".equals(header)) {
            TextView headerTextView = v.findViewById(R.id.favourite_list_header_row_text);
            headerTextView.setText(header);
            mainInfoContainer.addView(v);
        }
    }

    private void preloadProductsFavourite(List<Product> productList) {
        // Each product gets its own row; an empty list adds none.
        for (Product product : productList) {
            LinearLayout view = (LinearLayout) getInflateView(R.layout.favourite_list_product_row);

            NetworkImageView productImage = view.findViewById(R.id.favourite_product_row_image);
            TextView productName = view.findViewById(R.id.favourite_product_row_name);
            TextView productNumber = view.findViewById(R.id.favourite_product_row_menu_number);
            TextView productPrice = view.findViewById(R.id.favourite_product_row_menu_price);

            productImage.setImageUrl(product.getPictureUrl(), imageLoader);
            productName.setText(product.getName());
            productNumber.setText(String.valueOf(product.getNumberOfProduct()));
            String productPriceText = activity.getString(R.string.favourite_price_format);
            // The line price is unit price times count. For example, a price of 2.5 with 3 units
            // gives 7.5, which is then shown through favourite_price_format.
            double price = Double.valueOf(product.getPrice()) * product.getNumberOfProduct();
            productPrice.setText(String.format(productPriceText, price));
            mainInfoContainer.addView(view);
        }
    }

    private void preloadMenusFavourite(List<TodaysMenuSelected> menuList) {
        for (TodaysMenuSelected menu : menuList) {
            // A menu with a dessert gets the three-plate layout. One without gets the two-plate
            // layout, which never reads the dessert.
            if (menu.getDessert() != null)
                preloadMenu(menu);
            else
                preloadMenuNoDessert(menu);
        }
    }

    /**
     * Needs a non-null first plate, second plate and dessert, since each one's image URL and name
     * are read.
     */
    private void preloadMenu(TodaysMenuSelected menu) {
        LinearLayout view = (LinearLayout) getInflateView(R.layout.favourite_list_menu_row);

        TextView menuTitle = view.findViewById(R.id.favourite_menu_row_title);
        TextView menuNumber = view.findViewById(R.id.favourite_menu_row_number);
        TextView menuPrice = view.findViewById(R.id.favourite_menu_row_price);

        NetworkImageView menuFirstPlateImage = view.findViewById(R.id.favourite_menu_row_first_plate_image);
        NetworkImageView menuSecondPlateImage = view.findViewById(R.id.favourite_menu_row_second_plate_image);
        NetworkImageView menuDessertPlateImage = view.findViewById(R.id.favourite_menu_row_dessert_plate_image);

        TextView menuFirstPlateName = view.findViewById(R.id.favourite_menu_row_first_plate_name);
        TextView menuSecondPlateName = view.findViewById(R.id.favourite_menu_row_second_plate_name);
        TextView menuDessertPlateName = view.findViewById(R.id.favourite_menu_row_dessert_plate_name);

        menuTitle.setText(menu.getMenuType());
        menuNumber.setText(String.valueOf(menu.getNumberOfMenus()));
        // The menu price is shown with String.valueOf, not through favourite_price_format as the
        // product and total prices are.
        menuPrice.setText(String.valueOf(menu.getPrice()));

        menuFirstPlateImage.setImageUrl(menu.getFirstPlate().getPictureUrl(), imageLoader);
        menuSecondPlateImage.setImageUrl(menu.getSecondPlate().getPictureUrl(), imageLoader);
        menuDessertPlateImage.setImageUrl(menu.getDessert().getPictureUrl(), imageLoader);

        menuFirstPlateName.setText(menu.getFirstPlate().getName());
        menuSecondPlateName.setText(menu.getSecondPlate().getName());
        menuDessertPlateName.setText(menu.getDessert().getName());

        mainInfoContainer.addView(view);
    }

    /**
     * Same fields as preloadMenu but without the dessert image and name, using the no-dessert view
     * ids.
     */
    private void preloadMenuNoDessert(TodaysMenuSelected menu) {
        LinearLayout view = (LinearLayout) getInflateView(R.layout.favourite_list_menu_without_dessert_row);

        TextView menuTitle = view.findViewById(R.id.favourite_menu_no_dessert_row_title);
        TextView menuNumber = view.findViewById(R.id.favourite_menu_no_dessert_row_number);
        TextView menuPrice = view.findViewById(R.id.favourite_menu_no_dessert_row_price);

        NetworkImageView menuFirstPlateImage = view.findViewById(R.id.favourite_menu_row_no_dessert_first_plate_image);
        NetworkImageView menuSecondPlateImage = view.findViewById(R.id.favourite_menu_row_no_dessert_second_plate_image);

        TextView menuFirstPlateName = view.findViewById(R.id.favourite_menu_row_no_dessert_first_plate_name);
        TextView menuSecondPlateName = view.findViewById(R.id.favourite_menu_row_no_dessert_second_plate_name);

        menuTitle.setText(menu.getMenuType());
        menuNumber.setText(String.valueOf(menu.getNumberOfMenus()));
        menuPrice.setText(String.valueOf(menu.getPrice()));

        menuFirstPlateImage.setImageUrl(menu.getFirstPlate().getPictureUrl(), imageLoader);
        menuSecondPlateImage.setImageUrl(menu.getSecondPlate().getPictureUrl(), imageLoader);

        menuFirstPlateName.setText(menu.getFirstPlate().getName());
        menuSecondPlateName.setText(menu.getSecondPlate().getName());
        mainInfoContainer.addView(view);
    }

    private void preloadFooterFavourite(Favourites favourites) {
        LinearLayout view = (LinearLayout) getInflateView(R.layout.favourite_list_footer_row);
        TextView price = view.findViewById(R.id.favourite_card_price);
        TextView priceIva = view.findViewById(R.id.favourite_card_price_iva);
        // The order's total, as the cart would count it.
        ShoppingCart order = new ShoppingCart();
        order.setProductList(favourites.getProductList());
        order.setTodaysMenuSelectedList(favourites.getMenuSelectedList());
        // getTotalPrice runs over both the product list and the menu list, so the total covers
        // products and menus together.
        price.setText(String.format(activity.getString(R.string.favourite_price_format), order.getTotalPrice()));
        priceIva.setText(activity.getString(R.string.favourite_including_IVA));
        TextView favouriteOrderRemoveButton = view.findViewById(R.id.favourite_order_remove_button);
        TextView favouriteOrderAddButton = view.findViewById(R.id.favourite_order_add_button);
        // Both buttons get a listener built from the same fragment and this favourite, so each
        // footer's buttons refer only to their own favourite.
        favouriteOrderRemoveButton.setOnClickListener(new FavouriteListOnClickListener(fragmentUserFavourites, favourites));
        favouriteOrderAddButton.setOnClickListener(new FavouriteListOnClickListener(fragmentUserFavourites, favourites));
        mainInfoContainer.addView(view);
    }

    private View getInflateView(int layout) {
        // With a null root the row is not attached here. Each caller adds it to mainInfoContainer,
        // and the top container is passed whole to the fragment.
        return LayoutInflater.from(activity).inflate(layout, null);
    }
}
