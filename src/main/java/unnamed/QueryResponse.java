package unnamed;

/**
 * The server's answer to a payment confirmation.
 */
public class QueryResponse extends ServiceResponse {
}
