/*
 * Checks the Offers screen against the test web service. The two listed offers show their names
 * and open OfferDetail with the tapped offer's image URL and name. An empty offer list swaps the
 * grid for the no-offer layout.
 */
package com.company.hitachi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;

public class OffersTest extends AppTest {

    @Test
    public void offersShowInTheGridAndOpenTheirDetail() {
        Offers offers = open(Offers.class);
        final RecyclerView grid = (RecyclerView) offers.findViewById(R.id.offers_list);
        // The adapter is set only after the answer arrives, so a non-null adapter marks a loaded
        // list.
        waitUntil(10, () -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertTrue(shows(offers, "Summer Offer"));
        assertTrue(shows(offers, "Festive Offer"));
        final ImageView thumbnail = (ImageView) grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.offer_image);
        // Waiting for the thumbnail lets the row's image load finish before the tap.
        waitUntil(10, () -> thumbnail.getDrawable() != null);

        tap(grid, 1);
        Intent detail = follow(offers, OfferDetail.class).getIntent();
        assertEquals("http://localhost:8089/files/offer2.png", detail.getStringExtra("ImageUrl"));
        assertEquals("Festive Offer", detail.getStringExtra("Name"));
    }

    @Test
    public void noOffersShowsTheNoOfferLayout() throws Exception {
        // Restarting with another data file changes the answers for this test only, since @After
        // stops the service.
        restartWebService("src/test/resources/no_offers.json");
        final Offers offers = open(Offers.class);
        waitUntil(10, () -> offers.findViewById(R.id.no_offer).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, offers.findViewById(R.id.recycle_layout).getVisibility());
    }
}
