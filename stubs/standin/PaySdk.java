/* Stand-in for the payment SDK behind PayActivity: it answers unpaid; only a test's own setPaid changes that. */
package standin;

public class PaySdk {

    private static boolean paid;

    public static void setPaid(boolean paid) {
        PaySdk.paid = paid;
    }

    /** Pays the order with the pay type given; whether it was paid. */
    public static boolean pay(int payType, String orderId, String billNum, long price) {
        return paid;
    }
}
