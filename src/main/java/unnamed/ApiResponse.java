package unnamed;

/**
 * The server's answer to a registration.
 */
public class ApiResponse extends ServiceResponse {
}
