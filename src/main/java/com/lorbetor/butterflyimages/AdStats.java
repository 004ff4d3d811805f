/*
 * Plain holder pairing a long value with an AppConfig reference.
 */
package com.lorbetor.butterflyimages;

public class AdStats {
    public long buddy;
    public AppConfig rolls;
}
