/*
 * Loads the list of available POP items and shows it in a two-column grid. callWS posts
 * {"action":"avilable_pop"} to the same WS_Offers_List endpoint that Offers uses, with only the
 * action value differing. resultfromNetwork parses the reply into base and hands getAvilable_pop()
 * to PopAdapter. A tap sends that item's attachment URL and name as the extras OfferDetail reads.
 */
package com.company.hitachi;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.company.hitachi.adpaters.PopAdapter;
import com.company.hitachi.asynctask.NetworkTask;
import com.company.hitachi.constant.Constant;
import com.company.hitachi.model.PopModel;
import com.company.hitachi.utils.AlertDialogManager;
import com.company.hitachi.utils.ConnectionDetector;
import com.company.hitachi.utils.RecyclerItemClickListener;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Same flow as Offers, but for POP items, which open OfferDetail. There is no separate empty-state
 * view.
 */
public class PopActivity extends AppCompatActivity implements NetworkTask.Result {

    RecyclerView recList;
    ConnectionDetector cDetector;
    AlertDialogManager alert;
    /**
     * Parsed reply; it is null until resultfromNetwork runs, and the tap listener reads it.
     */
    PopModel base;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop);
        // init must come first because callWS and the touch listener use cDetector, alert and
        // recList, which init sets.
        init();
        callWS();

        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        recList.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes getAvilable_pop(), the list also given to PopAdapter, so row n
                // opens item n.
                startActivity(new Intent(getApplicationContext(), OfferDetail.class)
                        .putExtra("ImageUrl", base.getAvilable_pop().get(position).getAttachment())
                        .putExtra("Name", base.getAvilable_pop().get(position).getName()));
            }
        })
        );
    }

    private void init() {
        cDetector = new ConnectionDetector(PopActivity.this);
        alert = new AlertDialogManager();
        recList = (RecyclerView) findViewById(R.id.pop_list);
        GridLayoutManager llm = new GridLayoutManager(this, 2);
        llm.setOrientation(GridLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);

    }

    private void callWS() {
        if (!cDetector.isConnectingToInternet()) {
            // Internet Connection is not present
            alert.showAlertDialog(PopActivity.this, "Network Connection",
                    "Enable Your Internet Connection", false);
            return;
        } else {
            try {
                JSONObject objO = new JSONObject();
                objO.put("action", "avilable_pop");
                // Same endpoint as Offers; the server tells the two requests apart by the "action"
                // value.
                String url = Constant.WS_URL + Constant.WS_Offers_List;
                NetworkTask nt = new NetworkTask(PopActivity.this, 1, objO.toString());
                nt.setDialogMessage("Please wait..");
                nt.exposePostExecute(PopActivity.this);
                nt.execute(url);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void resultfromNetwork(String result, int flag, int position, String duration) {
        // 1 is the flag passed to NetworkTask in callWS.
        if (flag == 1) {

            // The status is not checked; the adapter is built from whatever list the reply
            // contains.
            base = new Gson().fromJson(result, PopModel.class);
            PopAdapter objPopAdapter = new PopAdapter(getApplicationContext(), base.getAvilable_pop());
            recList.setAdapter(objPopAdapter);

        }
    }
}
