package com.lorbetor.butterflyimages;

/**
 * Configuration read by Gson from the JSON stored in the shared preferences.
 */
public class AppConfig {
    public long numbers;
    public long chromium;
    public long danuj;
    public String drop;
    public String leica;
    public String fossil;
    public String leads;
    public long suyash;
    public long akash;

    public String implies11;
    public String implies12;

    public String implies21;
    public String implies22;

    public String implies31;
    public String implies32;

    public String implies41;
    public String implies42;

}
