package com.brarolor.bollywoodtrailer.model;

/**
 * The loading row shown while the next page is requested.
 */
public class Footer implements Item {
}
