/*
 * Runs an image-eraser screen: the user removes or restores parts of a picture by touch and sees
 * the result on an `EraserImageView`. Strokes in manual, repair and extractor modes are drawn
 * straight onto canvases backed by `eraserBitmap` or `extractorBitmap`. After each finished
 * stroke, a copy of that bitmap goes into an LRU cache under a new key, the key goes to the front
 * of an undo list, and a background task is started with the copy. Undo and redo move keys between
 * paired lists and redraw the cached or loaded bitmap. The key lists, brush settings and selected
 * tools are saved in the instance-state bundle. The bitmap and canvas fields start as null, so the
 * touch and undo paths need them filled in before use.
 */
package com.ixdator.android.eraser;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.LruCache;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ads.sdk.core.Utils.AdLifecycle;
import com.ads.sdk.core.Utils.TSResourceUtil;
import com.ads.sdk.core.Views.TSBannerAdViewEx;
import com.oneclick.imagecut.editor.R;

import java.util.ArrayList;

/**
 * Acts as its own click listener for every tool, extractor and undo/redo button, and as the touch
 * listener for the image view. All of that input is routed through `onClick` and `onTouch`.
 */
public class EraserActivity extends EraserBaseActivity implements View.OnClickListener, View.OnTouchListener {
    /**
     * Holds undo/redo bitmaps by key. Every path that reads it falls back to `ImageFileStore` when
     * an entry is missing, so a miss costs a reload, not data.
     */
    LruCache<String, Bitmap> bitmapCache;
    /**
     * Written in `onCreate` from the bundle or the manual default. `onSaveInstanceState` derives
     * the saved value from button states instead of reading this field.
     */
    int selectedEraserButtonId;
    /**
     * Remembered so that re-entering extractor mode through `selectEraserMode` reselects the same
     * extractor tool.
     */
    int selectedExtractorButtonId;
    FrameLayout eraserFrame = null;
    Button backgroundColorButton = null;
    EraserImageView imageView = null;
    /**
     * Source pixels that repair mode copies back, via `SRC_IN` through the mask built on
     * `eraserBackupCanvas`.
     */
    Bitmap originalBitmap = null;
    /**
     * The edited image that manual, auto and repair work change, and the bitmap snapshotted into
     * the eraser undo history.
     */
    Bitmap eraserBitmap = null;
    Canvas eraserCanvas = null;
    /**
     * Scratch bitmap used by repair strokes to build a masked copy of `originalBitmap` before it
     * is written into `eraserBitmap`. It is cleared on every touch event.
     */
    Bitmap eraserBackupBitmap = null;
    Canvas eraserBackupCanvas = null;
    Button extractorButton = null;
    Button autoButton = null;
    Button manualButton = null;
    Button repairButton = null;
    Button zoomButton = null;
    Button extractorKeepButton = null;
    Button extractorRemoveButton = null;
    Button extractorUnselectButton = null;
    Button extractorZoomButton = null;
    Button extractorUndoButton = null;
    Button extractorRedoButton = null;
    Paint extractorPaint = null;
    Paint eraserPaint = null;
    private TSBannerAdViewEx mAdBannerView;
    Paint maskPaint = null;
    Paint repairPaint = null;
    Paint originalPaint = null;
    Paint backupPaint = null;
    /**
     * Bounding box, in image pixels, of the latest repair segment. It is reused across events so
     * the masked compositing only touches that area.
     */
    Rect dirtyRect = null;
    /**
     * Brush diameter in image pixels, taken on each `ACTION_DOWN` as twice the image view's cursor
     * radius. It stays fixed for the rest of that stroke.
     */
    double strokeWidth = 0.0d;
    TextView seekBarTitle = null;
    TextView seekBarValue = null;
    SeekBar seekBar = null;
    Button undoButton = null;
    Button redoButton = null;
    /**
     * Keys of saved eraser states, newest first. Entry 0 is the state on screen, so undo needs at
     * least two entries.
     */
    ArrayList<String> undoList = null;
    /**
     * Keys of undone eraser states, newest first. Redo moves entry 0 back to the front of
     * `undoList`.
     */
    ArrayList<String> redoList = null;
    long cacheTimeout = 10L;
    /**
     * Same layout as `undoList`, but for the extractor marker bitmap: entry 0 is the marks
     * currently shown.
     */
    ArrayList<String> extractorUndoList = null;
    ArrayList<String> extractorRedoList = null;
    LinearLayout extractorPanel = null;
    /**
     * Image coordinates of the previous touch point, so each `ACTION_MOVE` draws a line segment
     * from here to the new point.
     */
    double lastX = 0.0d;
    double lastY = 0.0d;
    /**
     * Seek-bar value shown for manual, repair and marker sizes. Defaults to 15 and is replaced
     * from the bundle in `onRestoreInstanceState`.
     */
    double eraserWidthDip = 0.0d;
    /**
     * Seek-bar value shown for the auto tool. Defaults to 25.
     */
    double autoThreshold = 0.0d;
    /**
     * Cleared on every touch and on every click except the auto button.
     */
    boolean autoClickPending = false;
    boolean extractorMode = false;
    /**
     * Snapshot of `eraserBitmap` taken the first time extractor mode is entered. It is reused
     * afterwards because of the null check in `selectEraserMode`.
     */
    Bitmap extractorSourceBitmap = null;
    Bitmap extractorBitmap = null;
    Canvas extractorCanvas = null;
    /**
     * Set from the native watershed result. On leaving extractor mode it decides whether the
     * changed `eraserBitmap` gets a new undo entry.
     */
    boolean waterShedDone = false;
    /**
     * Makes `onResume` start `RestoreStateTask` only once per activity instance.
     */
    private boolean resumeLoaded = false;
    private final String undoEraserKey = "KEY_OF_UNDO_ARRAY_LIST_ERASER";
    private final String redoEraserKey = "KEY_OF_REDO_ARRAY_LIST_ERASER";
    private final String undoExtractorKey = "KEY_OF_UNDO_ARRAY_LIST_EXTRACTOR";
    private final String redoExtractorKey = "KEY_OF_REDO_ARRAY_LIST_EXTRACTOR";
    private final String eraserWidthKey = "KEY_OF_ERASER_WIDTH_DIP";
    private final String autoThresholdKey = "KEY_OF_AUTO_THRESHOLD";
    private final String selectedEraserButtonKey = "KEY_OF_SELECTED_ERASER_BUTTON_ID";
    private final String selectedExtractorButtonKey = "KEY_OF_SELECTED_EXTRACTOR_BUTTON_ID";
    Button titleBackButton = null;
    TextView offsetSeekBarTitle = null;
    SeekBar offsetSeekBar = null;
    Button doneButton = null;
    /**
     * Image bounds that clamp the right and bottom edges of `dirtyRect` during repair strokes.
     */
    double imageWidth = 0.0d;
    double imageHeight = 0.0d;
    /**
     * True from the first event with two or more pointers until the next `ACTION_UP`. While it is
     * set, single-pointer events are swallowed so no stray stroke is drawn.
     */
    boolean multiTouch = false;
    /**
     * Counts move events since the last `ACTION_DOWN`. Once a second finger lands, it decides
     * whether the stroke so far is rolled back or kept.
     */
    int touchMoveCount = 0;
    /**
     * Chooses the bright or dark canvas background. It is saved as `KEY_OF_IS_BRIGHT` and read
     * back in `onCreate`.
     */
    boolean isBright = true;

