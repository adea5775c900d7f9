/*
 * Sends the queued requests one at a time as HTTP POSTs on a background thread and posts each
 * result to a Handler. An HTTP 200 with a listener gives a ResponseTask; any exception or other
 * status gives a NetworkErrorTask. The loop ends and clears running once the queue is empty.
 */
package app.net.task;

import android.os.Handler;

import com.google.firebase.perf.network.FirebasePerfHttpClient;

import app.net.model.Request;
import app.util4.Placeholder;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

/**
 * Handles an outgoing HttpPost request queue and posts the resulting {@link HttpResponse} or
 * failure of each request to the request's listener.
 * 
 *
 */
public class RequestQueue implements Runnable {

	public static RequestQueue instance;
	public HttpClient client;
	public HttpPost post = null;
	public boolean running = false;
	public Thread thread = null;
	public ArrayList<Request> queue = new ArrayList<>();
	/**
	 * A Handler made with no argument posts to the Looper of the thread that builds this queue, so
	 * the result tasks run there and not on the worker thread.
	 */
	public Handler handler = new Handler();
	public Placeholder session = new Placeholder();
	
	public RequestQueue() {
		final HttpParams params = new BasicHttpParams();
		// Both timeouts are 3 * 60 * 1000 = 180000 ms, three minutes each.
		params.setIntParameter("http.connection.timeout", 3 * 60 * 1000);
		params.setIntParameter("http.socket.timeout", 3 * 60 * 1000);
		client = new DefaultHttpClient(params);
	}

	@Override
	public void run() {

		while(running) {

			if (queue.size() > 0) {

				// The head is only read here; it is removed after handling, so it stays at index 0
				// while its request is in flight.
				final Request request = queue.get(0);
				final String url = request.getUrl();

				try {
					post = new HttpPost(url);
					// The JSON body goes out as UTF-8 text with a text/plain content type.
					final StringEntity entity = new StringEntity(request.getBody().toString(), "UTF-8");
					post.setHeader("Content-type", "text/plain");
					post.setEntity(entity);
					request.getBody().toString();
					final HttpResponse response = FirebasePerfHttpClient.execute(client, post);

					if (request.getListener() != null) {

						final int code = response.getStatusLine().getStatusCode();
						String.valueOf(code);
						// A status other than 200 throws, so it takes the same path as a transport
						// error and posts a NetworkErrorTask.
						if (code != HttpStatus.SC_OK) {
							throw new Exception();
						}

						handler.post(new ResponseTask(request.getListener(), response));
					}

				} catch (final Exception exception) {
					exception.printStackTrace();

					if (request.getListener() != null) {

						handler.post(new NetworkErrorTask(request.getListener(), 
								exception, request));
					}
				}

				// The request is removed whether it succeeded or failed, so a failing request is
				// never retried.
				queue.remove(0);
			}

			else running = false;
		}
	}
}
