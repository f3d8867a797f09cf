package app.ui;

import com.galletia.ridesentinel.ui.RestoreActivity;

import app.sentinel.ui.AppComposablesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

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
					P.p_2 composer = (P.p_2) p1;
					int changed = ((Number) p2).intValue();
					// When the low two bits of changed equal 2 (changed 6 gives 6 & 3 = 2) and
					// composer.E() is true, only composer.S() runs.
					if ((changed & 3) == 2 && composer.E()) {
						composer.S();
					} else {
						BackupImportViewModel viewModel = (BackupImportViewModel) activity.viewModel.getValue();
						composer.X(-1078106615);
						boolean changedActivity = composer.i(activity);
						Object onBackValue = composer.N();
						P.U_2 instance = P.l_2.a;
						// A new RestoreNavigation is made and stored only when composer.i reports
						// a changed activity or the stored value is P.l_2.a. Otherwise the stored
						// one is reused.
						if (changedActivity || onBackValue == instance) {
							onBackValue = new RestoreNavigation(activity, 0);
							composer.h0(onBackValue);
						}
						Function0 onBack = (Function0) onBackValue;
						composer.r(false);
						// Uses a key distinct from the onBack group above.
						composer.X(-1078105621);
						boolean changedActivity2 = composer.i(activity);
						Object onFinishValue = composer.N();
						if (changedActivity2 || onFinishValue == instance) {
							onFinishValue = new RestoreNavigation(activity, 1);
							composer.h0(onFinishValue);
						}
						Function0 onFinish = (Function0) onFinishValue;
						composer.r(false);
						AppComposablesKt.SubscriptionScreenContent(viewModel, onBack, onFinish, composer, 0);
					}
					return result;
				}
			default:
				{
					P.p_2 composer = (P.p_2) p1;
					int changed = ((Number) p2).intValue();
					if ((changed & 3) == 2 && composer.E()) {
						composer.S();
					} else {
						Screen.SystemBarsEffect(0, composer);
						// The inner content is a kind 0 RestoreScreen, which builds no further
						// RestoreScreen, so nesting stops at one level.
						M.e5_2.a(androidx.compose.foundation.layout.c_2.c, null, ((M.x0_2) composer.l(M.z0_2.a)).n, 0L, 0.0F,
								0.0F, null, X.f_2.b(-1847604416, new RestoreScreen(activity, 0), composer), composer, 12582918, 122);
					}
					return result;
				}
		}
	}

}
