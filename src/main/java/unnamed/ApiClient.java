package unnamed;

import android.content.Context;

import com.brilavia.ui.MyMainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends a card-pay request to the payment server and reads its answer. The request's fields go as a
 * form, with the transaction type; the server answers JSON with "code", "message" and the values it
 * returns, which are copied into the request's fields of the same names. The server is the setting
 * "brilavia.pay.url"; without it, this machine, on the port and path the merchant's app gave.
 */
public class ApiClient {

	private String txnType;

	public void setTxnType(String txnType) {
		this.txnType = txnType;
	}

	public ServiceResponse execute(LoginState request, Context context) {
		return post(request, new ServiceResponse());
	}

	static String serverUrl() {
		String url = System.getProperty("brilavia.pay.url");
		if (url != null) {
			return url;
		}
		String path = "/payment";
		try {
			if (MyMainActivity.serverUrl != null) {
				path = new URL(MyMainActivity.serverUrl).getPath();
			}
		} catch (Exception e) {
			// keeps the default path
		}
		int port = MyMainActivity.serverPort > 0 ? MyMainActivity.serverPort : 8080;
		return "http://127.0.0.1:" + port + path;
	}

	/** Posts the request and fills response (and the request's returned fields) from the answer. */
	protected <T extends ServiceResponse> T post(Object request, T response) {
		try {
			StringBuilder form = new StringBuilder("txnType=").append(enc(txnType));
			for (Field field : fields(request)) {
				Object value = field.get(request);
				if (value != null) {
					form.append('&').append(enc(field.getName())).append('=').append(enc(String.valueOf(value)));
				}
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl()).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				body.write(buffer, 0, n);
			}
			in.close();
			JSONObject json = new JSONObject(body.toString("UTF-8"));
			response.setCode(json.optString("code", null));
			response.setMessage(json.optString("message", ""));
			fill(request, json);
		} catch (Exception e) {
			response.setCode("-1");
			response.setMessage("网络连接失败，请稍后再试");
		}
		return response;
	}

	private static String enc(String value) throws Exception {
		return URLEncoder.encode(value == null ? "" : value, "UTF-8");
	}

	private static java.util.List<Field> fields(Object request) {
		java.util.List<Field> list = new java.util.ArrayList<Field>();
		for (Class<?> c = request.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers())) {
					field.setAccessible(true);
					list.add(field);
				}
			}
		}
		return list;
	}

	private static void fill(Object request, JSONObject json) throws Exception {
		for (Field field : fields(request)) {
			if (!json.has(field.getName())) {
				continue;
			}
			Object value = json.get(field.getName());
			Class<?> type = field.getType();
			if (type == int.class || type == Integer.class) {
				field.set(request, json.getInt(field.getName()));
			} else if (type == boolean.class || type == Boolean.class) {
				field.set(request, json.getBoolean(field.getName()));
			} else if (type == String.class) {
				if (value instanceof JSONArray) {
					JSONArray array = (JSONArray) value;
					StringBuilder joined = new StringBuilder();
					for (int i = 0; i < array.length(); i++) {
						joined.append(i == 0 ? "" : "#").append(array.getString(i));
					}
					field.set(request, joined.toString());
				} else {
					field.set(request, json.getString(field.getName()));
				}
			}
		}
	}
}
