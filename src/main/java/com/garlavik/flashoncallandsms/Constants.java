/*
 * Holds the preference keys and the numeric bounds shared by the seek-bar dialogs, the flash
 * service and the two broadcast receivers.
 */
package com.garlavik.flashoncallandsms;

public class Constants {
    public static final String ALERTS_KEY = "enable_call_and_sms_alerts";
    public static final String CALL_ALERTS_KEY = "enable_call_alerts";
    public static final String SMS_ALERTS_KEY = "enable_sms_alerts";
    public static final String FLASH_INTERVAL_KEY = "flash_interval";
    public static final String BLINK_COUNT = "blink_count";
    /**
     * The interval bar stores an offset. Readers add FLASH_INTERVAL_MIN_VALUE, so a position of 0
     * to 1800 gives 200 to 2000 ms, and the default of 300 gives 500 ms.
     */
    public static final int FLASH_INTERVAL_MAX_VALUE = 1800;
    public static final int FLASH_INTERVAL_MIN_VALUE = 200;
    /**
     * The call handler adds one to the stored blink count, so positions 0 to 4 give 1 to 5 blinks,
     * and the default of 2 gives 3 blinks.
     */
    public static final int BLINK_COUNT_MAX_VALUE = 4;
    public static final int FLASH_INTERVAL_DEFAULT_VALUE = 300;
    public static final int BLINK_COUNT_DEFAULT_VALUE = 2;
}
