package app.transport;

import android.annotation.SuppressLint;
import android.view.View;

import app.util3.StringUtils;

import f.g.a.a.i.b;
import f.g.a.a.i.d;
import f.i.a.g;
import f.i.a.i;
import f.i.a.k;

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
  public static i createBounceAnimator(
      View view, float peak1XScaleFactor, float peak1YScaleFactor) {
    // All four keyframes are shared by scaleX and scaleY, so both axes pass through the same two
    // peak values. The animation starts and ends at scale 1.
    g.a keyFrame0 = new g.a(0f, 1.0f);
    g.a keyFrame1 = new g.a(0.275f, peak1XScaleFactor);
    g.a keyFrame2 = new g.a(0.69f, peak1YScaleFactor);
    g.a keyFrame3 = new g.a(1f, 1f);
    k scaleX = k.f("scaleX", keyFrame0, keyFrame1, keyFrame2, keyFrame3);
    k scaleY = k.f("scaleY", keyFrame0, keyFrame1, keyFrame2, keyFrame3);
    i animator = i.t(view, scaleX, scaleY);
    animator.u(544L);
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
   * more call, and that response is returned even if it redirects again. The input must be a d.a
   * and each response a d.b, or the casts throw ClassCastException.
   */
  @SuppressWarnings("unchecked")
  public static <TInput, TResponse, TException extends Throwable> TResponse retryWithRedirects(
      int maxRedirects,
      TInput inputUrl,
      b<TInput, TResponse, TException> requestHandler,
      f.g.a.a.j.s.a<TInput, TResponse> shouldRetryFn)
      throws TException {
    // Without a positive redirect budget the request runs once.
    if (maxRedirects < 1) {
      return (TResponse) requestHandler.a(inputUrl);
    } else {
      TResponse response;
      do {
        TInput url = inputUrl;
        response = (TResponse) requestHandler.a(url);
        d.a request = d.a.class.cast(url);
        final URL redirect = d.b.class.cast(response).b;
        if (redirect != null) {
          logFormatted("CctTransportBackend", "Following redirect to: %s", redirect);
          // The follow-up request keeps b and c from the previous request and swaps in only the
          // redirect URL.
          inputUrl = (TInput) new d.a(redirect, request.b, request.c);
        } else {
          inputUrl = null;
        }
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
