/*
 * Road data with an optional speed limit, road class and distance.
 */
package app.speed

class RoadInfo(val speedLimit: Int?, val roadClass: String,
                    val distance:
                    Double)