    static {
        // Loads the native library when the class is first initialised, before any instance can
        // call `nativeFloodFill` or `nativeWaterShed`.
        System.loadLibrary("eraser");
    }

    /**
     * Marks one of the four extractor tool buttons as selected and configures the view mode and
     * marker paint for it. An id that matches none of them leaves everything unchanged.
     */
    private void selectExtractorMode(int id) {
        if (id == this.extractorKeepButton.getId()) {
            this.selectedExtractorButtonId = id;
            this.extractorKeepButton.setSelected(true);
            this.extractorRemoveButton.setSelected(false);
            this.extractorUnselectButton.setSelected(false);
            this.extractorZoomButton.setSelected(false);
            this.imageView.setMode(5);
            this.extractorPaint.setColor(Color.BLUE);
            // `SRC` makes marker strokes replace pixels instead of blending, so blue keep marks
            // and red remove marks overwrite each other cleanly.
            this.extractorPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            this.imageView.setAddMode(true);
            setToolbarEnabled(true);
        } else if (id == this.extractorRemoveButton.getId()) {
            this.selectedExtractorButtonId = id;
            this.extractorKeepButton.setSelected(false);
            this.extractorRemoveButton.setSelected(true);
            this.extractorUnselectButton.setSelected(false);
            this.extractorZoomButton.setSelected(false);
            this.imageView.setMode(6);
            this.extractorPaint.setColor(Color.RED);
            this.extractorPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            this.imageView.setAddMode(false);
            setToolbarEnabled(true);
        } else if (id == this.extractorUnselectButton.getId()) {
            this.selectedExtractorButtonId = id;
            this.extractorKeepButton.setSelected(false);
            this.extractorRemoveButton.setSelected(false);
            this.extractorUnselectButton.setSelected(true);
            this.extractorZoomButton.setSelected(false);
            this.imageView.setMode(7);
            // `CLEAR` makes strokes wipe marker pixels back to transparent. Unselect does not
            // change the view's add mode, so it keeps whatever the previous tool set.
            this.extractorPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setToolbarEnabled(true);
        } else if (id == this.extractorZoomButton.getId()) {
            this.selectedExtractorButtonId = id;
            this.extractorKeepButton.setSelected(false);
            this.extractorRemoveButton.setSelected(false);
            this.extractorUnselectButton.setSelected(false);
            this.extractorZoomButton.setSelected(true);
            this.imageView.setMode(8);
            // Zoom disables both seek bars, since size and offset do not apply while panning.
            setToolbarEnabled(false);
        }
    }

    /**
     * Toggles the brush-size and cursor-offset controls together.
     */
    private void setToolbarEnabled(boolean enabled) {
        this.seekBarTitle.setEnabled(enabled);
        this.seekBarValue.setEnabled(enabled);
        this.seekBar.setEnabled(enabled);
        this.offsetSeekBarTitle.setEnabled(enabled);
        this.offsetSeekBar.setEnabled(enabled);
    }

    /**
     * With `enabled` false it only greys out both buttons, which is how saves and loads block
     * input while they run. With true it derives each state from the list sizes.
     */
    private void updateUndoRedoButtons(boolean enabled) {
        if (!enabled) {
            this.undoButton.setEnabled(false);
            this.redoButton.setEnabled(false);
            return;
        }
        // The undo count excludes entry 0, which is the state on screen. For example, with 3 keys
        // the button reads "2", and with 1 key it is disabled. Extractor mode always disables the
        // eraser history.
        if (this.undoList.size() <= 1 || this.extractorMode) {
            this.undoButton.setEnabled(false);
            this.undoButton.setText(getText(R.string.undo));
        } else {
            this.undoButton.setEnabled(true);
            this.undoButton.setText("" + (this.undoList.size() - 1));
        }
        if (this.redoList.size() <= 0 || this.extractorMode) {
            this.redoButton.setEnabled(false);
            this.redoButton.setText(getText(R.string.redo));
            return;
        }
        this.redoButton.setEnabled(true);
        this.redoButton.setText("" + this.redoList.size());
    }

