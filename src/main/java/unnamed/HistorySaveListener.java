/*
 * Handles the dialog's confirm button: it shows the typed text on the signboard, saves it as
 * "text", and rewrites the JSON array under "history" with the new text first. Existing copies of
 * that text are removed from the array before the new text is prepended.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.velvafen.signboard.MainActivity;

import java.util.ArrayList;

import org.json.JSONArray;

public final class HistorySaveListener implements DialogInterface.OnClickListener {
   public final EditText input;
   public final MainActivity activity;

   public HistorySaveListener(EditText input, MainActivity activity) {
      this.input = input;
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      try {
         String text = this.input.getText().toString();
         AutoFitTextView signboard = this.activity.signboard;
         if (signboard == null) {
            Helpers.throwUninitialized("signboard");
            throw null;
         }

         signboard.setText(text);
         this.activity.getPrefs().edit().putString("text", text).apply();
         // Defaults to "[]" so that a first save starts from an empty array. Malformed JSON makes
         // JSONArray throw JSONException, which leaves through the catch below.
         JSONArray history = new JSONArray(this.activity.getPrefs().getString("history", "[]"));
         // Covers indices 0..length-1; for an empty history until(0, 0) is empty and the loop does
         // not run.
         IntProgression indices = Helpers.until(0, history.length());
         ArrayList entries = new ArrayList(10);
         RangeIterator iterator = (RangeIterator)indices.iterator();

         while (iterator.inRange) {
            entries.add(history.getString(iterator.nextInt()));
         }

         // Move the new text to the front without duplicates and keep at most five entries
         ArrayList updated = new ArrayList(entries);
         // Removes every earlier copy of the text, so saving an existing entry moves it to the
         // front instead of duplicating it.
         CollectionFilter.removeWhere(updated, new StringMatcher(text, (byte)0));
         updated.add(0, text);
         // Only the single last entry is dropped. For example, five stored entries that lack the
         // new text become six, and the oldest goes.
         if (updated.size() > 5) {
            updated.remove(updated.size() - 1);
         }

         this.activity.getPrefs().edit().putString("history", new JSONArray(updated).toString()).apply();
      } catch (Throwable thrown) {
         // Rethrows checked exceptions such as JSONException from onClick, which cannot declare
         // them.
         throw sneakyThrow(thrown);
      }
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
