package com.jalterex.dictionary;

import android.media.MediaPlayer;
import android.net.Uri;

final class AudioPlayerThread extends Thread {
	private DictionaryWebViewClient2 owner;
	private StringBuffer url;
	
	AudioPlayerThread(DictionaryWebViewClient2 owner, StringBuffer url){
		this.owner = owner;
		this.url = url;
	}
	
	@Override
	public final void run() {
	     try {
	    		 MediaPlayer mp = new MediaPlayer();
	                 Uri audioLoc = Uri.parse(url.toString());
	                 mp.setDataSource(owner.webView, audioLoc);
	                 mp.prepare();
	                 mp.start();
	     } catch (Exception e) { 
	     }
	}
}
