/*
 * Full-screen web page viewer started by an intent. onCreate reads a dictionary type and a URL
 * from the extras, configures the WebView and, unless the type is 102, loads the URL. Page load
 * progress flows from the inner chrome client into the window's progress bar. The back key closes
 * the activity with a fixed result code instead of navigating back through the web history.
 */
package com.jalterex.dictionary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class DmWebView extends Activity
{
    WebView webView;
    
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // Must precede setContentView, or the progress window feature cannot be enabled.
        requestWindowFeature( Window.FEATURE_PROGRESS );
        
        setContentView( R.layout.dmwebview );
        
        Intent i = getIntent();
        
        // Defaults to 100 when the extra is missing, so in that case the URL below is loaded.
        final int dictType = i.getIntExtra( "dict_type", 100 );
        final String url = i.getStringExtra( "com.jalterex.dictionary.DmWebViewClient.online.uri" );
        
        webView = (WebView) findViewById(R.id.dmwebview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled( true );
        webSettings.setJavaScriptCanOpenWindowsAutomatically( false );
        webSettings.setBuiltInZoomControls( true );
        webView.setBackgroundColor( Color.WHITE );
        webView.setInitialScale( 100 );
        
        if ( dictType != 102 ) webView.loadUrl( url );
        
        webView.setWebViewClient( new DmWebViewClient( this ) );
        webView.setWebChromeClient( new ProgressChromeClient() );
    }
    
    final class ProgressChromeClient extends WebChromeClient
    {
        private DmWebView owner;
        
        ProgressChromeClient()
        {
            owner = DmWebView.this;
        }
        
        public final void onProgressChanged( WebView view, int progress )
        {
            // WebView reports progress from 0 to 100, while the window progress bar runs from 0 to
            // 10000, so 50 percent becomes 5000.
            owner.setProgress( progress * 100 );
        }
    }
    
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
        boolean handled;
        
        // Handled here so that result code 444 reaches the caller and the event is consumed. The
        // WebView's page history is not walked back.
        if( keyCode == KeyEvent.KEYCODE_BACK )
        {
            setResult( 444 );
            finish();
            handled = true;
        }
        else
        {
            handled = super.onKeyDown( keyCode, event );
        }
        
        return handled;
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
    }
    
    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
    }
    
    @Override
    protected void onPostResume()
    {
        super.onPostResume();
    }
    
    @Override
    protected void onRestart()
    {
        super.onRestart();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
    }
    
    @Override
    protected void onStart()
    {
        super.onStart();
    }
    
    @Override
    protected void onStop()
    {
        super.onStop();
    }
}
