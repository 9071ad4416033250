package com.quatelor.techfunder.ui;

/**
*
* Listener class to handle the selection of a perk
*/
public interface OnPerkSelectListener {
    /**
     * Implemented by the host activity of PerksFragment, which casts to it in onAttach.
     */
    public void onPerkSelected(String urlToOpen);
}
