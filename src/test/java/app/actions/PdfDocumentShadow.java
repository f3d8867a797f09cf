package app.actions;

import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Stands in for the native (Skia) back end of android.graphics.pdf.PdfDocument, which
 * Robolectric does not have: each finished page keeps the text drawn on its canvas (as recorded
 * by Robolectric's canvas shadow), and writeTo writes a plain PDF 1.4 file with one page per
 * finished page and those texts at their positions, so tests can read what a report shows.
 */
@Implements(PdfDocument.class)
public class PdfDocumentShadow {
    @RealObject private PdfDocument real;
    private final List<int[]> sizes = new ArrayList<>();
    private final List<List<String>> pages = new ArrayList<>();
    private static int[] pendingSize;
    private static final List<Canvas> HANDLE_OWNERS = new ArrayList<>();

    @Implementation
    protected long nativeCreateDocument() {
        return 1L;
    }

    @Implementation
    protected static long nativeStartPage(long doc, int width, int height, int left, int top, int right, int bottom) {
        pendingSize = new int[] {width, height};
        // The page canvas needs a handle that Robolectric's canvas shadow knows: borrow the one
        // of a plain canvas, kept referenced so it is released only once, by the page.
        Canvas holder = new Canvas();
        HANDLE_OWNERS.add(holder);
        return ReflectionHelpers.<Long>getField(holder, "mNativeCanvasWrapper");
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        ShadowCanvas shadow = Shadow.extract(page.getCanvas());
        List<String> ops = new ArrayList<>();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            ShadowCanvas.TextHistoryEvent e = shadow.getDrawnTextEvent(i);
            ops.add(String.format(java.util.Locale.ROOT, "BT /F1 9 Tf %.1f %.1f Td (%s) Tj ET",
                e.x, pendingSize[1] - e.y, escape(e.text)));
        }
        sizes.add(pendingSize);
        pages.add(ops);
        reflector(PdfDocumentReflector.class, real).finishPage(page);
    }

    @Implementation
    protected void nativeFinishPage(long doc) {
    }

    @ForType(PdfDocument.class)
    interface PdfDocumentReflector {
        @Direct
        void finishPage(PdfDocument.Page page);
    }

    @Implementation
    protected void nativeWriteTo(long doc, OutputStream out, byte[] chunk) throws IOException {
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add(null); // pages, filled in below
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int p = 0; p < pages.size(); p++) {
            String content = String.join("\n", pages.get(p));
            int pageObj = objects.size() + 1;
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + sizes.get(p)[0] + " " + sizes.get(p)[1]
                + "] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (pageObj + 1) + " 0 R >>");
            objects.add("<< /Length " + content.getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + content + "\nendstream");
            kids.append(pageObj).append(" 0 R ");
        }
        objects.set(1, "<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) pdf.append(String.format(java.util.Locale.ROOT, "%010d 00000 n \n", off));
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        out.write(pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    @Implementation
    protected void nativeClose(long doc) {
    }

    private static String escape(String text) {
        return text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
    }
}
