/*
 * Main screen: a TabActivity that hosts five activities (dictionary, translate, speak, pro key and
 * about), each as a tab whose tag and indicator are its localized name. A radio group in the
 * layout reports its check changes to a MainTabListener built with this activity. tabRadios keeps
 * the five radios in the same order as the tabs. The most recently created instance is kept in a
 * static field.
 */
package com.jalterex.dictionary;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

public class MultiLangDict extends TabActivity
{   
    /**
     * A raw list holding RadioButtons; index i is the radio for tab i, because both are added in
     * the same order below.
     */
    private List tabRadios;
    private RadioButton dictRadio;
    private RadioButton translateRadio;
    private RadioButton speakRadio;
    private RadioButton aboutRadio;
    private RadioButton proKeyRadio;
    private TabHost tabHost;
    /**
     * Set at the end of each onCreate and never cleared in this class, so it refers to the most
     * recently created instance.
     */
    private static MultiLangDict instance;
    
    public void onCreate( Bundle savedInstanceState ) 
    {
        super.onCreate( savedInstanceState );
        // Requested before setContentView, as the window feature API requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
                
        setContentView(R.layout.main);
        
        tabHost = getTabHost();
        
        // tab Dictionary
        Intent tabIntent = new Intent( this , DictionaryActivity.class );
        String tabName = getString( R.string.tab_dictionary );
        // Each tab runs its activity from the intent inside the tab host. The tab tag is the
        // localized name, so tags differ by locale.
        tabHost.addTab( tabHost.newTabSpec( tabName ).setIndicator(tabName).setContent(tabIntent) );
        
        // tab Translate
        tabIntent = new Intent( this , TranslateActivity.class );
        tabName = getString( R.string.tab_translate );
        tabHost.addTab( tabHost.newTabSpec( tabName ).setIndicator(tabName).setContent(tabIntent) );

        // tab Speak
        tabIntent = new Intent( this , SpeakActivity.class );
        tabName = getString( R.string.tab_speak );
        tabHost.addTab( tabHost.newTabSpec( tabName ).setIndicator(tabName).setContent(tabIntent) );
        
        // tab Prokey
        tabIntent = new Intent( this , ProKeyActivity.class );
        tabName = getString( R.string.tab_prokey );
        tabHost.addTab( tabHost.newTabSpec( tabName ).setIndicator(tabName).setContent(tabIntent) );
        
        // tab About
        tabIntent = new Intent( this , AboutActivity.class );
        tabName = getString( R.string.tab_about );
        tabHost.addTab( tabHost.newTabSpec( tabName ).setIndicator(tabName).setContent(tabIntent) );
        
        dictRadio = (RadioButton) findViewById( R.id.rbDictionary );
        translateRadio = (RadioButton) findViewById( R.id.rbTranslate );
        speakRadio = (RadioButton) findViewById( R.id.rbSpeak );
        proKeyRadio = (RadioButton) findViewById( R.id.rbProKey );
        aboutRadio = (RadioButton) findViewById( R.id.rbAbout );
        
        // The same drawable replaces the default radio circle on all five buttons.
        dictRadio.setButtonDrawable( R.drawable.button_radio );
        translateRadio.setButtonDrawable( R.drawable.button_radio );
        speakRadio.setButtonDrawable( R.drawable.button_radio );
        proKeyRadio.setButtonDrawable( R.drawable.button_radio );
        aboutRadio.setButtonDrawable( R.drawable.button_radio );
        
        tabRadios = new ArrayList();
        tabRadios.add( dictRadio );
        tabRadios.add( translateRadio );
        tabRadios.add( speakRadio );
        tabRadios.add( proKeyRadio );
        tabRadios.add( aboutRadio );
        
        RadioGroup rg = (RadioGroup) findViewById( R.id.states );
        rg.setOnCheckedChangeListener( new MainTabListener(this) );
        // Launch opens on tab 0 with its radio checked, so the group and the shown tab agree.
        // Because the check comes after the group listener is attached, it also reaches that
        // listener.
        getTabHost().setCurrentTab(0);
        dictRadio.setChecked( true );
        
        instance = this;
    }
    
    @Override
    protected void onDestroy() 
    {
        // The lifecycle overrides in this class only delegate to the superclass.
        super.onDestroy();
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
