package app.transport;

import android.annotation.SuppressLint;
import android.view.View;

import app.util3.StringUtils;

import com.google.android.datatransport.runtime.retries.Function;
import com.google.android.datatransport.runtime.retries.RetryStrategy;
import com.nineoldandroids.animation.Keyframe;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;

import java.net.URL;

/**
 * Static helpers for logging tags, scale animation, redirect handling and accessibility
 * announcements.
 */
public final class TransportUtils {

  /**
   * Builds the prefixed tag and the formatted message for a component; neither is kept.
   *
   * @param component component name to prefix with the transport tag
   * @param format format for the log message
   * @param arg argument for the log message
   */
  public static void logFormatted(String component, String format, Object arg) {
    withTransportPrefix(component);
    String.format(format, arg);
  }

  /**
   * Creates a bounce animator for a view.
   *
   * @param view The view to animate.
   * @param peak1XScaleFactor scale of the view at the first peak keyframe
   * @param peak1YScaleFactor scale of the view at the second peak keyframe
   * @return the animator
   */
  @SuppressWarnings("unchecked")
  public static ObjectAnimator createBounceAnimator(
      View view, float peak1XScaleFactor, float peak1YScaleFactor) {
    // All four keyframes are shared by scaleX and scaleY, so both axes pass through the same two
    // peak values. The animation starts and ends at scale 1.
    Keyframe keyFrame0 = Keyframe.ofFloat(0f, 1.0f);
    Keyframe keyFrame1 = Keyframe.ofFloat(0.275f, peak1XScaleFactor);
    Keyframe keyFrame2 = Keyframe.ofFloat(0.69f, peak1YScaleFactor);
    Keyframe keyFrame3 = Keyframe.ofFloat(1f, 1f);
    PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe("scaleX", keyFrame0, keyFrame1, keyFrame2, keyFrame3);
    PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe("scaleY", keyFrame0, keyFrame1, keyFrame2, keyFrame3);
    ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY);
    animator.setDuration(544L);
    return animator;
  }

  public static String withTransportPrefix(String component) {
    return StringUtils.concatTwoStrings("TransportRuntime.", component);
  }

  /**
   * Requires first to be as long as second or one character longer, e.g. "ace" and "bd" give
   * "abcde". A null argument throws NullPointerException.
   */
  public static String interleave(String first, String second) {
    int diffInLength = first.length() - second.length();
    if (diffInLength < 0 || diffInLength > 1) {
      throw new IllegalArgumentException("Invalid input received");
    }

    // Alternate the characters of `first` and `second`.
    StringBuilder res = new StringBuilder(first.length() + second.length());
    for (int i = 0; i < first.length(); i++) {
      res.append(first.charAt(i));
      if (second.length() > i) {
        res.append(second.charAt(i));
      }
    }
    String newStr = res.toString();
    return newStr;
  }

  /**
   * Issues at most maxRedirects requests. With 2, a redirect on the first response triggers one
   * more call, and that response is returned even if it redirects again. shouldRetryFn decides
   * whether a response redirects and gives the follow-up request.
   */
  @SuppressWarnings("unchecked")
  public static <TInput, TResponse, TException extends Throwable> TResponse retryWithRedirects(
      int maxRedirects,
      TInput inputUrl,
      Function<TInput, TResponse, TException> requestHandler,
      RetryStrategy<TInput, TResponse> shouldRetryFn)
      throws TException {
    // Without a positive redirect budget the request runs once.
    if (maxRedirects < 1) {
      return (TResponse) requestHandler.apply(inputUrl);
    } else {
      TResponse response;
      do {
        TInput url = inputUrl;
        response = (TResponse) requestHandler.apply(url);
        // The strategy gives the follow-up request for a redirect, or null to stop.
        inputUrl = shouldRetryFn.shouldRetry(url, response);
      } while (inputUrl != null && --maxRedirects >= 1);
      return response;
    }
  }

  /** Issue accessibility announcement. */
  @SuppressLint("NewApi")
  public static void announceAccessibility(View element, CharSequence announcement) {
    // A null view or a null announcement is ignored rather than thrown.
    if (!(element == null || announcement == null)) {
      element.announceForAccessibility(announcement);
    }
  }
}
