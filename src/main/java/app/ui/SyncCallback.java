/*
 * Hands the captured scope, state and context to a_2.H together with the settings object's version
 * string.
 */
package app.ui;

import android.content.Context;

import app.decline.Show;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.CoroutineScope;

/**
 * Passes the captured scope, state and context together with the captured
 * item's version to {@code io.sentry.config.a_2.H}.
 */
public final class SyncCallback implements Function0 {

	public final int kind;

	public final Show settings;

	public final CoroutineScope scope;

	public final MutableState state;

	public final Context context;

	public SyncCallback(Show settings, CoroutineScope scope, MutableState state, Context context, int kind) {
		this.kind = kind;
		this.settings = settings;
		this.scope = scope;
		this.state = state;
		this.context = context;
	}

	@Override
	public final Object invoke() {
		// Both branches run the same code, so the value of kind does not change the outcome.
		switch (kind) {
			case 0:
				{
					// version is read from settings on each invoke, not at construction, so the
					// call gets the field's value at invoke time.
					String version = settings.version;
					io.sentry.config.a_2.H(scope, state, this.context, version);
					return Unit.INSTANCE;
				}
			default:
				{
					String version = settings.version;
					io.sentry.config.a_2.H(scope, state, this.context, version);
					return Unit.INSTANCE;
				}
		}
	}

}
