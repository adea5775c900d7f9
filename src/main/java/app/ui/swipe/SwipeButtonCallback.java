/*
 * Adds swipe-to-reveal buttons to RecyclerView rows. onChildDraw gets a row's buttons from
 * instantiateButtons, caches them by position, paints them and records each button's rectangle.
 * onSwiped then makes that row's list the one read by the tap handler. A touch listener on the
 * RecyclerView passes taps inside the open row to a GestureDetector, which calls the hit button's
 * listener. Touches elsewhere queue the open row for an adapter refresh. Constructing an instance
 * is enough to wire it up.
 */
package app.ui.swipe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;

import androidx.recyclerview.widget.ItemTouchHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public abstract class SwipeButtonCallback extends ItemTouchHelper.SimpleCallback {

    // Button Info
    public final int buttonWidth;
    /**
     * Buttons of the row last passed to onSwiped; onSingleTapConfirmed hit-tests only these.
     */
    public List<SwipeButton> buttons;

    // RecycleView
    public RecyclerView recyclerView;
    /**
     * Adapter positions waiting for notifyItemChanged. The add override drops a position already
     * queued, so each is refreshed once per drain.
     */
    public Queue<Integer> pendingRemovals;
    public GestureDetector gestureDetector;
    /**
     * Adapter position of the open row, or negative when none is open; onTouch ignores touches
     * while it is negative.
     */
    public int swipedPosition = -1;
    /**
     * Returned by getSwipeThreshold; 0.5 until the first swipe, then recomputed in onSwiped.
     */
    public float swipeThreshold = 0.5f;
    /**
     * Button lists built while drawing, keyed by position; emptied on every swipe, so the next
     * draw rebuilds them through instantiateButtons.
     */
    public Map<Integer, List<SwipeButton>> buttonsByPosition;


    /**
     * Constructs a SwipeButtonCallback instance and attaches it to the RecyclerView.
     */
    @SuppressLint("ClickableViewAccessibility")
    public SwipeButtonCallback(Context context, final RecyclerView recyclerView) {
        // No drag directions, swipe to the left only
        super(0, 4);

        // Button width is 50 dp in pixels, e.g. density 2.0 gives 100 px.
        float density = context.getResources().getDisplayMetrics().density;
        this.buttonWidth = Math.round(50 * density);

        this.recyclerView = recyclerView;
        this.buttons = new ArrayList<>();
        // gestureListener and touchListener are field initializers, which Java runs before this
        // constructor body, so both are already set here. setOnTouchListener replaces any touch
        // listener the RecyclerView had.
        this.gestureDetector = new GestureDetector(context, gestureListener);
        this.recyclerView.setOnTouchListener(touchListener);
        this.buttonsByPosition = new HashMap<>();
        this.pendingRemovals = new LinkedList<Integer>() {
            public boolean add(Integer o) {
                if (contains(o)) return false;
                return super.add(o);
            }
        };


        // Attach an item touch helper for this callback to the RecyclerView
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(this);
        itemTouchHelper.attachToRecyclerView(this.recyclerView);
    }

    /**
     * Interface for a button click listener.
     */
    public interface OnButtonClickListener {
        /**
     * Fired when a user clicks a button.
     *
     * @param button   the clicked button.
     * @param position the position of the associated view holder.
     */
    void onClick(SwipeButton button, int position);
}

    /**
     * Static Helper method for creating and attaching a SwipeButtonCallback to a RecyclerView.
     */
    public static void attachButtons(RecyclerView recyclerView, final SwipeButton... swipeButtons) {
        // The callback is not stored; the constructor registers it with the ItemTouchHelper and
        // the touch listener. Every row receives the same SwipeButton instances.
        new SwipeButtonCallback(recyclerView.getContext(), recyclerView) {

            @Override
            public void instantiateButtons(RecyclerView.ViewHolder viewHolder, List<SwipeButton> buffer) {
                buffer.addAll(Arrays.asList(swipeButtons));
            }
        };
    }


    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        int position = viewHolder.getAdapterPosition();

        View itemView = viewHolder.itemView;

        // A negative adapter position means the holder has no bound item. The open-row marker
        // takes that value so later touches are ignored, and the method returns before translating
        // the view.
        if (position < 0) {
            swipedPosition = position;
            return;
        }

        //Draw buttons if the view is swiped (action state 1)
        if (actionState == 1
                && dX < 0) {
            List<SwipeButton> buffer = new ArrayList<>();

            // instantiateButtons runs only on a position's first draw since the last onSwiped;
            // later frames reuse the cached list.
            if (!buttonsByPosition.containsKey(position)) {
                instantiateButtons(viewHolder, buffer);

                buttonsByPosition.put(position, buffer);
            } else
                buffer = buttonsByPosition.get(position);

            // Scales the swipe so that a full-width drag reveals exactly the buttons. With 2
            // buttons of 100 px in a 1000 px row, dX -1000 becomes -200 and -500 becomes -100.
            // With no buttons dX becomes zero and the row stays put.
            dX = buffer.size() * dX * buttonWidth / itemView.getWidth();


            float right = itemView.getRight();
            // Width of each button in this frame, e.g. -(-200)/2 = 100 px. Buttons are laid from
            // the row's right edge leftward, with the first list entry rightmost.
            float buttonOffset = -1.0F * dX / buffer.size();
            for (SwipeButton button : buffer) {
                float left = right - buttonOffset;
                RectF rect = new RectF(left, itemView.getTop(), right, itemView.getBottom());

                //Draw background
                Paint p = new Paint();
                p.setAntiAlias(true);
                p.setSubpixelText(true);
                p.setColor(button.color);
                canvas.drawRect(rect, p);

                // Draw icon
                Bitmap bitmap;
                // The icon is turned into a bitmap on every frame. Bitmap drawables are used as
                // they are, and vector drawables are drawn at intrinsic size into a new ARGB_8888
                // bitmap. Any other drawable type throws while drawing.
                Drawable drawable = button.context.getDrawable(button.resourceId);
                if (drawable instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                } else if (drawable instanceof androidx.vectordrawable.graphics.drawable.VectorDrawableCompat) {
                    androidx.vectordrawable.graphics.drawable.VectorDrawableCompat vectorCompat = (androidx.vectordrawable.graphics.drawable.VectorDrawableCompat) drawable;
                    bitmap = Bitmap.createBitmap(vectorCompat.getIntrinsicWidth(),
                            vectorCompat.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                    Canvas bitmapCanvas = new Canvas(bitmap);
                    vectorCompat.setBounds(0, 0, bitmapCanvas.getWidth(), bitmapCanvas.getHeight());
                    vectorCompat.draw(bitmapCanvas);
                } else if (drawable instanceof VectorDrawable) {
                    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                    Canvas bitmapCanvas = new Canvas(bitmap);
                    drawable.setBounds(0, 0, bitmapCanvas.getWidth(), bitmapCanvas.getHeight());
                    drawable.draw(bitmapCanvas);
                } else {
                    throw new IllegalArgumentException("Unsupported drawable type");
                }
                float h = rect.height();
                // Centers the icon: a 48 px icon in a 100 px button is offset 26 px. An icon wider
                // than the button gets a negative offset and overhangs it.
                float wFactor = (rect.width() - bitmap.getWidth()) / 2;
                float hFactor = (h - bitmap.getHeight()) / 2;
                canvas.drawBitmap(bitmap, rect.left + wFactor, rect.top + hFactor, p);

                // Rectangle and position are in the RecyclerView's canvas coordinates, which match
                // the view-relative tap coordinates checked in onSingleTapConfirmed.
                button.rect = rect;
                button.position = position;

                right = left;
            }
        }
        View itemView_ = viewHolder.itemView;

        // Raises the active row one unit above the highest other child so it draws on top. The
        // original elevation is kept under the tag, and while that tag is set the raise is not
        // repeated.
        if (isCurrentlyActive && itemView_.getTag(R.id.item_touch_helper_previous_elevation) == null) {
            float originalElevation = itemView_.getElevation();

            float maxElevation = 0f;
            for (int i = 0; i < recyclerView.getChildCount(); ++i) {
                View child = recyclerView.getChildAt(i);
                if (child == itemView_)
                    continue;

                float elevation = child.getElevation();
                if (elevation > maxElevation)
                    maxElevation = elevation;
            }

            itemView_.setElevation(maxElevation + 1);
            itemView_.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
        }

        // The row moves by the scaled dX, so it stops once its buttons are fully shown.
        itemView_.setTranslationX(dX);
        itemView_.setTranslationY(dY);

    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Reordering is not supported; no drag directions are enabled.
        return false;
    }

    /**
     * The swiped row keeps its buttons for tap hit-testing; the row swiped before it is queued
     * for the adapter so it redraws closed.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        // The previously open row is queued unless it is the same row; a -1 entry is skipped when
        // the queue drains.
        if (swipedPosition != position) {
            pendingRemovals.add(swipedPosition);
        }
        swipedPosition = position;
        if (buttonsByPosition.containsKey(swipedPosition)) {
            buttons = buttonsByPosition.get(swipedPosition);
        } else {
            // buttons always holds an ArrayList created in this class, so clearing it leaves the
            // subclass's own button list intact.
            buttons.clear();
        }
        // Dropping the cache makes every row rebuild its buttons on its next draw.
        buttonsByPosition.clear();
        // E.g. 2 buttons of 100 px give 100; a row with no buttons gives 0.
        swipeThreshold = 0.5f * buttons.size() * buttonWidth;
        notifyPendingRemovals();
    }

    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        return swipeThreshold;
    }

    /**
     * Drains the queue, asking the adapter to rebind and redraw each queued row; negative entries
     * are skipped.
     */
    public synchronized void notifyPendingRemovals() {
        while (!pendingRemovals.isEmpty()) {
            int pos = pendingRemovals.poll();
            if (pos > -1) {
                recyclerView.getAdapter().notifyItemChanged(pos);
            }
        }
    }

    /**
     * Inserts SwipeButtons for ViewHolder into buffer.
     */
    public abstract void instantiateButtons(RecyclerView.ViewHolder viewHolder, List<SwipeButton> buffer);

    /**
     * One button's icon resource, background color and click listener, plus rect and position
     * written by onChildDraw. rect stays null until the button is first drawn, and such buttons
     * are skipped on tap.
     */
    public static class SwipeButton {

        public Context context;
        public int resourceId;
        public int color;
        public RectF rect;
        public int position;
        public SwipeButtonCallback.OnButtonClickListener listener;

        /**
         * Creates SwipeButton instance
         */
        public SwipeButton(Context context,
                           int resourceId,
                           int color,
                           SwipeButtonCallback.OnButtonClickListener listener) {
            this.context = context;
            this.resourceId = resourceId;
            this.color = color;
            this.listener = listener;
        }
    }

    /**
     * Fires only for a confirmed single tap, after GestureDetector's double-tap timeout. The first
     * button whose last drawn rectangle contains the tap gets the click, along with the row
     * position stored at draw time. The tap is always reported as consumed.
     */
    public GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            for (SwipeButton button : buttons) {
                float x = e.getX();
                float y = e.getY();
                RectF rect = button.rect;
                if (rect != null && rect.contains(x, y)) {
                    button.listener.onClick(button, button.position);
                    break;
                }
            }

            return true;
        }
    };

    /**
     * Compares the raw screen y with the open row's global visible rectangle. Down, up and move
     * events inside its vertical band go to the gesture detector. Any of them outside closes the
     * row by queuing it, resetting the marker and draining. The x position is not checked, and
     * nothing happens when the open row's holder can't be found.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent e) {
            if (swipedPosition < 0) return false;
            Point point = new Point((int) e.getRawX(),
                    (int) e.getRawY());

            RecyclerView.ViewHolder swipedViewHolder = recyclerView.findViewHolderForAdapterPosition(swipedPosition);
            if (swipedViewHolder != null) {
                View swipedItem = swipedViewHolder.itemView;
                Rect rect = new Rect();
                swipedItem.getGlobalVisibleRect(rect);

                if (e.getAction() == MotionEvent.ACTION_DOWN ||
                        e.getAction() == MotionEvent.ACTION_UP ||
                        e.getAction() == MotionEvent.ACTION_MOVE) {

                    // Strict comparisons count a touch exactly on the top or bottom edge as
                    // outside.
                    if (rect.top < point.y && rect.bottom > point.y)
                        gestureDetector.onTouchEvent(e);
                    else {
                        pendingRemovals.add(swipedPosition);
                        swipedPosition = -1;
                        notifyPendingRemovals();
                    }
                }
            }
            // Returning false lets the RecyclerView keep handling every event, including scrolling
            // and swipes.
            return false;
        }
    };

}
