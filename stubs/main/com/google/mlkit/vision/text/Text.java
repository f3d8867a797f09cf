// STANDS IN FOR ML Kit's Text result (play-services-mlkit-text-recognition-common): blocks of
// lines of elements (words), each with its text and bounding box in the input image's pixels.
// The text recognizer stand-in (TextRecognition) fills it from tesseract's word boxes.
package com.google.mlkit.vision.text;

import android.graphics.Point;
import android.graphics.Rect;
import java.util.List;

public class Text {
    private final String text;
    private final List<TextBlock> blocks;

    public Text(String text, List<TextBlock> blocks) {
        this.text = text;
        this.blocks = blocks;
    }

    /** All the text read, blocks separated by a line break. */
    public String getText() {
        return text;
    }

    public List<TextBlock> getTextBlocks() {
        return blocks;
    }

    /** What blocks, lines and elements share: text, box and corners. */
    public static class TextBase {
        private final String text;
        private final Rect box;

        TextBase(String text, Rect box) {
            this.text = text;
            this.box = box;
        }

        public String getText() {
            return text;
        }

        public Rect getBoundingBox() {
            return box;
        }

        /** Corners clockwise from the top left. */
        public Point[] getCornerPoints() {
            if (box == null) return null;
            return new Point[] {
                new Point(box.left, box.top), new Point(box.right, box.top),
                new Point(box.right, box.bottom), new Point(box.left, box.bottom),
            };
        }
    }

    /** A paragraph-like group of lines. */
    public static class TextBlock extends TextBase {
        private final List<Line> lines;

        public TextBlock(String text, Rect box, List<Line> lines) {
            super(text, box);
            this.lines = lines;
        }

        public List<Line> getLines() {
            return lines;
        }
    }

    /** One line of words. */
    public static class Line extends TextBase {
        private final List<Element> elements;
        private final float confidence;

        public Line(String text, Rect box, List<Element> elements, float confidence) {
            super(text, box);
            this.elements = elements;
            this.confidence = confidence;
        }

        public List<Element> getElements() {
            return elements;
        }

        /** 0..1 */
        public float getConfidence() {
            return confidence;
        }
    }

    /** One word. */
    public static class Element extends TextBase {
        private final float confidence;

        public Element(String text, Rect box, float confidence) {
            super(text, box);
            this.confidence = confidence;
        }

        /** 0..1 */
        public float getConfidence() {
            return confidence;
        }
    }
}
