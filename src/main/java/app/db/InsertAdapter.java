package app.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.ride.AbRecord;
import app.ride.ExpenseEntity;
import app.ride.MapReportEntity;
import app.ride.OfferFeedback;
import app.ride.OfferLogEntry;
import app.ride.OutcomeWatchRow;
import app.ride.RequestLogEntry;
import app.ride.RideEvent;
import app.ride.SpeedEpisode;
import app.ride.UberTrip;

/**
 * The insertion adapters of AppDb's DAOs in one class, with variant picking the entity: 7
 * ab_records, 8 and 9 expenses (replace and ignore on a clashing id), 10 map_reports, 11 offers,
 * 12 offer_feedback, 13 outcome_watch (replace by sig), 14 requests, 15 ride_events, 16
 * speed_episodes, 17 uber_trips (ignored when the tripId is already stored, so the returned row id
 * is -1). Auto-generated ids are bound through nullif(?, 0), so an entity with id 0 gets a new one.
 */
public final class InsertAdapter extends EntityInsertionAdapter<Object> {
    public final int variant;

    public InsertAdapter(RoomDatabase database, int variant) {
        super(database);
        this.variant = variant;
    }

    @Override
    public final String createQuery() {
        switch (this.variant) {
            case 7:
                return "INSERT OR ABORT INTO `ab_records` (`id`,`timestampMs`,`fare`,`pickupKm`,`dropoffFsa`,`engineAccept`,`userAccept`,`score`,`offerId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            case 8:
                return "INSERT OR REPLACE INTO `expenses` (`id`,`atMs`,`category`,`amount`,`currency`,`vendor`,`note`,`odometerKm`,`kwh`,`source`,`receiptPath`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            case 9:
                return "INSERT OR IGNORE INTO `expenses` (`id`,`atMs`,`category`,`amount`,`currency`,`vendor`,`note`,`odometerKm`,`kwh`,`source`,`receiptPath`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            case 10:
                return "INSERT OR ABORT INTO `map_reports` (`id`,`type`,`source`,`atMs`,`lat`,`lng`,`accuracyM`,`speedMps`,`bearingDeg`,`rideState`,`mirror`,`uploaded`,`rejected`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 11:
                return "INSERT OR ABORT INTO `offers` (`id`,`timestampMs`,`product`,`fare`,`priorityBonus`,`riderRating`,`pickupMins`,`pickupKm`,`tripMins`,`tripKm`,`pickupAddress`,`dropoffAddress`,`dropoffFsa`,`isMatch`,`hasExtraDestination`,`dollarsPerHour`,`dollarsPerKm`,`decision`,`score`,`reasons`,`lat`,`lng`,`actualFare`,`actualTip`,`actualMins`,`energyCost`,`reconciledAtMs`,`driverOutcome`,`outcomeConfidence`,`cancelFee`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 12:
                return "INSERT OR ABORT INTO `offer_feedback` (`id`,`offerId`,`kind`,`createdAtMs`,`note`) VALUES (nullif(?, 0),?,?,?,?)";
            case 13:
                return "INSERT OR REPLACE INTO `outcome_watch` (`sig`,`offerId`,`seenAtMs`,`engineAccept`,`score`,`fare`,`pickupKm`,`pickupFsa`,`dropoffFsa`,`pickupTokens`,`dropoffTokens`,`creditedAtMs`,`confidence`,`rivalOf`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 14:
                return "INSERT OR ABORT INTO `requests` (`id`,`timestampMs`,`kind`,`target`,`requestSummary`,`status`,`httpCode`,`latencyMs`,`responseSummary`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            case 15:
                return "INSERT OR ABORT INTO `ride_events` (`id`,`atMs`,`kind`,`offerId`,`rideKey`) VALUES (nullif(?, 0),?,?,?,?)";
            case 16:
                return "INSERT OR ABORT INTO `speed_episodes` (`id`,`startMs`,`endMs`,`maxOverKmh`,`roadClass`,`usedFallback`) VALUES (nullif(?, 0),?,?,?,?,?)";
            default:
                return "INSERT OR IGNORE INTO `uber_trips` (`id`,`tripId`,`requestTimeUtcMs`,`dropoffTimeUtcMs`,`fare`,`distanceKm`,`durationMin`,`city`,`pickupAddress`,`dropoffAddress`,`pickupFsa`,`dropoffFsa`,`status`,`dowHour`,`fareSource`,`tips`,`fromPayments`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }
    }

    /** Binds the entity's fields in the column order of createQuery; NULL for absent values. */
    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        switch (this.variant) {
            case 7: {
                AbRecord e = (AbRecord) entity;
                statement.bindLong(1, e.getId());
                statement.bindLong(2, e.getTimestampMs());
                statement.bindDouble(3, e.getFare());
                statement.bindDouble(4, e.getPickupKm());
                bindString(statement, 5, e.getDropoffFsa());
                statement.bindLong(6, e.getEngineAccept() ? 1L : 0L);
                statement.bindLong(7, e.getUserAccept() ? 1L : 0L);
                statement.bindDouble(8, e.getScore());
                bindLong(statement, 9, e.getOfferId());
                return;
            }
            case 8:
            case 9: {
                ExpenseEntity e = (ExpenseEntity) entity;
                statement.bindString(1, e.getId());
                statement.bindLong(2, e.getAtMs());
                statement.bindString(3, e.getCategory());
                statement.bindDouble(4, e.getAmount());
                statement.bindString(5, e.getCurrency());
                statement.bindString(6, e.getVendor());
                statement.bindString(7, e.getNote());
                bindDouble(statement, 8, e.getOdometerKm());
                bindDouble(statement, 9, e.getKwh());
                statement.bindString(10, e.getSource());
                bindString(statement, 11, e.getReceiptPath());
                return;
            }
            case 10: {
                MapReportEntity e = (MapReportEntity) entity;
                statement.bindString(1, e.getId());
                statement.bindString(2, e.getType());
                statement.bindString(3, e.getSource());
                statement.bindLong(4, e.getAtMs());
                bindDouble(statement, 5, e.getLat());
                bindDouble(statement, 6, e.getLng());
                bindDouble(statement, 7, e.getAccuracyM() == null ? null : Double.valueOf(e.getAccuracyM()));
                bindDouble(statement, 8, e.getSpeedMps() == null ? null : Double.valueOf(e.getSpeedMps()));
                bindDouble(statement, 9, e.getBearingDeg() == null ? null : Double.valueOf(e.getBearingDeg()));
                statement.bindString(10, e.getRideState());
                bindString(statement, 11, e.getMirror());
                statement.bindLong(12, e.getUploaded() ? 1L : 0L);
                statement.bindLong(13, e.getRejected() ? 1L : 0L);
                return;
            }
            case 11: {
                OfferLogEntry e = (OfferLogEntry) entity;
                statement.bindLong(1, e.getId());
                statement.bindLong(2, e.getTimestampMs());
                statement.bindString(3, e.getProduct());
                statement.bindDouble(4, e.getFare());
                statement.bindDouble(5, e.getPriorityBonus());
                bindDouble(statement, 6, e.getRiderRating());
                statement.bindLong(7, e.getPickupMins());
                statement.bindDouble(8, e.getPickupKm());
                statement.bindLong(9, e.getTripMins());
                statement.bindDouble(10, e.getTripKm());
                statement.bindString(11, e.getPickupAddress());
                statement.bindString(12, e.getDropoffAddress());
                bindString(statement, 13, e.getDropoffFsa());
                statement.bindLong(14, e.isMatch() ? 1L : 0L);
                statement.bindLong(15, e.getHasExtraDestination() ? 1L : 0L);
                statement.bindDouble(16, e.getDollarsPerHour());
                statement.bindDouble(17, e.getDollarsPerKm());
                statement.bindString(18, e.getDecision());
                statement.bindDouble(19, e.getScore());
                statement.bindString(20, e.getReasons());
                bindDouble(statement, 21, e.getLat());
                bindDouble(statement, 22, e.getLng());
                bindDouble(statement, 23, e.getActualFare());
                bindDouble(statement, 24, e.getActualTip());
                bindLong(statement, 25, e.getActualMins() == null ? null : Long.valueOf(e.getActualMins()));
                bindDouble(statement, 26, e.getEnergyCost());
                bindLong(statement, 27, e.getReconciledAtMs());
                bindString(statement, 28, e.getDriverOutcome());
                bindString(statement, 29, e.getOutcomeConfidence());
                bindDouble(statement, 30, e.getCancelFee());
                return;
            }
            case 12: {
                OfferFeedback e = (OfferFeedback) entity;
                statement.bindLong(1, e.getId());
                bindLong(statement, 2, e.getOfferId());
                statement.bindString(3, e.getKind());
                statement.bindLong(4, e.getCreatedAtMs());
                bindString(statement, 5, e.getNote());
                return;
            }
            case 13: {
                OutcomeWatchRow e = (OutcomeWatchRow) entity;
                statement.bindString(1, e.getSig());
                bindLong(statement, 2, e.getOfferId());
                statement.bindLong(3, e.getSeenAtMs());
                statement.bindLong(4, e.getEngineAccept() ? 1L : 0L);
                statement.bindDouble(5, e.getScore());
                statement.bindDouble(6, e.getFare());
                statement.bindDouble(7, e.getPickupKm());
                bindString(statement, 8, e.getPickupFsa());
                bindString(statement, 9, e.getDropoffFsa());
                statement.bindString(10, e.getPickupTokens());
                statement.bindString(11, e.getDropoffTokens());
                bindLong(statement, 12, e.getCreditedAtMs());
                bindString(statement, 13, e.getConfidence());
                bindString(statement, 14, e.getRivalOf());
                return;
            }
            case 14: {
                RequestLogEntry e = (RequestLogEntry) entity;
                statement.bindLong(1, e.getId());
                statement.bindLong(2, e.getTimestampMs());
                statement.bindString(3, e.getKind());
                statement.bindString(4, e.getTarget());
                statement.bindString(5, e.getRequestSummary());
                statement.bindString(6, e.getStatus());
                bindLong(statement, 7, e.getHttpCode() == null ? null : Long.valueOf(e.getHttpCode()));
                bindLong(statement, 8, e.getLatencyMs());
                statement.bindString(9, e.getResponseSummary());
                return;
            }
            case 15: {
                RideEvent e = (RideEvent) entity;
                statement.bindLong(1, e.getId());
                statement.bindLong(2, e.getAtMs());
                statement.bindString(3, e.getKind());
                bindLong(statement, 4, e.getOfferId());
                bindLong(statement, 5, e.getRideKey());
                return;
            }
            case 16: {
                SpeedEpisode e = (SpeedEpisode) entity;
                statement.bindLong(1, e.getId());
                statement.bindLong(2, e.getStartMs());
                statement.bindLong(3, e.getEndMs());
                statement.bindLong(4, e.getMaxOverKmh());
                statement.bindString(5, e.getRoadClass());
                statement.bindLong(6, e.getUsedFallback() ? 1L : 0L);
                return;
            }
            default: {
                UberTrip e = (UberTrip) entity;
                statement.bindLong(1, e.getId());
                statement.bindString(2, e.getTripId());
                bindLong(statement, 3, e.getRequestTimeUtcMs());
                bindLong(statement, 4, e.getDropoffTimeUtcMs());
                bindDouble(statement, 5, e.getFare());
                bindDouble(statement, 6, e.getDistanceKm());
                bindDouble(statement, 7, e.getDurationMin());
                bindString(statement, 8, e.getCity());
                bindString(statement, 9, e.getPickupAddress());
                bindString(statement, 10, e.getDropoffAddress());
                bindString(statement, 11, e.getPickupFsa());
                bindString(statement, 12, e.getDropoffFsa());
                bindString(statement, 13, e.getStatus());
                bindLong(statement, 14, e.getDowHour() == null ? null : Long.valueOf(e.getDowHour()));
                bindString(statement, 15, e.getFareSource());
                bindDouble(statement, 16, e.getTips());
                bindLong(statement, 17, e.getFromPayments() == null ? null : (e.getFromPayments() ? 1L : 0L));
                return;
            }
        }
    }

    private static void bindString(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    private static void bindLong(SupportSQLiteStatement statement, int index, Long value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindLong(index, value);
        }
    }

    private static void bindDouble(SupportSQLiteStatement statement, int index, Double value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindDouble(index, value);
        }
    }
}
