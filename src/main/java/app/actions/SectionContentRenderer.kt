/*
 * Renders one of two report bodies chosen by kind, each either bare or wrapped in a_2.z with a
 * title string. Kinds 0 and 1 pass the model's extra data and text to a_2.q. Kind 2 and all other
 * kinds pass the model's earnings fields, the last shift's timestamp and text to a_2.i. The
 * wrapped variants, kind 1 and the else branch, differ only by the string resource given to a_2.z.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.material3.ExperimentalMaterial3Api::class, androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.actions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import io.sentry.config.a_2
import app.compose.*

class SectionContentRenderer(
    private val model: CardData,
    private val text: String,
    private val kind: Int,
) : ReportCardContent {
    // None of the three invoke arguments is read; everything comes from model, text and kind.
    @Composable
    override fun invoke(
        arg1: Any?,
        arg2: Composer?,
        arg3: Any?,
    ) {
        when (kind) {
            0 -> {
                a_2.q(
                    model.extra,
                    text,
                )
            }

            1 -> {
                a_2.z(stringResource(2131755323), null) {
                    a_2.q(
                        model.extra,
                        text,
                    )
                }
            }

            // When lastShift is null, a null timestamp is passed to a_2.i in place of a value.
            2 -> {
                a_2.i(
                    model.earnings,
                    model.earningsInfo,
                    model.lastShift?.timestamp,
                    model.earningsOptions,
                    model.earningsState,
                    text,
                )
            }

            else -> {
                // Every kind above 2 or below 0 gets this wrapped earnings view.
                a_2.z(stringResource(2131755278), null) {
                    a_2.i(
                        model.earnings,
                        model.earningsInfo,
                        model.lastShift?.timestamp,
                        model.earningsOptions,
                        model.earningsState,
                        text,
                    )
                }
            }
        }
    }
}
