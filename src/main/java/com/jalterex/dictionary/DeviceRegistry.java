/*
 * Static helpers for device registration and key checks. getDeviceId creates a per-install id once
 * in an app file and caches it. sendRegistration reports the device to a registration URL, and
 * SendStatusHandler records success in preferences so it happens once. isTimestampValid and
 * isValidKey check a numeric timestamp string, and isValidKey also compares a supplied key with a
 * short hash of the device id and timestamp. saveToken/readToken and loadTimestamps persist
 * TextCodec-encoded values in a file and in default preferences.
 */
package com.jalterex.dictionary;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.jalterex.network.HttpRequestTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.UUID;

/**
 * Utility class for user/device registration
 */
public final class DeviceRegistry {

	/**
	 * Read by OfflineDictHandler, which shows offline results only while this is true; nothing in
	 * this class sets it.
	 */
	protected static boolean registered = false;
	private static String registrationUrl = "http://mobile-registry.example/mld_gco_pk.jsp";
	/**
	 * SendStatusHandler stores SENT under this key after a successful send, and sendRegistration
	 * then returns early.
	 */
	protected static String emailPrefKey = "B_PREF_KEY_VALUE_EMAIL";
	private static String timestampPrefKey = "B_PREF_KEY_VALUE_TIMESTAMP";
	/**
	 * Filled by the first getDeviceId call; nothing in this class resets it.
	 */
	private static String deviceId = null;

	/**
	 * Reverses the byte order of an int, e.g. 0x11223344 becomes 0x44332211. The >>> shifts keep
	 * the sign bit from spreading into the moved bytes.
	 */
	protected static int swapBytes(int v) {
		int foo;
		foo = v >>> 24 | (0xff00 & v) << 8 | v << 24| ((0xff00 & (v >>> 8)));
	return foo;
	}

	private static String[] timestamps;

	
	/**
	 * Overwrites the app-private file randt with the TextCodec-encoded UTF-8 token. readToken
	 * later returns these bytes still encoded. Any failure is swallowed without being reported.
	 */
	protected static void saveToken(Context context, String token) {
		try {
    		String encString = TextCodec.encode(token.getBytes("utf-8"));
			File file = new File(context.getFilesDir(), "randt");
        	FileOutputStream fos = new FileOutputStream(file);
        	fos.write(encString.getBytes("utf-8"));
        	fos.close();
        } 
        catch (Exception e2) {

        }
	}

	protected static void sendRegistration(Context context, String pih, String versionCode, String emailList) {
		
		SharedPreferences sPref = context.getSharedPreferences(DictUtils.PREF_DICT_KEY, 0);
        // A missing value reads as NOT, so the request is sent until SENT has been stored.
        if (sPref == null || "SENT".equalsIgnoreCase(sPref.getString(emailPrefKey, "NOT"))) {
     	   return;
        }
        StringBuffer url = new StringBuffer(registrationUrl);
        url.append("?version=" + URLEncoder.encode(versionCode));
        // Each parameter has its own try, so a failing value drops only that parameter and not the
        // whole request.
        try {
        	url.append("&android_id=" + URLEncoder.encode(pih));
        }
        catch (Exception e1) {

        }
		try {
        	url.append("&model=" + URLEncoder.encode(Build.MODEL));
        }
        catch (Exception e1) {

        }
        try {
        	url.append("&os_name=" + URLEncoder.encode(Build.VERSION.SDK));
        }
        catch (Exception e1) {

        }
        try {
        	url.append("&brand=" + URLEncoder.encode(Build.BRAND));
        }
        catch (Exception e1) {

        }
        try {
        	url.append("&device=" + URLEncoder.encode(Build.DEVICE));
        }
        catch (Exception e1) {

        }
        try {
        	url.append("&hash=" + URLEncoder.encode(emailList));
        }
        catch (Exception e1) {

        }
    	// SendStatusHandler is given to the task and marks the registration as sent when it
    	// receives what 2.
    	SendStatusHandler gcoHandler = new SendStatusHandler(context);
		HttpRequestTask gcoTask = new HttpRequestTask(gcoHandler);
		gcoTask.start(url.toString());
	}

