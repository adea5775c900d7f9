/*
 * Draws a form's recorded answers into a PdfDocument as a paginated report on 594 by 841 point
 * pages. drawCategories opens the first page, walks each category's items and passes them with
 * their looked-up answers to drawElement. drawElement dispatches on the item kind to two-column
 * answer rows (drawItemEntry), centered headings, referenced-item lists, grid tables and repeating
 * groups, several of which recurse back into drawElement. All drawing shares canvas, currentPage
 * and cursorY: each step draws at cursorY and then advances it, and a step whose bottom would
 * reach y 791, the footer rule, calls startNewPage first, which finishes the page, draws header
 * and footer and resets cursorY. The document field must be assigned before the first page is
 * started.
 */
package app.report.pdf;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.peldato.pplus2.R;

import app.database.DatabaseInitializer;
import app.dao.FormAnswerDao;
import app.model2.Account;
import app.model2.Config;
import app.model2.Document;
import app.model2.Link;
import app.model2.Note;
import app.model2.Ref;
import app.model2.Settings2;
import app.model2.Tag;
import app.survey.schema.ItemAnswerColumn;
import app.util.ImageLoader;
import app.util4.DateFormatter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReportPdfBuilder {
    public Context context;
    public Account form;
    public Config settings;
    /**
     * Incremented before each page is created, so the first page is number 1; startNewPage draws
     * the logos and header block only when it equals 1.
     */
    public int pageNumber;
    /**
     * The page being drawn; startNewPage finishes it before starting the next, so only one page is
     * open at a time.
     */
    public PdfDocument.Page currentPage;
    public Canvas canvas;
    /**
     * Vertical drawing position in points from the page top. startNewPage resets it to 30, then
     * adds 100 on page one to clear the header, so this initial 130 matches a fresh first page.
     */
    public float cursorY = 130;
    /**
     * Printed in each page footer as the "of N" count, read at the moment that page is started.
     */
    public int totalPages = 0;

    /**
     * Not set by the constructor; it must be assigned before startNewPage is first called, since
     * pages are started and finished on it.
     */
    public PdfDocument document;

    /**
     * Shared paints: blue bold for category titles (size 16) and item labels (size 10), plain
     * black for answers, bold red for kind 17 rows and bold orange for items listed under kind 16.
     */
    public TextPaint titlePaint;
    public TextPaint sectionPaint;
    public TextPaint bodyPaint;
    public TextPaint warningPaint;
    public TextPaint infoPaint;

    /**
     * Holds the output file name, settings.path plus ".pdf"; filePath is the app's private files
     * directory with a trailing separator.
     */
    public StringBuilder filePathBuilder;
    public String filePath;

    /**
     * Sets up the paints and the output file name. When settings.path is null it is built from the
     * color text of the Tag found by settings.timeout, with spaces removed, joined by an
     * underscore to a 14-digit timestamp.
     */
    public ReportPdfBuilder(Context context, Account form, Config settings) {
        this.context = context;
        this.form = form;
        this.settings = settings;

        titlePaint = new TextPaint();
        titlePaint.setColor(Color.rgb(52, 152, 219));
        titlePaint.setTextSize(16);
        titlePaint.setTypeface(Typeface.DEFAULT_BOLD);

        sectionPaint = new TextPaint();
        sectionPaint.setColor(Color.rgb(52, 152, 219));
        sectionPaint.setTextSize(10);
        sectionPaint.setTypeface(Typeface.DEFAULT_BOLD);

        bodyPaint = new TextPaint();
        bodyPaint.setColor(Color.BLACK);
        bodyPaint.setTextSize(10);
        bodyPaint.setTypeface(Typeface.DEFAULT);

        warningPaint = new TextPaint();
        warningPaint.setColor(Color.rgb(255, 118, 117));
        warningPaint.setTextSize(10);
        warningPaint.setTypeface(Typeface.DEFAULT_BOLD);

        infoPaint = new TextPaint();
        infoPaint.setColor(Color.rgb(243, 156, 18));
        infoPaint.setTextSize(10);
        infoPaint.setTypeface(Typeface.DEFAULT_BOLD);

        filePathBuilder = new StringBuilder();

        if (settings.path == null) {
            String serial = ((Tag) DatabaseInitializer.codeNameDao.findById(settings.timeout)).color.replace(" ", "");
            String date = DateFormatter.format("yyyyMMddHHmmss");

            // Storing the name in settings keeps it for later builders given the same settings
            // instead of composing a new one.
            settings.path = serial + "_" + date;
        }

        filePath = this.context.getFilesDir().getAbsolutePath() + File.separator;

        filePathBuilder.append(settings.path).append(".pdf");

        // An earlier file with the same name is deleted so the report is written fresh; failures
        // here are only logged and construction continues.
        try {
            File file = new File(filePath, filePathBuilder.toString());

            file.toString();
            if (file.exists()) {
                file.delete();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Closes the current page, opens the next and draws its fixed parts: logos and a three-line
     * centered header on page one, a right-aligned tag label and rule on later pages, and on every
     * page a footer below y 791 with generator, version, date and page count. It leaves cursorY at
     * the first free line, 130 on page one and 30 elsewhere, so callers that computed a bottom or
     * middle from the old cursorY must recompute them.
     */
    public final void startNewPage() {
        // Null only before the first page; finishing first keeps exactly one page open on the
        // document.
        if (currentPage != null) {
            document.finishPage(currentPage);
        }
        pageNumber++;

        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(594, 841, pageNumber).create();
        currentPage = document.startPage(pageInfo);
        canvas = currentPage.getCanvas();
        // Reset before any drawing; page one then adds 100 below the header.
        cursorY = 30;

        if (pageNumber == 1) {
            // Logo file locations are values keyed by settings.timeout; a missing value means no
            // logo on that side.
            Object logoLocationValue = DatabaseInitializer.fieldDao.getValue(settings.timeout, "LEFT_LOGO");
            String leftLogoLocation;
            String rightLogoLocation;
            if (logoLocationValue != null) {
                leftLogoLocation = logoLocationValue.toString();
            } else {
                leftLogoLocation = null;
            }

            logoLocationValue = DatabaseInitializer.fieldDao.getValue(settings.timeout, "RIGHT_LOGO");

            if (logoLocationValue != null) {
                rightLogoLocation = logoLocationValue.toString();
            } else {
                rightLogoLocation = null;
            }

            boolean drawn = false;
            if (leftLogoLocation != null) {
                Bitmap leftLogo = ImageLoader.loadBitmap(leftLogoLocation);

                // Each logo is scaled to fit 100 by 100, then drawn into drawImage's fixed box at
                // x 10 (left) or x 484 (right); drawImage recycles it afterwards.
                leftLogo = ImageLoader.scaleBitmap(leftLogo, 100, 100);

                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                leftLogo.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

                drawImage(leftLogo, 10, 30, null);

                drawn = true;
            }

            if (rightLogoLocation != null) {
                Bitmap rightLogo = ImageLoader.loadBitmap(rightLogoLocation);

                rightLogo = ImageLoader.scaleBitmap(rightLogo, 100, 100);

                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                rightLogo.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

                drawImage(rightLogo, 484, 30, null);

                drawn = true;
            }

            int valueLeft;
            int headerFooterWidth;
            // With any logo present the header text is confined to a 394-point band from x 110 to
            // x 504; without logos it spans 574 points from x 10.
            if (drawn) {
                valueLeft = 110;
                headerFooterWidth = 394;
            } else {
                valueLeft = 10;
                headerFooterWidth = 574;
            }

            // The three header texts are written into settings.port, settings.user and
            // settings.secret, with an empty string when the value is absent.
            logoLocationValue = DatabaseInitializer.fieldDao.getValue(settings.timeout, "HEADER");

            if (logoLocationValue != null) {
                settings.port = logoLocationValue.toString();
            } else {
                settings.port = "";
            }

            logoLocationValue = DatabaseInitializer.fieldDao.getValue(settings.timeout, "SUB_HEADER1");

            if (logoLocationValue != null) {
                settings.user = logoLocationValue.toString();
            } else {
                settings.user = "";
            }

            logoLocationValue = DatabaseInitializer.fieldDao.getValue(settings.timeout, "SUB_HEADER2");

            if (logoLocationValue != null) {
                settings.secret = logoLocationValue.toString();
            } else {
                settings.secret = "";
            }

            TextPaint output = new TextPaint();
            output.setColor(Color.BLACK);
            output.setTypeface(Typeface.DEFAULT_BOLD);
            output.setTextSize(18);

            // Three centered lines at y 30, 55 and 80 with sizes 18, 16 and 14 share one paint
            // whose size is changed between calls; autoHeight is off so header text never triggers
            // a page break from inside startNewPage.
            drawText(valueLeft, 30, settings.port, output, headerFooterWidth, Layout.Alignment.ALIGN_CENTER, false);

            output.setTextSize(16);
            drawText(valueLeft, 55, settings.user, output, headerFooterWidth, Layout.Alignment.ALIGN_CENTER, false);

            output.setTextSize(14);
            drawText(valueLeft, 80, settings.secret, output, headerFooterWidth, Layout.Alignment.ALIGN_CENTER, false);

            // 30 + 100 puts the first content line at 130, below the header block.
            cursorY += 100;
        } else {
            // Later pages carry the color text of the Tag found by the form's updatedAt,
            // upper-cased and right-aligned across the 574-point width at the top, over a rule at
            // y 20.
            Tag tag = ((Tag) DatabaseInitializer.codeNameDao.findById(form.updatedAt));
            TextPaint output = new TextPaint();
            output.setColor(Color.BLACK);
            output.setTypeface(Typeface.DEFAULT);
            output.setTextSize(10);

            drawText(10, 5, tag.color.toUpperCase(), output, 574, Layout.Alignment.ALIGN_OPPOSITE, false);

            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);

            canvas.drawLine(10, 20, canvas.getWidth() - 10, 20, paint);
        }

        // Footer errors, such as the package lookup for the version name failing, are logged and
        // leave the footer partly drawn; the page itself stays open.
        try {
            String generated = this.context.getString(R.string.generated_by);
            String version = this.context.getString(R.string.version);
            String date = this.context.getString(R.string.generated_date);

            generated += ": " + settings.host;
            version += ": " + this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
            date += ": " + DateFormatter.format("yyyy-MM-dd HH:mm:ss");

            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);

            // The 2-point rule at y 791 is the limit every overflow check in this class compares
            // against.
            canvas.drawLine(10, 791, canvas.getWidth() - 10, 791, paint);

            TextPaint output = new TextPaint();
            output.setColor(Color.BLACK);
            output.setTextSize(10);
            output.setTypeface(Typeface.DEFAULT);

            // Generator, version and date stack as three lines in the left half, 297 points wide.
            drawText(10, 796, generated + "\n" + version + "\n" + date, output, 297, Layout.Alignment.ALIGN_NORMAL, false);

            String page = this.context.getString(R.string.page) + " " + currentPage.getInfo().getPageNumber() + " of " + totalPages;
            // The page count box starts at x 287 and is 297 wide, so its right-aligned text ends
            // at x 584, 10 points from the right edge.
            drawText(297 - 10, 796, page, output, 297, Layout.Alignment.ALIGN_OPPOSITE, false);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the bottom y the given text would reach if drawn at cursorY in bodyPaint; the width
     * desiredWidth - 20 matches the value layouts in drawItemEntry and drawWrappedRow, so a
     * measured fit matches what is drawn.
     */
    public final float measureHeight(int desiredWidth, String text) {
        final StaticLayout layout = new StaticLayout(text, bodyPaint, desiredWidth - 20, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        return cursorY + layout.getHeight();
    }

    /**
     * Returns how far a layout is lifted above a row's middle y. For more than four lines it is
     * half the height minus half the line count, so 6 lines in an 80-point row give 40 - 3 = 37;
     * for up to four lines it is lineCount squared plus one, so 1 line gives 2 and 2 lines give 5.
     */
    public final int centerOffset(int lineCount, int height) {
        if (lineCount > 4) {
            return height / 2 - lineCount / 2;
        }

        return lineCount * lineCount + 1;
    }

    /**
     * Moves the cursor by a content height plus a gap; callers pass a drawn height as amount and
     * spacing or a row's top offset as gap.
     */
    public final void advanceY(float amount, float gap) {
        cursorY = cursorY + amount + gap;
    }

    /**
     * Draws a prepared layout with its top-left at (x, y); save and restore keep the translation
     * from leaking into later drawing.
     */
    public final void drawLayout(float x, float y, StaticLayout layout) {
        canvas.save();

        canvas.translate(x, y);
        layout.draw(canvas);
        canvas.restore();
    }

    /**
     * Lays out text at maxWidth and draws it at (x, y), returning the layout height. With
     * autoHeight, when cursorY plus that height reaches 791 it starts a new page and draws at (x,
     * cursorY) on the new page instead, so autoHeight callers pass cursorY as y. Without it no
     * break is checked.
     */
    public final int drawText(float x, float y, String text, TextPaint paint, int maxWidth, Layout.Alignment alignment, boolean autoHeight) {
        canvas.save();

        canvas.translate(x, y);

        StaticLayout layout = new StaticLayout(text, paint, maxWidth, alignment, 1, 0, false);

        if (autoHeight) {
            float tail = cursorY + layout.getHeight();
            if (tail >= 791) {
                // The earlier save and translate were on the old page's canvas; the new canvas
                // gets its own save so the restore below is paired with it.
                startNewPage();

                canvas.save();
                canvas.translate(x, cursorY);
                layout = new StaticLayout(text, paint, maxWidth, alignment, 1, 0, false);
            }
        }

        layout.draw(canvas);
        canvas.restore();

        // Callers such as drawCategories feed this height into advanceY.
        return layout.getHeight();
    }

    /**
     * Stretches the bitmap into a 133 by 100 box when it is wider than tall, otherwise 100 by 133,
     * with its top-left at (x, y). The bitmap is recycled after drawing, so it cannot be drawn
     * again.
     */
    public final int drawImage(Bitmap data, float x, float y, Paint paint) {
        int renderWidth = data.getWidth() > data.getHeight() ? 133 : 100;
        int renderHeight = data.getWidth() > data.getHeight() ? 100 : 133;

        RectF rect = new RectF(x, y, x + renderWidth, y + renderHeight);

        canvas.save();
        canvas.drawBitmap(data, null, rect, null);
        data.recycle();

        canvas.restore();

        return data.getHeight();
    }

    /**
     * Draws one two-column row from cursorY: a grey label cell from firstLeft + 10 to divider with
     * the label inset 5 points, and in the value column either layoutRight or the bitmap, with
     * layoutExtra placed under the image for kinds 14 and 15. bottom is the cell's lower edge.
     * Only when drawBorders is set does it draw the blue underline and advance cursorY, by
     * maxHeight + 10 + firstTop; otherwise the caller must move on, as the wrapped-row path does
     * by starting a page.
     */
    public final void drawTableRow(float firstLeft, float firstTop, float divider, float bottom, StaticLayout layoutLeft, StaticLayout layoutRight, StaticLayout layoutExtra, Bitmap bitmap, int maxHeight, Document item, boolean drawBorders) {
        Paint paint = new Paint();
        paint.setColor(Color.rgb(236, 240, 241));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(new RectF(firstLeft + 10, cursorY + firstTop, divider, bottom), paint);

        drawLayout(firstLeft + 10 + 5, cursorY + 5, layoutLeft);

        if (layoutRight != null) {
            drawLayout(divider + 10, cursorY + 5, layoutRight);
        } else if (bitmap != null) {
            drawImage(bitmap, divider + 10, cursorY + 5, null);
            // The extra text starts below the image, 100 for landscape and 133 for portrait as in
            // drawImage's box, lifted by centerOffset; two lines under a portrait image sit at
            // cursorY + 5 - 5 + 133 = cursorY + 133.
            if (item.kind == 15 || item.kind == 14) {
                int offset = (bitmap.getWidth() > bitmap.getHeight() ? 100 : 133);
                drawLayout(divider + 10, cursorY + 5 - centerOffset(layoutExtra.getLineCount(), maxHeight) + offset, layoutExtra);
            }
        }

        if (drawBorders) {
            Paint borderPaint = new Paint();
            borderPaint.setColor(Color.rgb(41, 128, 185));
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(1);

            // The underline runs from the value column start to 10 points in from the right edge,
            // moved further in by firstLeft.
            canvas.drawLine(divider, bottom, canvas.getWidth() - 10 - firstLeft, bottom, borderPaint);

            advanceY(maxHeight + 10, firstTop);
        }
    }

    /**
     * Draws one slice of split answer text as a table row. The row height is the larger of the
     * slice and the label, and its bottom is cursorY + that height + 10; last decides whether the
     * row is bordered and the cursor advanced.
     */
    public final void drawWrappedRow(StaticLayout layoutRight, StaticLayout layoutLeft, StaticLayout layoutExtra, String segmentText, int maxWidth, int maxRightHeight, int firstTableMaxHeight, int secondBottom, int secondLeft, int secondTableLeft, int secondTableTop, int centerOffsetDouble, int segmentCount, TextPaint segmentPaint, Bitmap bitmap, Document item, boolean last) {
        // Laid out at maxWidth - 20 with bodyPaint, the same way measureHeight measures, so the
        // slice fits where it was measured to.
        final StaticLayout segmentLayout = new StaticLayout(segmentText, bodyPaint, maxWidth - 20, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);

        int maxHeight;

        int chunkHeight = segmentLayout.getHeight();

        if (layoutLeft.getHeight() > chunkHeight) {
            chunkHeight = layoutLeft.getHeight();
        }

        maxHeight = chunkHeight;

        // Only the first segment shows the label, later ones get an empty cell
        if (segmentCount > 0) {
            // The blank label keeps the same width drawItemEntry gives the real one, 207 - 62 =
            // 145 points, so the grey label cell is still drawn at the row height.
            layoutLeft = new StaticLayout("", segmentPaint, secondLeft - ((int) (secondLeft * 0.3)), Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
        }

        drawTableRow(secondTableLeft, secondTableTop, secondLeft, ((int) cursorY + maxHeight + 10), layoutLeft, segmentLayout, layoutExtra, bitmap, maxHeight, item, last);
    }

    /**
     * Draws one form item and whatever it contains, choosing by kind. state and mode are passed on
     * to drawItemEntry, where they become the row's top offset and left indent; altPaint, when
     * given, styles the label.
     */
    public void drawElement(Document item, long categoryId, Settings2 entry, TextPaint altPaint, int state, int mode) {
        // Items whose SHOW_IN_PDF extra parses to a false value are skipped; with no extra the
        // item is drawn. A non-numeric value makes Integer.parseInt throw.
        final String visibility = item.extras.get("SHOW_IN_PDF") != null ? item.extras.get("SHOW_IN_PDF").toString() : null;
        if (visibility != null && !SyncUtils.toBoolean(Integer.parseInt(visibility))) {
            return;
        }

        switch (item.kind) {
            default: {
                drawItemEntry(item, entry, altPaint != null ? altPaint : sectionPaint, state, mode);

                break;
            }
            case 27: {
                // Nothing is drawn for this kind
                break;
            }
            // Kind 10 is a centered section heading on a grey band from x 10 to the page edge, 10
            // points taller than its text.
            case 10: {
                final StaticLayout layout = new StaticLayout(item.title, sectionPaint, 594, Layout.Alignment.ALIGN_CENTER, 1, 0, true);

                int chunkHeight = layout.getHeight();

                // The text's vertical middle; if the band would reach the footer the page is
                // broken and both values are recomputed from the reset cursorY.
                int segmentMiddle = new Double((cursorY + chunkHeight / 2)).intValue();
                int tableBottom = ((int) cursorY) + layout.getHeight() + 10;

                boolean resized = startPageIfNeeded(tableBottom);
                if (resized) {
                    tableBottom = ((int) cursorY) + layout.getHeight() + 10;
                    segmentMiddle = new Double((cursorY + chunkHeight / 2)).intValue();
                }

                Paint tablePaint = new Paint();
                tablePaint.setColor(Color.rgb(236, 240, 241));
                tablePaint.setStyle(Paint.Style.FILL);

                canvas.drawRect(new RectF(10, cursorY, 594, tableBottom), tablePaint);

                drawLayout(10, segmentMiddle - centerOffset(layout.getLineCount(), layout.getHeight()), layout);

                // state is added as extra space below the heading.
                advanceY(layout.getHeight() + 10, state);
                break;
            }
            // Kind 16 draws its own answer row, then the items listed for that answer: the stored
            // note for this item and answer value holds comma-separated item ids, each drawn with
            // infoPaint and its own answer.
            case 16: {
                drawItemEntry(item, entry, sectionPaint, 0, mode);

                // Without an entry a fresh Settings2 supplies the value for the note lookup.
                Settings2 settings2 = entry != null ? entry : new Settings2();

                Note note = (Note) DatabaseInitializer.itemValueDao.findByItemIdAndValue(item.timestamp, settings2.server);

                if (note != null && note.tag.trim().length() > 0) {
                    String[] data = note.tag.split(",");

                    for (String key : data) {
                        // Ids must be numeric, or Long.valueOf throws; ids with no stored item are
                        // skipped.
                        Document primary = (Document) DatabaseInitializer.itemDao.findById(Long.valueOf(key));

                        if (primary != null) {
                            Settings2 rawEntry = new Settings2();
                            // The answer key: this item as parent, the entry's mode, the form, the
                            // category and the listed item.
                            rawEntry.interval = item.timestamp;
                            rawEntry.mode = settings2.mode;
                            rawEntry.endTime = form.key;
                            rawEntry.lastSync = categoryId;
                            rawEntry.quota = primary.timestamp;

                            Settings2 rawResponse = DatabaseInitializer.photoDao.findExact(rawEntry);

                            drawElement(primary, categoryId, rawResponse, infoPaint, 0, mode);
                        }
                    }
                }
                break;
            }
            // Kind 17 shows the items referenced in its summary, unless the POINT_SYSTEM extra is
            // true, and then its own answer row in warningPaint.
            case 17: {
                final boolean value = item.extras.get("POINT_SYSTEM") != null
                        ? SyncUtils.toBoolean(Integer.parseInt(item.extras.get("POINT_SYSTEM").toString())) : false;

                final String rawData = item.summary;
                // Splits on whitespace before "{" or after "}", so "{12} + {15}" gives "{12}", "+"
                // and "{15}".
                ArrayList<String> elements = new ArrayList<>(Arrays.asList(rawData.split("\\s(?=\\{)|(?<=\\})\\s")));

                // Drops every part without "{", leaving "{12}" and "{15}" in the example; after
                // each removal i is set to -1 so the scan restarts from the first element.
                for (int i = 0; i < elements.size(); i++) {
                    String reference = elements.get(i);
                    if (!reference.contains("{")) {
                        elements.remove(i);
                        i = -1;
                    }
                }

                for (String reference : elements) {
                    // The braces are stripped and the rest is used as the item id.
                    Document rawItem = ((Document) DatabaseInitializer.itemDao.findById(reference.replace("{", "").replace("}", "")));

                    Settings2 rawEntry = new Settings2();
                    rawEntry.endTime = form.key;
                    rawEntry.lastSync = categoryId;
                    rawEntry.quota = rawItem.timestamp;
                    rawEntry.mode = entry != null ? entry.mode : 0;

                    // When the entry has a positive mode its parent id is tried first; if that
                    // finds no answer, or no parent was set, the lookup is retried with this item
                    // as parent.
                    if (entry != null && entry.mode > 0) {
                        rawEntry.interval = entry.interval;
                    }

                    Settings2 rawResponse = DatabaseInitializer.photoDao.findExact(rawEntry);

                    if (rawResponse == null) {
                        rawEntry.interval = item.timestamp;
                        rawResponse = DatabaseInitializer.photoDao.findExact(rawEntry);
                    }

                    if (!value) {
                        drawElement(rawItem, categoryId, rawResponse, sectionPaint, 0, 0);
                    }
                }

                // Drawn after the references so this item's own row comes last, with state and
                // mode 0.
                drawItemEntry(item, entry, warningPaint, 0, 0);

                advanceY(0.0f, 2);
                break;
            }
            // Kind 24 is a titled set: a centered title, then each child item that has a stored
            // answer under this item; children without one are left out.
            case 24: {
                drawText(10, cursorY, item.title, sectionPaint, 594, Layout.Alignment.ALIGN_CENTER, true);
                advanceY(0, 20);

                List<Document> tableHeaderItems = DatabaseInitializer.itemDao.findChildren(item.timestamp);

                for (Document tableHeaderItem : tableHeaderItems) {
                    final Settings2 rawEntry = new Settings2();
                    rawEntry.interval = item.timestamp;
                    rawEntry.endTime = form.key;
                    rawEntry.lastSync = categoryId;
                    rawEntry.quota = tableHeaderItem.timestamp;

                    final Settings2 rawResponse = DatabaseInitializer.photoDao.findExact(rawEntry);

                    if (rawResponse == null) {
                        continue;
                    }

                    drawElement(tableHeaderItem, categoryId, rawResponse, sectionPaint, 0, mode);
                }

                break;
            }
            // Kind 28 draws a grid: a centered title, a header row with one cell per child item,
            // then one row per stored note, each cell holding the answer for that row and column.
            case 28: {
                advanceY(0, 10);

                // The 10-point gap may push the cursor onto the footer, so the page is broken
                // before the title.
                if (cursorY >= 791) {
                    startNewPage();
                }

                drawText(10, cursorY, item.title, sectionPaint, 594, Layout.Alignment.ALIGN_CENTER, true);
                advanceY(0, 20);

                List<Document> items = DatabaseInitializer.itemDao.findChildren(item.timestamp);
                if (items != null) {
                    // The row label column takes 20 percent of the width, (int)118.8 = 118 points,
                    // and the columns share 80 percent, (int)475.2 = 475, less 5 each; three
                    // columns give 475 / 3 = 158 in integer division, minus 5, so 153 points.
                    int centerOffset = (int) (Double.valueOf(594 * 0.2)).intValue();
                    float divider = (float) ((Double.valueOf(594 * 0.8).intValue()) / items.size()) - 5;

                    ArrayList<StaticLayout> layouts = new ArrayList<>();
                    int maxHeight = 0;
                    int currentHeight = 0;

                    // The header row height is the tallest header layout.
                    for (Document tableHeaderItem : items) {
                        StaticLayout layout = new StaticLayout(tableHeaderItem.title, sectionPaint, (int) divider, Layout.Alignment.ALIGN_CENTER, 1, 0, true);

                        currentHeight = layout.getHeight();

                        if (maxHeight == 0) {
                            maxHeight = currentHeight;
                        } else if (currentHeight > maxHeight) {
                            maxHeight = currentHeight;
                        }

                        layouts.add(layout);
                    }

                    float halfHeight = maxHeight / 2;

                    int tableBottom = ((int) cursorY) + maxHeight + 10;
                    int segmentMiddle = (new Double((cursorY + halfHeight)).intValue());

                    // Recomputed on a break because both were taken from the old cursorY.
                    boolean resized = startPageIfNeeded(tableBottom);
                    if (resized) {
                        tableBottom = ((int) cursorY) + maxHeight + 10;
                        segmentMiddle = (new Double((cursorY + halfHeight)).intValue());
                    }

                    Paint tablePaint = new Paint();
                    tablePaint.setColor(Color.rgb(236, 240, 241));
                    tablePaint.setStyle(Paint.Style.FILL);
                    tablePaint.setStrokeWidth(2);

                    Paint paint = new Paint();
                    paint.setColor(Color.BLACK);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(1);

                    // Header cells start at the right edge of the label column, leaving the
                    // top-left corner empty; each is filled grey and outlined.
                    float currentLeft = centerOffset;

                    for (StaticLayout layout : layouts) {
                        canvas.drawRect(new RectF(currentLeft, cursorY, currentLeft + divider, tableBottom), tablePaint);
                        canvas.drawRect(new RectF(currentLeft, cursorY, currentLeft + divider, tableBottom), paint);
                        drawLayout(currentLeft, segmentMiddle - centerOffset(layout.getLineCount(), maxHeight), layout);

                        currentLeft += divider;
                    }

                    currentHeight = maxHeight + 10;

                    advanceY(currentHeight, 0);

                    // Each stored note for the grid is one row; its 1-based position becomes the
                    // mode that keys that row's answers.
                    List<Note> tableItems = DatabaseInitializer.itemValueDao.findByItemId(item.timestamp);

                    if (tableItems != null) {
                        int columnIndex = 0;
                        for (Note tableItem : tableItems) {
                            columnIndex++;

                            final long parentId = item.timestamp;
                            final Settings2 rawEntry = new Settings2();
                            rawEntry.endTime = form.key;
                            rawEntry.lastSync = categoryId;
                            rawEntry.interval = parentId;
                            rawEntry.mode = columnIndex;

                            int centerOffsetDouble = (Double.valueOf(594 * 0.2).intValue());
                            float divideDouble = ((Double.valueOf(594 * 0.8).intValue()) / items.size()) - 5;
                            // The row label is the note text before the first "~".
                            String info = tableItem.text.split("~")[0];

                            // The label layout is 80 percent of the label column wide, 118 - 23 =
                            // 95 points.
                            StaticLayout layoutLeft = new StaticLayout(info, sectionPaint, centerOffsetDouble - ((int) (centerOffsetDouble * 0.2)), Layout.Alignment.ALIGN_CENTER, 1, 0, true);

                            int firstTableMaxHeight = layoutLeft.getHeight();

                            ArrayList<StaticLayout> rowLayouts = new ArrayList<>();
                            // rawEntry is reused for each column with only quota changed; a
                            // missing answer gives an empty cell.
                            for (Document column : items) {
                                rawEntry.quota = column.timestamp;

                                Settings2 rawResponse = ((Settings2) DatabaseInitializer.photoDao.findExact(rawEntry));

                                info = rawResponse == null ? "" : rawResponse.server;

                                StaticLayout layout = new StaticLayout(info, bodyPaint, (int) divideDouble, Layout.Alignment.ALIGN_CENTER, 1, 0, true);
                                // The row height is the tallest of the label and every cell.
                                if (layout.getHeight() > firstTableMaxHeight) {
                                    firstTableMaxHeight = layout.getHeight();
                                }

                                rowLayouts.add(layout);
                            }

                            float halfRowHeight = firstTableMaxHeight / 2;
                            int chunkVerticalOffset = this.centerOffset(layoutLeft.getLineCount(), firstTableMaxHeight);

                            int firstTableBottom = ((int) cursorY) + firstTableMaxHeight + 10;
                            int firstTableVerticalMiddle = (new Double((cursorY + halfRowHeight)).intValue());

                            // A row that would reach the footer goes to a new page and its bottom
                            // and middle are recomputed.
                            if (startPageIfNeeded(firstTableBottom)) {
                                firstTableBottom = ((int) cursorY) + firstTableMaxHeight + 10;
                                firstTableVerticalMiddle = (new Double((cursorY + halfRowHeight)).intValue());
                            }

                            Paint rowFillPaint = new Paint();
                            rowFillPaint.setColor(Color.rgb(236, 240, 241));
                            rowFillPaint.setStyle(Paint.Style.FILL);
                            rowFillPaint.setStrokeWidth(2);

                            Paint rowBorderPaint = new Paint();
                            rowBorderPaint.setColor(Color.BLACK);
                            rowBorderPaint.setStyle(Paint.Style.STROKE);
                            rowBorderPaint.setStrokeWidth(1);

                            float rowLeft = centerOffsetDouble;

                            // The label cell from x 10 to 118 is filled and outlined; value cells
                            // are outlined only, each text lifted by centerOffset from the row
                            // middle.
                            canvas.drawRect(new RectF(10, cursorY, rowLeft, firstTableBottom), rowFillPaint);
                            canvas.drawRect(new RectF(10, cursorY, rowLeft, firstTableBottom), rowBorderPaint);
                            drawLayout(15, firstTableVerticalMiddle - chunkVerticalOffset, layoutLeft);

                            for (StaticLayout layout : rowLayouts) {
                                canvas.drawRect(new RectF(rowLeft, cursorY, rowLeft + divideDouble, (float) firstTableBottom), rowBorderPaint);
                                chunkVerticalOffset = this.centerOffset(layout.getLineCount(), firstTableMaxHeight);

                                drawLayout(rowLeft, (firstTableVerticalMiddle - chunkVerticalOffset), layout);

                                rowLeft += divideDouble;
                            }

                            // 10 points of padding are added to the row height before advancing.
                            firstTableMaxHeight += 10;

                            advanceY(firstTableMaxHeight, 0);
                        }
                    }
                }

                advanceY(0, 10);
                break;
            }
            // Kind 13 is a repeating group, drawn with mode as the group's state and no parent
            // row.
            case 13: {
                drawItemGroup(item, categoryId, mode, 0);
                break;
            }
        }
    }

    /**
     * Starts a new page when bottom reaches the footer rule at 791 and reports whether it did, so
     * callers can recompute positions from the reset cursorY.
     */
    public final boolean startPageIfNeeded(float bottom) {
        if (bottom >= 791) {
            startNewPage();
            return true;
        }

        return false;
    }

    /**
     * Draws a repeating group: its title, then for each stored row number from 1 to the highest
     * found, every child item with its answer for that row. Nested groups recurse with the row
     * number as occurrence, which their lookups carry in priority, and with state 10, which their
     * children receive as a 10-point indent.
     */
    public void drawItemGroup(Document item, long categoryId, int state, int occurrence) {
        final Settings2 groupEntry = new Settings2();
        groupEntry.endTime = form.key;
        groupEntry.lastSync = categoryId;
        groupEntry.interval = item.timestamp;
        long length;

        // For a nested group the count comes from maxRowNumber with priority set to the parent
        // row.
        if (occurrence > 0) {
            groupEntry.priority = occurrence;

            length = DatabaseInitializer.photoDao.maxRowNumber(groupEntry);
        } else {
            // Highest row number stored for this group
            FormAnswerDao expenseDao = DatabaseInitializer.photoDao;
            // The top-level count is read with a direct MAX query over the answer table for this
            // form, category and parent item; the ids are numbers appended into the SQL text.
            StringBuilder builder = new StringBuilder();
            builder.append("SELECT MAX(");
            builder.append(ItemAnswerColumn.ROW_NUMBER);
            builder.append(") FROM ");
            builder.append(expenseDao.name);
            builder.append(" WHERE ");
            builder.append(ItemAnswerColumn.FORM_TRANSACTION_ID).append(" = ");
            builder.append(groupEntry.endTime).append(" AND ");
            builder.append(ItemAnswerColumn.CATEGORY_ID).append(" = ");
            builder.append(groupEntry.lastSync).append(" AND ");
            builder.append(ItemAnswerColumn.PARENT_ITEM_ID).append(" = ");
            builder.append(String.valueOf(groupEntry.interval));
            expenseDao.open();
            length = 0L;
            // A failed query or an empty result leaves the count at 0, so only the title is drawn.
            try {
                Cursor cursor = expenseDao.database.rawQuery(builder.toString(), null);
                length = cursor.moveToFirst() ? cursor.getLong(0) : 0L;
                cursor.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Same title sequence as grids: 10-point gap, page break if the cursor is already on the
        // footer, centered title with automatic page break, then 20 points.
        advanceY(0, 10);

        if (cursorY >= 791) {
            startNewPage();
        }

        drawText(10, cursorY, item.title, sectionPaint, 594, Layout.Alignment.ALIGN_CENTER, true);
        advanceY(0, 20);

        List<Document> groupItems = DatabaseInitializer.itemDao.findChildren(item.timestamp);

        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);

        for (int i = 1; i <= length; i++) {
            for (Document groupItem : groupItems) {
                final Settings2 rawEntry = new Settings2();
                rawEntry.interval = item.timestamp;
                // mode carries the row number and priority the parent row, together with parent,
                // form, category and child item.
                rawEntry.mode = i;
                rawEntry.endTime = form.key;
                rawEntry.lastSync = categoryId;
                rawEntry.quota = groupItem.timestamp;
                rawEntry.priority = occurrence;

                Settings2 rawResponse = DatabaseInitializer.photoDao.findExact(rawEntry);

                // A nested group draws all of its own rows inside each row of this group.
                if (groupItem.kind == 13) {
                    this.drawItemGroup(groupItem, categoryId, 10, i);
                } else {
                    // This group's state becomes the child's mode, which drawItemEntry uses as the
                    // left indent.
                    drawElement(groupItem, categoryId, rawResponse, sectionPaint, 0, state);
                }
            }

            // 10 points between rows, and 15 more after the last row when there was at least one.
            advanceY(0, 10);
        }

        if (length > 0) {
            advanceY(0, 15);
        }
    }

    /**
     * Entry point for drawing: opens the first page and draws every category of the form found by
     * settings.version, each with a title, a rule and its items in order. Pages are finished only
     * by startNewPage, so the last page is still open when this returns.
     */
    public void drawCategories() {
        startNewPage();

        // Categories and their items are looked up by the form's updatedAt, and answers by its
        // key.
        final Account rawForm = DatabaseInitializer.transactionDao.findByCode(settings.version);
        List<Link> categories = DatabaseInitializer.categoryDao.findByForm(rawForm.updatedAt);
        for (Link category : categories) {
            ArrayList<Ref> categoryItems = DatabaseInitializer.formItemDao.findByFormAndCategory(rawForm.updatedAt, category.key);
            // A category with no item list is skipped without a title.
            if (categoryItems == null) {
                continue;
            }

            // The title is 297 points wide and may break the page; the cursor moves by its height
            // plus 5 before the 3-point blue rule is drawn there.
            advanceY(drawText(10, cursorY, category.url, titlePaint, 297, Layout.Alignment.ALIGN_NORMAL, true), 5);

            Paint paint = new Paint();
            paint.setColor(Color.argb(255, 52, 152, 219));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3);

            canvas.drawLine(10, cursorY, canvas.getWidth() - 10, cursorY, paint);

            // Clears the rule: 3 for its thickness plus 1.
            advanceY(3, 1);

            for (Ref categoryItem : categoryItems) {
                // Top-level answers are keyed with parent 0 and mode 0.
                final Settings2 catalogEntry = new Settings2();
                catalogEntry.endTime = rawForm.key;
                catalogEntry.lastSync = category.key;
                catalogEntry.interval = 0;
                catalogEntry.quota = categoryItem.key;
                catalogEntry.mode = 0;

                final Settings2 rawEntry = DatabaseInitializer.photoDao.findExact(catalogEntry);
                final Document rawItem = (Document) DatabaseInitializer.itemDao.findById(categoryItem.key);

                // state 1 gives each top-level row a 1-point top offset and gap; mode 0 leaves it
                // unindented.
                drawElement(rawItem, category.key, rawEntry, sectionPaint, 1, 0);
            }

            // 5 points between categories.
            cursorY += 5;
        }
    }

    /**
     * Draws a two-column row: the item title on the left, 35 percent of the page, and its answer
     * on the right, 65 percent. The answer is shown by kind as bullet lines, an image, an image
     * with timestamp and location text, or plain text. The row moves to a new page when it would
     * reach the footer, except that kinds 2 and 30 are split across pages word by word. mode
     * indents the row and state is its top offset and extra gap.
     */
    public void drawItemEntry(Document item, Settings2 entry, TextPaint altPaint, int state, int mode) {
        // (int)207.9 = 207 and (int)386.1 = 386 points; the label is laid out at 207 - 62 = 145
        // points.
        int columnWidthDouble = (Double.valueOf((594 * 0.35)).intValue());
        int valueColumnWidthDouble = (Double.valueOf(594 * 0.65).intValue());
        int centerOffset = (int) (columnWidthDouble * 0.3);
        int firstTableMaxHeight = 0;

        StaticLayout layoutLeft = new StaticLayout(item.title, altPaint, columnWidthDouble - centerOffset, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
        StaticLayout layoutRight = null;
        StaticLayout layoutExtra = null;

        Bitmap bitmap = null;
        String info;

        switch (item.kind) {
            case 5:
            case 30:
            case 7: {
                // Kinds 5, 30 and 7 store several choices joined by "~"; each becomes its own line
                // starting with a bullet, so "A~B" gives " • A" and " • B".
                info = entry != null ? entry.server : "";

                final String[] serverData = info.split("~");

                for (int i = 0; i < serverData.length; i++) {
                    serverData[i] = (new StringBuilder(" \u2022 ").append(serverData[i])).toString();
                }

                info = TextUtils.join("\n", serverData);

                // Value text is laid out 20 points narrower than the value column, 366 points.
                layoutRight = new StaticLayout(info, bodyPaint, valueColumnWidthDouble - 20, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
                firstTableMaxHeight = layoutRight.getHeight();

                break;
            }
            // Kinds 8 and 9 load an image from the path in the answer; the row is 100 high for
            // landscape, 133 for portrait, matching drawImage's box.
            case 8:
            case 9: {
                info = entry != null ? entry.server : "";

                if (info.length() > 0) {
                    bitmap = ImageLoader.loadBitmap(info);
                }

                // When no bitmap is loaded the row height comes from the label alone.
                if (bitmap != null) {
                    int orientationOffset = 133;
                    if (bitmap.getWidth() > bitmap.getHeight()) {
                        orientationOffset = 100;
                    }

                    firstTableMaxHeight = orientationOffset;
                }

                break;
            }
            // Kinds 14 and 15 add a caption under the image built from the "~"-separated token:
            // part 3 as the timestamp, and part 0 as the location or, when that is empty, parts 2
            // and 1 joined by a comma. The token "~12.3~45.6~10:00" gives "Timestamp: 10:00" and
            // "Location: 45.6,12.3".
            case 14:
            case 15: {
                info = entry != null ? entry.server : "";

                if (info.length() > 0) {
                    bitmap = ImageLoader.loadBitmap(info);
                }

                StringBuilder builder = new StringBuilder();

                // With no entry or no token the caption is empty.
                if (entry != null && entry.token != null) {
                    String[] data = entry.token.split("~");

                    builder.append("Timestamp: ");

                    if (data.length > 3 && data[3] != null) {
                        builder.append(data[3]);
                    }

                    builder.append("\n");

                    if (data.length > 0 && data[0].length() > 0) {
                        builder.append("Location: ").append(data[0]);
                    } else {
                        builder.append("Location: ");
                        if (data.length > 2 && data[2] != null) {
                            builder.append(data[2]);
                        }
                        builder.append(",");
                        if (data.length > 1 && data[1] != null) {
                            builder.append(data[1]);
                        }
                    }
                }

                info = builder.toString();

                // The caption is 386 - (int)144.9 = 242 points wide, and the row height is its
                // height plus the image height.
                layoutExtra = new StaticLayout(info, bodyPaint, valueColumnWidthDouble - (int) (columnWidthDouble * 0.7), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
                firstTableMaxHeight = layoutExtra.getHeight();

                if (bitmap != null) {
                    int orientationOffset = 133;
                    if (bitmap.getWidth() > bitmap.getHeight()) {
                        orientationOffset = 100;
                    }

                    firstTableMaxHeight += orientationOffset;
                }

                break;
            }
            // Other kinds show the answer text as it is, or nothing when absent.
            default:
                info = (entry != null && entry.server != null ? entry.server : "");

                layoutRight = new StaticLayout(info, bodyPaint, valueColumnWidthDouble - 20, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
                firstTableMaxHeight = layoutRight.getHeight();
        }

        // The row height is the taller of label and value, and its bottom adds 10 points of
        // padding.
        int chunkHeight = layoutLeft.getHeight();

        if (chunkHeight > firstTableMaxHeight) {
            chunkHeight = layoutLeft.getHeight();
        } else {
            chunkHeight = firstTableMaxHeight;
        }

        float halfHeight = chunkHeight / 2;

        int secondTableBottom = ((int) cursorY) + chunkHeight + 10;

        int secondTableVerticalMiddle = (new Double((cursorY + halfHeight)).intValue());

        switch (item.kind) {
            // Text that would run past the footer is split word by word across pages
            case 2:
            case 30: {
                // Only rows that would reach the footer are split; otherwise control falls through
                // to default and the row is drawn whole.
                if (secondTableBottom >= 791) {
                    if (item.kind == 2) {
                        // The text is rebuilt the same way as for layoutRight so the slices carry
                        // the same bullets.
                        info = (entry != null && entry.server != null ? entry.server : "");
                    } else {
                        final String[] serverData = (entry != null ? entry.server : "").split("~");

                        for (int i = 0; i < serverData.length; i++) {
                            serverData[i] = (new StringBuilder(" \u2022 ").append(serverData[i])).toString();
                        }

                        info = TextUtils.join("\n", serverData);
                    }

                    // An empty answer cannot be split, so its row is drawn whole in place.
                    if (info.length() == 0) {
                        drawTableRow(mode, state, columnWidthDouble, secondTableBottom, layoutLeft, layoutRight, layoutExtra, bitmap, chunkHeight, item, true);
                        break;
                    }

                    // The text is consumed line by line and word by word into builder; pageDelta
                    // counts the slices already drawn.
                    final String[] data = info.split("\n");
                    int pageDelta = 0;

                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < data.length; i++) {
                        final String segment = data[i];
                        // Before a further line starts, if what has been collected already reaches
                        // the footer it is drawn as a slice and a new page is started; otherwise
                        // the line break is kept.
                        if (i > 0) {
                            StringBuilder tempBuilder = new StringBuilder();
                            tempBuilder.append(builder.toString()).append("\n");

                            float bottom = this.measureHeight(valueColumnWidthDouble, builder.toString());
                            if (bottom + 10 >= 791) {
                                drawWrappedRow(layoutRight, layoutLeft, layoutExtra, builder.toString(), valueColumnWidthDouble, firstTableMaxHeight, chunkHeight, secondTableBottom, columnWidthDouble, mode, state, secondTableVerticalMiddle, pageDelta, altPaint, bitmap, item, false);

                                pageDelta += 1;

                                startNewPage();

                                builder = new StringBuilder();
                            } else {
                                builder.append("\n");
                            }
                        }

                        String[] data2 = segment.split(" ");

                        for (int k = 0; k < data2.length; k++) {
                            String word = data2[k];

                            // Each word keeps a trailing space; the check below measures the text
                            // with the following word added, so a slice is cut before the word
                            // that would not fit.
                            builder.append(word).append(" ");

                            StringBuilder tempBuilder = new StringBuilder();
                            tempBuilder.append(builder.toString());

                            // On the last word of a line the index runs past the end and the
                            // exception is ignored, leaving the text with no next word.
                            try {
                                tempBuilder.append(data2[k + 1]).append(" ");
                            } catch (Exception ex) {
                            }

                            float bottom = this.measureHeight(valueColumnWidthDouble, tempBuilder.toString());
                            // Once the text plus 10 points of padding would reach 791, the slice
                            // collected so far is drawn without border, a page is started and
                            // collection begins again.
                            if (bottom + 10 >= 791) {
                                drawWrappedRow(layoutRight, layoutLeft, layoutExtra, builder.toString(), valueColumnWidthDouble, firstTableMaxHeight, chunkHeight, secondTableBottom, columnWidthDouble, mode, state, secondTableVerticalMiddle, pageDelta, altPaint, bitmap, item, false);

                                pageDelta += 1;

                                startNewPage();

                                builder = new StringBuilder();
                            }
                        }
                    }

                    // The remaining text is the last slice and is drawn with the border, which
                    // also advances the cursor.
                    if (builder.length() > 0) {
                        drawWrappedRow(layoutRight, layoutLeft, layoutExtra, builder.toString(), valueColumnWidthDouble, firstTableMaxHeight, chunkHeight, secondTableBottom, columnWidthDouble, mode, state, secondTableVerticalMiddle, pageDelta, altPaint, bitmap, item, true);
                    }

                    break;
                }
            }
            default: {
                // A row that does not fit moves to a new page as a whole; its bottom and middle
                // are recomputed from the reset cursor.
                boolean resized = startPageIfNeeded(secondTableBottom);
                if (resized) {
                    secondTableBottom = ((int) cursorY) + chunkHeight + 10;
                    secondTableVerticalMiddle = (new Double((cursorY + halfHeight)).intValue());
                }

                // divider is the label column width, 207, so the value column starts there.
                drawTableRow(mode, state, columnWidthDouble, secondTableBottom, layoutLeft, layoutRight, layoutExtra, bitmap, chunkHeight, item, true);
            }
        }
    }
}
