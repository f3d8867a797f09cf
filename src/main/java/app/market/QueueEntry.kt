package app.market

class QueueEntry(val node: ScreenNode, val depth: Int) {
    /**
     * This is the next child to fetch; TextWalker increments it before each fetch.
     */
    var childIndex = 0
}
