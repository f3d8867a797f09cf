/*
 * Event carrying a finished speeding episode.
 */
package app.speed

data class EpisodeClosed(val episode: SpeedEpisode) : SpeedEvent
