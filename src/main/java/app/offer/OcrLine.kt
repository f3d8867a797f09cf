package app.offer

/** One line of ML Kit's recognized text. */
typealias OcrLine = com.google.mlkit.vision.text.Text.Line
