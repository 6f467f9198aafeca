/*
 * Takes the last search's ProductSearchModel and a start position from the Intent, fills a
 * ViewPager with each product's product_pic, and keeps the caption and brochure grid in step with
 * the shown page. showProduct is the one place that rebinds the caption and brochures. It runs
 * once for the start page and again on each page change. A brochure tap reads the current page's
 * product and passes that brochure's PDF and image strings to WebViewActivity.
 */
package com.company.hitachi;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.company.hitachi.BE.BroucherBE;
import com.company.hitachi.BE.ProductSearchBE;
import com.company.hitachi.adpaters.BroucherAdapter;
import com.company.hitachi.adpaters.ViewPagerAdapter;
import com.company.hitachi.model.ProductSearchModel;
import com.company.hitachi.utils.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the pictures of the last search's results, opened at the tapped one, and shows the
 * text and brochures of the product on the current page. A brochure opens in WebViewActivity.
 */
public class ProductDetail extends AppCompatActivity {

    ViewPager product_pager;
    TextView product_name;
    RecyclerView broucher_list;
    ProductSearchModel base;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The caller must put the model under the key spelled "ProductSerchModel"; without it,
        // base is null and the loop below throws.
        base = (ProductSearchModel) getIntent().getSerializableExtra("ProductSerchModel");
        // Defaults to the first page when no Position extra is given.
        int position = getIntent().getIntExtra("Position", 0);

        product_pager = (ViewPager) findViewById(R.id.product_pager);
        product_name = (TextView) findViewById(R.id.product_name);
        broucher_list = (RecyclerView) findViewById(R.id.broucher_list);
        broucher_list.setLayoutManager(new GridLayoutManager(this, 2));

        // Pictures are collected in product order, so page i shows product i, and showProduct(i)
        // can index the same list.
        List<String> pictures = new ArrayList<>();
        for (ProductSearchBE product : base.getProducts()) {
            pictures.add(product.getProduct_pic());
        }
        product_pager.setAdapter(new ViewPagerAdapter(this, pictures));
        // The page listener is added only after this call, so setCurrentItem does not reach it;
        // that is why showProduct is called directly on the next line.
        product_pager.setCurrentItem(position);
        showProduct(position);
        product_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showProduct(position);
            }
        });

        broucher_list.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped position indexes the brochures of the product on the current page,
                // not of the start position; for example, after swiping to page 3, row 0 is page
                // 3's first brochure.
                BroucherBE broucher = base.getProducts().get(product_pager.getCurrentItem()).getBrochures().get(position);
                startActivity(new Intent(getApplicationContext(), WebViewActivity.class)
                        .putExtra("product_brochures_pdf", broucher.getProduct_brochures_pdf())
                        .putExtra("product_brochures_image", broucher.getProduct_brochures()));
            }
        }));
    }

    /**
     * Rebuilds the brochure adapter on each call rather than updating it, so the grid shows only
     * the selected product's brochures; the caption reads "name, capacity, rating", for example
     * "Split AC, 1.5 Ton, 5 Star".
     */
    private void showProduct(int position) {
        ProductSearchBE product = base.getProducts().get(position);
        product_name.setText(product.getProduct_name() + ", " + product.getCapacity() + ", " + product.getRating());
        broucher_list.setAdapter(new BroucherAdapter(this, product.getBrochures()));
    }
}
