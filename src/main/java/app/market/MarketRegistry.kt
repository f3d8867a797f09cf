package app.market

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.Locale

/**
 * The markets the app knows: currency, units, number format, default thresholds and the words
 * the driver app's offer card uses there. [currentMarket] is the one in force; start-up and the
 * market setting set it, and [marketUpdates] follows it.
 */
object MarketRegistry {

    private val englishWords = CardWords(
        away = listOf("away", "pickup", "pick up"),
        trip = listOf("trip", "ride"),
        accept = listOf("Accept", "Match", "Tap to accept"),
        postAccept = listOf("Navigate", "Arrive", "Arriving", "Start trip", "End trip", "Cancel trip", "Picking up"),
        bonus = listOf("included", "Priority", "bonus", "surge"),
        minute = listOf("min", "mins", "minute", "minutes"),
        tripDistance = listOf("km", "mi", "miles"),
        hour = listOf("h", "hr", "hrs", "hour", "hours"),
    )

    private val frenchWords = CardWords(
        away = listOf("de distance", "à", "ramassage", "prise en charge"),
        trip = listOf("course", "trajet"),
        accept = listOf("Accepter", "Appuyer pour accepter"),
        postAccept = listOf("Naviguer", "Arrivée", "Commencer la course", "Terminer la course", "Annuler la course"),
        bonus = listOf("inclus", "incluse", "Priorité", "prime"),
        minute = listOf("min", "minute", "minutes"),
        tripDistance = listOf("km"),
        hour = listOf("h", "heure", "heures"),
    )

    private val spanishWords = CardWords(
        away = listOf("de distancia", "a", "recogida"),
        trip = listOf("viaje"),
        accept = listOf("Aceptar", "Toca para aceptar"),
        postAccept = listOf("Navegar", "Llegada", "Iniciar viaje", "Finalizar viaje", "Cancelar viaje"),
        bonus = listOf("incluido", "incluida", "Prioridad", "bono"),
        minute = listOf("min", "minuto", "minutos"),
        tripDistance = listOf("km"),
        hour = listOf("h", "hora", "horas"),
    )

    private val portugueseWords = CardWords(
        away = listOf("de distância", "de distancia", "a", "embarque"),
        trip = listOf("viagem"),
        accept = listOf("Aceitar", "Toque para aceitar"),
        postAccept = listOf("Navegar", "Chegada", "Iniciar viagem", "Finalizar viagem", "Cancelar viagem"),
        bonus = listOf("incluído", "incluido", "Prioridade", "bônus"),
        minute = listOf("min", "minuto", "minutos"),
        tripDistance = listOf("km"),
        hour = listOf("h", "hora", "horas"),
    )

    private val germanWords = CardWords(
        away = listOf("entfernt", "Abholung"),
        trip = listOf("Fahrt"),
        accept = listOf("Annehmen", "Zum Annehmen tippen"),
        postAccept = listOf("Navigieren", "Ankunft", "Fahrt starten", "Fahrt beenden", "Fahrt stornieren"),
        bonus = listOf("inklusive", "inkl.", "Priorität", "Bonus"),
        minute = listOf("Min.", "min", "Minute", "Minuten"),
        tripDistance = listOf("km"),
        hour = listOf("Std.", "h", "Stunde", "Stunden"),
    )

    val MARKETS: List<Market> = listOf(
        Market("CA", "Canada", "CAD", "$", false, false, FareUnit.KM, 1.0,
            MarketDefaults(2.5, 8.0, 40.0, 1.1, 5.0, 3.5), englishWords.merge(frenchWords), "en-CA"),
        Market("US", "United States", "USD", "$", false, false, FareUnit.MI, 0.75,
            MarketDefaults(2.0, 6.0, 30.0, 0.8, 8.0, 5.5), englishWords, "en-US"),
        Market("GB", "United Kingdom", "GBP", "£", false, false, FareUnit.MI, 0.55,
            MarketDefaults(2.5, 5.0, 22.0, 0.6, 8.0, 5.5), englishWords, "en-GB"),
        Market("AU", "Australia", "AUD", "A$", false, false, FareUnit.KM, 1.1,
            MarketDefaults(2.5, 9.0, 45.0, 1.2, 6.0, 4.0), englishWords, "en-AU"),
        Market("FR", "France", "EUR", "€", true, true, FareUnit.KM, 0.7,
            MarketDefaults(2.0, 6.0, 25.0, 0.8, 5.0, 3.5), frenchWords.merge(englishWords), "fr-FR"),
        Market("DE", "Deutschland", "EUR", "€", true, true, FareUnit.KM, 0.7,
            MarketDefaults(2.5, 7.0, 25.0, 0.9, 5.0, 3.5), germanWords.merge(englishWords), "de-DE"),
        Market("ES", "España", "EUR", "€", true, true, FareUnit.KM, 0.7,
            MarketDefaults(2.0, 5.0, 20.0, 0.7, 5.0, 3.5), spanishWords.merge(englishWords), "es-ES"),
        Market("MX", "México", "MXN", "$", false, false, FareUnit.KM, 13.0,
            MarketDefaults(25.0, 60.0, 250.0, 8.0, 5.0, 3.5), spanishWords.merge(englishWords), "es-MX"),
        Market("BR", "Brasil", "BRL", "R$", false, true, FareUnit.KM, 3.6,
            MarketDefaults(5.0, 12.0, 60.0, 2.0, 5.0, 3.5), portugueseWords.merge(englishWords), "pt-BR"),
    )

    val DEFAULT_MARKET: Market = MARKETS.first()

    val keywords = MarketKeywords(
        stack = listOf(
            "stop", "stops", "arrêt", "arrêts", "arret", "arrets",
            "parada", "paradas", "Stopp", "Stopps", "Zwischenstopp", "Zwischenstopps",
        ),
    )

    private val updates = MutableStateFlow(DEFAULT_MARKET)

    /** The market in force; every change is published on [marketUpdates]. */
    var currentMarket: Market
        get() = updates.value
        set(value) {
            updates.value = value
        }

    val marketUpdates: StateFlow<Market> = updates.asStateFlow()

    /** [currentMarket], as the settings cards read it. */
    val current: Market get() = currentMarket

    /** The market whose id equals [code] (trimmed, any case), or null. "UK" finds GB. */
    fun findByCode(code: String?): Market? {
        val id = code?.trim()?.uppercase(Locale.ROOT)?.takeIf { it.isNotEmpty() } ?: return null
        val wanted = if (id == "UK") "GB" else id
        return MARKETS.firstOrNull { it.id == wanted }
    }

    /** Uber's card words: every market's words together, since one driver app serves them all. */
    @JvmStatic
    fun uberCardWords(): CardWords = MARKETS.map { it.cardWords }.reduce { a, b -> a.merge(b) }
}