	protected static boolean isTimestampValid(String timestampP) {
	  	boolean isValidhash = false;
	  	if (timestampP != null) {
	  		try {
				// The offset value is subtracted before both the future-date check and the
				// remainder test. The zero-padded string below is used only for the date check.
				long timestamp = Long.parseLong(timestampP) - 3989;
				long currentTime =  System.currentTimeMillis();
				
				String currentTimeString = currentTime + "";
				// A value with as many digits as the current millisecond time is rejected if it
				// lies more than a day (86,400,000 ms) ahead. A shorter one is padded with zeros
				// before the same check: 10 digits against 13 turns 1700000000 into 1700000000000.
				// A longer one gets no padding.
				if (timestampP.length() == currentTimeString.length()) {
					if (timestamp - currentTime > 24 * 3600 * 1000) {
		    		  	return isValidhash;
		    	  	}
				}
				else {
					int i = currentTimeString.length() - timestampP.length();
					for (int k=0; k<i; k++) {
						timestampP += "0";
					}
					try {
		    	  		long expliInTime = Long.parseLong(timestampP);
		    	  		if (expliInTime - currentTime > 24 * 3600 * 1000) {
		    	  	  		return isValidhash;
		    	  		}
					}
		    	  	catch (Exception eaaa) {
		    	  		return isValidhash;
		    	  	}
			  	}
				// Accepts only when the remainder modulo 88993 is itself a multiple of 17:
				// remainder 34 passes, 35 fails.
				long baCheck = (timestamp % 88993);
		    	if (baCheck % 17 == 0) {
					isValidhash = true;
					return isValidhash;
				}
	  		}
	  		catch (Exception e) {
	  			return isValidhash;
	  		}
	  	}
	  	return isValidhash;
	}

	/**
	 * Applies the same timestamp checks as isTimestampValid. It then requires md_5Key to equal
	 * shuffleHash of the device id followed by the trimmed timestamp string. Any exception gives
	 * false.
	 */
	protected static boolean isValidKey(String timestampP, String md_5Key, Context context) {
		boolean isValidhash = false;
		if (timestampP != null) {
			try {
			  	long timestamp = Long.parseLong(timestampP) - 3989;
			  	long currentTime =  System.currentTimeMillis();

			  	String currentTimeString = currentTime + "";
			  	  
			  	if (timestampP.length() == currentTimeString.length()) {
			  		if (timestamp - currentTime > 24 * 3600 * 1000) {
			  		  	return isValidhash;
			  	  	}
			  	}
			  	else {
			  		int i = currentTimeString.length() - timestampP.length();
			  	  	for (int k=0; k<i; k++) {
			  		  	timestampP += "0";
			  	  	}
			  	  	try {
			  	  		long expliInTime = Long.parseLong(timestampP);
			  	  		if (expliInTime - currentTime > 24 * 3600 * 1000) {
			  	  	  		return isValidhash;
			  	  	  	}
			  	  	}
			  	  	catch (Exception eaaa) {
			  	  		return isValidhash;
			  	  	}
			  	}

			  	long baCheck = (timestamp % 88993);
			  	if (baCheck % 17 == 0) {

	      	  		String rawKey = "";
	      	  		// In the padding branch timestampP has already been extended with zeros, so
	      	  		// the hash covers the padded string, not the one passed in.
	      	  		rawKey = getDeviceId(context) + timestampP.trim();
					String newMd_5Key = shuffleHash(rawKey.trim());
			  		if (newMd_5Key.equals(md_5Key)) {
			  			isValidhash = true;
			  			return isValidhash;
			  		}
			  	}
			}
			catch (Exception e) {
			  	return isValidhash;
			}
		}
		return isValidhash;
	}

	/**
	 * Returns the raw file contents, still TextCodec-encoded. If the file can't be read, it
	 * returns a fixed placeholder encoded the same way. If that encoding fails, it returns a fixed
	 * ASCII byte string, so the result is never null.
	 */
	protected static byte[] readToken(Context context) {

		byte[] rand = null;
		try {
			File file = new File(context.getFilesDir(), "randt");
            RandomAccessFile f = new RandomAccessFile(file, "r");
            rand = new byte[(int)f.length()];
            f.readFully(rand);

            f.close();
        } 
        catch (Exception e1) {
            try {
            	String tm = "-99991|-999991|unknown1|-991|anyone1|-9999991";
            	tm = TextCodec.encode(tm.getBytes("utf-8"));
            	rand = tm.getBytes("utf-8");
            }
            catch (Exception ere) {
              	rand = "sadsdas".getBytes();
            }
        }
          
		return rand;
	}

