/*
 * LoopView calls it from select, after each settle and each setCurrentPosition.
 */
package com.velvafen.sasa.widget.smoothview;

/**
 * Told the index a LoopView settles on, or -1 when it has no items.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
