/*
 * Wraps the JSON body of an HTTP response. parseResponse reads the entity as UTF-8 text into json,
 * and the getters then read fields from it. Until a parse succeeds, json is null, and
 * getResponseCode and getResponseMessage catch that and return -1 or null.
 */
package app.sync;

import app.util4.Placeholder;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused, unchecked")
public class ServerResponse {

	public JSONObject json;
	public Placeholder helper = new Placeholder();
	
	public int getResponseCode() {
		String string = null;
		// -1 means no code. It is returned when json is null or the key is missing. Surrounding
		// whitespace is trimmed, so " 200 " gives 200, while a non-numeric value throws
		// NumberFormatException out of the method.
		int code = -1;
		try {
			
			try {
				string = (String) json.getString("responseCode");	
			}catch(NullPointerException npe){
				
			}
			
			if (string != null)
				code = Integer.parseInt(string.trim());
		} 
		catch (JSONException e) { e.printStackTrace(); }
		return code;
	}

	public String getResponseMessage() {
		String string = null;
		try {
			// A missing key prints the JSONException and yields null, the same result as when json
			// is null.
			string = (String) json.getString("responseMsg");	
		}
		catch(NullPointerException npe){
			
		}
		catch (JSONException e) { e.printStackTrace(); }
		return string;
	}

	public Object getValue(String attr) {
		try {
			// A missing attr throws JSONException on this first get, which the catch turns into a
			// null return. A null json is not caught here.
			json.get(attr).toString();
			return json.get(attr);
		} 
		catch (JSONException e) { e.printStackTrace(); }
		return null;
	}

	public void parseResponse(HttpResponse response) {
		// With no entity, json keeps its previous value. A read or parse error is printed and also
		// leaves json as it was, because the assignment happens only after a successful parse.
		HttpEntity entity = response.getEntity();
		if (entity != null) {
			try {

				// A Simple JSON Response Read
				String result = EntityUtils.toString(entity, "UTF-8");

				json = (JSONObject) new JSONObject(result);

			} 
			catch (ParseException e) { e.printStackTrace(); }
			catch (JSONException e) { e.printStackTrace(); }
			catch (IOException e) 	{ e.printStackTrace(); }

		}
	}
}
