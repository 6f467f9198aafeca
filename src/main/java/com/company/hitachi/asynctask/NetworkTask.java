/*
 * Runs one JSON POST off the main thread. onPreExecute shows the dialog, doInBackground writes the
 * body and reads the whole answer, and onPostExecute dismisses the dialog and calls back.
 * setDialogMessage and exposePostExecute must be called before execute(), because onPreExecute
 * reads the message and onPostExecute reads the callback. responseCode and responseMessage are
 * fields written in the background step and read in onPostExecute.
 */
package com.company.hitachi.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POSTs a JSON body to the URL given to execute() while a ProgressDialog shows, then hands the
 * answer to the Result set by exposePostExecute, with the request id given here.
 */
public class NetworkTask extends AsyncTask<String, Void, String> {

    /**
     * The request id is passed back so one listener can tell several tasks apart.
     */
    public interface Result {
        void resultfromNetwork(String result, int requestId, int responseCode, String responseMessage);
    }

    private Context context;
    private int requestId;
    private String body;
    private String dialogMessage;
    private Result result;
    private ProgressDialog progressDialog;
    private int responseCode;
    private String responseMessage;

    public NetworkTask(Context context, int requestId, String body) {
        this.context = context;
        this.requestId = requestId;
        this.body = body;
    }

    public void setDialogMessage(String dialogMessage) {
        this.dialogMessage = dialogMessage;
    }

    public void exposePostExecute(Result result) {
        this.result = result;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(dialogMessage);
        // Because the dialog is not cancelable, the user cannot dismiss it while the request runs;
        // only onPostExecute removes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            // Only the first URL passed to execute() is used; any others are ignored.
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            // The body is encoded as UTF-8 to match the charset declared in Content-Type.
            out.write(body.getBytes("UTF-8"));
            out.close();
            // These are stored in fields so that onPostExecute can pass them to the callback.
            responseCode = connection.getResponseCode();
            responseMessage = connection.getResponseMessage();
            // For status 400 and above, getInputStream throws IOException, so such answers take
            // the catch branch and yield null.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder answer = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line breaks, so a multi-line answer is joined into one line
                // without them.
                answer.append(line);
            }
            reader.close();
            return answer.toString();
        } catch (IOException e) {
            Log.e("NetworkTask", "Request failed: " + urls[0], e);
            // Null tells onPostExecute to skip the callback, so the caller hears nothing about a
            // failed request.
            return null;
        }
    }

    @Override
    protected void onPostExecute(String answer) {
        // isShowing keeps dismiss from being called on a dialog that is already gone.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Without an answer there is nothing the screens could read.
        if (answer != null && result != null) {
            result.resultfromNetwork(answer, requestId, responseCode, responseMessage);
        }
    }
}
