/*
 * Plays two roles. As an OnFailureListener, it logs a failed model preload at error level under
 * the MobileVisionBase tag. As an InstanceFactory, it builds a new ModelPreloader from a
 * DropOffRepository.
 */
package app.detect;

import components.InstanceFactory;
import components.TypeKey;

import android.util.Log;

import com.google.android.gms.common.internal.n_2;
import com.google.android.gms.tasks.OnFailureListener;

import app.ride.DropOffRepository;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public final class ModelPreloader implements OnFailureListener, InstanceFactory {

    public static final ModelPreloader INSTANCE = new ModelPreloader();
    public static final ModelPreloader SECOND_INSTANCE = new ModelPreloader();

    @Override
    public void onFailure(Exception exc) {
        n_2 logger = VisionDetector.LOGGER;
        // Level 6 is Log.ERROR, so nothing is built or logged unless error logging is enabled for
        // logger.a.
        if (Log.isLoggable(logger.a, 6)) {
            String str = logger.b;
            // When logger.b is null, the bare message is logged without a prefix.
            String concat = str != null ? str.concat("Error preloading model resource") : "Error preloading model resource";
            Log.e("MobileVisionBase", concat, exc);
        }
    }

    @Override
    public Object create(DropOffRepository dropOffRepository) {
        Set set = dropOffRepository.getAll(TypeKey.of(AppUiHelpers.class));
        ModelPreloader modelPreloader = new ModelPreloader();
        new HashMap();
        new HashMap();
        Iterator it = set.iterator();
        // An empty set returns the fresh ModelPreloader. Any element ends in an exception: a
        // NullPointerException from getClass if the element is null, and a ClassCastException
        // otherwise.
        if (it.hasNext()) {
            it.next().getClass();
            throw new ClassCastException();
        }
        return modelPreloader;
    }
}
