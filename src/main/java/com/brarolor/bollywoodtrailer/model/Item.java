package com.brarolor.bollywoodtrailer.model;

/**
 * A row of a list: a ContentData or the loading Footer.
 */
public interface Item {
}
