package app.tiles

/** A speed-limit tile's x and y ([app.speed.SortComparator] kind 1 orders them by x, then y). */
typealias TileEntry = Pair<Int, Int>
