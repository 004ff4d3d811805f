package com.lorbetor.butterflyimages;

/**
 * Parses a comma-separated list of at least eight settings; any malformed input leaves every value at zero or empty.
 */
public class AdSettings {
    long maxShows;
    long interval;
    long maxClicks;
    long firstShowAfter;
    long showEvery;
    long drawLimit;
    String network;
    String adUnitId;


    /**
     * Spaces are removed from every field before it is checked or parsed, so " 1 0" reads as 10.
     */
    public AdSettings(String remoteConfigValue) {
        // String.split drops trailing empty fields, so "1,2,3,4,5,6,7," yields seven fields and
        // takes the fallback.
        String[] split = remoteConfigValue.split(",");
        if (split.length > 7) {
            if (isNumeric(split[0].replace(" ", "")) && isNumeric(split[1].replace(" ", "")) && isNumeric(split[2].replace(" ", "")) && isNumeric(split[3].replace(" ", "")) && isNumeric(split[4].replace(" ", "")) && isNumeric(split[5].replace(" ", ""))) {
                maxShows = Long.parseLong(split[0].replace(" ", ""));
                interval =Long.parseLong(split[1].replace(" ", ""));
                maxClicks = Long.parseLong(split[2].replace(" ", ""));
                firstShowAfter = Long.parseLong(split[3].replace(" ", ""));
                showEvery = Long.parseLong(split[4].replace(" ", ""));
                // Zero or negative values are raised to 1, so showEvery is at least 1 whenever
                // this branch runs.
                if (showEvery < 1) {
                    showEvery = 1;
                }
                drawLimit = Long.parseLong(split[5].replace(" ", ""));
                // network is stored lower-case, while adUnitId keeps its case.
                network = split[6].replace(" ", "").toLowerCase();
                adUnitId = split[7].replace(" ", "");
            }
            else {
                maxShows = 0;
                interval = 0;
                maxClicks = 0;
                firstShowAfter = 0;
                showEvery = 0;
                drawLimit = 0;
                network = "";
                adUnitId = "";
            }
        }
        else {
            maxShows = 0;
            interval = 0;
            maxClicks = 0;
            firstShowAfter = 0;
            showEvery = 0;
            drawLimit = 0;
            network = "";
            adUnitId = "";
        }
    }

    /**
     * True only for what Long.parseLong accepts: an optional sign and decimal digits within the
     * long range. "1.5", an empty string or an overflowing value give false.
     */
    public boolean isNumeric(String strNum) {
        try
        {
            Long.parseLong(strNum);
        }
        catch (NumberFormatException e) {
            return false;
        }
        return true;
    }
}
