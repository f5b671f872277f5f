/*
 * Declares an empty class with no fields or methods.
 */
package com.brarolor.bollywoodtrailer.model;

public class VideoDetail {
}
