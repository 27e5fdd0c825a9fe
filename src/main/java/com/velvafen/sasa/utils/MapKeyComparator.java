/*
 * Orders map keys by String.compareTo; a key that is not a String fails the cast with
 * ClassCastException.
 */
package com.velvafen.sasa.utils;

import java.util.Comparator;

public class MapKeyComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        return this.compareKeys((String)o1, (String) o2);
    }

    public int compareKeys(String o1, String o2){
        return o1.compareTo(o2);
    }

}
