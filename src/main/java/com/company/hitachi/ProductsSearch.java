/*
 * Runs an air-conditioner product search screen: on creation it posts a category request, and the
 * reply fills three spinners (type, tonnage, rating), each with a placeholder at slot 0. Changing
 * the type rebuilds the tonnage and rating spinners from that category's lists, or from the global
 * lists when the placeholder is chosen. The search button runs validate, which turns the selected
 * positions into ids stored in fields; callWSSearchProducts then posts those ids. Both replies
 * arrive in resultfromNetwork, told apart by wsCode. validate reads ids from base, so the category
 * reply must have arrived before a search can be built.
 */
package com.company.hitachi;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.company.hitachi.adpaters.CustomArrayAdapter;
import com.company.hitachi.adpaters.ProductSearch_Adapter;
import com.company.hitachi.asynctask.NetworkTask;
import com.company.hitachi.constant.Constant;
import com.company.hitachi.model.ProductSearchModel;
import com.company.hitachi.model.SearchParameterModel;
import com.company.hitachi.utils.AlertDialogManager;
import com.company.hitachi.utils.ConnectionDetector;
import com.company.hitachi.utils.RecyclerItemClickListener;
import com.company.hitachi.utils.Util;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as click listener for the toolbar logo and the search button, and as the
 * NetworkTask.Result that receives both web-service replies.
 */
