/*
 * Opens PopActivity, checks that its grid lists two items by name, then taps the first one. It
 * then checks that the OfferDetail screen it starts gets that item's image address and name as
 * extras.
 */
package com.company.hitachi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;

public class PopActivityTest extends AppTest {

    @Test
    public void popItemsShowInTheGridAndOpenTheDetailScreen() {
        PopActivity pop = open(PopActivity.class);
        final RecyclerView grid = (RecyclerView) pop.findViewById(R.id.pop_list);
        // Right after opening, the adapter can still be null, so the item count is read only after
        // this wait.
        waitUntil(10, () -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertTrue(shows(pop, "Store Standee"));
        assertTrue(shows(pop, "Counter Poster"));

        tap(grid, 0);
        Intent detail = follow(pop, OfferDetail.class).getIntent();
        assertEquals("http://localhost:8089/files/pop1.png", detail.getStringExtra("ImageUrl"));
        assertEquals("Store Standee", detail.getStringExtra("Name"));
    }
}
