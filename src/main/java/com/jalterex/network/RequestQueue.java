package com.jalterex.network;

import java.util.ArrayList;

public final class RequestQueue 
{
    private ArrayList running = new ArrayList();
    private ArrayList pending = new ArrayList();
    private static RequestQueue instance;
    
    public static RequestQueue getInstance()
    {
        if( instance == null )
        {
            instance = new RequestQueue();
        }
        
        return instance;
    }
    
    private void startNext()
    {
        if( !pending.isEmpty() )
        {
            Runnable q = (Runnable) pending.get( 0 );
            pending.remove( 0 );
            running.add( q );
            new Thread( q ).start();
        }
    }
    
    // enqueue runs on the UI thread and complete on the workers, so both hold the queue's lock
    public final synchronized void enqueue( Runnable q )
    {
        pending.add( q );
        // Run at most five jobs at once
        if( running.size() < 5 ) this.startNext();
    }
    
    public final synchronized void complete( Runnable q )
    {
        running.remove( q );
        startNext();
    }
}