public class ProductsSearch extends AppCompatActivity implements View.OnClickListener,NetworkTask.Result {
    RecyclerView product_search_listing;
    Toolbar home_toolbar;
    TextView tvTitle;
    RelativeLayout relative_search_layout;
    ConnectionDetector cDetector;
    AlertDialogManager alert;
    /**
     * Parsed category reply; validate indexes its lists with spinner position minus one, so it
     * must match what the spinners were filled from.
     */
    SearchParameterModel  base;
    Spinner spnType,spnTonnage,spnRating;
    Button btn_search;
    /**
     * Written by validate and read by callWSSearchProducts when building the request body.
     */
    String product_catagory,product_type,product_tonnage,product_rating;
    ImageView app_txt;
    /**
     * Latest product search reply; the grid shows its product list and a tapped item's position is
     * read against it.
     */
    ProductSearchModel base_;
    LinearLayout linear;
    CoordinatorLayout product_crl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products_search);

        init();
        // portrait_only is a boolean resource. Top padding is 300 on devices locked to portrait,
        // 70 in landscape and 200 in portrait otherwise. It shrinks to 30 or 50 once results are
        // shown.
        if(getResources().getBoolean(R.bool.portrait_only)){
            relative_search_layout.setPadding(0,300,0,0);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else {
            if (getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE){
                relative_search_layout.setPadding(0,70,0,0);
            }else {
                relative_search_layout.setPadding(0,200,0,0);
            }
        }
        // Sent on every onCreate, so each new instance of this activity reloads the categories
        // before any search can be made.
        callWSSearchParameters();
        // The position is the adapter position in the grid, which is built from
        // base_.getProducts(). The detail screen therefore gets both the index and the whole reply
        // to look it up in.
        product_search_listing.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent i=new Intent(getApplicationContext(),ProductDetail.class);
                // Extra keys are plain strings; the receiving activity has to read them with
                // exactly these spellings.
                i.putExtra("Position",position);
                i.putExtra("ProductSerchModel",base_);
                startActivity(i);


            }
        }));
    }

    private void init() {
        cDetector=new ConnectionDetector(this);
        alert=new AlertDialogManager();
        // The toolbar is nested inside the included customtoolbar layout, so it is looked up
        // within that view.
        home_toolbar=(Toolbar) findViewById(R.id.customtoolbar).findViewById(R.id.toolbar);
        app_txt=(ImageView)home_toolbar.findViewById(R.id.app_txt);
        app_txt.setOnClickListener(this);
        product_search_listing =(RecyclerView)findViewById(R.id.product_search_listing);
        relative_search_layout=(RelativeLayout)findViewById(R.id.relative_search_layout);
        spnType=(Spinner)findViewById(R.id.spn_product_type);
        linear=(LinearLayout)findViewById(R.id.linear);
        product_crl=(CoordinatorLayout) findViewById(R.id.product_crl);
        // SRC_ATOP tints each spinner's background drawable white; the same filter is applied to
        // all three spinners.
        spnType.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        spnTonnage=(Spinner)findViewById(R.id.spn_tonnage);
        spnTonnage.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        spnRating=(Spinner)findViewById(R.id.spn_rating);
        spnRating.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        btn_search=(Button)findViewById(R.id.btn_search);
        product_search_listing.setHasFixedSize(true);
        // Results are laid out as a two-column grid.
        GridLayoutManager gridLayoutManager_products=new GridLayoutManager(this,2);
        product_search_listing.setLayoutManager(gridLayoutManager_products);
        btn_search.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.app_txt:
                // finish removes this screen from the back stack, so Back from home does not
                // return to the search.
                startActivity(new Intent(getApplicationContext(),HomeScreen.class));
                finish();
                break;
            case R.id.btn_search:
                // validate both checks the selection and fills the product_* fields; the request
                // is sent only when it returns true.
                if(validate()){
                    callWSSearchProducts();
                }

                break;
        }
    }

    private void callWSSearchParameters() {
        if(!cDetector.isConnectingToInternet()){
            // When offline no request is made and the spinners stay without adapters.
            alert.showAlertDialog(this,"Network Connection","Enable Your Internet Connection",false);

        }else {
            try{
                String urlToHit;
                JSONObject jsonParams = new JSONObject();
                // The action name goes in the JSON body; the URL is built from two constants.
                jsonParams.put("action", "category_list");
                urlToHit=Constant.WS_URL+Constant.WS_Search;
                // The 2 is the code resultfromNetwork switches on to parse this reply as the
                // category list.
                NetworkTask networkTask = new NetworkTask(this,2, jsonParams.toString());
                networkTask.setDialogMessage("Please wait..");
                // Registers this activity, which implements NetworkTask.Result, to get the reply
                // through resultfromNetwork.
                networkTask.exposePostExecute(this);
                networkTask.execute(urlToHit);
            }catch (Exception e){
                // Failures building the body or starting the task are only printed; the user sees
                // nothing.
                e.printStackTrace();
            }

        }
    }


    private void callWSSearchProducts() {
        if(!cDetector.isConnectingToInternet()){
            alert.showAlertDialog(this,"Network Connection","Enable Your Internet Connection",false);

        }else{
            try{
                String urlToHit;
                JSONObject jsonParams = new JSONObject();
                // For a placeholder selection validate sets type and tonnage to an empty string
                // and rating to a single space, so all three keys are always present.
                jsonParams.put("action", "product_search");
                jsonParams.put("cat_type",product_type);
                jsonParams.put("tonnage",product_tonnage);
                jsonParams.put("rating",product_rating);
                urlToHit=Constant.WS_URL+Constant.WS_PRODUCT_SEARCH;
                // Code 1 routes the reply to the product branch of resultfromNetwork.
                NetworkTask networkTask = new NetworkTask(this,1, jsonParams.toString());
                networkTask.setDialogMessage("Please wait..");
                networkTask.exposePostExecute(this);
                networkTask.execute(urlToHit);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }
    @Override
    public void resultfromNetwork(String result, int wsCode, int responseCode, String responseMessage) {

        switch (wsCode){
            case 2:
                base = new Gson().fromJson(result, SearchParameterModel.class);
                // A reply without categories leaves the spinners empty; validate() then asks for
                // a field.
               if(base!=null&&base.getCategory_type()!=null&&base.getCategory_type().size()>0){
                   // The array is one longer than the list: slot 0 is the placeholder and slot i
                   // holds category i-1. For example, with 3 categories the spinner has 4 entries,
                   // and spinner position 2 means category index 1.
                   String[] typeNames = new String[base.getCategory_type().size()+1];
                   typeNames[0] = "Select Air Conditioner Type";
                   for (int i = 1; i <= base.getCategory_type().size(); i++) {
                       typeNames[i] = base.getCategory_type().get(i-1).getCategory_type();
                   }
                   List<String> typeList = Arrays.asList(typeNames);
                   CustomArrayAdapter dataAdapters = new CustomArrayAdapter(ProductsSearch.this, R.layout.custom_spinner_layout, typeList);
                   spnType.setAdapter(dataAdapters);
               }
                // The listener is attached even when no adapter was set. A spinner reports its
                // initial selection, position 0, once laid out, so this first call fills rating
                // and tonnage from the global lists.
                spnType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                        // Placeholder type: the global rating and tonnage lists are used. validate
                        // reads ids from these same global lists in this case.
                        if(position==0){
                            if(base.getProduct_rating().size()>0){
                                String[] ratingNames = new String[base.getProduct_rating().size()+1];
                                ratingNames[0] = "Select Rating";
                                for (int i = 1; i <= base.getProduct_rating().size(); i++) {
                                    ratingNames[i] = base.getProduct_rating().get(i-1).getRating_value();
                                }
                                List<String> ratingList = Arrays.asList(ratingNames);
                                CustomArrayAdapter dataAdapters = new CustomArrayAdapter(getApplicationContext(), R.layout.custom_spinner_layout, ratingList);
                                spnRating.setAdapter(dataAdapters);
                            }

                           if(base.getTonnage().size()>0){
                               String[] tonnageNames = new String[base.getTonnage().size()+1];
                               tonnageNames[0] = "Select Tonnage";
                               for (int i = 1; i <= base.getTonnage().size(); i++) {
                                   tonnageNames[i] = base.getTonnage().get(i-1).getTonnage();
                               }
                               List<String> tonnageList = Arrays.asList(tonnageNames);
                               CustomArrayAdapter dataAdapters = new CustomArrayAdapter(getApplicationContext(), R.layout.custom_spinner_layout, tonnageList);
                               spnTonnage.setAdapter(dataAdapters);

                           }
                        }else {
                            // A real type uses that category's own lists at index position-1, with
                            // the same placeholder-at-slot-0 layout.
                            if(base.getCategory_type().get(position-1).getProduct_rating().size()>0){
                                String[] ratingNames = new String[base.getCategory_type().get(position-1).getProduct_rating().size()+1];
                                ratingNames[0] = "Select Rating";
                                for (int i = 1; i <= base.getCategory_type().get(position-1).getProduct_rating().size(); i++) {
                                    ratingNames[i] = base.getCategory_type().get(position-1).getProduct_rating().get(i-1).getRating_value();
                                }
                                List<String> ratingList = Arrays.asList(ratingNames);
                                Log.e("String Rating List", "" + ratingList);
                                CustomArrayAdapter dataAdapters = new CustomArrayAdapter(getApplicationContext(), R.layout.custom_spinner_layout, ratingList);
                                spnRating.setAdapter(dataAdapters);

                            }else {
                                // A category with no ratings still gets a one-item adapter, so
                                // options from a previously chosen category do not linger.
                                // validate then sees the placeholder.
                                String[] ratingNames = new String[]{"Select Rating"};
                                List<String> ratingList = Arrays.asList(ratingNames);
                                Log.e("String Rating List", "" + ratingList);
                                CustomArrayAdapter dataAdapters = new CustomArrayAdapter(getApplicationContext(), R.layout.custom_spinner_layout, ratingList);
                                spnRating.setAdapter(dataAdapters);
                            }

                            if(base.getCategory_type().get(position-1).getTonnage().size()>0){
                                String[] tonnageNames = new String[base.getCategory_type().get(position-1).getTonnage().size()+1];
                                tonnageNames[0] = "Select Tonnage";
                                for (int i = 1; i <= base.getCategory_type().get(position-1).getTonnage().size(); i++) {
                                    tonnageNames[i] = base.getCategory_type().get(position-1).getTonnage().get(i-1).getTonnage();
                                }
                                List<String> tonnageList = Arrays.asList(tonnageNames);
                                CustomArrayAdapter dataAdapters = new CustomArrayAdapter(getApplicationContext(), R.layout.custom_spinner_layout, tonnageList);
                                spnTonnage.setAdapter(dataAdapters);

                            }else {
                                // Same reasoning as for ratings: an empty tonnage list leaves only
                                // the placeholder.
                                String[] tonnageNames = new String[]{"Select Tonnage"};
                                List<String> tonnageList = Arrays.asList(tonnageNames);
                                CustomArrayAdapter dataAdapters = new CustomArrayAdapter(getApplicationContext(), R.layout.custom_spinner_layout, tonnageList);
                                spnTonnage.setAdapter(dataAdapters);
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            break;
            case 1:
                // Each search replaces base_, so a later tap on the grid uses the newest product
                // list.
                base_ = new Gson().fromJson(result, ProductSearchModel.class);
                // Status 1 with products shows the result area. Any other reply hides it and
                // reports that nothing was found.
                if(base_.getStatus()==1&&base_.getProducts().size()>0){
                    linear.setVisibility(View.VISIBLE);
                    if(base_.getProducts().size()>0){
                        ProductSearch_Adapter adapter_products = new ProductSearch_Adapter(ProductsSearch.this, base_.getProducts());
                        product_search_listing.setAdapter(adapter_products);
                        // With results on screen the top padding drops to 30 in landscape or 50 in
                        // portrait, from the larger values set in onCreate.
                        if(getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE) {
                            relative_search_layout.setPadding(0,30,0,0);
                        }else{
                            relative_search_layout.setPadding(0,50,0,0);
                        }
                    }
                }
                else{
                    // Hides the result area that validate made visible before the request went
                    // out.
                    linear.setVisibility(View.GONE);
                    Util.showSnackbar(ProductsSearch.this,product_crl,"No Product Found!");

                }

                break;
        }
    }

    /**
     * Returns true only when at least one spinner holds a real choice, and it then fills
     * product_type, product_tonnage and product_rating. Otherwise it shows a snackbar, hides the
     * result area and returns false.
     */
    private boolean validate() {
        boolean flag=false;
        // Placeholders are detected by their text, so these strings must stay identical to the
        // ones written into slot 0 in resultfromNetwork. Spinners still empty (offline, or the
        // category reply not in) count as unchosen.
        if(spnRating.getSelectedItem()==null||spnType.getSelectedItem().toString().equalsIgnoreCase("Select Air Conditioner Type")&&spnTonnage.getSelectedItem().toString().equalsIgnoreCase("Select Tonnage")&&spnRating.getSelectedItem().toString().equalsIgnoreCase("Select Rating")){

            Util.showSnackbar(this,product_crl,"Select Atleast One Field");
            linear.setVisibility(View.GONE);

        }else{

            if(spnType.getSelectedItem().toString().equalsIgnoreCase("Select Air Conditioner Type")){
                product_type ="";
            }else{
                // Spinner position minus one gives the category index. For example, position 1
                // maps to category 0, whose id is sent.
                product_type =base.getCategory_type().get(spnType.getSelectedItemPosition()-1).getId();
            }
            // The source list for the ids must be the one the spinners were filled from. With the
            // type placeholder that is the global lists; otherwise it is the selected category's
            // lists. Indexing the wrong one would pick a different entry.
            if(spnType.getSelectedItem().toString().equalsIgnoreCase("Select Air Conditioner Type")){
                if(spnTonnage.getSelectedItem().toString().equalsIgnoreCase("Select Tonnage")){
                    product_tonnage ="";
                }else{
                    // Tonnage position p maps to global tonnage p-1. For example, position 3 gives
                    // entry 2's id.
                    product_tonnage =base.getTonnage().get(spnTonnage.getSelectedItemPosition()-1).getId();
                }
                if(spnRating.getSelectedItem().toString().equalsIgnoreCase("Select Rating")){
                    product_rating =" ";
                }else{
                    product_rating =base.getProduct_rating().get(spnRating.getSelectedItemPosition()-1).getRating_id();
                }
            }else{
                if(spnTonnage.getSelectedItem().toString().equalsIgnoreCase("Select Tonnage")){
                    product_tonnage ="";
                }else{
                    // Category index and tonnage index are both spinner position minus one, nested
                    // the same way the spinners were filled.
                    product_tonnage =base.getCategory_type().get(spnType.getSelectedItemPosition()-1).getTonnage().get(spnTonnage.getSelectedItemPosition()-1).getId();
                }
                if(spnRating.getSelectedItem().toString().equalsIgnoreCase("Select Rating")){
                    product_rating =" ";
                }else{
                    product_rating =base.getCategory_type().get(spnType.getSelectedItemPosition()-1).getProduct_rating().get(spnRating.getSelectedItemPosition()-1).getRating_id();
                }

            }
            // The result area is shown before the reply arrives; resultfromNetwork hides it again
            // if nothing is found.
            flag=true;
            linear.setVisibility(View.VISIBLE);

        }

        return flag;
    }
}
