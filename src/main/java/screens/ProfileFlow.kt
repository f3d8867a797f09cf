package screens

import app.ride.ContextProfile
import kotlinx.coroutines.flow.Flow

/** The saved profiles as ProfileRepository.profilesFlow emits them. */
typealias ProfileFlow = Flow<List<ContextProfile>>
