package app.ride

import androidx.test.core.app.ApplicationProvider
import app.earnings.parse.ReceiptParser
import app.ordering.Expense
import app.ordering.ExpenseCategory
import app.ordering.ExpenseSource
import app.ui.InsertRecordJob
import com.galletia.ridesentinel.RideSentinelApp
import java.io.File
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExpenseTest {
    private val app = ApplicationProvider.getApplicationContext<RideSentinelApp>()
    private val zone = ZoneId.of("America/Montreal")
    private val now = LocalDate.of(2024, 11, 12).atStartOfDay(zone).toInstant().toEpochMilli()

    @Test fun expensesAddedByHandAndFromAReceiptAreStoredAndDeletedWithTheirImage() = runBlocking {
        val repository = ExpenseRepository(app)
        val parking = Expense("p1", now - 3_600_000, ExpenseCategory.PARKING, 6.5, "CAD", "Impark", "downtown", null, null,
            ExpenseSource.MANUAL, null)
        InsertRecordJob(repository, parking).invoke()

        // OCR lines of a charging receipt; the subtotal and tax lines must not win over the total.
        val receipt = ReceiptParser.parseReceipt(listOf(
            "CIRCUIT ÉLECTRIQUE", "Borne 4521", "Date: 2024-11-10", "Énergie 18,4 kWh",
            "Sous-total 31,66 \$", "TPS 1,58", "TVQ 3,16", "TOTAL 36,40 \$",
        ), now, zone)
        assertEquals("Circuit Électrique", receipt.vendor)
        assertEquals(36.40, receipt.total!!, 1e-9)
        assertEquals(18.4, receipt.kwh!!, 1e-9)
        assertEquals(ExpenseCategory.CHARGING, receipt.category)
        assertEquals(LocalDate.of(2024, 11, 10).atStartOfDay(zone).toInstant().toEpochMilli(), receipt.dateMs)
        val image = File(app.filesDir, "receipts/r1.jpg").apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(1, 2, 3)) }
        InsertRecordJob(repository, Expense("r1", receipt.dateMs!!, receipt.category!!, receipt.total!!, "CAD",
            receipt.vendor!!, "", null, receipt.kwh, ExpenseSource.RECEIPT, image.path)).invoke()

        val stored = repository.expensesFlow.first()
        // Newest first.
        assertEquals(listOf("p1", "r1"), stored.map { it.id })
        assertEquals(parking, stored.single { it.id == "p1" })
        assertEquals(listOf("r1"), repository.getExpensesBetween(now - 3 * 86_400_000L, now - 86_400_000L + 1).map { it.id })

        repository.deleteExpense("r1")
        assertFalse(image.exists())
        assertNull(repository.expensesFlow.first().firstOrNull { it.id == "r1" })
    }
}
