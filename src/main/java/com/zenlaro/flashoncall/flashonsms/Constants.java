/*
 * Preference keys and value bounds shared by the receivers, the flash service and the seek-bar
 * dialogs.
 */
package com.zenlaro.flashoncall.flashonsms;

public class Constants {
    public static final String ALERTS_KEY = "enable_call_and_sms_alerts";
    public static final String BLINK_COUNT = "blink_count";
    public static final int BLINK_COUNT_DEFAULT_VALUE = 2;
    public static final int BLINK_COUNT_MAX_VALUE = 4;
    public static final String CALL_ALERTS_KEY = "enable_call_alerts";
    /**
     * The interval is stored as an offset: readers add FLASH_INTERVAL_MIN_VALUE, so 300 gives 500
     * ms.
     */
    public static final int FLASH_INTERVAL_DEFAULT_VALUE = 300;
    public static final String FLASH_INTERVAL_KEY = "flash_interval";
    public static final int FLASH_INTERVAL_MAX_VALUE = 1800;
    public static final int FLASH_INTERVAL_MIN_VALUE = 200;
    public static final String SMS_ALERTS_KEY = "enable_sms_alerts";
}
