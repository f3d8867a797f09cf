// STANDS IN FOR ML Kit's TextRecognition (play-services-mlkit-text-recognition-common) and the
// bundled Latin recognizer behind it, whose native model cannot run off a device (nor under
// Robolectric). getClient returns a recognizer that hands each image to Debian's tesseract-ocr
// (the `tesseract` command, installed by .ci/run): the bitmap's pixels are written to a PNG,
// tesseract's word boxes (TSV output) are grouped into ML Kit's blocks (tesseract paragraphs),
// lines and elements (words), with boxes in the input image's pixels. As in ML Kit, the task
// completes on a background thread and listeners added without an executor run on the main
// thread.
package com.google.mlkit.vision.text;

import android.graphics.Bitmap;
import android.graphics.Rect;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import javax.imageio.ImageIO;

public class TextRecognition {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "mlkit-standin-ocr");
        t.setDaemon(true);
        return t;
    });

    private TextRecognition() {
    }

    public static TextRecognizer getClient(TextRecognizerOptionsInterface options) {
        if (options == null) throw new NullPointerException("options");
        return new TesseractRecognizer();
    }

    private static final class TesseractRecognizer implements TextRecognizer {
        private volatile boolean closed;

        @Override
        public Task<Text> process(InputImage image) {
            if (closed) return Tasks.forException(new IllegalStateException("This detector is already closed!"));
            // The pixels are copied now: callers may recycle the bitmap once the task is done,
            // and the copy keeps a later recycle from reaching the worker.
            final int[] argb;
            final int width;
            final int height;
            try {
                Bitmap bitmap = image.getBitmapInternal();
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                int[] pixels = new int[w * h];
                bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
                int turns = image.getRotationDegrees() / 90;
                for (int i = 0; i < turns; i++) {
                    pixels = rotateClockwise(pixels, w, h);
                    int t = w;
                    w = h;
                    h = t;
                }
                argb = pixels;
                width = w;
                height = h;
            } catch (RuntimeException e) {
                return Tasks.forException(e);
            }
            TaskCompletionSource<Text> source = new TaskCompletionSource<>();
            WORKER.execute(() -> {
                try {
                    source.setResult(recognize(argb, width, height));
                } catch (Exception e) {
                    source.setException(e);
                }
            });
            return source.getTask();
        }

        @Override
        public void close() {
            closed = true;
        }
    }

    private static int[] rotateClockwise(int[] src, int w, int h) {
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                out[x * h + (h - 1 - y)] = src[y * w + x];
            }
        }
        return out;
    }

    static Text recognize(int[] argb, int width, int height) throws Exception {
        // Small frames are doubled: tesseract reads glyphs under ~20 px poorly.
        int scale = Math.max(width, height) < 1200 ? 2 : 1;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < argb.length; i++) {
            int p = argb[i];
            int a = p >>> 24;
            // Transparent pixels are laid over white.
            int r = (((p >> 16) & 0xff) * a + 255 * (255 - a)) / 255;
            int g = (((p >> 8) & 0xff) * a + 255 * (255 - a)) / 255;
            int b = ((p & 0xff) * a + 255 * (255 - a)) / 255;
            image.setRGB(i % width, i / width, (r << 16) | (g << 8) | b);
        }
        if (scale > 1) {
            BufferedImage big = new BufferedImage(width * scale, height * scale, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = big.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(image, 0, 0, width * scale, height * scale, null);
            g.dispose();
            image = big;
        }
        File png = File.createTempFile("mlkit-standin-", ".png");
        try {
            ImageIO.write(image, "png", png);
            ProcessBuilder pb = new ProcessBuilder("tesseract", png.getAbsolutePath(), "stdout", "-l", "eng", "--psm", "3", "tsv");
            pb.environment().put("OMP_THREAD_LIMIT", "1");
            pb.redirectError(ProcessBuilder.Redirect.DISCARD);
            Process process = pb.start();
            String tsv;
            try (InputStream in = process.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                tsv = out.toString(StandardCharsets.UTF_8);
            }
            if (!process.waitFor(60, TimeUnit.SECONDS)) {
                process.destroyForcibly();
                throw new Exception("tesseract timed out");
            }
            if (process.exitValue() != 0) throw new Exception("tesseract failed with exit code " + process.exitValue());
            return fromTsv(tsv, scale);
        } finally {
            png.delete();
        }
    }

    /** Groups tesseract's word rows (level 5) into blocks (block+paragraph) and lines. */
    static Text fromTsv(String tsv, int scale) {
        Map<String, Map<String, List<Text.Element>>> blocks = new LinkedHashMap<>();
        for (String row : tsv.split("\n")) {
            String[] f = row.split("\t", -1);
            if (f.length < 12 || !"5".equals(f[0])) continue;
            String word = f[11].trim();
            if (word.isEmpty()) continue;
            int left = Integer.parseInt(f[6]) / scale;
            int top = Integer.parseInt(f[7]) / scale;
            int right = left + Integer.parseInt(f[8]) / scale;
            int bottom = top + Integer.parseInt(f[9]) / scale;
            float conf = Math.max(0f, Float.parseFloat(f[10])) / 100f;
            String blockKey = f[2] + "." + f[3];
            String lineKey = blockKey + "." + f[4];
            blocks.computeIfAbsent(blockKey, k -> new LinkedHashMap<>())
                .computeIfAbsent(lineKey, k -> new ArrayList<>())
                .add(new Text.Element(word, new Rect(left, top, right, bottom), conf));
        }
        List<Text.TextBlock> out = new ArrayList<>();
        StringBuilder all = new StringBuilder();
        for (Map<String, List<Text.Element>> block : blocks.values()) {
            List<Text.Line> lines = new ArrayList<>();
            StringBuilder blockText = new StringBuilder();
            Rect blockBox = null;
            for (List<Text.Element> words : block.values()) {
                StringBuilder lineText = new StringBuilder();
                Rect lineBox = null;
                float conf = 0f;
                for (Text.Element e : words) {
                    if (lineText.length() > 0) lineText.append(' ');
                    lineText.append(e.getText());
                    lineBox = union(lineBox, e.getBoundingBox());
                    conf += e.getConfidence();
                }
                lines.add(new Text.Line(lineText.toString(), lineBox, words, conf / words.size()));
                if (blockText.length() > 0) blockText.append('\n');
                blockText.append(lineText);
                blockBox = union(blockBox, lineBox);
            }
            out.add(new Text.TextBlock(blockText.toString(), blockBox, lines));
            if (all.length() > 0) all.append('\n');
            all.append(blockText);
        }
        return new Text(all.toString(), out);
    }

    private static Rect union(Rect a, Rect b) {
        if (a == null) return new Rect(b);
        a.union(b);
        return a;
    }
}
