package com.lordatra.smi.sync;

import android.content.Context;

import com.lordatra.dex.Shuffler;
import com.lordatra.smi.SmiClient;
import com.lordatra.smi.SmiResult;
import com.lordatra.smi.status.EventDispatcher;

public final class SyncTask$1 implements Runnable {
   private static int cycle = 1;
   private static int phase = 0;
   private static long decodeKey = -1594624660089447882L;
   private SmiResult result;

   public SyncTask$1(SmiResult result) {
      this.result = result;
   }

   private static String decode(String encoded) {
      char[] source = encoded.toCharArray();
      char[] chars = Shuffler.shuffle(decodeKey, source);
      int step = phase + 21;
      cycle = step % 128;
      int index = 4;

      while (index < chars.length) {
         int loopStep = cycle + 99;
         phase = loopStep % 128;
         if (loopStep % 2 != 0) {
            chars[index] = (char)((int)((chars[index] | chars[index - 5]) + (index * 3 | decodeKey)));
            index += 125;
            continue;
         }
         chars[index] = (char)((int)(chars[index] ^ chars[index % 4] ^ (index - 4) * decodeKey));
         ++index;
      }

      return new String(chars, 4, chars.length - 4);
   }

   @Override
   public final void run() {
      int step = phase + 11;
      cycle = step % 128;

      try {
         if (step % 2 == 0) {
            SmiClient.getInstance().getContext();
            throw null;
         }

         Context context = SmiClient.getInstance().getContext();
         if (context != null) {
            EventDispatcher.init(context);
            SyncTask.handleFailure(context, this.result, null);
         }
      } catch (Exception e) {
         String tag = SyncTask.logTag;
         decode("").intern();
      }

      decode("").intern();
      decode("").intern();
      int endStep = cycle + 55;
      phase = endStep % 128;
   }
}
