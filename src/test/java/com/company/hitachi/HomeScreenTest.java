/*
 * Checks that the home grid has exactly the five expected sections, each with a visible label, and
 * that tapping row i starts the screen at the same index.
 */
package com.company.hitachi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;

public class HomeScreenTest extends AppTest {

    @Test
    public void eachSectionOpensItsScreen() {
        HomeScreen home = open(HomeScreen.class);
        RecyclerView sections = (RecyclerView) home.findViewById(R.id.home_list);
        String[] names = {"Product Search", "Offers", "POP", "Product Videos", "TVC Videos"};
        Class<?>[] screens = {ProductsSearch.class, Offers.class, PopActivity.class, ProductVideo.class, TVCActivity.class};
        assertEquals(names.length, sections.getAdapter().getItemCount());
        for (int i = 0; i < names.length; i++) {
            assertTrue(names[i], shows(home, names[i]));
            // tap pauses first, so consecutive taps on neighbouring rows are not read as a double
            // tap.
            tap(sections, i);
            // getNextStartedActivity consumes the recorded intent, so each loop pass sees only the
            // screen started by its own tap.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
