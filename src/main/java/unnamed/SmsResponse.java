package unnamed;

/**
 * The server's answer to a sms check.
 */
public class SmsResponse extends ServiceResponse {
}
