/*
 * Maps an integer variant to a composable label. invoke shows one string resource in a Text, or
 * composes CardBody for variant 11. The companion holds one ready instance for each variant from 0
 * to 12. It also wraps variants 2 to 12 as composable lambdas that build a fresh instance on every
 * run.
 */
package app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.NavigationAction
import app.ui.cards.CardBody

// Shared button labels; variant 11 fills a card column instead of a button.
class ButtonLabelLambda(val variant: Int) {
    @Composable
    operator fun invoke(scope: Any) {
        // Variants 3 and 6 use the same resource, as do 2 and 7, and 5 and 10, so each pair shows
        // identical text. Any value outside 0 to 11, including 12, falls to the last branch.
        when (variant) {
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
            // This is the only branch that draws no Text, and it passes nothing from scope to
            // CardBody.
            11 -> CardBody()
            else -> Text(stringResource(2131756988))
        }
        return
    }

    companion object {
        /**
         * The output depends on the constructor argument, not the field name: firstTextLabel shows
         * variant 0, and fifthTextLabel reaches the default branch through 12.
         */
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

        // The labels as composable lambdas (scope, composer, changed) that the wrappers of
        // PrefKeys and PrefKeysExtra run; INSTANCE_n shows variant n.
        private fun label(variant: Int): @Composable (Any) -> Unit = { scope -> ButtonLabelLambda(variant).invoke(scope) }
        /**
         * Each run builds a new ButtonLabelLambda instead of reusing the companion fields above;
         * INSTANCE_11, for example, composes CardBody.
         */
        @JvmField val INSTANCE_2 = label(2)
        @JvmField val INSTANCE_3 = label(3)
        @JvmField val INSTANCE_4 = label(4)
        @JvmField val INSTANCE_5 = label(5)
        @JvmField val INSTANCE_6 = label(6)
        @JvmField val INSTANCE_7 = label(7)
        @JvmField val INSTANCE_8 = label(8)
        @JvmField val INSTANCE_9 = label(9)
        @JvmField val INSTANCE_10 = label(10)
        @JvmField val INSTANCE_11 = label(11)
        @JvmField val INSTANCE_12 = label(12)
    }
}
