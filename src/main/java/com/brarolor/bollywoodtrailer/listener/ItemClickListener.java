package com.brarolor.bollywoodtrailer.listener;

/**
 * Told the id of the row that was tapped.
 */
public interface ItemClickListener {
    void onClickFine(String id);
}
