/*
 * A public list of string-to-string maps, empty when created.
 */
package mivavia.com.farhanaliwaris.main;

import java.util.ArrayList;
import java.util.HashMap;

public class SongModel {
    public ArrayList<HashMap<String, String>> newlist = new ArrayList<HashMap<String, String>>();
}
