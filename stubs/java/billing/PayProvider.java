package billing;

/**
 * Stand-in for the payment provider behind the deposit, card binding and default pay screens (a
 * billing service, not rebuilt here): every payment or binding is answered unpaid. Only a test's
 * own call to {@link #answerPaid} makes it answer paid.
 */
public final class PayProvider {

    private static volatile boolean paid;

    private PayProvider() {
    }

    /** Test hook: true makes the next payments and bindings answer paid. */
    public static void answerPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    /** Pays the amount (fen) for the item; true when it was paid. */
    public static boolean pay(String item, long amount) {
        return paid;
    }
}