    private void setExtractorPanelVisible(boolean visible) {
        if (visible) {
            this.extractorPanel.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, not GONE, so the panel keeps its layout space when hidden.
            this.extractorPanel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same rules as `updateUndoRedoButtons`, applied to the extractor lists, but without the
     * extractor-mode check.
     */
    private void updateExtractorUndoRedoButtons(boolean enabled) {
        if (!enabled) {
            this.extractorUndoButton.setEnabled(false);
            this.extractorRedoButton.setEnabled(false);
            return;
        }
        // For example, 4 extractor keys give an undo label of "3". A single key is only the
        // starting state, so there is nothing to undo.
        if (this.extractorUndoList.size() > 1) {
            this.extractorUndoButton.setEnabled(true);
            this.extractorUndoButton.setText("" + (this.extractorUndoList.size() - 1));
        } else {
            this.extractorUndoButton.setEnabled(false);
            this.extractorUndoButton.setText(getText(R.string.undo));
        }
        if (this.extractorRedoList.size() > 0) {
            this.extractorRedoButton.setEnabled(true);
            this.extractorRedoButton.setText("" + this.extractorRedoList.size());
            return;
        }
        this.extractorRedoButton.setEnabled(false);
        this.extractorRedoButton.setText(getText(R.string.redo));
    }

    // Drops the newest eraser state and redraws the one saved before it.
    static void discardLatestEraserState(EraserActivity activity) {
        // Needs at least two keys: entry 1 becomes the displayed state and entry 0 is removed.
        // This method does not invalidate the view.
        if (activity.undoList.size() > 1) {
            String key = activity.undoList.get(1);
            Bitmap bitmap = activity.bitmapCache.get(key);
            if (bitmap == null) {
                bitmap = ImageFileStore.loadBitmap(ImageFileStore.fileFor(activity, key));
                activity.bitmapCache.put(key, bitmap);
            }
            // The canvas is cleared first because the saved bitmap may have transparent areas.
            // Drawing it without the clear would blend it over the current pixels.
            activity.eraserCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
            activity.eraserCanvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
            // The removed key is passed to `RemoveStateTask` together with the activity.
            String removedKey = activity.undoList.remove(0);
            new RemoveStateTask(activity, removedKey).execute();
        }
    }

    static void enableUndoRedoButtons(EraserActivity activity) {
        activity.updateUndoRedoButtons(true);
    }

    static void enableExtractorUndoRedoButtons(EraserActivity activity) {
        activity.updateExtractorUndoRedoButtons(true);
    }

    /**
     * Called when a stroke or a watershed pass ends. It greys out undo/redo before starting the
     * save task, so `SaveEraserStateTask` runs with the buttons disabled.
     */
    final void pushEraserUndoState() {
        updateUndoRedoButtons(false);
        // A mutable copy is taken so that strokes drawn afterwards on `eraserBitmap` do not change
        // the saved state.
        Bitmap bitmap = this.eraserBitmap.copy(Bitmap.Config.ARGB_8888, true);
        String key = ImageFileStore.newKey();
        // Inserting at index 0 keeps the invariant that entry 0 is the state now on screen.
        this.undoList.add(0, key);
        this.bitmapCache.put(key, bitmap);
        new SaveEraserStateTask(this, bitmap, key).execute();
    }

    /**
     * Redraws entry 0 over any partial stroke. `onTouch` uses this when a second finger lands
     * early, so the stroke is discarded without adding an undo entry.
     */
    private void restoreEraserState() {
        if (this.undoList.size() > 0) {
            String key = this.undoList.get(0);
            Bitmap undoBitmap = this.bitmapCache.get(key);
            if (undoBitmap == null) {
                undoBitmap = ImageFileStore.loadBitmap(ImageFileStore.fileFor(this, key));
                this.bitmapCache.put(key, undoBitmap);
            }
            this.eraserCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
            this.eraserCanvas.drawBitmap(undoBitmap, 0.0f, 0.0f, null);
            this.imageView.invalidate();
        }
    }

    /**
     * Extractor counterpart of `pushEraserUndoState`. Here the cache entry is stored before the
     * key is added to the list.
     */
    private void pushExtractorUndoState() {
        updateExtractorUndoRedoButtons(false);
        Bitmap bitmap = this.extractorBitmap.copy(Bitmap.Config.ARGB_8888, true);
        String key = ImageFileStore.newKey();
        this.bitmapCache.put(key, bitmap);
        this.extractorUndoList.add(0, key);
        new SaveExtractorStateTask(this, bitmap, key).execute();
    }

    /**
     * Extractor counterpart of `restoreEraserState`, used to roll back a marker stroke cut short
     * by a second finger.
     */
    private void restoreExtractorState() {
        if (this.extractorUndoList.size() > 0) {
            String key = this.extractorUndoList.get(0);
            Bitmap undoBitmap = this.bitmapCache.get(key);
            if (undoBitmap == null) {
                undoBitmap = ImageFileStore.loadBitmap(ImageFileStore.fileFor(this, key));
                this.bitmapCache.put(key, undoBitmap);
            }
            this.extractorCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
            this.extractorCanvas.drawBitmap(undoBitmap, 0.0f, 0.0f, null);
            this.imageView.invalidate();
        }
    }

    /**
     * Starts `RefreshExtractorButtonsTask` after every extractor change, whether from a stroke, an
     * undo or a redo.
     */
    private void refreshExtractorButtons() {
        new RefreshExtractorButtonsTask(this).execute();
    }

    /**
     * Applies `isBright` to both the frame background and the toggle button's top icon, so the two
     * always match.
     */
    final void applyBackgroundColor() {
        Resources res = getResources();
        if (this.isBright) {
            this.eraserFrame.setBackgroundDrawable(res.getDrawable(R.drawable.canvas_bright));
            this.backgroundColorButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_background_bright, 0, 0);
            return;
        }
        this.eraserFrame.setBackgroundDrawable(res.getDrawable(R.drawable.canvas_dark));
        this.backgroundColorButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_background_dark, 0, 0);
    }

    /**
     * Implemented in the native library. It receives a pixel array with its width and height plus
     * a seed point.
     */
    final native void nativeFloodFill(int[] pixels, int width, int height, int x, int y);

    /**
     * Takes image pixels and a marker array of the same size. As `runWaterShed` uses it, `pixels`
     * is read back afterwards as the new eraser image.
     */
    private native boolean nativeWaterShed(int[] pixels, int[] markers, int width, int height);

    /**
     * Switches the main tool. The extractor branch also needs `extractorId` to pick which
     * extractor sub-tool becomes active. Every branch ends by invalidating the view.
     */
    final void selectEraserMode(int id, int extractorId) {
        if (id == this.extractorButton.getId()) {
            this.extractorButton.setSelected(true);
            this.autoButton.setSelected(false);
            this.manualButton.setSelected(false);
            this.repairButton.setSelected(false);
            this.zoomButton.setSelected(false);
            // The setup runs only on the transition into extractor mode. Reselecting extractor
            // while already in it keeps the seek bar, source bitmap and disabled eraser history as
            // they are.
            if (!this.extractorMode) {
                this.extractorMode = true;
                this.seekBarTitle.setText(getResources().getString(R.string.marker_size));
                this.seekBar.setProgress((int) this.eraserWidthDip);
                updateSeekBarValueText();
                updateUndoRedoButtons(false);
                // The snapshot is taken only once, so extractor work keeps operating on the image
                // as it was when extractor mode was first entered.
                if (this.extractorSourceBitmap == null) {
                    this.extractorSourceBitmap = this.eraserBitmap.copy(Bitmap.Config.ARGB_8888, true);
                }
                this.imageView.setOriginalBitmap(this.extractorSourceBitmap);
            }
            setExtractorPanelVisible(true);
            selectExtractorMode(extractorId);
        } else if (id == this.autoButton.getId()) {
            this.extractorButton.setSelected(false);
            this.autoButton.setSelected(true);
            this.manualButton.setSelected(false);
            this.repairButton.setSelected(false);
            this.zoomButton.setSelected(false);
            this.seekBarTitle.setText(getResources().getString(R.string.auto_threshold));
            this.seekBar.setProgress((int) this.autoThreshold);
            updateSeekBarValueText();
            this.imageView.setMode(1);
            this.imageView.setAddMode(false);
            setToolbarEnabled(true);
            setExtractorPanelVisible(false);
        } else if (id == this.manualButton.getId()) {
            this.extractorButton.setSelected(false);
            this.autoButton.setSelected(false);
            this.manualButton.setSelected(true);
            this.repairButton.setSelected(false);
            this.zoomButton.setSelected(false);
            this.seekBarTitle.setText(getResources().getString(R.string.manual_size));
            this.seekBar.setProgress((int) this.eraserWidthDip);
            updateSeekBarValueText();
            this.imageView.setMode(2);
            this.imageView.setAddMode(false);
            setToolbarEnabled(true);
            setExtractorPanelVisible(false);
        } else if (id == this.repairButton.getId()) {
            this.extractorButton.setSelected(false);
            this.autoButton.setSelected(false);
            this.manualButton.setSelected(false);
            this.repairButton.setSelected(true);
            this.zoomButton.setSelected(false);
            this.seekBarTitle.setText(getResources().getString(R.string.repair_size));
            this.seekBar.setProgress((int) this.eraserWidthDip);
            updateSeekBarValueText();
            this.imageView.setMode(3);
            this.imageView.setAddMode(true);
            setToolbarEnabled(true);
            setExtractorPanelVisible(false);
        } else if (id == this.zoomButton.getId()) {
            this.extractorButton.setSelected(false);
            this.autoButton.setSelected(false);
            this.manualButton.setSelected(false);
            this.repairButton.setSelected(false);
            this.zoomButton.setSelected(true);
            this.imageView.setMode(4);
            setToolbarEnabled(false);
            setExtractorPanelVisible(false);
        }
        this.imageView.invalidate();
    }

