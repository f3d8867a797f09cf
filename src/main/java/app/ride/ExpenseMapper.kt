/*
 * Maps backup JSON into ExpenseEntity rows. ExpenseListParser passes the JSON text and an
 * ExpenseMapper to BackupJson.parseList, and ExpenseMapper builds one entity per object. Each
 * field is read through a BackupJson helper. The FeatureMatcher is called with the expense id, and
 * only when hasReceipt is true.
 */
package app.ride

import app.decline.FeatureMatcher
import org.json.JSONObject

class ExpenseMapper(
    private val parser: FeatureMatcher,
    private val nowMs: Long,
) : (JSONObject) -> ExpenseEntity {

    override fun invoke(o: JSONObject): ExpenseEntity {
        val id = BackupJson.readLimitedString(o, "id")
        // A blank or missing id throws IllegalArgumentException, which stops this object.
        require(!id.isBlank()) { "expense without id" }
        // If hasReceipt is absent it counts as false, so receiptPath stays null and the parser is
        // not called.
        val rawReceipt = o.optBoolean("hasReceipt", false)
        return ExpenseEntity(
            id = id,
            // 400 days in ms
            atMs = BackupJson.readDateMillis(o, "atMs", nowMs, 34560000000L),
            category = BackupJson.readLimitedString(o, "category"),
            amount = BackupJson.readFiniteDouble(o, "amount"),
            currency = BackupJson.readLimitedString(o, "currency"),
            vendor = BackupJson.readTruncatedString(o, "vendor"),
            note = BackupJson.readTruncatedString(o, "note"),
            odometerKm = BackupJson.readDoubleOrNull(o, "odometerKm"),
            kwh = BackupJson.readDoubleOrNull(o, "kwh"),
            source = BackupJson.readLimitedString(o, "source"),
            receiptPath = if (rawReceipt) parser.invoke(id) as String? else null,
        )
    }
}

class ExpenseListParser(
    private val parser: FeatureMatcher,
    private val nowMs: Long,
) : (String) -> List<ExpenseEntity> {

    override fun invoke(t: String): List<ExpenseEntity> =
        BackupJson.parseList(t, ExpenseMapper(parser, nowMs))
}
