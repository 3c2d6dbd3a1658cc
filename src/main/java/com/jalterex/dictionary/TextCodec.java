package com.jalterex.dictionary;

import android.util.Base64;

/**
 * Storage encoding of the saved licence token: Base64.
 */
final class TextCodec {

	private TextCodec() {
	}

	static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	static byte[] decode(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}