    /**
     * Pads values below 10 with a leading space. For example, 7 becomes " 7" and 25 stays "25", so
     * both take two characters.
     */
    final void updateSeekBarValueText() {
        int value = this.seekBar.getProgress();
        if (value < 10) {
            this.seekBarValue.setText(" " + value);
        } else {
            this.seekBarValue.setText(String.valueOf(value));
        }
    }

    /**
     * Leaves extractor mode. If a watershed pass changed `eraserBitmap`, that result becomes a new
     * eraser undo entry. Otherwise the eraser buttons are simply re-enabled.
     */
    final void exitExtractorMode() {
        this.extractorMode = false;
        if (this.waterShedDone) {
            this.waterShedDone = false;
            pushEraserUndoState();
        } else {
            updateUndoRedoButtons(true);
        }
        // Gives the view back the real original image in place of the extractor snapshot set in
        // `selectEraserMode`.
        this.imageView.setOriginalBitmap(this.originalBitmap);
        new ExitExtractorTask(this).execute();
    }

    /**
     * Allocates two int arrays of width times height each. For example, a 1000 by 800 image needs
     * 800000 ints per array.
     */
    final boolean runWaterShed() {
        int width = this.extractorSourceBitmap.getWidth();
        int height = this.extractorSourceBitmap.getHeight();
        int nSize = width * height;
        int[] p = new int[nSize];
        int[] markers = new int[nSize];
        this.extractorSourceBitmap.getPixels(p, 0, width, 0, 0, width, height);
        // The marker colours painted on `extractorBitmap` are passed in as the second array, at
        // the same size and stride as the source pixels.
        this.extractorBitmap.getPixels(markers, 0, width, 0, 0, width, height);
        boolean result = nativeWaterShed(p, markers, width, height);
        // `eraserBitmap` is overwritten with the returned pixels whether or not the native call
        // returns true. Only `waterShedDone` depends on the result.
        this.eraserBitmap.setPixels(p, 0, width, 0, 0, width, height);
        this.waterShedDone = result;
        return result;
    }

    /**
     * Starts an auto fill at the cursor, but only when the cursor lies at least one pixel inside
     * the visible part of the image and the pixel there is not fully transparent.
     */
    final void runAutoFill() {
        int x1 = (int) this.imageView.getCursorPointXOnImage();
        int y1 = (int) this.imageView.getCursorPointYOnImage();
        Rect roi = this.imageView.getVisibleRectOnImage();
        if (roi != null) {
            int xmin = roi.left;
            int ymin = roi.top;
            int xmax = roi.right;
            int ymax = roi.bottom;
            int xw = xmax - xmin;
            int yh = ymax - ymin;
            // For example, with a visible rect of (0,0)-(100,80), x must be 1 to 99 and y must be
            // 1 to 79. An empty rect or a transparent pixel starts nothing.
            if (xw != 0 && yh != 0 && x1 >= xmin + 1 && y1 >= ymin + 1 && x1 <= xmax - 1 && y1 <= ymax - 1 && Color.alpha(this.eraserBitmap.getPixel(x1, y1)) != 0) {
                new AutoFillTask(this, xw, y1, ymin, x1, xmin, yh).execute();
            }
        }
    }

