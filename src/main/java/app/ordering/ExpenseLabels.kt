package app.ordering

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.galletia.ridesentinel.R

/** The picker's and the expense rows' label of [category]. */
@Composable
fun categoryLabel(category: ExpenseCategory): String = stringResource(
    when (category) {
        ExpenseCategory.FUEL -> R.string.expense_category_fuel
        ExpenseCategory.CHARGING -> R.string.expense_category_charging
        ExpenseCategory.PARKING -> R.string.expense_category_parking
        ExpenseCategory.TOLL -> R.string.expense_category_toll
        ExpenseCategory.WASH -> R.string.expense_category_wash
        ExpenseCategory.MAINTENANCE -> R.string.expense_category_maintenance
        ExpenseCategory.OTHER -> R.string.expense_category_other
    }
)
