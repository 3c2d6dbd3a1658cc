/*
 * Payment page screen: onCreate builds a WebView in code and points it at an order page whose
 * query carries this device's id, after checking connectivity. With no active connection, or a
 * roaming one, it shows a non-cancelable alert, and the page load is still started. The inner
 * chrome client drives the window progress bar and rewrites the title with the load percentage
 * until the page finishes.
 */
package com.jalterex.dictionary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class DonateClass extends Activity
{
    WebView webView;
    private String userId;
    private String url;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature( Window.FEATURE_PROGRESS );
        
        userId = DictUtils.getDeviceId( this );
        
        // The device id read from DictUtils becomes the modr_id query value.
        url = "http://order-service.example/mld/OrderPage.jsp?modr_id=" + userId;
        
        webView = new WebView( this );
        webView.setId( 1234567890 );
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled( true );
        webSettings.setBuiltInZoomControls( true );
        webView.setBackgroundColor( Color.WHITE );
        
        ConnectivityManager connectivityManager = 
            (ConnectivityManager) getSystemService( Context.CONNECTIVITY_SERVICE );
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        boolean connected = false;
        boolean notRoaming = false;
        
        // Example: a connected, roaming network gives connected true and notRoaming false, so the
        // warning below still appears. A null network info leaves both flags false.
        if( networkInfo != null && networkInfo.isConnected() )
        {
            connected = true;
            if( networkInfo != null && networkInfo.isRoaming() ) notRoaming = false;
            else notRoaming = true;
        }
        
        // Warn when there is no connection or the connection is roaming
        if( !connected || !notRoaming )
        {
            new AlertDialog.Builder( this )
            .setTitle( getResources().getText( R.string.attention ) )
            .setMessage( getResources().getText( R.string.no_network ) )
            .setPositiveButton( R.string.ok, new DonateExitListener( this ) )
            .setCancelable( false )
            .show();
        }
        
        webView.loadUrl( url );
        webView.setWebViewClient( new DonateWebViewClient( this ) );
        webView.setWebChromeClient( new DonateChromeClient() );
        
        setContentView( webView );
    }
    
    final class DonateChromeClient extends WebChromeClient
    {
        private DonateClass owner;
        
        DonateChromeClient()
        {
            owner = DonateClass.this;
        }
        
        public final void onProgressChanged( WebView view, int progress )
        {
            owner.setProgress( progress * 100 );
            // The title switches to the payment title only at 100. Before that, the loading string
            // has each '*' replaced by the percentage, so at 42 a '*' becomes '42'.
            if( progress > 99 )
            {
                owner.setTitle( R.string.donate_paypal );
            }
            else 
            {
                owner.setTitle( owner.getString( R.string.loading ).replace( "*", progress + "" ) );
            }
        }
    }
}
