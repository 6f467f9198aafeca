/*
 * Shows a brochure in a WebView: a PDF link from the intent opens through the Google Docs viewer,
 * otherwise the image URL loads directly.
 */
package com.company.hitachi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);


        WebView webView = (WebView) findViewById(R.id.webView);

        Intent intent = getIntent();

        String product_url = intent.getStringExtra("product_brochures_pdf");
        String product_image = intent.getStringExtra("product_brochures_image");


        webView.getSettings().setJavaScriptEnabled(true); // enable javascript

        // The PDF URL is percent-encoded to travel as one viewer query parameter; an empty string
        // selects the image instead.
        if (!product_url.isEmpty()){
            webView.loadUrl("http://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(product_url));
        }

        else
            webView.loadUrl(product_image);



    }
}
