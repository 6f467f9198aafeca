/*
 * Fetches a list of offers and shows them in a two-column grid, each opening OfferDetail when
 * tapped. callWS posts {"action":"product_offers"} through NetworkTask, and resultfromNetwork
 * parses the reply into base. A reply with status 1 fills the grid through OffersAdapter; any
 * other status shows the no-offer layout instead. The tap listener reads base, so it depends on
 * the reply having arrived.
 */
package com.company.hitachi;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.company.hitachi.adpaters.OffersAdapter;
import com.company.hitachi.asynctask.NetworkTask;
import com.company.hitachi.constant.Constant;
import com.company.hitachi.model.OffersModel;
import com.company.hitachi.utils.AlertDialogManager;
import com.company.hitachi.utils.ConnectionDetector;
import com.company.hitachi.utils.RecyclerItemClickListener;
import com.google.gson.Gson;

import org.json.JSONObject;

public class Offers extends AppCompatActivity implements NetworkTask.Result {

    RecyclerView recList;
    LinearLayout recycle_layout;
    RelativeLayout no_offer_layout;

    ConnectionDetector cDetector;
    AlertDialogManager alert;

    /**
     * Parsed reply; it is null until resultfromNetwork runs and is replaced on each reply.
     */
    OffersModel base;
    OffersAdapter objOffersAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers);
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        init();


        callWS();

        recList.addOnItemTouchListener(
                new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // position indexes base.getOffers(), the list also given to the adapter,
                        // so row n opens offer n with its attachment URL and name.
                        startActivity(new Intent(getApplicationContext(), OfferDetail.class)
                                .putExtra("ImageUrl", base.getOffers().get(position).getAttachment())
                                .putExtra("Name", base.getOffers().get(position).getOffer_name()));
                    }
                })
        );
    }

    private void init() {
        cDetector = new ConnectionDetector(Offers.this);
        alert = new AlertDialogManager();
        recList = (RecyclerView) findViewById(R.id.offers_list);
        recycle_layout = (LinearLayout) findViewById(R.id.recycle_layout);
        no_offer_layout = (RelativeLayout) findViewById(R.id.no_offer);
        // Two columns, scrolling vertically.
        GridLayoutManager llm = new GridLayoutManager(this,2);
        llm.setOrientation(GridLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);
    }

    private void callWS() {
        // Without a connection the dialog is shown and no request is sent, so base stays null and
        // the grid stays empty.
        if (!cDetector.isConnectingToInternet()) {
            // Internet Connection is not present
            alert.showAlertDialog(Offers.this, "Network Connection",
                    "Enable Your Internet Connection", false);
            return;
        } else {
            try {
                JSONObject objO = new JSONObject();
                objO.put("action", "product_offers");
                String url = Constant.WS_URL + Constant.WS_Offers_List;
                NetworkTask nt = new NetworkTask(Offers.this, 1, objO.toString());
                nt.setDialogMessage("Please wait..");
                nt.exposePostExecute(Offers.this);
                nt.execute(url);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void resultfromNetwork(String result, int flag, int position, String duration) {
        // 1 is the flag passed to NetworkTask in callWS; replies with other flags are ignored.
        if (flag == 1) {

            base = new Gson().fromJson(result, OffersModel.class);
            // Any status other than 1 hides the list and shows the no-offer view, whatever the
            // response holds.
            if (base.getStatus() == 1) {
                recycle_layout.setVisibility(View.VISIBLE);
                no_offer_layout.setVisibility(View.GONE);
                objOffersAdapter = new OffersAdapter(getApplicationContext(), base.getOffers());
                recList.setAdapter(objOffersAdapter);
            } else {
                recycle_layout.setVisibility(View.GONE);
                no_offer_layout.setVisibility(View.VISIBLE);
            }

        }
    }
}
