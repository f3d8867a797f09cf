package app.ui;

import com.galletia.ridesentinel.ui.RestoreActivity;

import app.sentinel.ui.AppComposablesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.runtime.Composer;
import app.compose.ComposeInternals;
import app.compose.LibraryCallsKt;
import androidx.lifecycle.ViewModelProvider;

/**
 * Content of {@link RestoreActivity}: kind 0 shows the restore screen with
 * its navigation actions, any other kind places that content in a
 * full-size surface.
 */
public final class RestoreScreen implements Function2 {

	public final int kind;

	public final RestoreActivity activity;

	public RestoreScreen(RestoreActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public final Object invoke(Object p1, Object p2) {
		Unit result = Unit.INSTANCE;

		RestoreActivity activity = this.activity;

		switch (kind) {
			case 0:
				{
					Composer composer = (Composer) p1;
					int changed = ((Number) p2).intValue();
					// When the low two bits of changed equal 2 (changed 6 gives 6 & 3 = 2) and
					// composer.getSkipping() is true, only composer.skipToGroupEnd() runs.
					if ((changed & 3) == 2 && composer.getSkipping()) {
						composer.skipToGroupEnd();
					} else {
						BackupImportViewModel viewModel = new ViewModelProvider(activity).get(BackupImportViewModel.class);
						composer.startReplaceGroup(-1078106615);
						boolean changedActivity = composer.changedInstance(activity);
						Object onBackValue = composer.rememberedValue();
						Object instance = Composer.Companion.getEmpty();
						// A new RestoreNavigation is made and stored only when composer.i reports
						// a changed activity or the stored value is Composer.Companion.getEmpty(). Otherwise the stored
						// one is reused.
						if (changedActivity || onBackValue == instance) {
							onBackValue = new RestoreNavigation(activity, 0);
							composer.updateRememberedValue(onBackValue);
						}
						Function0 onBack = (Function0) onBackValue;
						composer.endReplaceGroup();
						// Uses a key distinct from the onBack group above.
						composer.startReplaceGroup(-1078105621);
						boolean changedActivity2 = composer.changedInstance(activity);
						Object onFinishValue = composer.rememberedValue();
						if (changedActivity2 || onFinishValue == instance) {
							onFinishValue = new RestoreNavigation(activity, 1);
							composer.updateRememberedValue(onFinishValue);
						}
						Function0 onFinish = (Function0) onFinishValue;
						composer.endReplaceGroup();
						AppComposablesKt.SubscriptionScreenContent(viewModel, onBack, onFinish, composer, 0);
					}
					return result;
				}
			default:
				{
					Composer composer = (Composer) p1;
					int changed = ((Number) p2).intValue();
					if ((changed & 3) == 2 && composer.getSkipping()) {
						composer.skipToGroupEnd();
					} else {
						Screen.SystemBarsEffect(0, composer);
						// The inner content is a kind 0 RestoreScreen, which builds no further
						// RestoreScreen, so nesting stops at one level.
						LibraryCallsKt.Surface(ComposeInternals.FillWholeMaxSize, null, Screen.background(composer), 0L, 0.0F,
								0.0F, null, ComposeInternals.rememberComposableLambda(-1847604416, new RestoreScreen(activity, 0), composer), composer, 12582918, 122);
					}
					return result;
				}
		}
	}

}
