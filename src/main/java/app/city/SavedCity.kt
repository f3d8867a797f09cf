package app.city

/** A city of the explore list ([app.geo.City]), under the name [app.ui.ListLoader2] gives it. */
typealias SavedCity = app.geo.City
