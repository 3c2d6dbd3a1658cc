/*
 * On a message whose what is 10001, sends the device registration from the application context. It
 * passes the stored device id, a fixed version code of 35, and the query given at construction as
 * the hash parameter. Other messages are ignored, and sendRegistration itself skips the send once
 * SENT is stored.
 */
package com.jalterex.dictionary;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * Class sending the device registration on request
 */
final class RegistrationHandler extends Handler {
	
	private DictionaryActivity activity;
	private String query;

	RegistrationHandler(DictionaryActivity activity, String query) {
		super();
		this.activity = activity;
		this.query = query;
	}
	
	/**
	 * update registration info
	 */
	public final void handleMessage(Message msg) {
        switch (msg.what) {
        
        case (10001):
                Context appContext = activity.getApplicationContext();
                int versionCode = 35;

                DeviceRegistry.sendRegistration(appContext, 
		        DeviceRegistry.getDeviceId(appContext),
		                versionCode+"", this.query);
                return;
        }
    }
	
    
}
