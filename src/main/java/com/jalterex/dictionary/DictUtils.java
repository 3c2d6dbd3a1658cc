/*
 * Static helpers shared by the dictionary screens: probing external storage and the network,
 * loading the offline dictionary list from a semicolon-separated file in
 * /sdcard/multilangdict/dictfiles, deriving a device identifier and a key code from it, rewriting
 * result links, and small UI chores. The list is cached in the static dictTable, which
 * loadDictionaryList fills and other classes then index as dictTable[row][position]. When the list
 * file is missing, loadDictionaryList restores it through copyDictListFromAssets and retries a
 * bounded number of times. Both of these methods first run the isSdCardWritable probe and do
 * nothing if it fails.
 */
package com.jalterex.dictionary;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public final class DictUtils {
    public static long timeCounter = 0L;
    public static int counter = 0;

    /**
     * Preference key under which VersionSaveCancelListener stores a package version name.
     */
    public static String PREF_WHAT_NEW_KEY = "what_new_key";
    /**
     * PREF_DICT_KEY names the SharedPreferences file and PREF_DICT_VALUE_TEXT the entry in it
     * where KeyEntryClickListener saves the typed key.
     */
    public static String PREF_DICT_KEY = "d_pref_key";
    public static String PREF_DICT_VALUE_TEXT = "d_pref_key_value_text";
    private static String PREF_CB_KEY = "d_pref_key_value_cb";
    private static String PREF_STAMP_KEY = "b_pref_key_value_stmp";
    private static String PREF_CHECKED_KEY = "b_pref_key_value_chked";

    /**
     * Long toast with the no_network string; isNetworkConnected shows it on each path that returns
     * false.
     */
    private static void showNoNetworkToast(Context context) {
        Toast.makeText(context, context.getResources().getText(R.string.no_network), Toast.LENGTH_LONG).show();
    }

    /**
     * Chooses the lookup button's left icon from whether the offline dictionary file exists: the
     * download icon when it is absent and the search icon when it is present, and returns that
     * existence flag. Both drawables get explicit 28 dp square bounds, e.g. 56 px at density 2.0,
     * because setCompoundDrawables draws nothing without bounds. An exception is only logged, and
     * the result stays false unless exists() had already returned true.
     */
    public static boolean updateDownloadIcon(String dictFile, Button lookupButton) {
        String dictFilePath = "/sdcard/multilangdict/dictfiles/" + dictFile;
        Drawable searchDrawable = lookupButton.getContext().getResources().getDrawable(R.drawable.search2);
        int w = (int) (28 * lookupButton.getContext().getResources().getDisplayMetrics().density);
        searchDrawable.setBounds(0, 0, w, w);
        Drawable downloadDrawable = lookupButton.getContext().getResources().getDrawable(R.drawable.download);
        downloadDrawable.setBounds(0, 0, w, w);
        boolean ready = false;
        try {
            File f = new File(dictFilePath);
            ready = f.exists();
            if (!ready) {
                lookupButton.setCompoundDrawables(downloadDrawable, null, null, null);
            } else {
                lookupButton.setCompoundDrawables(searchDrawable, null, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ready;
    }

    /**
     * Returns the current time in milliseconds with only its remainder modulo 88969 changed.
     * Coarse mode rounds that remainder down to a multiple of 17. Otherwise a remainder that is a
     * multiple of 17 is raised by 3, so a fine token's remainder is never a multiple of 17.
     * Example: remainder 40 gives 34 when coarse and 40 when fine; remainder 34 gives 34 when
     * coarse and 37 when fine.
     */
    public static long timeToken(boolean coarse) {
        long a = System.currentTimeMillis();
        final long b = 88969L;
        final long c = 17L;
        long a1 = a / b;
        long b1 = a % b;
        b1 = (coarse ? (b1 / c) * c : b1 % c == 0 ? b1 + 3 : b1);
        return (a1 * b) + b1;
    }

    /**
     * Builds a device identifier from Build.PRODUCT and the ANDROID_ID setting; each is replaced
     * by a fixed fallback string when it cannot be read or is null or blank. The ANDROID_ID hash
     * becomes the UUID's high half. The low half combines the hash of both strings joined with the
     * product's hash.
     */
    public static String getDeviceId(Activity dictionaryActivity) {
        String s0 = "";
        String s0a = "";
        try {
            s0 = android.os.Build.PRODUCT;
        } catch (Exception e0) {
        }
        if (s0 == null || s0.trim().length() == 0) s0 = "e9d8c7x6s5w4q3a2z1";
        try {
            s0a = android.provider.Settings.Secure.getString(dictionaryActivity.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        } catch (Exception e0a) {
        }
        if (s0a == null || s0a.trim().length() == 0) s0a = "q1w9e8d2s3a7z6x5c4";

        long m = s0a.hashCode();
        long l;
        {
            String t = "" + s0 + s0a;
            long v = t.hashCode();
            // The two shifts move the joined hash left by 40 bits in total, so only its low 24
            // bits remain, at the top of the long, before the product hash is OR'd in.
            v = v << 32;
            v = v << 8;
            l = (v | s0.hashCode());
        }
        UUID uF = new UUID(m, l);
        String sF = uF.toString().toLowerCase();
        try {
            // Cutting the first nine characters drops the first hex group and its dash, and
            // removing the other dashes leaves 24 hex characters; e.g.
            // 'aaaaaaaa-bbbb-cccc-dddd-eeeeeeeeeeee' becomes 'bbbbccccddddeeeeeeeeeeee'.
            sF = sF.substring(9);
            sF = sF.replaceAll("-", "");
        } catch (Exception e) {
        }
        return sF;
    }

    /**
     * Derives a short code from a seed (KeyEntryClickListener passes the device identifier). The
     * seed is MD5-hashed, the 16 digest bytes are rearranged with three positions set to fixed
     * values, and the result is hex-encoded into 32 characters. The returned code is three
     * 4-character slices of that hex string, starting at offsets 1, 13 and 7, joined by dashes in
     * the form xxxx-xxxx-xxxx.
     */
    public static String computeKeyCode(String seed) {
        byte[] bytes = md5(seed.toString());

        byte[] sortedBytes = new byte[bytes.length];
        sortedBytes[0] = bytes[10];
        sortedBytes[1] = bytes[3];
        sortedBytes[2] = 43;
        sortedBytes[3] = bytes[2];
        sortedBytes[4] = bytes[14];
        sortedBytes[5] = bytes[7];
        sortedBytes[6] = 42;
        sortedBytes[7] = bytes[6];
        sortedBytes[8] = bytes[9];
        sortedBytes[9] = bytes[12];
        sortedBytes[10] = 47;
        sortedBytes[11] = bytes[1];
        sortedBytes[12] = bytes[5];
        sortedBytes[13] = bytes[11];
        sortedBytes[14] = bytes[4];
        sortedBytes[15] = bytes[0];
        StringBuffer res = new StringBuffer();
        for (int i = 0; i < sortedBytes.length; i++) {
            // Masking with 0xFF maps a negative byte to 0..255, and a one-digit result gets a
            // leading zero, so each byte is exactly two hex characters and the fixed slice offsets
            // below always fall on the same bytes.
            String hex = Integer.toHexString(0xFF & sortedBytes[i]);
            if (hex.length() == 1) {
                res.append('0');
            }
            res.append(hex);
        }
        return (res.substring(1, 5)) + "-" + res.substring(13, 17) + "-" + res.substring((7), 11);
    }

    /**
     * Literal, non-regex replacement of every occurrence of needle, scanning left to right without
     * overlaps: replacing 'aa' with 'b' in 'aaa' gives 'ba'. An empty needle is rejected because
     * indexOf would match at the same position forever.
     */
    public static String replaceAllText(String haystack, String needle, String replacement) {
        if (needle.equals("")) {
            throw new IllegalArgumentException("Old pattern must have content.");
        }

        final StringBuffer result = new StringBuffer();
        // startIdx and idxOld delimit the chunks of haystack;
        // this method always constructs a new string
        // that has all occurrences replaced
        int startIdx = 0;
        while (true) {
            int idxOld = haystack.indexOf(needle, startIdx);
            if (idxOld >= 0) {
                // grab the part of haystack which does not include needle
                result.append(haystack.substring(startIdx, idxOld));
                // add replacement in place of needle
                result.append(replacement);

                // reset the startIdx to just after the current match, to see
                // if there are any further matches
                startIdx = idxOld + needle.length();
            } else {
                // at end of haystack, and no more matches remain, so break;
                result.append(haystack.substring(startIdx));
                break;
            }
        }
        return result.toString();
    }

    /**
     * Fills dictTable from dict-list_1.2 on external storage. It does so only when the cached
     * table is missing, lacks three rows or has no first entry, so a call after a successful load
     * does nothing. Each data line is three semicolon-separated fields stored in rows 0, 1 and 2.
     * A line with fewer than three fields or a blank field is skipped, as are blank, '#', ==START,
     * VERSION and FULLNAME lines; ==END stops reading.
     */
    public static void loadDictionaryList(Context context) {
        if (!isSdCardWritable())
            return;
        // The initial 3x100 table holds only nulls, so dictTable[0][0] == null triggers the first
        // load. After three copy-and-retry rounds fallbackCount reaches 3, and no further load
        // happens for the life of the process.
        if (((dictTable == null) || (dictTable.length != 3) || (dictTable[0].length <= 0) || dictTable[0][0] == null)
                && fallbackCount <= 2) {
            String listFile = "/sdcard/multilangdict/dictfiles/dict-list_1.2";
            int counter = 0;
            // Entries are gathered in a fixed 100-column buffer; a 101st valid line throws
            // ArrayIndexOutOfBoundsException, which is not caught here.
            String[][] retValue = new String[3][100];
            BufferedReader in = null;
            try {
                String strLine;
                in = new BufferedReader(new FileReader(new File(listFile)));
                strLine = in.readLine();
                while (strLine != null) {
                    if (strLine.toUpperCase().startsWith("==START")) {
                    } else if (strLine.toUpperCase().startsWith("VERSION")) {
                    } else if (strLine.toUpperCase().startsWith("FULLNAME")) {
                    } else if (strLine.toUpperCase().startsWith("==END")) {
                        break;
                    } else if (strLine.trim().length() == 0) {
                    } else if (strLine.toUpperCase().startsWith("#")) {
                    } else {
                        String[] splitted = strLine.split(";");
                        if ((splitted.length >= 3) && (splitted[0].trim().length() != 0) &&
                                (splitted[1].trim().length() != 0) &&
                                (splitted[2].trim().length() != 0)) {
                            retValue[0][counter] = splitted[0].trim();
                            retValue[1][counter] = splitted[1].trim();
                            retValue[2][counter] = splitted[2].trim();
                            counter++;
                        }

                    }
                    strLine = in.readLine();
                }
            } catch (java.io.FileNotFoundException fe) {
                fe.printStackTrace();
                // A missing list is copied from assets with overwrite on, and the load is retried
                // recursively. The return is needed because otherwise the copy below would replace
                // the inner call's table with this call's empty buffer.
                copyDictListFromAssets(context, true);
                // count the attempt before retrying so the retries stay limited
                fallbackCount++;
                loadDictionaryList(context);
                return;
            } catch (java.io.IOException io) {
                // After a read error, the lines gathered so far are still copied into dictTable
                // below.
                io.printStackTrace();
            } finally {
                closeQuietly(in);
            }
            // dictTable is trimmed to exactly counter columns, so dictTable[i].length is the entry
            // count. With zero valid lines the rows are empty, and the next call tries to load
            // again.
            dictTable = new String[3][counter];
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < counter; j++) {
                    dictTable[i][j] = retValue[i][j];
                }
            }
        }
    }


    /**
     * Shared cache of the offline dictionary list: three parallel rows indexed by list position,
     * replaced as a whole by loadDictionaryList.
     */
    public static String[][] dictTable = new String[3][100];

    /**
     * Counts copy-and-retry rounds caused by a missing list file. It is never reset, so the limit
     * holds for the whole process.
     */
    private static int fallbackCount = 0;

    public static void hideKeyboard(Context context, EditText queryInput) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(queryInput.getWindowToken(), 0);
    }

    /**
     * Returns the 16-byte MD5 digest of the string's default-charset bytes, or null when no MD5
     * provider is available.
     */
    private static byte[] md5(String seed) {
        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            digest = md.digest(seed.getBytes());
        } catch (NoSuchAlgorithmException ae) {
        }
        return digest;
    }

    /**
     * Copies the bundled dict-list_1.2 asset into the dictfiles directory in 1 KB chunks when the
     * target is missing or overwrite is true. Errors are only logged, so a failed copy can leave
     * the file missing or partial, and loadDictionaryList's counter is what ends its retries.
     */
    public static void copyDictListFromAssets(Context context, boolean overwrite) {
        if (!isSdCardWritable())
            return;
        if (!(new File("/sdcard/multilangdict/dictfiles/dict-list_1.2")).exists() || overwrite) {
            InputStream in = null;
            OutputStream out = null;
            try {
                String sourceDictListFile = "dict-list_1.2";
                String destDictListFile = "/sdcard/multilangdict/dictfiles/dict-list_1.2";
                in = context.getAssets().open(sourceDictListFile);
                out = new FileOutputStream(destDictListFile);
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                // The streams are closed here on success, and the finally block closes them again
                // on every path, which matters when an exception skipped these lines.
                in.close();
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(in);
                closeQuietly(out);
            }
        }
    }

    /**
     * Closes c, ignoring null and any IOException thrown by close.
     */
    static void closeQuietly(Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (IOException e) {
        }
    }

    /**
     * True only when external storage is mounted and a probe file can actually be created in its
     * multilangdict directory.
     */
    public static boolean isSdCardWritable() {
        boolean canWrite = false;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            canWrite = canWriteDictDir();
        }
        return canWrite;
    }

    /**
     * Creates the multilangdict directory if needed, removes any leftover .probe file, then
     * creates and deletes a fresh one; whether createNewFile succeeds is the write test. Failure
     * to create the directory or the file, or an IOException, gives false.
     */
    private static boolean canWriteDictDir() {
        boolean canWrite = false;
        File dataFile;
        String path = Environment.getExternalStorageDirectory().toString() + "/multilangdict";
        File dir = new File(path);
        if (dir.isDirectory() || dir.mkdirs()) {
            dataFile = new File(path, ".probe");
            try {
                if (dataFile.exists()) {
                    dataFile.delete();
                }
                if (dataFile.createNewFile()) {
                    dataFile.delete();
                    canWrite = true;
                }
            } catch (IOException e) {
                canWrite = false;
            }
        }
        return canWrite;
    }

    public static String unwrapGoogleRedirect(String sourceUrl) {
        String ret = sourceUrl;
        if ((sourceUrl != null) && (sourceUrl.startsWith("http://www.google.com/url?q="))) {
            try {
                List<NameValuePair> params = URLEncodedUtils.parse(new URI(sourceUrl), "utf-8");
                for (int i = 0; i < params.size(); i++) {
                    NameValuePair nvp = params.get(i);
                    if ((nvp.getName().equalsIgnoreCase("q"))) {
                        ret = nvp.getValue();
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Point Wikipedia links to the mobile site
        if ((ret != null) && (ret.indexOf(".wikipedia.org") > 0)) {
            if (ret.indexOf(".m.wikipedia.org") < 0) {
                ret = replaceAllText(ret, ".wikipedia.org", ".m.wikipedia.org");
            }
        }
        return ret;
    }

    /**
     * Returns true as soon as any network from getAllNetworkInfo is CONNECTED. If the connectivity
     * service is unavailable, no network is listed, or none is connected, it shows the no-network
     * toast and returns false.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean status = false;
        ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connec == null) {
            showNoNetworkToast(context);
        } else {
            NetworkInfo[] networkInfo = connec.getAllNetworkInfo();
            if (networkInfo != null) {
                for (int i = 0; i < networkInfo.length; i++) {
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        status = true;
                        return status;
                    }
                }
            }
            showNoNetworkToast(context);
        }
        return status;
    }
}
