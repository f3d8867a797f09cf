package app.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.components.HintText
import app.components.call
import app.components.composeOn
import app.ride.Thresholds
import app.stats.Category
import app.stats.CategoryCounter
import app.stats.CategoryLimit
import app.stats.CategoryMath
import app.stats.CategoryStatus
import com.galletia.ridesentinel.R

/** The speed-warning rows' figures from the settings: each class's limit and status, and the margin line. */
data class CategoryOverview(
    val limits: Map<Category, CategoryLimit>,
    val statuses: Map<Category, CategoryStatus>,
    val summary: String,
)

/** Parts the lowered settings cards share. */
object Shared {
    /** The icon of the filter suggestion card. */
    @JvmStatic
    fun suggestionIcon(): ImageVector = Icons.Outlined.Info

    /** The overview of [settings], kept across passes until the settings change. */
    @JvmStatic
    fun rememberCategoryOverview(settings: Thresholds, composer: Composer): CategoryOverview {
        composer.startReplaceGroup(-1093027553)
        val changed = composer.changed(settings)
        var overview = composer.rememberedValue()
        if (changed || overview === Composer.Empty) {
            val status = if (settings.speedWarnings) CategoryStatus.ON else CategoryStatus.OFF
            overview = CategoryOverview(
                Category.entries.associateWith { CategoryLimit(it, it.limitKmh(settings), settings.speedMarginKmh) },
                Category.entries.associateWith { status },
                "+${settings.speedMarginKmh} km/h",
            )
            composer.updateRememberedValue(overview)
        }
        composer.endReplaceGroup()
        return overview as CategoryOverview
    }

    /**
     * One road class: its name and warning count, its limit (or Off), and how far the quiet time
     * after its last warning has run. A tap hands the class to [onClick].
     */
    @JvmStatic
    fun CategoryRow(
        category: Category, counter: CategoryCounter, limit: CategoryLimit?, status: CategoryStatus?, progress: Float,
        nowMs: Long, summary: String, marginKmh: Int, onClick: Function1<*, *>, composer: Composer, changed: Int,
    ) = composeOn(composer) {
        Column(Modifier.fillMaxWidth().clickable { call(onClick, category) }.padding(vertical = 6.dp)) {
            Row {
                Text(stringResource(if (category == Category.CITY) R.string.rules_category_city else R.string.rules_category_highway),
                    Modifier.weight(1f))
                Text(stringResource(R.string.rules_category_count, counter.count))
            }
            HintText(
                if (status == CategoryStatus.OFF || limit == null) stringResource(R.string.rules_category_off)
                else CategoryMath.limitText(limit.copy(marginKmh = marginKmh)) + " · " + summary,
            )
            if (counter.count > 0 && counter.lastAtMs <= nowMs) LinearProgressIndicator(progress = { progress }, modifier = Modifier.fillMaxWidth())
        }
    }
}
