package app.ui;

import android.content.Intent;

import com.galletia.ridesentinel.ui.MainActivity;
import com.galletia.ridesentinel.ui.RestoreActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Navigation action for {@link RestoreActivity}: closes it, or opens
 * {@link MainActivity} in a new task and then closes it.
 */
public final class RestoreNavigation implements Function0 {

	public final int kind;
	public final RestoreActivity activity;

	public RestoreNavigation(RestoreActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public final Object invoke() {
		Unit result = Unit.INSTANCE;
		// Kind 0 only finishes. Every other kind, including negatives, starts MainActivity first.
		switch (kind) {
			case 0:
				activity.finish();
				return result;
			default:
				{
					// MainActivity is started in a new task, as the flag requests, before this
					// activity finishes.
					Intent intent = new Intent(activity, MainActivity.class).addFlags(268435456);
					activity.startActivity(intent);
					activity.finish();
					return result;
				}
		}
	}

}
