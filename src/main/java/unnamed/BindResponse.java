package unnamed;

/**
 * The server's answer to a bound-card payment.
 */
public class BindResponse extends ServiceResponse {
}
