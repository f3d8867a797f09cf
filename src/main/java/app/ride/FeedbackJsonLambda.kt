/*
 * Joins every stored offer feedback record into one JSON text.
 */
package app.ride

suspend fun feedbackJsonLambda(repository: OffersRepository) =
    SettingsCodec.joinRows(
        records = repository.db.offerFeedbackDao().listAll(),
        toJson = SettingsCodec::feedbackJson
    )
