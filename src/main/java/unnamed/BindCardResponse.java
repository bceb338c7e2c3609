package unnamed;

/**
 * The server's answer to a bound-card query.
 */
public class BindCardResponse extends ServiceResponse {
}
