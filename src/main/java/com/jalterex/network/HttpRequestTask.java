/*
 * A runnable HTTP request that runs on a thread started by RequestQueue and reports back through a
 * Handler. It sends message what 0 when it starts, then either 2 with the whole body as a string
 * or 1 with the exception on failure. start records a GET and enqueues the task. run builds a
 * fresh DefaultHttpClient and executes the request chosen by method. It then shuts the client down
 * and tells the queue it has finished, so the next pending task can start.
 */
package com.jalterex.network;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public final class HttpRequestTask implements Runnable
{
    private Handler handler;
    private int method;
    private String body;
    private String url;
    private HttpClient client;

    /**
     * new Handler() binds to the calling thread's Looper, so this constructor must be called on a
     * thread that has one, such as the UI thread.
     */
    public HttpRequestTask()
    {
        this( new Handler() );
    }

    public HttpRequestTask( Handler h )
    {
        handler = h;
    }

    private void readResponse( HttpEntity entity ) throws IOException
    {
        BufferedReader rd = new BufferedReader( new InputStreamReader( entity.getContent() ) );
        // Lines are joined without their line breaks, so a body of two lines 'a' and 'b' arrives
        // as 'ab'.
        String fullResponse = "";
        String line = "";

        while( ( line = rd.readLine() ) != null )
        {
            fullResponse += line;
        }

        Message m = Message.obtain( handler, 2, fullResponse );
        handler.sendMessage( m );
    }

    public final void start( String u )
    {
        method = 0; // GET
        url = u;
        body = null;
        RequestQueue.getInstance().enqueue( this );
    }

    public final void run()
    {
        // Indicate we are starting
        handler.sendMessage(Message.obtain(handler, 0));

        HttpResponse res = null;
        client = new DefaultHttpClient();
        // Reads that wait more than 25 seconds for data fail with an exception, which is reported
        // as message 1.
        HttpConnectionParams.setSoTimeout( client.getParams(), 25000 );

        try
        {
            switch( method )
            {
                case 0:
                {
                    HttpGet req = new HttpGet( url );
                    res = client.execute( req );
                    break;
                }
                case 1:
                {
                    HttpPost req = new HttpPost( url );
                    StringEntity e = new StringEntity( body );
                    req.setEntity( e );
                    res = client.execute( req );
                    break;
                }
                case 2:
                {
                    HttpPut req = new HttpPut( url );
                    StringEntity e = new StringEntity( body );
                    req.setEntity( e );
                    res = client.execute( req );
                    break;
                }
                case 3:
                {
                    HttpDelete req = new HttpDelete( url );
                    res = client.execute( req );
                    break;
                }
            }

            if( method < 4 ) readResponse( res.getEntity() );
        }
        catch( Exception e )
        {
            Message m = Message.obtain( handler, 1, e );
            handler.sendMessage( m );
        }

        // closes the connection with its stream, read or not
        client.getConnectionManager().shutdown();
        // Reached after both the success path and the caught-exception path, so the task's running
        // slot is released and the next queued task can start.
        RequestQueue.getInstance().complete( this );
    }
}
