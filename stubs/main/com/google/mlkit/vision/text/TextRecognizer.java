// STANDS IN FOR ML Kit's TextRecognizer (play-services-mlkit-text-recognition-common): the client
// TextRecognition.getClient returns. See TextRecognition for how the stand-in reads the pixels.
package com.google.mlkit.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;
import java.io.Closeable;

public interface TextRecognizer extends Closeable {
    /** Reads the text of [image]; the task completes off the calling thread. */
    Task<Text> process(InputImage image);

    @Override
    void close();
}
