package com.mimenix.chargenet.util;

import java.util.regex.Pattern;

/**
 * Format checks for what the user types or a charge point lists; a null value is never valid.
 */
public class ChargeNetValidator {

    /**
     * Needs a dot and two or more letters after the @, so driver@example fails.
     */
    private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
    /** An optional leading +, then 7 to 15 digits once spaces, dashes, dots and brackets are removed. */
    private static final Pattern PHONE = Pattern.compile("\\+?[0-9]{7,15}");
    /** A card number: 4 to 20 letters or digits. */
    private static final Pattern RFID = Pattern.compile("[A-Za-z0-9]{4,20}");

    private static ChargeNetValidator instance;

    private ChargeNetValidator() {
    }

    public static ChargeNetValidator getInstance() {
        if (instance == null) {
            instance = new ChargeNetValidator();
        }
        return instance;
    }

    public boolean isValidEmail(String email) {
        // Leading and trailing spaces are trimmed before matching; inner spaces still fail.
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    public boolean isValidPhoneNumber(String phoneNumber) {
        // Separators are dropped anywhere first, so "+1 (503) 555-0142" is checked as
        // "+15035550142".
        return phoneNumber != null && PHONE.matcher(phoneNumber.replaceAll("[\\s().-]", "")).matches();
    }

    public boolean isValidRFID(String rfid) {
        return rfid != null && RFID.matcher(rfid.trim()).matches();
    }
}
