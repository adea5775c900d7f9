/*
 * Timer that marks sponsored access blocked if it runs out before the SDK reports.
 */
package app.util;

import android.content.Context;
import android.os.CountDownTimer;

import com.peldato.data.cache.PplusDb;

public final class SponsoredAccessTimer extends CountDownTimer {
  public final Context context;

  public SponsoredAccessTimer(long millisInFuture, long countDownInterval, Context context) {
    super(millisInFuture, countDownInterval);
    this.context = context;
  }

  @Override
  public void onTick(long l) { }

  @Override
  public void onFinish() {
    PplusDb database = SponsoredAccessManager.getDatabase(context);
    Integer limit = database.getPreferences().getInt("SPONSORED_ACCESS_LIMIT", 50);
    SponsoredAccessManager manager = SponsoredAccessManager.getInstance(context);
    // Forcing the count up to the limit makes later error reports take the blocked branch, except
    // when the limit is 0.
    manager.errorCount = limit;
    SponsoredAccessManager.accessBlocked.setValue(true);
  }
}
