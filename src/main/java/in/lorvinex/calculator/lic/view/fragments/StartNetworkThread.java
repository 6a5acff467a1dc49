package in.lorvinex.calculator.lic.view.fragments;

import android.content.Context;
import android.os.AsyncTask;

import in.lorvinex.calculator.lic.view.GetJson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;

/**
 * GETs the URL off the main thread and hands the body to the pipe on the main thread;
 * a failed fetch (exception or a status other than 200) reaches no pipe.
 */
public class StartNetworkThread extends AsyncTask<String, Void, String> {

	private final GetJson.JsonPipe pipe;

	public StartNetworkThread(Context context, GetJson.JsonPipe pipe, String url) {
		this.pipe = pipe;
		execute(url);
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			// Some callers put raw JSON in the query string.
			String url = params[0].replace(" ", "%20").replace("\"", "%22").replace("{", "%7B").replace("}", "%7D");
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
				try {
					StringBuilder builder = new StringBuilder();
					String line;
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
					return builder.toString();
				} finally {
					reader.close();
				}
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (result != null) {
			try {
				pipe.mJsonPipe(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
