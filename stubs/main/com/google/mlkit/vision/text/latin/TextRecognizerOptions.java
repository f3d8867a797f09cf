// STANDS IN FOR ML Kit's Latin TextRecognizerOptions (play-services-mlkit-text-recognition): the
// DEFAULT_OPTIONS the app passes to TextRecognition.getClient.
package com.google.mlkit.vision.text.latin;

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

public class TextRecognizerOptions implements TextRecognizerOptionsInterface {
    public static final TextRecognizerOptions DEFAULT_OPTIONS = new TextRecognizerOptions();

    private TextRecognizerOptions() {
    }

    @Override
    public final int getLoggingLanguageOption() {
        return LATIN;
    }
}
