package app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.NavigationAction

// Shared button labels; variant 11 fills a card column instead of a button.
class ButtonLabelLambda(val variant: Int) {
    @Composable
    operator fun invoke(scope: Any) {
        when (variant) {
            // Some variants share a resource id: 2 and 7, 3 and 6, 5 and 10. Their labels read the
            // same.
            0 -> Text(stringResource(2131756651))
            1 -> Text(stringResource(2131756652))
            2 -> Text(stringResource(2131756849))
            3 -> Text(stringResource(2131756821))
            4 -> Text(stringResource(2131756839))
            5 -> Text(stringResource(2131756481))
            6 -> Text(stringResource(2131756821))
            7 -> Text(stringResource(2131756849))
            8 -> Text(stringResource(2131756858))
            9 -> Text(stringResource(2131756816))
            10 -> Text(stringResource(2131756481))
            11 -> NavigationAction.Content()
            else -> Text(stringResource(2131756988))
        }
        return
    }

    companion object {
        @JvmField
        val firstTextLabel: ButtonLabelLambda = ButtonLabelLambda(0)
        @JvmField
        val secondTextLabel: ButtonLabelLambda = ButtonLabelLambda(1)
        @JvmField
        val firstOutlinedLabel: ButtonLabelLambda = ButtonLabelLambda(2)
        @JvmField
        val thirdTextLabel: ButtonLabelLambda = ButtonLabelLambda(3)
        @JvmField
        val firstButtonLabel: ButtonLabelLambda = ButtonLabelLambda(4)
        @JvmField
        val secondOutlinedLabel: ButtonLabelLambda = ButtonLabelLambda(5)
        @JvmField
        val fourthTextLabel: ButtonLabelLambda = ButtonLabelLambda(6)
        @JvmField
        val thirdOutlinedLabel: ButtonLabelLambda = ButtonLabelLambda(7)
        @JvmField
        val secondButtonLabel: ButtonLabelLambda = ButtonLabelLambda(8)
        @JvmField
        val thirdButtonLabel: ButtonLabelLambda = ButtonLabelLambda(9)
        @JvmField
        val fourthOutlinedLabel: ButtonLabelLambda = ButtonLabelLambda(10)
        @JvmField
        val cardContent: ButtonLabelLambda = ButtonLabelLambda(11)
        @JvmField
        val fifthTextLabel: ButtonLabelLambda = ButtonLabelLambda(12)
    }
}
