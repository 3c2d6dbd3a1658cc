/*
 * A button that stands for one history entry. Clicking it removes the word from the shared
 * HistoryStore list, writes the list back to historyPath, then relabels and disables itself so it
 * acts only once.
 */
package com.jalterex.dictionary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import java.util.LinkedList;

public class HistoryButton extends Button implements View.OnClickListener
{
    private String word;
    private String historyPath;
    
    private HistoryButton( Context context ) 
    {
        super( context );
    }
    
    public HistoryButton( Context context, AttributeSet attrs ) 
    {
        super( context, attrs );
    }
    
    public HistoryButton( Context context, AttributeSet attrs, int defStyle ) 
    {
        super( context, attrs, defStyle );
    }
    
    public HistoryButton( Context context, String word, String historyPath ) 
    {
        this( context );
        this.word = word;
        this.historyPath = historyPath;
        // Labels over 40 characters keep the first 38 plus '..', so a 45-character word shows as
        // 40 characters.
        if( word != null && word.length() > 40 ) 
        {
            this.setText( word.substring( 0, 38 ) + ".." );
        }
        else this.setText( word );
        this.setOnClickListener(this);
    }
    
    @SuppressWarnings( "unchecked" )
    public void onClick( View v ) 
    {
        try
        {
            // The history list is shared through a static field and is loaded on first use from
            // this button's path.
            if( HistoryStore.history == null )
            {
                HistoryStore.history = (LinkedList<String>) HistoryStore.load( historyPath );
            }
            if( ! HistoryStore.history.remove( word ) )
            {
                try
                {
                    // If the exact word is absent, the first three characters are dropped, and
                    // that shorter word is removed and kept for the label. A word under three
                    // characters throws here, and the exception is ignored.
                    word = word.substring( 3 );
                    HistoryStore.history.remove( word );
                }
                catch( Exception e ) {}
            }
            HistoryStore.save( HistoryStore.history, historyPath );
            String st = "Removed->" + word;
            if( st != null && st.length() > 32 ) this.setText( st.substring( 0, 30 ) + ".." );
            else this.setText( st );
            this.setEnabled( false );
        }
        catch ( Exception e ){}
    }
}
