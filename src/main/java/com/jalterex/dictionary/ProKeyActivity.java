/*
 * Pro key tab: shows an HTML-formatted description with clickable links and wires three buttons
 * (market, PayPal and promo key) to listeners constructed with this activity.
 */
package com.jalterex.dictionary;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class ProKeyActivity extends Activity 
{
    private Button promoButton;
    private Button marketButton;
    private TextView descText;
    private Button paypalButton;
    
    @Override
    public void onCreate( Bundle savedInstanceState ) 
    {
        super.onCreate( savedInstanceState );
        // Must come before the setContentView on the next line.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView( R.layout.tab_prokey );

        descText = (TextView) findViewById( R.id.tvProDesc );
        marketButton = (Button) findViewById( R.id.btnMarket );
        paypalButton = (Button) findViewById( R.id.btnPaypal );
        promoButton = (Button) findViewById( R.id.btnPromo );
        
        // Html.fromHtml turns the string's markup into styled text. Linkify then scans that text
        // for web addresses, email addresses, phone numbers and map addresses, so it has to run
        // after setText.
        descText.setText( Html.fromHtml( getString( R.string.profree_text ) ) );
        Linkify.addLinks( descText, Linkify.ALL );
        
        // Each listener receives this activity. The views must have been found above, or these
        // calls throw.
        marketButton.setOnClickListener( new MarketLinkListener( this ) );
        paypalButton.setOnClickListener( new DonateListener( this ) );
        promoButton.setOnClickListener( new PromoKeyDialogListener( this ) );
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
