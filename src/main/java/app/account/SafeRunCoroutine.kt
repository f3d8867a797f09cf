package app.account

import app.errors.AbortException
import com.galletia.ridesentinel.R
import java.util.concurrent.CancellationException

// Runs [body]: an AbortException is ignored, any other exception shows an error, and the
// progress flag is always cleared.
class SafeRunCoroutine(val owner: AccountRepository, val body: suspend () -> Unit) {
    suspend fun execute() {
        try {
            body()
        } catch (e: CancellationException) {
            throw e
        } catch (e: AbortException) {
        } catch (e: Exception) {
            owner.setErrorCode(R.string.account_network_error)
        } finally {
            // Runs on every exit path, including cancellation.
            owner.setInProgress(false)
        }
    }
}
