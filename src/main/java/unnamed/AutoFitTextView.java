/*
 * Draws multi-line text at the largest size that fits, centring each line in the horizontal space
 * left by display cutouts. setText splits the text into lines, and both setText and setCutouts set
 * needsLayout and invalidate. The next onDraw then binary-searches a size using fits, which checks
 * each line against availableSpan and the cutout rectangles. That cached size is reused for
 * drawing until the next change.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;

import com.velvafen.signboard.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AutoFitTextView extends View {
   public List<String> lines;
   public List<Rect> cutouts;
   /**
    * Set by every change that affects fitting, and cleared once onDraw has stored a new textSize.
    */
   public boolean needsLayout;
   /**
    * Last fitted size in pixels, reused on every draw until needsLayout is set again.
    */
   public float textSize;
   public String text;
   /**
    * The paint's colour is the text colour, and each fits call overwrites its size.
    */
   public final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

   public AutoFitTextView(MainActivity activity) {
      super(activity);
      // Starts as one empty line so that onDraw works before any text is set.
      this.lines = Collections.singletonList("");
      this.cutouts = EmptyList.INSTANCE;
      this.needsLayout = true;
      this.text = "";
   }

   public final String getText() {
      return this.text;
   }

   public final void setText(String text) {
      this.text = text;
      // Splits on newlines by hand. For example, "a\n\nb" gives ["a", "", "b"], and a trailing
      // newline yields an empty last line; every line counts toward the height.
      String delimiter = "\n";
      int start = 0;
      int index = text.indexOf(delimiter, 0);
      List<String> result;
      if (index != -1) {
         ArrayList<String> parts = new ArrayList<>(10);
         result = parts;
         do {
            parts.add(text.substring(start, index));
            start = delimiter.length() + index;
            index = text.indexOf(delimiter, start);
         } while (index != -1);
         parts.add(text.substring(start));
      } else {
         result = Collections.singletonList(text);
      }

      this.lines = result;
      this.needsLayout = true;
      this.invalidate();
   }

   public final int getTextColor() {
      return this.paint.getColor();
   }

   public final void setTextColor(int value) {
      this.paint.setColor(value);
      this.invalidate();
   }

   @Override
   public final void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      // Only marks the layout stale, because fits depends on getWidth and getHeight; the size is
      // recomputed at the next onDraw.
      this.needsLayout = true;
   }

   @Override
   public final void onDraw(Canvas canvas) {
      if (this.needsLayout) {
         // The search spans 24sp to 400sp, converted to pixels.
         float low = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24.0F, this.getResources().getDisplayMetrics());
         float high = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 400.0F, this.getResources().getDisplayMetrics());
         // Binary search for the largest text size that still fits
         if (this.fits(low)) {
            while (high - low > 0.5F) {
               float middle = (low + high) / 2.0F;
               if (this.fits(middle)) {
                  low = middle;
                  continue;
               }

               high = middle;
            }
         }

         this.textSize = low;
         this.needsLayout = false;
      }

      this.paint.setTextSize(this.textSize);
      Paint.FontMetrics fontMetrics = this.paint.getFontMetrics();
      // Lines are stacked at ascent-to-descent height with no extra leading.
      float lineHeight = fontMetrics.descent - fontMetrics.ascent;
      float totalHeight = this.lines.size() * lineHeight;
      // Centres the block of lines vertically within the padded height. For example, height 1000,
      // zero padding and three lines of 100 give top 350.
      float top = (this.getHeight() - this.getPaddingBottom() - this.getPaddingTop() - totalHeight) / 2.0F + this.getPaddingTop();

      for (String line : this.lines) {
         float bottom = top + lineHeight;
         NumberPair span = this.availableSpan(top, bottom);
         float left = span.first.floatValue();
         // Centres the measured line in its available span. The baseline is top minus ascent, and
         // ascent is negative, so the glyphs start at top.
         canvas.drawText(line, (span.second.floatValue() - left - this.paint.measureText(line)) / 2.0F + left,
                 top - fontMetrics.ascent, this.paint);
         top = bottom;
      }
   }

   /** Whether all lines fit at the given size, vertically centred and clear of the cutouts. */
   public final boolean fits(float size) {
      // Leaves the paint at the tested size; onDraw resets it to textSize before drawing.
      this.paint.setTextSize(size);
      Paint.FontMetrics fontMetrics = this.paint.getFontMetrics();
      float lineHeight = fontMetrics.descent - fontMetrics.ascent;
      float totalHeight = this.lines.size() * lineHeight;
      // Rejects sizes whose stacked lines are taller than the padded height before any width is
      // measured.
      if (totalHeight > this.getHeight() - this.getPaddingBottom() - this.getPaddingTop()) {
         return false;
      }

      float top = (this.getHeight() - this.getPaddingBottom() - this.getPaddingTop() - totalHeight) / 2.0F + this.getPaddingTop();

      for (String line : this.lines) {
         float bottom = top + lineHeight;
         NumberPair span = this.availableSpan(top, bottom);
         float left = span.first.floatValue();
         float right = span.second.floatValue();
         float width = this.paint.measureText(line);
         float available = right - left;
         // Each line must fit within the span left by side cutouts.
         if (width > available) {
            return false;
         }

         // The line is centred as onDraw will place it, and its rounded box must miss every
         // cutout, so a notch in the middle of the row also forces a smaller size.
         float x = (available - width) / 2.0F + left;
         Rect bounds = new Rect(Helpers.roundToInt(x), Helpers.roundToInt(top), Helpers.roundToInt(x + width), Helpers.roundToInt(bottom));
         if (!this.cutouts.isEmpty()) {
            for (Rect cutout : this.cutouts) {
               if (Rect.intersects(cutout, bounds)) {
                  return false;
               }
            }
         }

         top = bottom;
      }

      return true;
   }

   /** Horizontal span between the paddings, narrowed by cutouts touching the side edges in this row. */
   public final NumberPair availableSpan(float top, float bottom) {
      // Starts from the padded width; only cutouts that overlap the row's vertical band from top
      // to bottom count.
      float left = this.getPaddingLeft();
      float right = this.getWidth() - this.getPaddingRight();

      for (Rect rect : this.cutouts) {
         if (!(rect.bottom <= top) && !(rect.top >= bottom)) {
            // A cutout touching the left edge pushes left to its right side, and one touching the
            // right edge pulls right to its left side. For example, width 1080 with a notch from 0
            // to 100 gives left 100. A cutout touching neither edge leaves the span alone and is
            // caught in fits.
            if (rect.left <= 0) {
               left = Math.max(left, rect.right);
            }

            if (rect.right >= this.getWidth()) {
               right = Math.min(right, rect.left);
            }
         }
      }

      // Boxed as Float, and callers read them back with floatValue.
      return new NumberPair(left, right);
   }

   public final void setCutouts(List<Rect> cutouts) {
      // An equal list skips relayout, so repeated inset passes with unchanged cutouts trigger no
      // new size search.
      if (cutouts.equals(this.cutouts)) {
         return;
      }

      this.cutouts = cutouts;
      this.needsLayout = true;
      this.invalidate();
   }
}
