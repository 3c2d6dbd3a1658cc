/*
 * Dictionary download screen: the user picks a dictionary from a spinner, and onCreate creates the
 * single DownloadTask used for the transfer. On a background thread, the task streams the archive
 * from the dictionary server into a temporary file on the SD card and reports percentages to the
 * progress bar. Back on the UI thread, it renames the file to the archive name, unpacks it with
 * installZip into the dictionary folder and deletes the archive. The downloadDone flag, set only
 * after a successful install, decides whether finish returns RESULT_OK or RESULT_CANCELED.
 */
package com.jalterex.dictionary;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DownloadActivity extends Activity 
{
    String dictFile;
    String dictName;
    /**
     * Written by the background download loop and read by the progress and completion callbacks on
     * the UI thread. A value of -1 marks a failed download and 0 means nothing arrived; both count
     * as failure.
     */
    private long downloadedBytes = 0;
    private Button startButton;
    private Button cancelButton;
    private ProgressBar progressBar;
    private TextView progressText;
    private TextView statusText;
    /**
     * Stays false until an archive has been downloaded and unpacked; finish maps it to the
     * activity result.
     */
    private boolean downloadDone = false;
    boolean offlineMode = false;
    private Spinner dictSpinner;
    private int initialIndex;
    DownloadTask task;
    
    private AdapterView.OnItemSelectedListener spinnerListener = new DownloadDictSelectListener(this);
    
    /**
     * Unpacks the archive entry by entry into the dictionary folder through a 1 KB buffer. On any
     * exception it deletes the archive, shows a not-enough-space toast and rethrows. Both streams
     * are closed in finally, even after the close inside the loop.
     */
    public final void installZip( String zipFile ) throws IOException
    {
        ZipInputStream zis = null;
        FileOutputStream fout = null;
        try 
        {
            // Open the ZIP file
            String output = "/sdcard/multilangdict/dictfiles/";
            byte[] buffer = new byte[1024];
            int size;
            zis = new ZipInputStream( new FileInputStream( zipFile ) );
            ZipEntry ze = zis.getNextEntry();

            while( ze != null )
            {
                // Get the file information 
                String entryName = ze.getName();
                
                // If we find a directory leave
                if( new File( entryName ).getParent() == null && new File( entryName ).isDirectory() )
                {
                    break;
                }
                
                File outFile = new File( output + entryName );
                // Canonical paths resolve '..' and links, so an entry named '../x' yields a path
                // outside basePath and fails the prefix test below. The trailing separator keeps a
                // sibling folder such as dictfiles2 from matching.
                String basePath = new File( output ).getCanonicalPath() + File.separator;
                
                // Skip entries that would land outside the dictionary folder
                if( !outFile.getCanonicalPath().startsWith( basePath ) )
                {
                    zis.closeEntry();
                    ze = zis.getNextEntry();
                    continue;
                }
                
                // Each entry is written under the output folder by its full name. A subfolder in
                // that name must already exist, or the FileOutputStream constructor throws and
                // aborts the whole install.
                fout = new FileOutputStream( outFile );
                
                // Get the content of the file
                while ( ( size = zis.read( buffer, 0, buffer.length ) ) >= 0 )
                {
                    fout.write( buffer, 0, size );
                }

                fout.close();
                zis.closeEntry();             
                ze = zis.getNextEntry();
            }
            
            zis.close();
            return;
        } 
        catch ( Exception ioe )
        {
            ioe.printStackTrace();
            try
            {
                new File( zipFile ).delete();
            }
            catch( Exception e ){}
            Toast t = Toast.makeText( getApplicationContext() , getApplicationContext().
            getResources().getText( R.string.no_enough_space ), Toast.LENGTH_LONG );
            t.show();
            // the caller reports the failure instead of an installed dictionary
            throw ioe;
        }
        finally
        {
            DictUtils.closeQuietly( fout );
            DictUtils.closeQuietly( zis );
        }
    }
    
    @Override
    public void finish() 
    {
        // Any path that never reached a successful install, including leaving before starting,
        // reports RESULT_CANCELED.
        if( ! downloadDone )
        {
            setResult( Activity.RESULT_CANCELED ); 
        }
        else
        {
            setResult( Activity.RESULT_OK ); 
        }
        super.finish();
    }
    
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView( R.layout.download_confirm );
        
        // The flag holds whether the SD card is writable. Only then is the dictionary list loaded,
        // before the spinner reads DictUtils.dictTable.
        offlineMode = DictUtils.isSdCardWritable();
        
        initialIndex = getIntent().getIntExtra( "dictionary_name_index", 0 );
        
        statusText = (TextView) findViewById( R.id.tvDownloadPrompt );
        startButton = (Button) findViewById( R.id.BtnStartDownload );
        cancelButton = (Button) findViewById( R.id.BtnCancel );        
        progressBar = (ProgressBar) findViewById( R.id.PBDownload );
        progressText = (TextView) findViewById( R.id.TVProgress );
        
        if( offlineMode )
        {
            DictUtils.loadDictionaryList( this );
        }
        
        // Spinner components
        dictSpinner = (Spinner) findViewById( R.id.dlOfflineDicts );
        // Row 0 of DictUtils.dictTable supplies the spinner labels, and the intent's
        // dictionary_name_index (default 0) picks the first selection.
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>( this, 
                R.layout.spinner_item, DictUtils.dictTable[0] );
        adapter.setDropDownViewResource( R.layout.spinner_dropdown_item );
        dictSpinner.setAdapter( adapter );
        dictSpinner.setSelection( initialIndex );
        dictSpinner.setOnItemSelectedListener( spinnerListener );
        // An AsyncTask instance can be executed only once; this one is created when the screen is
        // created.
        task = new DownloadTask();

        startButton.setOnClickListener( new StartDownloadListener( this ) );
        cancelButton.setOnClickListener( new CancelDownloadListener( this ) );
    }
    
    // Convenience class for Downloading using AsyncTask
    final class DownloadTask extends AsyncTask<String, Integer, Long> 
    {
        private DownloadActivity owner;
        private String fileName = "unknown";
        private long totalBytes = 0;
        
        DownloadTask() 
        {
            owner = DownloadActivity.this;
        }
        
        /**
         * Runs on the worker thread. If '.m2' appears after the first character, the last three
         * characters are replaced by '.zip', so 'en-de.m2' becomes 'en-de.zip'. The body goes to a
         * fixed temporary file, and the method returns the shared byte count.
         */
        private Long download( String... url ) 
        {
            InputStream input = null;
            OutputStream output = null;
            try 
            {
                fileName = url[ 0 ];
                if( fileName.lastIndexOf( ".m2" ) > 0 )
                {
                    fileName = fileName.substring( 0, fileName.length() - 3 ) + ".zip";
                }
                
                URL u = new URL( "http://dict-files.example/stardict/" + fileName );
                
                // current increment
                int len = 0;
                // bytes read so far
                int downloaded = 0;
                
                // Output stream
                output = new BufferedOutputStream( new FileOutputStream( "/sdcard/" +
                		"multilangdict/dictfiles/tmp/sd1268686.tmp" ), 1024 );

                // download the file
                URLConnection c = u.openConnection();
                // getContentLength gives -1 when the server sends no length, which keeps
                // totalBytes non-positive, so no percentages are published.
                totalBytes = c.getContentLength();
                input = c.getInputStream();
                byte[] buffer = new byte[ 1024 ];
                
                // Do the entire Read-Write operation here
                while ( ( len = input.read( buffer ) ) != -1 ) 
                {
                    // Increment the amount that has been written
                    output.write( buffer, 0, len );
                    downloaded += len;
                    downloadedBytes = downloaded;
                    
                    // Tell UI the download percentage
                    if( totalBytes > 0 ) 
                    {
                        // Example: 1024 of 2048 bytes gives (1024 / 2048.0) * 100 = 50.
                        publishProgress((int) ((downloadedBytes / (float) totalBytes) * 100));
                    }
                }
            }
            catch( Exception ouch )
            {
                // The catch swallows network and file errors; -1 sends onPostExecute into its
                // failure branch.
                downloadedBytes = -1;
                downloadDone = false;
            }
            finally 
            {
                DictUtils.closeQuietly( input );
                DictUtils.closeQuietly( output );
            }
            return downloadedBytes;
        }

        @Override
        protected void onPreExecute() 
        {
            startButton.setVisibility( View.GONE );
            progressBar.setVisibility( View.VISIBLE );
            progressText.setVisibility( View.VISIBLE );
        }
        
        @Override
        protected Long doInBackground( String... url ) 
        {
            return download( url );
        }
        
        @Override
        protected void onProgressUpdate( Integer... progress ) 
        {
            // Only even percentages update the UI, and the bar is drawn 5 below the value. So 50
            // shows as 45 and 100 as 95, until onPostExecute sets it to 100 after installing.
            if( progress[0] % 2 == 0 ) 
            {
                progressBar.setProgress (progress[0] - 5 );
                if( progress[0] == 100 ) 
                {
                    progressText.setText( getString( R.string.installing_dict ) );
                }
                else
                {
                    progressText.setText( downloadedBytes + " / " + totalBytes + " bytes" );
                }
            }
        }
        
        @Override
        protected void onPostExecute( Long result ) 
        {
            // Below 1 covers both the -1 error marker and an empty download. The DICT_NAME
            // placeholder in the message is replaced with dictName as a regular-expression
            // replacement.
            if( downloadedBytes < 1 )
            {
                String st = getString( R.string.download_failed );
                st = st.replaceAll( "DICT_NAME", dictName );
                statusText.setText( st );
                cancelButton.setText( R.string.download_done );
                startButton.setVisibility( View.GONE );
                downloadDone = false;
            }
            else
            {
                try
                {
                    File f0 = new File( "/sdcard/multilangdict/dictfiles/tmp/sd1268686.tmp" );
                    File f1 = new File( "/sdcard/multilangdict/dictfiles/" + fileName );
                    // The rename gives the archive its downloaded name under the dictionary
                    // folder. f1 is deleted here only after installZip returns normally; on
                    // failure installZip deletes it itself.
                    f0.renameTo( f1 );
                    installZip( "/sdcard/multilangdict/dictfiles/" + fileName );
                    progressBar.setProgress( 100 );
                    f1.delete();
                    progressText.setText( getString( R.string.installed_dict ) );
                    cancelButton.setText( R.string.download_done );
                    downloadDone = true;
                    startButton.setVisibility( View.GONE );
                }
                catch( Exception e )
                {
                    e.printStackTrace();
                    String st = getString( R.string.download_failed );
                    st = st.replaceAll( "DICT_NAME", dictName );
                    statusText.setText( st );
                    cancelButton.setText( R.string.download_done );
                    downloadDone = false;
                    startButton.setVisibility( View.GONE );
                }
            }
        }
    }
}
