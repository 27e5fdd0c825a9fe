/*
 * One callback delivers all three wheel indices together, in wheel order.
 */
package com.velvafen.sasa.widget.smoothview;

/**
 * Told the selected index of each of the three wheels; a hidden wheel reports -1.
 */
public interface OnOptionChangedListener {
    void onOptionChanged(int option1, int option2, int option3);
}
