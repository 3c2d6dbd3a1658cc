/*
 * About tab screen: an activity whose layout is inflated on every resume and after each
 * configuration change it handles, rather than in onCreate. Each inflation runs the same two
 * steps, bindViews then setListeners. That keeps the seven button fields pointing at the views of
 * the current layout, and each button gets a fresh listener constructed with this activity.
 */
package com.jalterex.dictionary;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

public class AboutActivity extends Activity 
{
    /**
     * These reference views in the layout last set by setContentView. They stay null until the
     * first onResume and are replaced on each re-inflation.
     */
    private Button aboutEmailButton;
    private Button aboutTwitterButton;
    private Button aboutWebButton;
    private Button aboutOtherAppsButton;
    private Button aboutShareButton;
    private Button aboutDictsButton;
    private Button aboutFaqButton;
    
    /**
     * Must run right after setContentView, since findViewById only finds views of the current
     * layout. Calling it earlier would leave the fields null, and setListeners would then fail.
     */
    private void bindViews()
    {
        aboutEmailButton = (Button) findViewById( R.id.btnAbEmail );
        aboutTwitterButton = (Button) findViewById( R.id.btnAbTwitter );
        aboutWebButton = (Button) findViewById( R.id.btnAbWeb );
        aboutOtherAppsButton = (Button) findViewById( R.id.btnAbOtherApps );
        aboutShareButton = (Button) findViewById( R.id.btnAbShare );
        aboutDictsButton = (Button) findViewById( R.id.btnAbDicts );
        aboutFaqButton = (Button) findViewById( R.id.btnAbFaq );
    }
    
    /**
     * Depends on bindViews having run, because every field is dereferenced here. Each listener is
     * constructed with this activity.
     */
    private void setListeners()
    {
        aboutEmailButton.setOnClickListener(new AboutEmailListener(this));
        aboutTwitterButton.setOnClickListener(new AboutTwitterListener(this));
        aboutWebButton.setOnClickListener(new AboutWebListener(this));
        aboutOtherAppsButton.setOnClickListener(new AboutMarketListener(this));
        aboutShareButton.setOnClickListener(new AboutShareListener(this));
        aboutFaqButton.setOnClickListener(new AboutFaqListener(this));
        aboutDictsButton.setOnClickListener(new AboutOfflineListener(this));
    }
    
    @Override
    public void onConfigurationChanged( Configuration newConfig ) 
    {
        super.onConfigurationChanged( newConfig );
        setContentView( R.layout.tab_about );
        bindViews(); // bind view components to internal fields
        setListeners(); // set listeners to each view component
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Only the window feature is set here. requestWindowFeature has to come before any
        // setContentView, which this class first calls in onResume.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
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
        setContentView( R.layout.tab_about );
        bindViews(); // bind view components to internal fields
        setListeners(); // set listeners to each view component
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
