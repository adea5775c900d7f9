package app.net.model;

/**
 * Receiver of the results of a download task.
 * 
 *
 */
public interface Receiver {
	
}
