package com.brarolor.bollywoodtrailer.listener;

/**
 * Told the id and the section id of the row that was tapped.
 */
public interface ItemClickListenerAdd {
    void onClickFine(String id, String secid);
}
