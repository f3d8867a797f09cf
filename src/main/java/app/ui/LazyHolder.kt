package app.ui

import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.latin.TextRecognizerOptions

/** The screens' text recognizer (Latin script), built on first use and kept for the process. */
internal object LazyHolder {
    val lazyValue: Lazy<TextRecognizer> = lazy { TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS) }
}
