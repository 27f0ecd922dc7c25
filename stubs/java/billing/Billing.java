/*
 * Stand-in for the app store's billing service (a purchase service is not rebuilt here): every
 * purchase answers unpaid. Only a test's own call to setPaid makes an item answer paid.
 */
package billing;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public final class Billing {
    private static final Set<String> paid = new HashSet<>();

    private Billing() {
    }

    /**
     * Asks the store to buy the item; true only when the store answers paid.
     */
    public static boolean purchase(Activity activity, String sku) {
        return isPurchased(sku);
    }

    public static boolean isPurchased(String sku) {
        return paid.contains(sku);
    }

    /**
     * For tests only: the store answers the item paid, or unpaid again.
     */
    public static void setPaid(String sku, boolean isPaid) {
        if (isPaid) {
            paid.add(sku);
        } else {
            paid.remove(sku);
        }
    }
}
