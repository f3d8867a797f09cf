package app.ui

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.ride.BrokerSessionStore
import app.ride.VehicleState
import com.galletia.ridesentinel.R
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.Text
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Decode the picked image, run text recognition on it and save the recognized offer. The status
 * line reports running, no match, or done.
 */
private suspend fun scanImageUri(
  context: Context,
  repository: BrokerSessionStore,
  busyState: MutableState<Boolean>,
  statusState: MutableState<String>,
  uri: Uri
) {
  busyState.value = true
  statusState.value = context.getString(R.string.offer_scan_running)
  // A failed open, a null stream or an undecodable image all become null here, and recognition is
  // skipped.
  val input = runCatching {
    context.contentResolver.openInputStream(uri)?.use { stream -> BitmapFactory.decodeStream(stream) }
  }.getOrNull()
  val offer: VehicleState? = input?.let {
    // The recognition task is bridged into this coroutine. A failure resumes with null, so it is
    // reported as no match rather than thrown.
    suspendCoroutine<VehicleState?> { cont ->
      LazyHolder.lazyValue.value.process(InputImage.fromBitmap(input, 0))
        .addOnSuccessListener { v: Text -> cont.resume(parseOcrResult(v)) }
        .addOnFailureListener { cont.resume(null) }
    }
  }
  // Null covers bad input, a failed recognition, and a result that parseOcrResult could not read.
  if (offer == null) {
    statusState.value =
      context.getString(R.string.offer_scan_no_match)
  } else {
    repository.saveSnapshot(offer)
    statusState.value =
      context.getString(R.string.offer_scan_done)
  }
  busyState.value = false
}

/**
 * The image picker's result callback: scans the picked image in [scope]; a cancelled pick (null)
 * does nothing.
 */
internal class ScanImageUriJob(
  private val scope: CoroutineScope,
  private val context: Context,
  private val repository: BrokerSessionStore,
  private val busyState: MutableState<Boolean>,
  private val statusState: MutableState<String>,
) : (Uri?) -> Unit {
  override fun invoke(uri: Uri?) {
    if (uri != null) scope.launch { scanImageUri(context, repository, busyState, statusState, uri) }
  }
}
