/*
 * Shared singleton for money display helpers.
 */
package vstc.KONTLD.utils;

import java.util.Locale;

public class PayUtils {

    private static final PayUtils INSTANCE = new PayUtils();

    public static PayUtils getInstances() {
        return INSTANCE;
    }

    /** cents as yuan with two decimals: 1990 gives "19.90". */
    public String getMoneyFormat(int cents) {
        // Locale.US keeps the dot as the decimal separator whatever the device locale.
        return String.format(Locale.US, "%d.%02d", cents / 100, cents % 100);
    }
}
