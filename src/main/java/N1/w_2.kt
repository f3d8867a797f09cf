/*
 * Runs one of two back-press paths, fixed by the constructor used. The lambda constructor passes
 * true to the superclass and stores mode 1. The E_2 constructor passes false and stores mode 0.
 * a() casts e back according to d.
 */
package N1

/**
 * Back-press callback: [d] 0 hands the press to the fragment manager, 1 to a lambda.
 */
class w_2 : c.n_2 {
    val d: Int
    val e: Any

    constructor(onBackPressed: (c.n_2) -> Unit) : super(true) {
        d = 1
        e = onBackPressed
    }

    constructor(fragmentManager: E_2) : super(false) {
        d = 0
        e = fragmentManager
    }

    @Suppress("UNCHECKED_CAST")
    override fun a() {
        // Any d other than 0 takes the lambda path, and the lambda receives this callback itself.
        when (d) {
            0 -> {
                val manager = e as E_2
                manager.y(true)
                if (manager.h.a) {
                    manager.N()
                } else {
                    manager.g.c()
                }
            }
            else -> (e as (c.n_2) -> Unit).invoke(this)
        }
    }
}
