package app.net.model;

/**
 * Task response receiver that gets and handles HttpResponse messages posted to a handler.
 * 
 *
 */
public interface ResponseReceiver {

}
