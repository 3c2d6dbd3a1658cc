package com.jalterex.dictionary;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.util.LinkedList;

/**
 * Static history shared by the dictionary and translate screens. It is persisted as a serialized
 * LinkedList of Strings in "<path>.ser".
 */
public final class HistoryStore {

    final static int MAX_HISTORY = 999;
    final static int HISTORY_ITEM_MIN_KIND = 99;
    public static LinkedList history = new LinkedList();

	/**
	Read an object from a serialized file
	@param <code>path</code> folder and file without the .ser
	*/
	public static Object load(String path) {
		Object out = null;
		FileInputStream fileIn = null;
		try {
			fileIn = new FileInputStream(path + ".ser");
			BufferedInputStream bufIn = new BufferedInputStream(fileIn, 8192);
			// Only LinkedList and String can be resolved. Any other class in the file makes the
			// read fail, and load returns null.
			ObjectInputStream in = new ObjectInputStream(bufIn) {
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					String name = desc.getName();
					if (!LinkedList.class.getName().equals(name) && !String.class.getName().equals(name)) {
						throw new InvalidClassException(name, "Unexpected class in history file");
					}
					return super.resolveClass(desc);
				}
			};
			out = in.readObject();
			in.close();
		} catch (Throwable t) {
			System.err.println(t);
			t.printStackTrace();
			out = null;
		} finally {
			DictUtils.closeQuietly(fileIn);
		}
		return out;
	}

	/**
	Write an object to a serialized file
	@param <code>path</code> folder and file without the .ser
	*/
	public static void save(Object sendObject, String path) {
		FileOutputStream outFile = null;
		try {
			// Overwrites the whole file. Errors are only logged, so a failed save is silent to the
			// caller.
			outFile = new FileOutputStream(path + ".ser");
			BufferedOutputStream bufOut = new BufferedOutputStream(outFile, 8192);
			ObjectOutputStream objOut = new ObjectOutputStream(bufOut);
			objOut.writeObject(sendObject);
			objOut.close();
		} catch (Throwable t) {
			System.err.println(t);
			t.printStackTrace();
		} finally {
			DictUtils.closeQuietly(outFile);
		}
	}

	public static boolean addToHistory(HistoryEntry h) {
		boolean outVal = false;

		//Only entries of kind 99 and up are kept
		if (h.getKind() < HISTORY_ITEM_MIN_KIND) {
			return(outVal);
		}
		if (history == null) {
			history = new LinkedList();
		}
		int numHistoryLines = history.size();
		String line = h.toString();
		// Entries are compared by their toString text. Repeating a lookup moves it to the end
		// instead of adding a duplicate.
		if (!history.contains(line)) {
			// At 999 entries the oldest is dropped before the add, so the size stays at 999.
			if (numHistoryLines == MAX_HISTORY) {
				//Remove the head (aka the oldest)
				history.removeFirst();
			}
			history.addLast(line);
		} else {
			//The item is in the list. Move it to the end.
			history.remove(line);
			history.addLast(line);
		}
		outVal = true;
		return(outVal);
	}
	
}
