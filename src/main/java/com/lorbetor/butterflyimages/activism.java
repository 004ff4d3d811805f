package com.lorbetor.butterflyimages;

/**
 * Parses a comma-separated list of at least eight settings; any malformed input leaves every value at zero or empty.
 */
public class activism {
    long brace;
    long divide;
    long erected;
    long roots;
    long encounter;
    long hans;
    String viewed;
    String disc;


    /**
     * Spaces are removed from every field before it is checked or parsed, so " 1 0" reads as 10.
     */
    public activism(String remoteConfigValue) {
        // String.split drops trailing empty fields, so "1,2,3,4,5,6,7," yields seven fields and
        // takes the fallback.
        String[] split = remoteConfigValue.split(",");
        if (split.length > 7) {
            if (isNumeric(split[0].replace(" ", "")) && isNumeric(split[1].replace(" ", "")) && isNumeric(split[2].replace(" ", "")) && isNumeric(split[3].replace(" ", "")) && isNumeric(split[4].replace(" ", "")) && isNumeric(split[5].replace(" ", ""))) {
                brace = Long.parseLong(split[0].replace(" ", ""));
                divide =Long.parseLong(split[1].replace(" ", ""));
                erected = Long.parseLong(split[2].replace(" ", ""));
                roots = Long.parseLong(split[3].replace(" ", ""));
                encounter = Long.parseLong(split[4].replace(" ", ""));
                // Zero or negative values are raised to 1, so encounter is at least 1 whenever
                // this branch runs.
                if (encounter < 1) {
                    encounter = 1;
                }
                hans = Long.parseLong(split[5].replace(" ", ""));
                // viewed is stored lower-case, while disc keeps its case.
                viewed = split[6].replace(" ", "").toLowerCase();
                disc = split[7].replace(" ", "");
            }
            else {
                brace = 0;
                divide = 0;
                erected = 0;
                roots = 0;
                encounter = 0;
                hans = 0;
                viewed = "";
                disc = "";
            }
        }
        else {
            brace = 0;
            divide = 0;
            erected = 0;
            roots = 0;
            encounter = 0;
            hans = 0;
            viewed = "";
            disc = "";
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
