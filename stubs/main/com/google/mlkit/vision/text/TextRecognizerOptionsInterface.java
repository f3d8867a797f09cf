// STANDS IN FOR ML Kit's TextRecognizerOptionsInterface (play-services-mlkit-text-recognition-common):
// the options type the app passes to TextRecognition.getClient. The stand-in reads Latin text only.
package com.google.mlkit.vision.text;

public interface TextRecognizerOptionsInterface {
    int LATIN = 1;

    /** The script the recognizer reads ([LATIN]). */
    int getLoggingLanguageOption();
}
