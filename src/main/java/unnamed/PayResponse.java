package unnamed;

/**
 * The server's answer to a card payment.
 */
public class PayResponse extends ServiceResponse {
}
