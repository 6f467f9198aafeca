/*
 * Builds the five home sections, shows their labels and icons as a two-column grid, and starts the
 * matching screen when a row is tapped. The label list built in onCreate and SCREENS are matched
 * only by position, so a tap on row i opens SCREENS[i]. The two must therefore keep the same order
 * and length.
 */
package com.company.hitachi;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.company.hitachi.BE.HomeBE;
import com.company.hitachi.adpaters.HomeAdapter;
import com.company.hitachi.utils.RecyclerItemClickListener;

import java.util.ArrayList;

/**
 * Shows the app's sections in a two-column grid; tapping one opens its screen.
 */
public class HomeScreen extends AppCompatActivity {

    // The sections in the order they are shown, each with the screen it opens.
    static final Class<?>[] SCREENS = {ProductsSearch.class, Offers.class, PopActivity.class,
            ProductVideo.class, TVCActivity.class};

    RecyclerView recList;
    ArrayList<HomeBE> base;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        // Orientation is locked only when the portrait_only resource is true, so other
        // configurations may still rotate.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The order here must match SCREENS: for example, row 2, POP, opens PopActivity.
        base = new ArrayList<>();
        base.add(new HomeBE("Product Search", R.drawable.ic_home_products));
        base.add(new HomeBE("Offers", R.drawable.ic_home_offers));
        base.add(new HomeBE("POP", R.drawable.ic_home_pop));
        base.add(new HomeBE("Product Videos", R.drawable.ic_home_product_videos));
        base.add(new HomeBE("TVC Videos", R.drawable.ic_home_tvc));

        recList = (RecyclerView) findViewById(R.id.home_list);
        recList.setLayoutManager(new GridLayoutManager(this, 2));
        recList.setAdapter(new HomeAdapter(this, base));
        // The listener reports the tapped row's adapter position, which indexes SCREENS directly;
        // a row without a matching screen would throw ArrayIndexOutOfBoundsException.
        recList.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The application context only names the component in the Intent; startActivity
                // itself is still called on this activity.
                startActivity(new Intent(getApplicationContext(), SCREENS[position]));
            }
        }));
    }
}
