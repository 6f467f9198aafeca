/*
 * Drives the product search screen through its type, tonnage and rating spinners and its search
 * button. It checks the spinner entries, how choosing a type narrows the other two lists, the
 * results and messages a search gives, and the detail screen a result opens. The @Before step
 * opens the screen and waits for the spinners. Each helper waits for an adapter to be replaced
 * before reading it, so every check sees the state after the screen's reply.
 */
package com.company.hitachi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProductsSearchTest extends AppTest {
    private ProductsSearch search;
    private Spinner type, tonnage, rating;
    private RecyclerView results;

    @Before
    public void openSearch() {
        search = open(ProductsSearch.class);
        type = (Spinner) search.findViewById(R.id.spn_product_type);
        tonnage = (Spinner) search.findViewById(R.id.spn_tonnage);
        rating = (Spinner) search.findViewById(R.id.spn_rating);
        results = (RecyclerView) search.findViewById(R.id.product_search_listing);
        // The tests read all three spinners right after this, taking a filled rating spinner as
        // the sign that the categories have arrived.
        waitUntil(10, () -> rating.getAdapter() != null);
    }

    /**
     * Position 0 of each list is the prompt entry, such as "Select Tonnage", so real choices start
     * at 1.
     */
    private static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            items.add((String) spinner.getAdapter().getItem(i));
        }
        return items;
    }

    private void chooseType(int position) {
        final SpinnerAdapter before = tonnage.getAdapter();
        type.setSelection(position);
        // A new type gives the tonnage spinner a new adapter, so comparing by identity with the
        // old one shows that the dependent lists were rebuilt.
        waitUntil(5, () -> tonnage.getAdapter() != before);
    }

    /** Chooses tonnage and rating, searches and returns the texts of the results shown. */
    private List<String> search(int tonnagePosition, int ratingPosition, String snackbar) {
        tonnage.setSelection(tonnagePosition);
        rating.setSelection(ratingPosition);
        final RecyclerView.Adapter before = results.getAdapter();
        search.findViewById(R.id.btn_search).performClick();
        // A search either replaces the result adapter or, when it is refused or finds nothing,
        // only shows the snackbar text. With a null snackbar, only a new adapter ends the wait.
        waitUntil(10, () -> results.getAdapter() != before || (snackbar != null && shows(search, snackbar)));
        List<String> found = new ArrayList<>();
        // While the result list is hidden, the loop doesn't run and the list comes back empty.
        for (int i = 0; results.isShown() && i < results.getAdapter().getItemCount(); i++) {
            final int position = i;
            // A row's holder exists only once the list has laid it out, so each position is waited
            // for before its product_code is read.
            waitUntil(5, () -> results.findViewHolderForAdapterPosition(position) != null);
            found.add(((TextView) results.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.product_code)).getText().toString());
        }
        return found;
    }

    @Test
    public void spinnersListTheCategoriesAndFollowTheType() {
        assertEquals(Arrays.asList("Select Air Conditioner Type", "Split AC", "Window AC"), items(type));
        assertEquals(Arrays.asList("Select Tonnage", "1.0 Ton", "1.5 Ton", "2.0 Ton"), items(tonnage));
        assertEquals(Arrays.asList("Select Rating", "2 Star", "3 Star", "5 Star"), items(rating));
        chooseType(2);
        assertEquals(Arrays.asList("Select Tonnage", "1.5 Ton", "2.0 Ton"), items(tonnage));
        assertEquals(Arrays.asList("Select Rating", "2 Star", "3 Star"), items(rating));
    }

    @Test
    public void searchSendsTheChosenIds() {
        chooseType(1);
        // Type 1 with tonnage and rating left at their prompts returns both split products. Type 0
        // with tonnage position 2 ("1.5 Ton") and rating position 3 ("5 Star") leaves only the
        // inverter one.
        assertEquals(Arrays.asList("Split Inverter AC, 1.5 Ton, 5 Star", "Split Fixed Speed AC, 1.0 Ton, 3 Star"), search(0, 0, null));
        chooseType(0);
        assertEquals(Arrays.asList("Split Inverter AC, 1.5 Ton, 5 Star"), search(2, 3, null));
    }

    @Test
    public void searchNeedsAFieldAndReportsNoMatch() {
        assertEquals(Arrays.asList(), search(0, 0, "Select Atleast One Field"));
        assertEquals(View.GONE, search.findViewById(R.id.linear).getVisibility());
        chooseType(2);
        assertEquals(Arrays.asList(), search(0, 2, "No Product Found!"));
        assertEquals(View.GONE, search.findViewById(R.id.linear).getVisibility());

        chooseType(1);
        assertEquals(2, search(0, 0, null).size());
        // An empty product reply passed straight into the network callback after a successful
        // search must hide the earlier results.
        search.resultfromNetwork("{\"status\":1,\"products\":[]}", 1, 200, "OK");
        assertEquals(View.GONE, search.findViewById(R.id.linear).getVisibility());
    }

    @Test
    public void categoryReplyWithoutCategoriesLeavesSearchAskingForAField() throws Exception {
        // With this data the spinners get no entries to wait on, so the test waits for the
        // progress dialog to close instead.
        restartWebService("src/test/resources/no_categories.json");
        final ProductsSearch empty = open(ProductsSearch.class);
        final Dialog wait = ShadowDialog.getLatestDialog();
        waitUntil(10, () -> !wait.isShowing());
        empty.findViewById(R.id.btn_search).performClick();
        waitUntil(5, () -> shows(empty, "Select Atleast One Field"));
    }

    @Test
    public void resultOpensItsDetailWithBrochures() {
        chooseType(1);
        search(0, 0, null);
        tap(results, 1);
        ProductDetail detail = follow(search, ProductDetail.class);
        ViewPager pictures = (ViewPager) detail.findViewById(R.id.product_pager);
        TextView text = (TextView) detail.findViewById(R.id.product_name);
        RecyclerView brochures = (RecyclerView) detail.findViewById(R.id.broucher_list);
        assertEquals(2, pictures.getAdapter().getCount());
        // Tapping result 1 opens the two-page picture pager at page 1, which shows that product's
        // name.
        assertEquals(1, pictures.getCurrentItem());
        assertEquals("Split Fixed Speed AC, 1.0 Ton, 3 Star", text.getText().toString());

        tap(brochures, 0);
        WebView pdf = (WebView) follow(detail, WebViewActivity.class).findViewById(R.id.webView);
        // A PDF brochure opens through an embedded viewer that takes the file address URL-encoded
        // in its url parameter, while an image brochure loads directly.
        assertEquals("http://drive.google.com/viewerng/viewer?embedded=true&url=http%3A%2F%2Flocalhost%3A8089%2Ffiles%2Fbrochure.pdf",
                shadowOf(pdf).getLastLoadedUrl());
        tap(brochures, 1);
        WebView image = (WebView) follow(detail, WebViewActivity.class).findViewById(R.id.webView);
        assertEquals("http://localhost:8089/files/product2.png", shadowOf(image).getLastLoadedUrl());

        pictures.setCurrentItem(0);
        assertEquals("Split Inverter AC, 1.5 Ton, 5 Star", text.getText().toString());
        tap(brochures, 1);
        // After the pager moves to page 0, the brochure at position 1 is the first product's
        // image, read here from the started intent's extra.
        Intent leaflet = shadowOf(detail).getNextStartedActivity();
        assertEquals("http://localhost:8089/files/product1.png", leaflet.getStringExtra("product_brochures_image"));
    }

    @Test
    public void logoReturnsHome() {
        search.findViewById(R.id.app_txt).performClick();
        follow(search, HomeScreen.class);
        assertTrue(search.isFinishing());
    }
}
