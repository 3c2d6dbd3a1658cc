/*
 * Receives the outcome of the registration request. For what 1, obj must hold an Exception, whose
 * stack trace is only printed. What 2 stores SENT under DeviceRegistry.emailPrefKey so that
 * sendRegistration skips later attempts. Other codes are ignored.
 */
package com.jalterex.dictionary;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

/**
 * Class handling registration completion
 */
final class SendStatusHandler extends Handler {
	
	private Context context;


	SendStatusHandler(Context context) {
		super();
		this.context = context;
	}
	
	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
        case 1:
        	((Exception)message.obj).printStackTrace();
            break;
        case 2:
            // remember that the registration was sent
        	SharedPreferences sharedPref = context.getSharedPreferences(DictUtils.PREF_DICT_KEY, 0);
        	if (sharedPref != null) {
        		SharedPreferences.Editor editor = sharedPref.edit();
        		editor.putString(DeviceRegistry.emailPrefKey, "SENT");
        		editor.commit();
        	}
            break;
		}
	}
	
}
