package app.account;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.compose.LibraryCallsKt;

/**
 * Composable content for the vouch area, with three outcomes. In dialog mode it shows a submit
 * button whose action is a remembered AccountRequestTask. Outside dialog mode it shows nothing
 * when the repository is not loading and there is no error. Otherwise it shows a remove button
 * wired to vouchRemove. Each branch opens its own replaceable group, so switching branches does
 * not mix their stored slots.
 */
public final class VouchSectionContent implements Function2 {
    public final boolean $showAsDialog;
    public final AccountRepository $viewModel;
    public final String $vouchCode;
    public final Integer $vouchError;
    public final Function0 $vouchRemove;
    public final MutableState<Boolean> $vouchRemoving$delegate;

    public VouchSectionContent(boolean z, AccountRepository accountRepository, String str, Integer num, Function0 function0, MutableState<Boolean> mutableState) {
        this.$showAsDialog = z;
        this.$viewModel = accountRepository;
        this.$vouchCode = str;
        this.$vouchError = num;
        this.$vouchRemove = function0;
        this.$vouchRemoving$delegate = mutableState;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Skips the whole body when the change bits equal 2 and the composer reports skipping.
        if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
            AccountRepository accountRepository = this.$viewModel;
            if (this.$showAsDialog) {
                composer.startReplaceableGroup(-573711772);
                composer.startReplaceableGroup(1505514810);
                // The single | runs both changed checks every time, keeping the composer's
                // recorded slots in step. The task is rebuilt on the first composition and
                // whenever the repository instance or the code differs.
                boolean zChanged = composer.changedInstance(accountRepository) | composer.changed(this.$vouchCode);
                Object objRememberedValue = composer.rememberedValue();
                if (zChanged || objRememberedValue == Composer.Companion.getEmpty()) {
                    objRememberedValue = new AccountRequestTask(accountRepository, this.$vouchCode, 4);
                    composer.updateRememberedValue(objRememberedValue);
                }
                composer.endReplaceableGroup();
                // Enabled only while the removing state is true and the repository is not in
                // progress. For example, removing true with inProgress true gives a disabled
                // button.
                LibraryCallsKt.Button((Function0) objRememberedValue, null, this.$vouchRemoving$delegate.getValue().booleanValue() && !accountRepository.getInProgress(), null, null, null, null, null, VouchScreens.submitButtonContent, composer, 805306368, 506);
                composer.endReplaceableGroup();
            } else if (!((Boolean) accountRepository.getLoading().getValue()).booleanValue() && this.$vouchError == null) {
                composer.startReplaceableGroup(-573420992);
                composer.endReplaceableGroup();
            } else {
                composer.startReplaceableGroup(-573519014);
                // Reached while loading or when vouchError is non-null. The remove callback is
                // passed directly, without remember.
                LibraryCallsKt.TextButton(this.$vouchRemove, null, false, null, null, null, VouchScreens.removeButtonContent, composer, 805306368, 510);
                composer.endReplaceableGroup();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
