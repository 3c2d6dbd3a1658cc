/*
 * Plays the sound at a URL on its own thread through a MediaPlayer, using the owner's activity as
 * the Context. If setup and start succeed, onCompletion releases the player after playback. If any
 * step from construction to start throws, the player is released at once and a short toast reports
 * the failure.
 */
package com.jalterex.dictionary;

import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.Toast;

final class AudioPlayerThread extends Thread implements MediaPlayer.OnCompletionListener {
	private DmWebViewClient owner;
	private StringBuffer url;
	
	AudioPlayerThread(DmWebViewClient owner, StringBuffer url){
		this.owner = owner;
		this.url = url;
	}
	
	@Override
	public final void run() {
	     MediaPlayer mp = null;
	     try {
	    		 mp = new MediaPlayer();
	                 Uri audioLoc = Uri.parse(url.toString());
	                 mp.setDataSource(owner.activity, audioLoc);
	                 mp.prepare();
	                 mp.setOnCompletionListener(this);
	                 mp.start();
	     } catch (Exception e) { 
	    	 if (mp != null) {
	    		 mp.release();
	    	 }
	    	 // run executes on this worker thread, so the toast is posted to the UI thread.
	    	 owner.activity.runOnUiThread(new Runnable() {
	    		 public void run() {
	    			 Toast.makeText(owner.activity, R.string.audio_failed, Toast.LENGTH_SHORT).show();
	    		 }
	    	 });
	     }
	}

	// the player is let go once the sound has played
	public final void onCompletion(MediaPlayer mp) {
		mp.release();
	}
}
