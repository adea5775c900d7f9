package com.peldato.pplus2.forms;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for the device's PDF engine (android.graphics.pdf.PdfDocument draws through native Skia, which Robolectric
 * does not have): each page's canvas records the text drawn on it, and writeTo writes the finished pages as a PDF 1.4
 * file with that text at the drawn positions (Helvetica, the paint's size). A Robolectric shadow on the test class
 * path; src/test/resources/robolectric.properties registers it for every run.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {

    /** A page's canvas that keeps the text drawn on it. */
    static final class TextCanvas extends Canvas {
        final List<String> operators = new ArrayList<>();
        final int height;

        TextCanvas(int width, int height) {
            super(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
            this.height = height;
        }

        void text(CharSequence text, float x, float y, Paint paint) {
            float[] at = {x, y};
            getMatrix().mapPoints(at); // the translations the report makes before it draws
            String escaped = text.toString().replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
            operators.add(String.format(java.util.Locale.ROOT, "BT /F1 %.1f Tf %.1f %.1f Td (%s) Tj ET",
                    paint.getTextSize(), at[0], height - at[1], escaped));
        }

        @Override public void drawText(String text, float x, float y, Paint paint) {
            text(text, x, y, paint);
        }

        @Override public void drawText(String text, int start, int end, float x, float y, Paint paint) {
            text(text.substring(start, end), x, y, paint);
        }

        @Override public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
            text(text.subSequence(start, end), x, y, paint);
        }

        @Override public void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
            text(new String(text, index, count), x, y, paint);
        }

        @Override public void drawTextRun(CharSequence text, int start, int end, int contextStart, int contextEnd, float x,
                float y, boolean isRtl, Paint paint) {
            text(text.subSequence(start, end), x, y, paint);
        }

        @Override public void drawTextRun(char[] text, int index, int count, int contextIndex, int contextCount, float x,
                float y, boolean isRtl, Paint paint) {
            text(new String(text, index, count), x, y, paint);
        }
    }

    private final List<PdfDocument.PageInfo> infos = new ArrayList<>();
    private final List<TextCanvas> pages = new ArrayList<>();

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
        TextCanvas canvas = new TextCanvas(info.getPageWidth(), info.getPageHeight());
        return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, canvas), ClassParameter.from(PdfDocument.PageInfo.class, info));
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        infos.add(page.getInfo());
        pages.add((TextCanvas) page.getCanvas());
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        int pageCount = pages.size();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pageCount; i++) kids.append(4 + 2 * i).append(" 0 R ");
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pageCount + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int i = 0; i < pageCount; i++) {
            String content = String.join("\n", pages.get(i).operators);
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + infos.get(i).getPageWidth() + " "
                    + infos.get(i).getPageHeight() + "] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (5 + 2 * i) + " 0 R >>");
            objects.add("<< /Length " + content.getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + content + "\nendstream");
        }
        write(pdf, "%PDF-1.4\n");
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(pdf.size());
            write(pdf, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
        }
        int xref = pdf.size();
        write(pdf, "xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) write(pdf, String.format(java.util.Locale.ROOT, "%010d 00000 n \n", offset));
        write(pdf, "trailer\n<< /Size " + (objects.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
        pdf.writeTo(out);
        out.flush();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        out.writeBytes(text.getBytes(StandardCharsets.ISO_8859_1));
    }

    @Implementation
    protected void close() {
    }
}
