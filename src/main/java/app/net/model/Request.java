package app.net.model;

import org.json.JSONObject;

/**
 * Request interface to be implemented.
 * 
 *
 */
public interface Request {

	/**
	 * @return The URL against which the HTTP POST request is made.
	 */
	public String getUrl();

	/**
	 * @return JSONObject representing the body of the HTTP post.
	 */
	public JSONObject getBody();

	/**
	 * @return the listener that would receive the response of this request.
	 */
	public ResponseReceiver getListener();
}
