// Stands in for the maker's API servers (see ApiStandIn): one request as a paths class reads it, its
// query and form parameters decoded into one map.
package apistandin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Request {

    public final String method;
    public final String path;
    /** The query's and the form body's parameters, decoded. */
    public final Map<String, String> params = new LinkedHashMap<String, String>();
    /** The body as it came (a JSON body is read from here). */
    public final String body;
    /** The body's bytes as they came (a multipart form is read from here). */
    public final byte[] bytes;

    Request(HttpExchange exchange) throws IOException {
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getPath();
        bytes = exchange.getRequestBody().readAllBytes();
        body = new String(bytes, StandardCharsets.UTF_8);
        decode(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            decode(body);
        }
    }

    private void decode(String text) {
        if (text == null || text.isEmpty() || text.startsWith("{") || text.startsWith("[")) {
            return;
        }
        for (String pair : text.split("&")) {
            int at = pair.indexOf('=');
            String name = at < 0 ? pair : pair.substring(0, at);
            String value = at < 0 ? "" : pair.substring(at + 1);
            try {
                params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException notEncoded) {
                params.put(name, value);
            }
        }
    }

    /** The parameter, or null. */
    public String param(String name) {
        return params.get(name);
    }

    /** The parameter, or the given default when it is missing or empty. */
    public String param(String name, String otherwise) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? otherwise : value;
    }

    /** The parameter as a number, or the given default when it is missing or no number. */
    public int intParam(String name, int otherwise) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (RuntimeException notANumber) {
            return otherwise;
        }
    }

    /** The signed-in user's token, under the names the programs send it. */
    public String token() {
        for (String name : new String[] {"user_token", "userToken", "token"}) {
            String value = params.get(name);
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return method + " " + path + " " + params;
    }
}