	/**
	 * Synchronized so that concurrent first calls create and read the file only once. On a fresh
	 * install the first call writes a random UUID to the app file timestamp1; later runs read and
	 * trim it, so the id survives restarts. If the file can't be written or read, a new random
	 * UUID is used, and it lasts only as long as the process.
	 */
	protected static synchronized String getDeviceId(Context context) {
		if (deviceId == null) {
			File file = new File(context.getFilesDir(), "timestamp1");
			try {
				if (!file.exists()) {
					FileOutputStream fos = new FileOutputStream(file);
					String nowTime =  UUID.randomUUID().toString();
					
					fos.write(nowTime.getBytes("utf-8"));
					fos.close();
				}
				
				RandomAccessFile f = new RandomAccessFile(file, "r");
	    	    byte[] nowBuf = new byte[(int)f.length()];
	    	    f.readFully(nowBuf);
	    	    f.close();
	    	    deviceId = new String(nowBuf, "utf-8");
	    	    deviceId = deviceId.trim();
			}
			catch (Exception e) {
				deviceId = UUID.randomUUID().toString();
			}
		}
		return deviceId;
	}
	/**
	 * Returns null when MD5 is unavailable. String.getBytes here uses the platform default
	 * charset.
	 */
	private static byte[] md5(String data) {
        MessageDigest md;
        try {
                md = MessageDigest.getInstance("MD5");
                return md.digest(data.getBytes());
        } catch (NoSuchAlgorithmException e) {

        }
        return null;
}

	/**
	 * Builds 16 bytes from 13 of the 16 digest bytes, dropping indices 8, 13 and 15. The ASCII
	 * characters '*', '+' and '-' fill positions 4, 8 and 12.
	 */
	private static String shuffleHash(String data) {
	byte[] digest = md5(data);
        byte[] d2 = new byte[digest.length];
        int i = 0;
        d2[i++] = digest[10];
        d2[i++] = digest[3];
        d2[i++] = digest[2];
        d2[i++] = digest[0];
        d2[i++] = (byte)'*';
        d2[i++] = digest[4];
        d2[i++] = digest[9];
        d2[i++] = digest[6];
        d2[i++] = (byte)'+';
        d2[i++] = digest[12];
        d2[i++] = digest[1];
        d2[i++] = digest[5];
        d2[i++] = (byte)'-';
        d2[i++] = digest[7];
        d2[i++] = digest[14];
        d2[i++] = digest[11];
        StringBuffer hexString = new StringBuffer();
        // Each byte becomes two lowercase hex digits, so hexString always holds 32 characters.
        for (i = 0; i < digest.length; i++) {
                String str = Integer.toHexString(0xFF & d2[i]);
                // pad with 0 if required
                if (str.length() == 1) {
                        hexString.append('0');
                }

                hexString.append(str);
        }
        // Takes characters 1–4, 7–10 and 13–16 and joins them with underscores into 14 characters.
        // The '*' byte (0x2a) always supplies the middle two characters of the second group, and
        // the '+' byte (0x2b) supplies the final 2 of the third group.
        String str2 = hexString.substring(1,  1+4) + "_" + hexString.substring(7, 7+4) + "_" + hexString.substring(13, 13+4);
        return str2;
	}

	/**
	 * Decodes the preference values timestamp2 and timestamp3 from the default preferences into
	 * the shared static array and returns it. Any exception replaces both entries with the current
	 * time in milliseconds, even an entry that was already decoded.
	 */
	protected static synchronized String[] loadTimestamps(Context context) {
		try {
			// The array is allocated before anything can throw, so the catch can fill it. Each
			// call replaces the array, so a caller holding an earlier result keeps the old one.
			timestamps = new String[2];
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            String timestampa2 = sharedPref.getString("timestamp2", "");
            timestampa2 = new String(TextCodec.decode(timestampa2), "utf-8");
            timestamps[0] = timestampa2;
            timestampa2 = sharedPref.getString("timestamp3", "");
            timestampa2 = new String(TextCodec.decode(timestampa2), "utf-8");
            timestamps[1] = timestampa2;
		}
		catch (Exception e) {
			timestamps[0] = "" + new Date().getTime();
			timestamps[1] = "" + new Date().getTime();
		}
		
		return timestamps;
	}
}
