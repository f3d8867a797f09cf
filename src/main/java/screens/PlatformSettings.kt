package screens

import app.decline.FeatureFlags
import app.decline.FeatureState

/**
 * The features' last success, failure and skip as FeatureLog keeps them (FeatureLog.states), under
 * the name the map-report block takes them by (app/actions/ReportSectionLambda.kt kind 1).
 */
typealias PlatformSettings = Map<FeatureFlags, FeatureState>