    /**
     * Asks before leaving the editor. The choice goes to `StopEditingConfirmListener` or
     * `StopEditingCancelListener`.
     */
    public final void showStopEditingDialog() {
        new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppAlertDialog)).setTitle(getResources().getText(R.string.dialog_title_stop_editing)).setMessage(getResources().getText(R.string.dialog_message_stop_editing)).setPositiveButton(getResources().getText(R.string.stop_editing), new StopEditingConfirmListener(this)).setNegativeButton(getResources().getText(R.string.cancel), new StopEditingCancelListener(this)).show();
    }

    /**
     * Central handler for all tool and history buttons. Undo and redo redraw immediately when the
     * needed bitmap is cached, and otherwise hand the key to a load task.
     */
    @Override
    public void onClick(View view) {
        // Any button except auto cancels a pending auto action.
        if (view.getId() != R.id.eraserAutoButton) {
            this.autoClickPending = false;
        }
        switch (view.getId()) {
            case R.id.eraserExtractorKeepButton:
            case R.id.eraserExtractorRemoveButton:
            case R.id.eraserExtractorUnselectButton:
            case R.id.eraserExtractorZoomButton:
                selectExtractorMode(view.getId());
                this.imageView.invalidate();
                return;
            case R.id.eraserExtractorRedoButton:
                if (this.extractorRedoList.size() <= 0) {
                    return;
                }
                updateExtractorUndoRedoButtons(false);
                String redoKey = this.extractorRedoList.get(0);
                Bitmap redoBitmap = this.bitmapCache.get(redoKey);
                // A cache hit redraws at once. The key moves from redo to the front of the undo
                // list, which keeps entry 0 equal to the displayed state.
                if (redoBitmap != null) {
                    this.extractorCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
                    this.extractorCanvas.drawBitmap(redoBitmap, 0.0f, 0.0f, null);
                    this.imageView.invalidate();
                    // The redo key moves to the front of the undo list, which keeps entry 0
                    // equal to the displayed state.
                    this.extractorUndoList.add(0, redoKey);
                    this.extractorRedoList.remove(redoKey);
                    updateExtractorUndoRedoButtons(true);
                    refreshExtractorButtons();
                    return;
                }
                // On a cache miss the buttons stay disabled, and `ExtractorRedoLoadTask` receives
                // the key.
                new ExtractorRedoLoadTask(this, redoKey).execute();
                return;
            case R.id.eraserExtractorUndoButton:
                // Index 1 is the previous state. With only entry 0 there is nothing to go back to.
                if (this.extractorUndoList.size() <= 1) {
                    return;
                }
                updateExtractorUndoRedoButtons(false);
                String undoKey = this.extractorUndoList.get(1);
                Bitmap undoBitmap = this.bitmapCache.get(undoKey);
                if (undoBitmap != null) {
                    this.extractorCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
                    this.extractorCanvas.drawBitmap(undoBitmap, 0.0f, 0.0f, null);
                    this.imageView.invalidate();
                    // Entry 0 is the state being left, so it becomes the newest redo entry.
                    // `remove` works by value and drops the first match.
                    String currentKey = this.extractorUndoList.get(0);
                    this.extractorRedoList.add(0, currentKey);
                    this.extractorUndoList.remove(currentKey);
                    updateExtractorUndoRedoButtons(true);
                    refreshExtractorButtons();
                    return;
                }
                new ExtractorUndoLoadTask(this, undoKey).execute();
                return;
            case R.id.eraserAutoButton:
            case R.id.eraserManualButton:
            case R.id.eraserRepairButton:
            case R.id.eraserZoomButton:
                // Leaving extractor for another tool asks for confirmation when any marker work
                // exists: a second undo entry or any redo entry. Otherwise it exits directly and
                // selects the tapped tool.
                if (this.extractorMode) {
                    if (this.extractorUndoList.size() >= 2 || this.extractorRedoList.size() != 0) {
                        new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppAlertDialog)).setTitle(getResources().getText(R.string.dialog_title_exit_extractor)).setMessage(getResources().getText(R.string.dialog_message_exit_extractor)).setPositiveButton(getResources().getText(R.string.exit_extractor), new ExitExtractorConfirmListener(this, view)).setNegativeButton(getResources().getText(R.string.cancel), new ExitExtractorCancelListener(this)).show();
                        return;
                    }
                    exitExtractorMode();
                    selectEraserMode(view.getId(), this.selectedExtractorButtonId);
                    return;
                }
                selectEraserMode(view.getId(), this.selectedExtractorButtonId);
                return;
            case R.id.eraserExtractorButton:
                selectEraserMode(view.getId(), this.selectedExtractorButtonId);
                return;
            case R.id.eraserRedoButton:
                // Eraser redo follows the same steps as extractor redo, except that no extractor
                // button refresh is needed.
                if (this.redoList.size() <= 0) {
                    return;
                }
                updateUndoRedoButtons(false);
                String eraserRedoKey = this.redoList.get(0);
                Bitmap eraserRedoBitmap = this.bitmapCache.get(eraserRedoKey);
                if (eraserRedoBitmap != null) {
                    this.eraserCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
                    this.eraserCanvas.drawBitmap(eraserRedoBitmap, 0.0f, 0.0f, null);
                    this.imageView.invalidate();
                    this.undoList.add(0, eraserRedoKey);
                    this.redoList.remove(eraserRedoKey);
                    updateUndoRedoButtons(true);
                    return;
                }
                new RedoLoadTask(this, eraserRedoKey).execute();
                return;
            case R.id.eraserUndoButton:
                // Eraser undo: show entry 1, move entry 0 to the front of `redoList`, then
                // re-enable the buttons. On a cache miss, `UndoLoadTask` receives the key.
                if (this.undoList.size() <= 1) {
                    return;
                }
                updateUndoRedoButtons(false);
                String eraserUndoKey = this.undoList.get(1);
                Bitmap eraserUndoBitmap = this.bitmapCache.get(eraserUndoKey);
                if (eraserUndoBitmap != null) {
                    this.eraserCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
                    this.eraserCanvas.drawBitmap(eraserUndoBitmap, 0.0f, 0.0f, null);
                    this.imageView.invalidate();
                    String eraserCurrentKey = this.undoList.get(0);
                    this.redoList.add(0, eraserCurrentKey);
                    this.undoList.remove(eraserCurrentKey);
                    updateUndoRedoButtons(true);
                    return;
                }
                new UndoLoadTask(this, eraserUndoKey).execute();
                return;
            default:
                return;
        }
    }

    /**
     * Builds the view references, paints, seek bars, cache and history lists. Saved lists, tool
     * ids and the background choice are taken from the bundle when one is present.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eraser);
        AdLifecycle.onActivityCreate(this);
        this.mAdBannerView = (TSBannerAdViewEx) findViewById(TSResourceUtil.getId(this, "ad_banner_id"));
        this.titleBackButton = (Button) findViewById(R.id.eraserTitleAndBackButton);
        this.offsetSeekBar = (SeekBar) findViewById(R.id.eraserOffsetSeekBar);
        this.offsetSeekBarTitle = (TextView) findViewById(R.id.eraserOffsetSeekBarTitleTextView);
        Button helpButton = (Button) findViewById(R.id.eraserHelpButton);
        this.doneButton = (Button) findViewById(R.id.eraserDoneButton);
        this.titleBackButton.setOnClickListener(new TitleBackClickListener(this));
        // Back and done start out non-clickable here.
        this.titleBackButton.setClickable(false);
        helpButton.setOnClickListener(new HelpClickListener(this));
        this.doneButton.setOnClickListener(new DoneClickListener(this));
        this.doneButton.setClickable(false);
        this.eraserFrame = (FrameLayout) findViewById(R.id.eraserFrameLayout);
        this.backgroundColorButton = (Button) findViewById(R.id.eraserBackgroundColorButton);
        this.backgroundColorButton.setOnClickListener(new BackgroundColorClickListener(this));
        // The default is bright, and a saved value replaces it when the activity is recreated.
        this.isBright = true;
        if (savedInstanceState != null) {
            this.isBright = savedInstanceState.getBoolean("KEY_OF_IS_BRIGHT");
        }
        applyBackgroundColor();
        this.imageView = (EraserImageView) findViewById(R.id.eraserImageView);
        this.imageView.setOnTouchListener(this);
        this.extractorPanel = (LinearLayout) findViewById(R.id.eraserExtractorPanel);
        this.extractorKeepButton = (Button) findViewById(R.id.eraserExtractorKeepButton);
        this.extractorRemoveButton = (Button) findViewById(R.id.eraserExtractorRemoveButton);
        this.extractorUnselectButton = (Button) findViewById(R.id.eraserExtractorUnselectButton);
        this.extractorZoomButton = (Button) findViewById(R.id.eraserExtractorZoomButton);
        this.extractorUndoButton = (Button) findViewById(R.id.eraserExtractorUndoButton);
        this.extractorRedoButton = (Button) findViewById(R.id.eraserExtractorRedoButton);
        this.extractorKeepButton.setOnClickListener(this);
        this.extractorRemoveButton.setOnClickListener(this);
        this.extractorUnselectButton.setOnClickListener(this);
        this.extractorZoomButton.setOnClickListener(this);
        this.extractorUndoButton.setOnClickListener(this);
        this.extractorRedoButton.setOnClickListener(this);
        this.extractorKeepButton.setSelected(false);
        this.extractorRemoveButton.setSelected(false);
        this.extractorUnselectButton.setSelected(false);
        this.extractorZoomButton.setSelected(false);
        this.seekBarTitle = (TextView) findViewById(R.id.eraserSeekBarTitleTextView);
        this.seekBar = (SeekBar) findViewById(R.id.eraserSeekBar);
        this.seekBarValue = (TextView) findViewById(R.id.eraserSeekBarValueTextView);
        this.undoButton = (Button) findViewById(R.id.eraserUndoButton);
        this.redoButton = (Button) findViewById(R.id.eraserRedoButton);
        this.undoButton.setOnClickListener(this);
        this.redoButton.setOnClickListener(this);
        this.extractorButton = (Button) findViewById(R.id.eraserExtractorButton);
        this.autoButton = (Button) findViewById(R.id.eraserAutoButton);
        this.manualButton = (Button) findViewById(R.id.eraserManualButton);
        this.repairButton = (Button) findViewById(R.id.eraserRepairButton);
        this.zoomButton = (Button) findViewById(R.id.eraserZoomButton);
        this.extractorButton.setOnClickListener(this);
        this.autoButton.setOnClickListener(this);
        this.manualButton.setOnClickListener(this);
        this.repairButton.setOnClickListener(this);
        this.zoomButton.setOnClickListener(this);
        this.extractorButton.setSelected(false);
        this.autoButton.setSelected(false);
        this.manualButton.setSelected(false);
        this.repairButton.setSelected(false);
        this.zoomButton.setSelected(false);
        // Marker paint: round caps and joins give smooth strokes. Anti-aliasing is off so marker
        // edges stay solid colours.
        this.extractorPaint = new Paint();
        this.extractorPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        this.extractorPaint.setStrokeCap(Paint.Cap.ROUND);
        this.extractorPaint.setStrokeJoin(Paint.Join.ROUND);
        this.extractorPaint.setAntiAlias(false);
        this.extractorPaint.setColor(Color.BLUE);
        this.eraserPaint = new Paint();
        // Eraser strokes use `CLEAR`, so they make pixels fully transparent instead of painting a
        // colour.
        this.eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        this.eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        this.eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        this.eraserPaint.setAntiAlias(true);
        this.maskPaint = new Paint();
        // Under the standard `ColorMatrix` rules, every output channel is alpha times 255,
        // clamped. Any pixel with some coverage becomes opaque white and transparent pixels stay
        // transparent, which turns `eraserBitmap` into a mask for repair.
        this.maskPaint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{0.0f, 0.0f, 0.0f, 255.0f, 0.0f, 0.0f, 0.0f, 0.0f, 255.0f, 0.0f, 0.0f, 0.0f, 0.0f, 255.0f, 0.0f, 0.0f, 0.0f, 0.0f, 255.0f, 0.0f})));
        this.repairPaint = new Paint();
        this.repairPaint.setColor(Color.WHITE);
        this.repairPaint.setStrokeCap(Paint.Cap.ROUND);
        this.repairPaint.setStrokeJoin(Paint.Join.ROUND);
        this.repairPaint.setAntiAlias(true);
        this.originalPaint = new Paint();
        // `SRC_IN` keeps original pixels only where the backup canvas already has alpha, that is,
        // inside the mask plus the new repair stroke.
        this.originalPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        this.backupPaint = new Paint();
        // `SRC` makes the repaired patch replace the target area in `eraserBitmap` outright,
        // including its transparency.
        this.backupPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        this.dirtyRect = new Rect();
        // The cursor offset starts at its maximum of 90, and that value is pushed to the view
        // before the listener is attached.
        this.offsetSeekBar.setMax(90);
        this.offsetSeekBar.setProgress(90);
        this.imageView.setCursorOffsetDip(this.offsetSeekBar.getProgress());
        this.offsetSeekBar.setOnSeekBarChangeListener(new CursorOffsetListener(this));
        // Brush size and threshold share this one seek bar, so its range of 0 to 50 applies to
        // both.
        this.seekBar.setMax(50);
        this.seekBar.setOnSeekBarChangeListener(new CursorSizeListener(this));
        long usedMemory = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
        // A quarter of the heap still available. For example, a max of 256 MB with 56 MB in use
        // gives 50 MB. The value is passed to `BitmapCache`, which decides how entries are counted
        // against it.
        int cacheSize = (int) ((Runtime.getRuntime().maxMemory() - usedMemory) / 4);
        this.bitmapCache = new BitmapCache(this, cacheSize);
        if (savedInstanceState != null) {
            this.undoList = savedInstanceState.getStringArrayList("KEY_OF_UNDO_ARRAY_LIST_ERASER");
            this.redoList = savedInstanceState.getStringArrayList("KEY_OF_REDO_ARRAY_LIST_ERASER");
        } else {
            this.undoList = new ArrayList<>();
            this.redoList = new ArrayList<>();
        }
        // Both history button pairs start disabled and are enabled only by later calls with
        // `true`.
        updateUndoRedoButtons(false);
        if (savedInstanceState != null) {
            this.extractorUndoList = savedInstanceState.getStringArrayList("KEY_OF_UNDO_ARRAY_LIST_EXTRACTOR");
            this.extractorRedoList = savedInstanceState.getStringArrayList("KEY_OF_REDO_ARRAY_LIST_EXTRACTOR");
        } else {
            this.extractorUndoList = new ArrayList<>();
            this.extractorRedoList = new ArrayList<>();
        }
        updateExtractorUndoRedoButtons(false);
        // Defaults for the two seek-bar values. `onRestoreInstanceState`, which Android runs after
        // `onCreate`, replaces them when a bundle exists.
        this.eraserWidthDip = 15.0d;
        this.autoThreshold = 25.0d;
        if (savedInstanceState != null) {
            this.selectedEraserButtonId = savedInstanceState.getInt("KEY_OF_SELECTED_ERASER_BUTTON_ID");
            this.selectedExtractorButtonId = savedInstanceState.getInt("KEY_OF_SELECTED_EXTRACTOR_BUTTON_ID");
        } else {
            this.selectedEraserButtonId = this.manualButton.getId();
            this.selectedExtractorButtonId = this.extractorKeepButton.getId();
        }
        // The size and offset controls stay disabled until a tool is selected.
        setToolbarEnabled(false);
    }

    @Override
    protected void onDestroy() {
        AdLifecycle.onActivityPause(this);
        this.mAdBannerView.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back always asks for confirmation and never closes the screen directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showStopEditingDialog();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    protected void onPause() {
        AdLifecycle.onActivityPause(this);
        this.mAdBannerView.onPause();
        super.onPause();
    }

    /**
     * Exceptions are swallowed, so a bad or missing entry just keeps the defaults set in
     * `onCreate`.
     */
    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        try {
            this.eraserWidthDip = state.getDouble("KEY_OF_ERASER_WIDTH_DIP");
            this.autoThreshold = state.getDouble("KEY_OF_AUTO_THRESHOLD");
        } catch (Exception e) {
        }
    }

    /**
     * Forwards resume to the ad helper and the banner. On the first resume it starts
     * `RestoreStateTask`, and the flag keeps later resumes from starting it again.
     */
    @Override
    protected void onResume() {
        AdLifecycle.onActivityResume(this);
        this.mAdBannerView.onResume();
        super.onResume();
        if (!this.resumeLoaded) {
            this.resumeLoaded = true;
            new RestoreStateTask(this).execute();
        }
    }

    /**
     * Saves the four key lists, both seek-bar values and the background choice, then derives the
     * selected tool ids from the buttons' selected states.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putStringArrayList("KEY_OF_UNDO_ARRAY_LIST_ERASER", this.undoList);
        outState.putStringArrayList("KEY_OF_REDO_ARRAY_LIST_ERASER", this.redoList);
        outState.putStringArrayList("KEY_OF_UNDO_ARRAY_LIST_EXTRACTOR", this.extractorUndoList);
        outState.putStringArrayList("KEY_OF_REDO_ARRAY_LIST_EXTRACTOR", this.extractorRedoList);
        outState.putDouble("KEY_OF_ERASER_WIDTH_DIP", this.eraserWidthDip);
        outState.putDouble("KEY_OF_AUTO_THRESHOLD", this.autoThreshold);
        outState.putBoolean("KEY_OF_IS_BRIGHT", this.isBright);
        // Manual is the fallback, so a state with no selected tool is saved as manual. The checks
        // run in a fixed order, and the first selected button wins.
        int selectedEraserId = this.manualButton.getId();
        if (this.extractorButton.isSelected()) {
            selectedEraserId = this.extractorButton.getId();
        } else if (this.autoButton.isSelected()) {
            selectedEraserId = this.autoButton.getId();
        } else if (this.repairButton.isSelected()) {
            selectedEraserId = this.repairButton.getId();
        } else if (this.zoomButton.isSelected()) {
            selectedEraserId = this.zoomButton.getId();
        }
        outState.putInt("KEY_OF_SELECTED_ERASER_BUTTON_ID", selectedEraserId);
        // Keep is the fallback for the extractor sub-tool.
        int selectedExtractorId = this.extractorKeepButton.getId();
        if (this.extractorRemoveButton.isSelected()) {
            selectedExtractorId = this.extractorRemoveButton.getId();
        } else if (this.extractorUnselectButton.isSelected()) {
            selectedExtractorId = this.extractorUnselectButton.getId();
        } else if (this.extractorZoomButton.isSelected()) {
            selectedExtractorId = this.extractorZoomButton.getId();
        }
        outState.putInt("KEY_OF_SELECTED_EXTRACTOR_BUTTON_ID", selectedExtractorId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Returns `false` for any view other than the image view. Otherwise it routes the event to the
     * active tool; multi-finger input is handled first unless a zoom tool is active.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view.getId() != R.id.eraserImageView) {
            return false;
        }
        int action = event.getAction();
        int pointerCnt = event.getPointerCount();
        this.autoClickPending = false;
        // Zoom tools skip this block because they pass every event, single or multi-touch,
        // straight to `handleGesture`.
        if (!this.zoomButton.isSelected() && !this.extractorZoomButton.isSelected()) {
            if (action == MotionEvent.ACTION_DOWN) {
                this.touchMoveCount = 0;
            } else if (action == MotionEvent.ACTION_MOVE) {
                this.touchMoveCount++;
            }
            if (pointerCnt > 1) {
                if (!this.multiTouch) {
                    this.multiTouch = true;
                    // Fewer than 5 moves before the second finger counts as an accidental start,
                    // so the partial stroke is undone by redrawing entry 0. Five or more moves
                    // keep the stroke as a new undo entry. For example, 2 moves roll back and 8
                    // moves save.
                    if (this.touchMoveCount < 5) {
                        if (this.extractorButton.isSelected()) {
                            restoreExtractorState();
                        } else if (this.manualButton.isSelected()) {
                            restoreEraserState();
                        } else if (this.repairButton.isSelected()) {
                            restoreEraserState();
                        }
                    } else if (this.extractorButton.isSelected()) {
                        pushExtractorUndoState();
                    } else if (this.manualButton.isSelected()) {
                        pushEraserUndoState();
                    } else if (this.repairButton.isSelected()) {
                        pushEraserUndoState();
                    }
                }
                return this.imageView.handleGesture(event);
            } else if (this.multiTouch) {
                if (action != MotionEvent.ACTION_UP) {
                    return true;
                }
                this.multiTouch = false;
                return this.imageView.handleGesture(event);
            }
        }
        // Extractor marking: the first touch stamps a round dot, each move adds a line from the
        // last point, and the lift saves the marks and refreshes the extractor buttons.
        if (this.extractorButton.isSelected() && !this.extractorZoomButton.isSelected()) {
            if (action == MotionEvent.ACTION_DOWN) {
                // The width is fixed at touch-down. The cursor radius is in image pixels, so the
                // stroke scales with the current zoom.
                this.strokeWidth = this.imageView.getCursorRadiusOnImage() * 2.0d;
                this.extractorPaint.setStrokeWidth((float) this.strokeWidth);
                double x = event.getX();
                double y = event.getY();
                this.imageView.setCursorPoint(x, y);
                double xt = this.imageView.getCursorPointXOnImage();
                double yt = this.imageView.getCursorPointYOnImage();
                this.lastX = xt;
                this.lastY = yt;
                // A circle is drawn on touch-down so that a tap without movement still leaves a
                // mark of the brush size.
                this.extractorCanvas.drawCircle((float) xt, (float) yt, ((float) this.strokeWidth) / 2.0f, this.extractorPaint);
                this.imageView.invalidate();
                return true;
            } else if (action == MotionEvent.ACTION_MOVE) {
                double x2 = event.getX();
                double y2 = event.getY();
                this.imageView.setCursorPoint(x2, y2);
                double xt2 = this.imageView.getCursorPointXOnImage();
                double yt2 = this.imageView.getCursorPointYOnImage();
                // Touch points are converted to image coordinates through the view's cursor
                // position, which includes the cursor offset, not the raw finger position.
                this.extractorCanvas.drawLine((float) this.lastX, (float) this.lastY, (float) xt2, (float) yt2, this.extractorPaint);
                this.imageView.invalidate();
                this.lastX = xt2;
                this.lastY = yt2;
                return true;
            } else if (action != MotionEvent.ACTION_UP) {
                return false;
            } else {
                pushExtractorUndoState();
                refreshExtractorButtons();
                return true;
            }
        } else if (this.autoButton.isSelected()) {
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                double x3 = event.getX();
                double y3 = event.getY();
                this.imageView.setCursorPoint(x3, y3);
                this.imageView.invalidate();
                return true;
            } else if (action != MotionEvent.ACTION_UP) {
                return false;
            } else {
                double x4 = event.getX();
                double y4 = event.getY();
                this.imageView.setCursorPoint(x4, y4);
                this.imageView.invalidate();
                runAutoFill();
                return true;
            }
        } else if (this.manualButton.isSelected()) {
            // Manual erase uses the same dot-then-segments pattern, but with the `CLEAR` paint on
            // `eraserCanvas`.
            if (action == MotionEvent.ACTION_DOWN) {
                this.strokeWidth = this.imageView.getCursorRadiusOnImage() * 2.0d;
                this.eraserPaint.setStrokeWidth((float) this.strokeWidth);
                double x5 = event.getX();
                double y5 = event.getY();
                this.imageView.setCursorPoint(x5, y5);
                double xt3 = this.imageView.getCursorPointXOnImage();
                double yt3 = this.imageView.getCursorPointYOnImage();
                this.lastX = xt3;
                this.lastY = yt3;
                this.eraserCanvas.drawCircle((float) xt3, (float) yt3, ((float) this.strokeWidth) / 2.0f, this.eraserPaint);
                this.imageView.invalidate();
                return true;
            } else if (action == MotionEvent.ACTION_MOVE) {
                double x6 = event.getX();
                double y6 = event.getY();
                this.imageView.setCursorPoint(x6, y6);
                double xt4 = this.imageView.getCursorPointXOnImage();
                double yt4 = this.imageView.getCursorPointYOnImage();
                this.eraserCanvas.drawLine((float) this.lastX, (float) this.lastY, (float) xt4, (float) yt4, this.eraserPaint);
                this.imageView.invalidate();
                this.lastX = xt4;
                this.lastY = yt4;
                return true;
            } else if (action != MotionEvent.ACTION_UP) {
                return false;
            } else {
                // Each lifted stroke becomes one undo entry.
                pushEraserUndoState();
                return true;
            }
        } else if (this.repairButton.isSelected()) {
            if (action == MotionEvent.ACTION_DOWN) {
                this.strokeWidth = this.imageView.getCursorRadiusOnImage() * 2.0d;
                this.repairPaint.setStrokeWidth((float) this.strokeWidth);
                double x7 = event.getX();
                double y7 = event.getY();
                this.imageView.setCursorPoint(x7, y7);
                double xt5 = this.imageView.getCursorPointXOnImage();
                double yt5 = this.imageView.getCursorPointYOnImage();
                this.lastX = xt5;
                this.lastY = yt5;
                // At touch-down `lastX` and `lastY` equal the new point, so the box is the brush
                // square. For example, point (10,40) with width 30 gives (0,25)-(25,55), with left
                // clamped to 0.
                this.dirtyRect.set((int) Math.max(0.0d, Math.min(xt5, this.lastX) - (this.strokeWidth / 2.0d)), (int) Math.max(0.0d, Math.min(yt5, this.lastY) - (this.strokeWidth / 2.0d)), (int) Math.min(this.imageWidth, Math.max(xt5, this.lastX) + (this.strokeWidth / 2.0d)), (int) Math.min(this.imageHeight, Math.max(yt5, this.lastY) + (this.strokeWidth / 2.0d)));
                this.eraserBackupCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
                // The current content is turned into an opaque mask, so pixels already kept stay
                // kept when the patch is copied back.
                this.eraserBackupCanvas.drawBitmap(this.eraserBitmap, this.dirtyRect, this.dirtyRect, this.maskPaint);
                this.eraserBackupCanvas.drawCircle((float) xt5, (float) yt5, ((float) this.strokeWidth) / 2.0f, this.repairPaint);
                // Filling with original pixels through `SRC_IN` puts real image colours into every
                // masked pixel inside the box.
                this.eraserBackupCanvas.drawBitmap(this.originalBitmap, this.dirtyRect, this.dirtyRect, this.originalPaint);
                // Only the dirty box is copied, and `SRC` replaces it, so areas outside the stroke
                // are never touched.
                this.eraserCanvas.drawBitmap(this.eraserBackupBitmap, this.dirtyRect, this.dirtyRect, this.backupPaint);
                this.imageView.invalidate();
                return true;
            } else if (action == MotionEvent.ACTION_MOVE) {
                double x8 = event.getX();
                double y8 = event.getY();
                this.imageView.setCursorPoint(x8, y8);
                double xt6 = this.imageView.getCursorPointXOnImage();
                double yt6 = this.imageView.getCursorPointYOnImage();
                // The box spans from the previous point to the new one, widened by half the brush
                // on each side and clamped to the image, so it covers the whole segment.
                this.dirtyRect.set((int) Math.max(0.0d, Math.min(xt6, this.lastX) - (this.strokeWidth / 2.0d)), (int) Math.max(0.0d, Math.min(yt6, this.lastY) - (this.strokeWidth / 2.0d)), (int) Math.min(this.imageWidth, Math.max(xt6, this.lastX) + (this.strokeWidth / 2.0d)), (int) Math.min(this.imageHeight, Math.max(yt6, this.lastY) + (this.strokeWidth / 2.0d)));
                this.eraserBackupCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
                this.eraserBackupCanvas.drawBitmap(this.eraserBitmap, this.dirtyRect, this.dirtyRect, this.maskPaint);
                this.eraserBackupCanvas.drawLine((float) this.lastX, (float) this.lastY, (float) xt6, (float) yt6, this.repairPaint);
                this.eraserBackupCanvas.drawBitmap(this.originalBitmap, this.dirtyRect, this.dirtyRect, this.originalPaint);
                this.eraserCanvas.drawBitmap(this.eraserBackupBitmap, this.dirtyRect, this.dirtyRect, this.backupPaint);
                this.imageView.invalidate();
                this.lastX = xt6;
                this.lastY = yt6;
                return true;
            } else if (action != MotionEvent.ACTION_UP) {
                return false;
            } else {
                pushEraserUndoState();
                return true;
            }
        } else if (this.zoomButton.isSelected()) {
            // Zoom passes every event to the view's gesture handling, including single-finger
            // drags.
            return this.imageView.handleGesture(event);
        } else {
            if (this.extractorZoomButton.isSelected()) {
                return this.imageView.handleGesture(event);
            }
            return false;
        }
    }
}
